/*
 * Holds a date-time and a time zone, both as nullable strings with no parsing.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class End(val dateTime:String?,
val timeZone:String?)
