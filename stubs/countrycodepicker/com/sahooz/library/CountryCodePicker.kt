// Stand-in for CountryCodePicker (com.sahooz.library, the app's fork): fetches the country-code list from the app's URL once, keeps it, and shows it as a list dialog.
package com.sahooz.library

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

object CountryCodePicker {
    interface Listener {
        fun onGet(country: Country)
    }

    private const val PREFS = "country_code_picker"
    private val executor = Executors.newSingleThreadExecutor()
    private val client = OkHttpClient()

    /** Downloads the list (JSON array of {code, name, en, locale}) in the background and keeps it. */
    @JvmStatic
    fun preCacheCountryList(context: Context, url: String) {
        val app = context.applicationContext
        executor.execute {
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()?.string()
                    if (response.isSuccessful && body != null && parse(body).isNotEmpty()) {
                        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("list", body).apply()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun parse(json: String): List<Country> = try {
        Gson().fromJson<List<Country>>(json, object : TypeToken<List<Country>>() {}.type) ?: emptyList()
    } catch (e: Exception) {
        emptyList()
    }

    @JvmStatic
    fun pick(activity: Activity, listener: Listener) = show(activity, listener)

    @JvmStatic
    fun pick(fragment: Fragment, listener: Listener) = show(fragment.requireActivity(), listener)

    private fun show(activity: Activity, listener: Listener) {
        val countries = parse(activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("list", null) ?: "[]")
        val items = countries.map { "${it.name}  +${it.code}" }.toTypedArray()
        AlertDialog.Builder(activity)
            .setTitle("选择国家和地区")
            .setItems(items) { dialog, which ->
                dialog.dismiss()
                listener.onGet(countries[which])
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
