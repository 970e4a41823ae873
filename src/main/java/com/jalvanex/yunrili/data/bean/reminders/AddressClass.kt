/*
 * Immutable address whose five nullable text parts each default to null, so any subset may be
 * passed.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class AddressClass(val street:String? = null,
val city:String? = null,
val state:String? = null,
val countryOrRegion:String? = null,
val postalCode:String? = null)
