package com.jalvanex.yunrili.utils

import androidx.appcompat.app.AppCompatDelegate

/** The app's night-mode setting (1 = night, else day), the "nightMode" preference. */
object NightModeHelper {
    @JvmStatic
    val instance: NightModeHelper
        get() = this

    @get:JvmName("nightModeValue")
    @set:JvmName("nightModeValue")
    var nightMode: Int by Preference("nightMode", 0)

    @JvmStatic
    fun getNightMode(): Int = nightMode

    /** Day mode for the setting and for every screen. */
    @JvmStatic
    fun forceLightMode() {
        nightMode = 0
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
