/*
 * Pairs a nullable Pattern with a nullable Range into one recurrence.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class Recurrence(
    val pattern: Pattern?,
    val range: Range?
)
