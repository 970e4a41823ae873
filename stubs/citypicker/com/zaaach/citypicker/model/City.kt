// Stand-in for CityPicker (com.zaaach.citypicker, the app's fork): City, one pickable city.
package com.zaaach.citypicker.model

open class City @JvmOverloads constructor(
    val name: String,
    val province: String,
    val pinyin: String,
    val code: String,
    /** Shown after the name in search results, e.g. the city an area belongs to. */
    val extra: String = ""
)
