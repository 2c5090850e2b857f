/*
 * Reads posID, adID and appID from a JSON object; null input returns null, and missing keys become
 * empty strings through optString.
 */
package com.syrator.sdk.model;

import org.json.JSONObject;

public class KuaiShuaAd {
    public String posID;
    public String adID;
    public String appID;

    public KuaiShuaAd fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        posID = json.optString("posID");
        adID = json.optString("adID");
        appID = json.optString("appID");
        return this;
    }
}
