/*
 * Latitude and longitude as nullable doubles, both defaulting to null when omitted.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class Coordinates(val latitude:Double? = null,
val longitude:Double? = null)
