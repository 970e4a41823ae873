package com.jalvanex.yunrili.utils

import android.util.Log

/**
 * The app's log: every level goes to logcat under the caller's tag. A null tag or message is
 * logged as "null" rather than dropped.
 */
object LogUtils {
    private const val DEFAULT_TAG = "yunrili"

    private fun tagOf(tag: String?) = tag ?: DEFAULT_TAG

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tagOf(tag), msg.toString())
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun log(tag: String?, msg: String?) = d(tag, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) {
        Log.i(tagOf(tag), msg.toString())
    }

    @JvmStatic
    fun warn(tag: String?, msg: String?) {
        Log.w(tagOf(tag), msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tagOf(tag), msg.toString())
    }

    @JvmStatic
    fun error(tag: String?, msg: String?) = e(tag, msg)
}
