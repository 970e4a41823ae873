package com.jalvanex.yunrili.utils

import android.content.Context
import android.content.SharedPreferences
import com.jalvanex.yunrili.MainApplication

/**
 * Key-value settings in the app's one SharedPreferences file, which [Preference] uses too. A value
 * is read back in the type of its default; a null default reads a String.
 */
object SpUtils {
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun getValue(key: String, default: Any?): Any? = getValue(MainApplication.context, key, default)

    @JvmStatic
    fun getValue(context: Context, key: String, default: Any?): Any? {
        val sp = prefs(context)
        return when (default) {
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Boolean -> sp.getBoolean(key, default)
            is Float -> sp.getFloat(key, default)
            else -> sp.getString(key, default as String?)
        }
    }

    @JvmStatic
    fun putValue(key: String, value: Any?) = putValue(MainApplication.context, key, value)

    @JvmStatic
    fun putValue(context: Context, key: String, value: Any?) {
        prefs(context).edit().apply {
            when (value) {
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                null -> remove(key)
                else -> putString(key, value.toString())
            }
        }.apply()
    }

    @JvmStatic
    fun remove(context: Context?, key: String?) {
        prefs(context ?: MainApplication.context).edit().remove(key).apply()
    }

    /** Every stored entry. */
    @JvmStatic
    fun getAll(context: Context?): Map<String, *> = prefs(context ?: MainApplication.context).all

    /** Every stored entry, or null when nothing is stored. */
    @JvmStatic
    fun getAll2(context: Context?): Map<String, *>? = getAll(context).takeIf { it.isNotEmpty() }
}
