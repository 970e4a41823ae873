/*
 * Runs an AppWidgetProvider's onUpdate again when a broadcast intent has a matching action and
 * carries a non-empty array of widget ids. dispatchUpdate fixes the action to the app's custom
 * update string and hands off to updateWidgetsOnAction, which does every check.
 */
package com.jalvanex.yunrili.utils

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

object AppWidgetUpdater {

    // 公有的 dispatchUpdate 方法
    fun dispatchUpdate(provider: AppWidgetProvider, context: Context, intent: Intent?) {
        updateWidgetsOnAction(provider, context, intent, "com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE")
    }

    // 公有的 updateWidgetsOnAction 方法
    fun updateWidgetsOnAction(provider: AppWidgetProvider, context: Context, intent: Intent?, action: String) {
        // The null-safe comparison lets a null intent fall through, so the !! below runs only when
        // intent is non-null.
        if (action == intent?.action) {
            val extras = intent!!.extras
            if (extras != null) {
                val appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                    provider.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds)
                }
            }
        }
    }
}
