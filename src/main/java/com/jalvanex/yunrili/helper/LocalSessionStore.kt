/*
 * Stores session preferences and loads or clears a reminder list saved as one JSON string under
 * "rnLocalReminder".
 */
package com.jalvanex.yunrili.helper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.data.bean.reminders.Reminder
import com.jalvanex.yunrili.utils.Preference
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.UiUtils

object LocalSessionStore {
    val userHashBase64Pref = Preference("localUserHashBase64", "")
    val userHashPref = Preference("localUserHash", "")
    val accessTokenPref = Preference("localAccessToken", "")
    /**
     * These private properties delegate to the public Preference objects above.
     */
    private var localUserHashBase64 by userHashBase64Pref
    private var localUserHash by userHashPref
    private var localAccessToken by accessTokenPref

    /**
     * Returns null rather than an empty list when no JSON is stored.
     */
    fun getLocalReminders(): List<Reminder>? {
        val rStr = SpUtils.getValue("rnLocalReminder", "") as String
        if (UiUtils.isNotEmpty(rStr)) {
            // The TypeToken subclass keeps the List<Reminder> element type, so Gson builds
            // Reminder objects instead of maps.
            val list: List<Reminder> = Gson().fromJson(rStr, object : TypeToken<List<Reminder>>() {}.type)
            // Zero the first, third and fourth fields of each copy
            return list.map { it.copy(0, it.component2(), 0, 0) }
        }
        return null
    }
    fun clearLocalReminders() {
        try {
            SpUtils.putValue("rnLocalReminder", "")
        } catch (_: Exception) {
        }
    }
}
