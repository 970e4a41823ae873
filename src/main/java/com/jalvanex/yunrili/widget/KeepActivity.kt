/*
 * A one-pixel activity in the screen's top-left corner that, when created, starts
 * WidgetTickService and sends refresh broadcasts to every placed WeatherWidget and
 * WorldClockWidget, then closes itself at its first resume.
 */
package com.jalvanex.yunrili.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.services.WidgetTickService

class KeepActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // START|TOP gravity with x and y at 0 pins the window to the top-left corner, and the 1×1
        // size keeps it to a single pixel.
        window.setGravity(Gravity.START or Gravity.TOP)
        val params = window.attributes
        params.x = 0
        params.y = 0
        // 设置 1 个像素
        params.height = 1
        params.width = 1
        window.attributes = params

        // 拉活 WidgetTickService
        WidgetTickService.startTickService(MainApplication.Companion.context, null)
        val context: Context = this
        // 刷新一次 WeatherWidget
        try {
            // An explicit broadcast to WeatherWidget carrying its custom refresh action and every
            // placed instance id; when none are placed the id array is empty but the broadcast is
            // still sent.
            val intent = Intent(context, WeatherWidget::class.java)
                .setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_WEATHER_REFRESH")
            val appWidgetIds = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, WeatherWidget::class.java))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
        }
        // Refresh WorldClockWidget on KeepActivity start
        try {
            // Each refresh sits in its own try, so an exception while reaching WeatherWidget does
            // not stop the WorldClockWidget refresh.
            val intent = Intent(context, WorldClockWidget::class.java)
                .setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE")
            val appWidgetIds = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, WorldClockWidget::class.java))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // Finishing at the first resume closes the activity as soon as it is shown; the work from
        // onCreate has already been dispatched.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
