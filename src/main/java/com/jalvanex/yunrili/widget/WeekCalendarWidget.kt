/*
 * Builds the home-screen week calendar widget: on each update it inflates widget_week_calendar
 * into RemoteViews for every requested widget id and hands it to AppWidgetManager with no data
 * bound.
 */
package com.jalvanex.yunrili.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.jalvanex.yunrili.R

class WeekCalendarWidget : AppWidgetProvider() {
    override fun onUpdate(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            // A fresh RemoteViews is built per id, so each widget instance gets the bare layout
            // with no per-instance state.
            val views = RemoteViews(context.packageName, R.layout.widget_week_calendar)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    override fun onEnabled(context: Context) {}

    override fun onDisabled(context: Context) {}

    companion object
}
