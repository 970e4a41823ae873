/*
 * Pairs a nullable response and time text, with data-class equality and copy.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class Status (val response: String?, val time: String?)
