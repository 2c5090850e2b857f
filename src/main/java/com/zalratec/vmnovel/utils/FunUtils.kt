package com.zalratec.vmnovel.utils

import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.XsApp
import org.json.JSONObject

object FunUtils {
    private val adConfig by lazy {
        JSONObject(XsApp.instance().resources.openRawResource(R.raw.ad_config).bufferedReader().use { it.readText() })
    }

    /**
     * The value of key for merchant in res/raw/ad_config.json, "" when absent.
     */
    fun getAdMerchantCodeId(key: String, merchant: String): String =
        adConfig.optJSONObject(merchant)?.optString(key) ?: ""
}
