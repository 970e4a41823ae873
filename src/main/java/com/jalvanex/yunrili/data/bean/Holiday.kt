/*
 * One year's rest and work date strings plus a string-to-string holidaystart map.
 */
package com.jalvanex.yunrili.data.bean

data class Holiday(
    val year: Long,
    val rest: ArrayList<String>?,
    val work: ArrayList<String>?,
    val holidaystart: HashMap<String, String>?
)
