/*
 * Mutable holder for a reward's name, count, user id and media extra. Each setter returns this so
 * calls chain, e.g. new TDRewardProperty().setRewardName("coin").setRewardCount(10); unset fields
 * stay null or 0.
 */
package com.syrator.sdk.manager;

public class TDRewardProperty {
    public String rewardName;
    public int rewardCount;
    public String userID;
    public String mediaExtra;

    public TDRewardProperty setRewardName(String rewardName) {
        this.rewardName = rewardName;
        return this;
    }

    public TDRewardProperty setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
        return this;
    }

    public TDRewardProperty setUserID(String userID) {
        this.userID = userID;
        return this;
    }

    public TDRewardProperty setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
        return this;
    }
}
