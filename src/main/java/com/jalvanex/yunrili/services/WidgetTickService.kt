/*
 * Keeps the home-screen widgets ticking by running a started service that schedules repeating
 * per-minute broadcast alarms and registers a runtime receiver for time and screen events.
 * startTickService is the only entry shown, and it starts the service just for the application
 * context or a widget-update action. Each onStartCommand cancels and re-arms a minute alarm for
 * the WeatherWidget and WorldClockWidget providers that have instances. It then sends each
 * provider one refresh or update broadcast and swaps in a fresh WidgetTickServiceTimeReceiver.
 * That receiver stays registered until the next start or onDestroy.
 */
package com.jalvanex.yunrili.services

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder

import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.WidgetUtil
import com.jalvanex.yunrili.widget.WeatherWidget
import com.jalvanex.yunrili.widget.WorldClockWidget

import org.joda.time.DateTime

class WidgetTickService : Service() {

    companion object {
        private var tag = "WidgetTickService"

        /**
         * Starts the service only when the caller is the MainApplication instance or the action is
         * the standard widget-update action; any other context or action does nothing. A null
         * context with the update action reaches the safe call and is also a no-op, and any
         * exception from startService is logged, not rethrown.
         */
        fun startTickService(context: Context?, action: String? = null) {
            if (context is MainApplication || AppWidgetManager.ACTION_APPWIDGET_UPDATE == action)
                try {
                    context?.startService(Intent(context, WidgetTickService::class.java))
                } catch (e: Exception) {
                    LogUtils.debug(tag, e.message.toString())
                }
        }
    }


    /**
     * Held between calls so a later onStartCommand or onDestroy can unregister the exact instance
     * that was registered.
     */
    private var timeReceiver: WidgetTickServiceTimeReceiver? = null

