/*
 * Shows a short toast through the application context, so XsApp must have started first.
 */
package com.zalratec.vmnovel.utils

import android.widget.Toast
import com.zalratec.vmnovel.XsApp

object ToastUtils {
    fun showToast(msg: String) {
        Toast.makeText(XsApp.instance(), msg, Toast.LENGTH_SHORT).show()
    }
}
