/*
 * Immutable pair of a nullable content type and nullable content text.
 */
package com.jalvanex.yunrili.data.bean.reminders

data class Body(val contentType:String?,val content:String?)
