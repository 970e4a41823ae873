/*
 * Turns time and screen broadcasts into the app's own widget broadcasts aimed at WeatherWidget and
 * WorldClockWidget, each carrying the provider's current widget ids. WidgetTickService registers
 * it at runtime and also calls refreshWidgets directly right after registering.
 */
package com.jalvanex.yunrili.services

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.widget.WeatherWidget
import com.jalvanex.yunrili.widget.WorldClockWidget

import org.joda.time.DateTime

class WidgetTickServiceTimeReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Passes a null action, which takes the else branch, so both widgets receive a time tick.
         */
        fun refreshWidgets(context: Context) {
            refreshWidgetsForAction(context, null)
        }

        private fun refreshWidgetsForAction(context: Context, action: String?) {
            // Each broadcast has its own try so a failure for one widget does not stop the other.
            // Every exception is swallowed, so nothing reaches the caller or the system.
            try {
                LogUtils.debug("WidgetTickService", "WidgetTickService updateWidgets" + action + DateTime().toString("HH:mm:ss"))
                // On screen-on only the weather widget is refreshed; any other action sends a time tick to both widgets
                if (action == Intent.ACTION_SCREEN_ON) {
                    try {
                        val refreshIntent = Intent(context, WeatherWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_WEATHER_REFRESH")
                        val manager = AppWidgetManager.getInstance(context)
                        // Ids are looked up on each call, so the extra reflects widgets added or
                        // removed since the service started.
                        val appWidgetIds = manager.getAppWidgetIds(ComponentName(context, WeatherWidget::class.java))
                        refreshIntent.putExtra("appWidgetIds", appWidgetIds)
                        context.sendBroadcast(refreshIntent)
                    } catch (e: Exception) {}
                } else {
                    try {
                        val tickIntent = Intent(context, WeatherWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_TIME_TICK")
                        val manager = AppWidgetManager.getInstance(context)
                        val appWidgetIds = manager.getAppWidgetIds(ComponentName(context, WeatherWidget::class.java))
                        tickIntent.putExtra("appWidgetIds", appWidgetIds)
                        context.sendBroadcast(tickIntent)
                    } catch (e: Exception) {}
                    try {
                        // Same tick action and extra key as the alarm in WidgetTickService, so the
                        // clock provider handles both sources alike.
                        val tickIntent = Intent(context, WorldClockWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_TIME_TICK")
                        val manager = AppWidgetManager.getInstance(context)
                        val appWidgetIds = manager.getAppWidgetIds(ComponentName(context, WorldClockWidget::class.java))
                        tickIntent.putExtra("appWidgetIds", appWidgetIds)
                        context.sendBroadcast(tickIntent)
                    } catch (e: Exception) {}
                }
            } catch (e: Exception) {}
        }
    }

    /**
     * ACTION_TIME_TICK, ACTION_TIME_CHANGED and ACTION_DATE_CHANGED all fall to the tick branch;
     * only ACTION_SCREEN_ON triggers the weather refresh.
     */
    override fun onReceive(context: Context, intent: Intent) {
        refreshWidgetsForAction(context, intent.action)
    }

}
