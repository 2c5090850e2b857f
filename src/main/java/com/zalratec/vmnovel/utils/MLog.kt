/*
 * Logs every message at error level, with "null" for a null message.
 */
package com.zalratec.vmnovel.utils

import android.util.Log

object MLog {
    fun e(tag: String, msg: String?) {
        Log.e(tag, msg ?: "null")
    }
}