    override fun onCreate() {
        super.onCreate()
        LogUtils.debug(tag, "WidgetTickService onCreate" + DateTime().toString("HH:mm:ss"))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppWidgetAlarm(applicationContext).apply {
            // Cancel and reschedule the per-minute tick alarm of each widget, aligned to the next full minute
            try {
                val manager = AppWidgetManager.getInstance(this.context)
                val appWidgetIds = manager.getAppWidgetIds(ComponentName(this.context, WeatherWidget::class.java))
                if (appWidgetIds.isNotEmpty()) {
                    val alarmIntent = Intent(this.context, WeatherWidget::class.java)
                    alarmIntent.action = "com.jalvanex.yunrili.CUSTOM_APPWIDGET_TIME_TICK"
                    alarmIntent.putExtra("appWidgetIds", appWidgetIds)
                    // Cancel matches on request code 0, component and action, but not on extras,
                    // so this finds the alarm armed by an earlier start even if the widget ids
                    // changed.
                    val pendingIntent = PendingIntent.getBroadcast(this.context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    val alarmManager = this.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    alarmManager.cancel(pendingIntent)
                    LogUtils.debug(WidgetUtil.TAG, "AppWidgetAlarm " + WeatherWidget::class.java.name + "  stopAlarm" + DateTime().toString("HH:mm:ss"))
                }
            } catch (e: Exception) {
            }
            try {
                val manager = AppWidgetManager.getInstance(this.context)
                val appWidgetIds = manager.getAppWidgetIds(ComponentName(this.context, WeatherWidget::class.java))
                if (appWidgetIds.isNotEmpty()) {
                    // Rounds down to the current minute and adds one, e.g. 125000 ms gives 125000
                    // / 60000 = 2, then 120000 + 60000 = 180000. A time exactly on a boundary,
                    // 120000, also yields 180000, a full minute later.
                    val triggerAtMillis = DateTime().millis / 60000L * 60000L + 60000L
                    val alarmIntent = Intent(this.context, WeatherWidget::class.java)
                    alarmIntent.action = "com.jalvanex.yunrili.CUSTOM_APPWIDGET_TIME_TICK"
                    alarmIntent.putExtra("appWidgetIds", appWidgetIds)
                    val pendingIntent = PendingIntent.getBroadcast(this.context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    val alarmManager = this.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // RTC does not wake a sleeping device, so ticks can be deferred until it is
                    // awake.
                    alarmManager.setRepeating(AlarmManager.RTC, triggerAtMillis, 60000L, pendingIntent)
                    LogUtils.debug(WidgetUtil.TAG, "AppWidgetAlarm " + WeatherWidget::class.java.name + " startAlarm" + DateTime().toString("HH:mm:ss"))
                }
            } catch (e: Exception) {
                LogUtils.debug(WidgetUtil.TAG, e.message.toString())
            }
            try {
                val manager = AppWidgetManager.getInstance(this.context)
                val appWidgetIds = manager.getAppWidgetIds(ComponentName(this.context, WorldClockWidget::class.java))
                if (appWidgetIds.isNotEmpty()) {
                    val alarmIntent = Intent(this.context, WorldClockWidget::class.java)
                    alarmIntent.action = "com.jalvanex.yunrili.CUSTOM_APPWIDGET_TIME_TICK"
                    alarmIntent.putExtra("appWidgetIds", appWidgetIds)
                    // Request code 3 with the WorldClockWidget component keeps this alarm apart
                    // from the weather one; cancel and set here must use the same code and action
                    // to match.
                    val pendingIntent = PendingIntent.getBroadcast(this.context, 3, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    val alarmManager = this.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    alarmManager.cancel(pendingIntent)
                    LogUtils.debug(WidgetUtil.TAG, "AppWidgetAlarm " + WorldClockWidget::class.java.name + "  stopAlarm" + DateTime().toString("HH:mm:ss"))
                }
            } catch (e: Exception) {
            }
            try {
                val manager = AppWidgetManager.getInstance(this.context)
                val appWidgetIds = manager.getAppWidgetIds(ComponentName(this.context, WorldClockWidget::class.java))
                if (appWidgetIds.isNotEmpty()) {
                    val triggerAtMillis = DateTime().millis / 60000L * 60000L + 60000L
                    val alarmIntent = Intent(this.context, WorldClockWidget::class.java)
                    alarmIntent.action = "com.jalvanex.yunrili.CUSTOM_APPWIDGET_TIME_TICK"
                    alarmIntent.putExtra("appWidgetIds", appWidgetIds)
                    val pendingIntent = PendingIntent.getBroadcast(this.context, 3, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    val alarmManager = this.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    alarmManager.setRepeating(AlarmManager.RTC, triggerAtMillis, 60000L, pendingIntent)
                    LogUtils.debug(WidgetUtil.TAG, "AppWidgetAlarm " + WorldClockWidget::class.java.name + " startAlarm" + DateTime().toString("HH:mm:ss"))
                }
            } catch (e: Exception) {
                LogUtils.debug(WidgetUtil.TAG, e.message.toString())
            }

            try {
                // Sent even when there are no weather widget instances, in which case the extra
                // carries an empty id array.
                val refreshIntent = Intent(this.context, WeatherWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_WEATHER_REFRESH")
                val manager = AppWidgetManager.getInstance(this.context)
                val appWidgetIds = manager.getAppWidgetIds(ComponentName(this.context, WeatherWidget::class.java))
                refreshIntent.putExtra("appWidgetIds", appWidgetIds)
                this.context.sendBroadcast(refreshIntent)
            } catch (e: Exception) {
            }
            try{
                val updateIntent = Intent(this.context, WorldClockWidget::class.java).setAction("com.jalvanex.yunrili.CUSTOM_APPWIDGET_UPDATE")
                val manager = AppWidgetManager.getInstance(this.context)
                val appWidgetIds = manager.getAppWidgetIds(ComponentName(this.context, WorldClockWidget::class.java))
                updateIntent.putExtra("appWidgetIds", appWidgetIds)
                this.context.sendBroadcast(updateIntent)
            }catch (e:Exception){}
        }

        // onStartCommand runs on every startService call. Without unregistering the old receiver,
        // each call would leave another live receiver delivering duplicate ticks. Unregistering
        // one that is not registered throws, which is logged.
        try {
            if (timeReceiver != null) {
                unregisterReceiver(timeReceiver)
            }
        } catch (e: Exception) {
            LogUtils.debug(tag, e.message)
        }

        timeReceiver = WidgetTickServiceTimeReceiver()
        val intentFilter = IntentFilter()
        // ACTION_TIME_TICK is delivered only to receivers registered at runtime, which is why this
        // is done in code rather than in a manifest.
        intentFilter.addAction(Intent.ACTION_TIME_TICK)
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED)
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED)
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        registerReceiver(timeReceiver, intentFilter)

        // timeReceiver was just assigned, so this runs on every start and pushes an immediate time
        // tick to both widgets through the null-action path.
        if (timeReceiver != null) {
            WidgetTickServiceTimeReceiver.refreshWidgets(applicationContext)
        }

        LogUtils.debug(tag, "WidgetTickService onStartCommand" + DateTime().toString("HH:mm:ss"))

        // START_STICKY asks the system to recreate the service after it is killed. The intent
        // passed to onStartCommand, possibly null then, is never read here.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        try {
            if (timeReceiver != null) {
                unregisterReceiver(timeReceiver)
            }
        } catch (e: Exception) {
            LogUtils.debug(tag, e.message)
        }
        super.onDestroy()
        LogUtils.debug(tag, "WidgetTickService onDestroy" + DateTime().toString("HH:mm:ss"))
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
