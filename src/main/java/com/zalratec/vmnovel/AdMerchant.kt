package com.zalratec.vmnovel

/**
 * The ad merchant whose ids the app reads from res/raw/ad_config.json.
 */
object AdMerchant {
    @JvmField
    var name = "td"
}
