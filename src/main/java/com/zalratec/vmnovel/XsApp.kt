/*
 * Keeps the running Application in a static for instance(), then starts AdManagerTD; calling
 * instance() before onCreate throws.
 */
package com.zalratec.vmnovel

import android.app.Application
import com.zalratec.vmnovel.utils.manager.AdManagerTD

class XsApp : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        AdManagerTD.init()
    }

    companion object {
        private lateinit var app: XsApp

        fun instance(): XsApp = app
    }
}
