/*
 * Keeps a Context and the runtime class name of the instance, and its companion object declares
 * nothing.
 */
package com.jalvanex.yunrili.services

import android.content.Context

class AppWidgetAlarm(val context: Context) {

    private val className = javaClass.name

    companion object

}
