package com.jalvanex.yunrili.utils

import android.annotation.SuppressLint
import android.content.Context
import com.jalvanex.yunrili.MainApplication

/** Resource ids looked up by name in the app's package; 0 where there is none. */
object ResourceUtils {
    @SuppressLint("DiscouragedApi")
    private fun idOf(context: Context?, name: String, type: String): Int {
        val ctx = context ?: MainApplication.context
        return ctx.resources.getIdentifier(name, type, ctx.packageName)
    }

    @JvmStatic
    fun getDrawableResourceId(context: Context?, name: String): Int = idOf(context, name, "drawable")

    @JvmStatic
    fun getIdResourceId(context: Context?, name: String): Int = idOf(context, name, "id")
}
