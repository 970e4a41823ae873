/*
 * Plain class, not a data class, so equality is by reference and no copy() exists; all three
 * fields are nullable.
 */
package com.jalvanex.yunrili.data.bean.reminders

class Attendee(val type:String?,val status:Status?,val emailAddress:EmailAddress?)
