// Stand-in for CityPicker (com.zaaach.citypicker, the app's fork): CityPicker, a full-screen dialog listing the cities of the app's weathercitys data, with a search field and the located city on top.
package com.zaaach.citypicker

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.LocatedCity
import com.zaaach.citypicker.model.WeatherCity
import java.lang.ref.WeakReference

class CityPicker private constructor(activity: FragmentActivity) {
    private val activityRef = WeakReference(activity)
    private var locatedCity: LocatedCity? = null
    private var listener: OnPickListener? = null

    /** Animated opening (the dialog here opens without animation). */
    fun a(): CityPicker = this

    fun setLocatedCity(city: LocatedCity?): CityPicker {
        locatedCity = city
        return this
    }

    fun setOnPickListener(listener: OnPickListener?): CityPicker {
        this.listener = listener
        return this
    }

    fun show() {
        val activity = activityRef.get() ?: return
        val fm = activity.supportFragmentManager
        (fm.findFragmentByTag(TAG) as? PickerDialog)?.dismissAllowingStateLoss()
        val dialog = PickerDialog()
        dialog.located = locatedCity
        dialog.listener = listener
        dialog.show(fm, TAG)
    }

    /** Location finished: shows the located city (or the failure entry) in the open picker. */
    fun b(city: LocatedCity) {
        // This stub keeps no location state, unlike the library, which marks a failed location and
        // lets a tap on it start locating again; here any city passed is shown by its name and a
        // tap on it picks that city.
        val activity = activityRef.get() ?: return
        (activity.supportFragmentManager.findFragmentByTag(TAG) as? PickerDialog)?.updateLocated(city)
    }

    class PickerDialog : DialogFragment() {
        var located: LocatedCity? = null
        var listener: OnPickListener? = null
        private var locatedView: TextView? = null
        private var all: List<City> = emptyList()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val context = inflater.context
            val pad = (16 * context.resources.displayMetrics.density).toInt()
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
            }
            val search = EditText(context).apply {
                hint = "输入城市名或拼音"
                setSingleLine()
            }
            root.addView(search, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            locatedView = TextView(context).apply {
                setPadding(pad, pad, pad, pad)
                gravity = Gravity.CENTER_VERTICAL
                setOnClickListener {
                    val city = located ?: return@setOnClickListener
                    dismissAllowingStateLoss()
                    listener?.a(city)
                }
            }
            root.addView(locatedView)
            val list = ListView(context)
            root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            all = loadCities(context)
            var shown = all
            val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, ArrayList(shown.map { it.name + it.extra }))
            list.adapter = adapter
            list.setOnItemClickListener { _, _, position, _ ->
                val city = shown.getOrNull(position) ?: return@setOnItemClickListener
                dismissAllowingStateLoss()
                listener?.a(city)
            }
            search.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val q = s?.toString()?.trim()?.lowercase() ?: ""
                    shown = if (q.isEmpty()) all else all.filter { it.name.contains(q) || it.pinyin.lowercase().startsWith(q) || it.province.contains(q) }
                    adapter.clear()
                    adapter.addAll(shown.map { it.name + it.extra })
                }
            })
            updateLocated(located)
            if (located == null) listener?.a()
            return root
        }

        fun updateLocated(city: LocatedCity?) {
            located = city
            locatedView?.text = if (city == null) "当前定位：定位中…" else "当前定位：" + city.name
        }

        /** The cities of the app's raw weathercitys data (entries whose area is the city itself). */
        private fun loadCities(context: android.content.Context): List<City> = try {
            val id = context.resources.getIdentifier("weathercitys", "raw", context.packageName)
            val json = context.resources.openRawResource(id).bufferedReader(Charsets.UTF_8).use { it.readText() }
            val raw: List<WeatherCity> = Gson().fromJson(json, object : TypeToken<List<WeatherCity>>() {}.type)
            // Unlike the library, which also shows hot cities and a letter index bar, this stub
            // shows one plain list: only weathercitys entries whose area equals their city, sorted
            // by the areaen field used as pinyin.
            raw.filter { it.city == it.area }.map { City(it.area, it.city, it.areaen ?: "", it.areacode) }.sortedBy { it.pinyin.lowercase() }
        } catch (e: Exception) {
            emptyList()
        }
    }

    companion object {
        private const val TAG = "CityPicker"

        @JvmStatic
        fun from(activity: FragmentActivity): CityPicker = CityPicker(activity)
    }
}
