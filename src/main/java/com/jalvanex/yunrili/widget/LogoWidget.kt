/*
 * A standalone AppWidgetProvider, not a BaseWidget, that shows the day of month, weekday and lunar
 * month label, with a tap on the app icon opening MainActivity. onReceive stores the incoming
 * action before passing the broadcast to the framework, which routes update broadcasts to
 * onUpdate, and then to AppWidgetUpdater.dispatchUpdate; onUpdate hands that stored action to
 * WidgetService.ensureStarted before redrawing each instance.
 */
package com.jalvanex.yunrili.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.services.WidgetService
import com.jalvanex.yunrili.ui.MainActivity
import com.jalvanex.yunrili.utils.AppWidgetUpdater
import com.jalvanex.yunrili.utils.ChineseCalendar
import org.joda.time.DateTime

class LogoWidget : AppWidgetProvider() {

    /**
     * Set in onReceive before super.onReceive runs, so an onUpdate reached through super sees the
     * action of the broadcast that triggered it; it is null for a null intent.
     */
    private var lastAction: String? = null
    private val className = this::class.java.name

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        WidgetService.ensureStarted(context, lastAction)

        for (appWidgetId in appWidgetIds) {
            val now = DateTime()

            val remoteViews = RemoteViews(context.packageName, R.layout.widget_logo)
            remoteViews.setTextViewText(R.id.tv_date, now.dayOfMonth.toString())
            // Joda weekdays run 1 (Monday) to 7 (Sunday), so subtracting 1 gives an index 0 to 6
            // into weekdayChars.
            remoteViews.setTextViewText(R.id.tv_week_day, "星期${ChineseCalendar.weekdayChars[now.dayOfWeek - 1]}")
            remoteViews.setTextViewText(R.id.tv_lunar, ChineseCalendar.lunarMonthLabel(now))
            // App icon -> open MainActivity
            val appIntent = Intent(context, MainActivity::class.java)
            // Using appWidgetId as the request code gives each instance its own PendingIntent;
            // with equal intents and a shared code they would collapse into one.
            val appPi = PendingIntent.getActivity(context, appWidgetId, appIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            remoteViews.setOnClickPendingIntent(R.id.icon_app, appPi)

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        lastAction = intent?.action
        super.onReceive(context, intent)
        // Runs after the framework's own dispatch and receives this provider along with the
        // possibly null intent.
        AppWidgetUpdater.dispatchUpdate(this, context, intent)
    }

    override fun onEnabled(context: Context) { }

    override fun onDisabled(context: Context) { }

    companion object {
    }
}
