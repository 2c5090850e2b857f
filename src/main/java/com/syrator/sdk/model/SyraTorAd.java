/*
 * Holds ad data parsed from one server entry and travels between screens as a Serializable extra;
 * upActionEvent reports events about the ad.
 */
package com.syrator.sdk.model;

import com.syrator.sdk.TDSDK;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SyraTorAd implements Serializable {
    public String name;
    public String imgUrl;
    public String videoUrl;
    public String adID;
    public int platId;
    public String adPlcID;
    public int adtype;
    public String orderNo;
    public int isAllDxClickRate;
    public List<String> redowninstall;

    /**
     * Reads one entry of the answer's data array; the loaders set platId, adPlcID, adtype, orderNo
     * and isAllDxClickRate from the answer itself.
     */
    public SyraTorAd fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Missing keys read as "" through optString; redowninstall is always a fresh list, empty
        // when the key is absent, and ["a","b"] gives [a, b].
        name = json.optString("name");
        imgUrl = json.optString("imgUrl");
        videoUrl = json.optString("videoUrl");
        adID = json.optString("adID");
        redowninstall = new ArrayList<>();
        JSONArray urls = json.optJSONArray("redowninstall");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            redowninstall.add(urls.optString(i));
        }
        return this;
    }

    public void upActionEvent(int action, String msg) {
        // Only an all-digit id is parsed: "42" sends 42, while null, "" or "-5" send 0.
        int id = adID != null && adID.matches("\\d+") ? Integer.parseInt(adID) : 0;
        TDSDK.getInstance().adStat(adPlcID, adtype, id, action, null, platId, orderNo, msg, "");
    }
}
