/*
 * Sends one time event on to six widget providers. Both onReceive and updateAllWidgets run
 * onTimeEvent. For each provider class it looks up the bound widget ids and sends an explicit
 * broadcast with a custom update action and those ids. Each provider has its own try, so one
 * failure does not skip the rest. The action is checked only after all six broadcasts, and every
 * branch just returns, so every call sends the same broadcasts.
 */
package com.jalvanex.yunrili.services

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.jalvanex.yunrili.widget.CalendarWidget
import com.jalvanex.yunrili.widget.DateDetailWidget
import com.jalvanex.yunrili.widget.LogoWidget
import com.jalvanex.yunrili.widget.TabooWidget
import com.jalvanex.yunrili.widget.ToolWidget
import com.jalvanex.yunrili.widget.TrafficLimitWidget

//监听时间，更新Widget
class WidgetServiceTimeReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Passes the broadcast's action, though the action does not change which broadcasts are
        // sent.
        onTimeEvent(context, intent.action)
    }

    companion object{
        fun updateAllWidgets(context: Context) {
            // Called by WidgetService.onStartCommand; the null action marks a call that does not
            // come from a broadcast.
            onTimeEvent(context, null)
        }

        private fun onTimeEvent(context: Context, action: String?) {
            try {
                // Logo
                try {
                    // The intent names LogoWidget explicitly and carries a custom action string
                    // instead of ACTION_APPWIDGET_UPDATE.
                    val intent = Intent(context, LogoWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE")
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    // When no LogoWidget instance is placed this is an empty array, and the
                    // broadcast is still sent with it.
                    val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, LogoWidget::class.java))
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                    context.sendBroadcast(intent)
                } catch (e: Exception) {
                }

                // Taboo
                try {
                    // Same pattern for TabooWidget; an exception in the block above is swallowed,
                    // so this one still runs.
                    val intent = Intent(context, TabooWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE")
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, TabooWidget::class.java))
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                    context.sendBroadcast(intent)
                } catch (e: Exception) {
                }

                // Tool
                try {
                    // ToolWidget is refreshed the same way; its grid rows come from
                    // ToolGridFactory.
                    val intent = Intent(context, ToolWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE")
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, ToolWidget::class.java))
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                    context.sendBroadcast(intent)
                } catch (e: Exception) {
                }

                // TrafficLimit
                try {
                    // Same lookup and broadcast for TrafficLimitWidget.
                    val intent = Intent(context, TrafficLimitWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE")
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, TrafficLimitWidget::class.java))
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                    context.sendBroadcast(intent)
                } catch (e: Exception) {
                }

                // DateDetail
                try {
                    // Same lookup and broadcast for DateDetailWidget.
                    val intent = Intent(context, DateDetailWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE")
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, DateDetailWidget::class.java))
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                    context.sendBroadcast(intent)
                } catch (e: Exception) {
                }

                // Calendar
                try {
                    // CalendarWidget is the last of the six providers refreshed.
                    val intent = Intent(context, CalendarWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE")
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    val widgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, CalendarWidget::class.java))
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds)
                    context.sendBroadcast(intent)
                } catch (e: Exception) {
                }

                // A null action means updateAllWidgets made the call.
                if (action == null) {
                    return
                }
                // All three time actions return, and any other action falls through to the end, so
                // every path ends the same way.
                when (action) {
                    Intent.ACTION_TIME_TICK -> return
                    Intent.ACTION_TIME_CHANGED -> return
                    Intent.ACTION_DATE_CHANGED -> return
                }
            } catch (e: Exception) {
            }
        }
    }
}
