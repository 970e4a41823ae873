/*
 * Describes a subscribable area by name, code and optional coordinates, plus an integer type.
 */
package com.jalvanex.yunrili.data.bean.subs

data class Area(
    val area: String?,
    val areaen: String? = null,
    val areacode: String?,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val type: Int
)
