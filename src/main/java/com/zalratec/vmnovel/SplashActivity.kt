/*
 * Screen that reads the splash code id for the current AdMerchant from the ad config and has
 * AdManagerTD show the splash in splash_container. Whatever code the ad answers with, it is logged
 * under tag splash and the activity finishes.
 */
package com.zalratec.vmnovel

import android.app.Activity
import android.os.Bundle
import android.widget.RelativeLayout
import com.zalratec.vmnovel.a0b923820dcc509adata.entity.AdPostion
import com.zalratec.vmnovel.utils.FunUtils
import com.zalratec.vmnovel.utils.MLog
import com.zalratec.vmnovel.utils.manager.AdManagerTD

class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val codeId = FunUtils.getAdMerchantCodeId(AdPostion.SPLASH, AdMerchant.name)
        // The !! throws if the layout has no splash_container; the callback returns the code it
        // got as its Int result.
        AdManagerTD.loadSplashAd(codeId, this, findViewById<RelativeLayout>(R.id.splash_container)!!) { code ->
            MLog.e("splash", "code == $code")
            finish()
            code
        }
    }
}
