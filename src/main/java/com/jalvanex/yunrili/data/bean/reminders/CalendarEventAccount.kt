/*
 * Immutable account record with a nullable integer id and three nullable name strings.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class CalendarEventAccount(val id:Int?,
val name:String?,
val accountName:String?,
val displayName:String?
)
