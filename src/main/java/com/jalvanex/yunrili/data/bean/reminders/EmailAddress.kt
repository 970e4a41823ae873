/*
 * Immutable pairing of a nullable name with a nullable address string.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class EmailAddress(val name:String?,
 val address:String?
)
