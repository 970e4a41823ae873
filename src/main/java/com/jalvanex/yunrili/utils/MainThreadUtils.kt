package com.jalvanex.yunrili.utils

import android.os.Handler
import android.os.Looper

object MainThreadUtils {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs [action] now when on the main thread, else posts it there. */
    @JvmStatic
    fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else handler.post(action)
    }
}
