/*
 * Keeps a sticky service that refreshes every widget on minute ticks and on time or date changes.
 * ensureStarted starts it only for the MainApplication context or the widget-update action. Each
 * onStartCommand replaces the receiver, registers it and refreshes all widgets straight away, and
 * onDestroy unregisters it.
 */
package com.jalvanex.yunrili.services

import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.utils.LogUtils

// 服务，监听其他事件
class WidgetService : Service() {
    // 时间广播接收
    private var timeReceiver: WidgetServiceTimeReceiver? = null

    companion object {
        /**
         * Inside the companion, this is the companion object, so TAG ends in
         * "WidgetService$Companion".
         */
        val TAG: String = this::class.java.name

        fun ensureStarted(context: Context?, action: String?) {
            // Returns unless the context is MainApplication or the action is
            // ACTION_APPWIDGET_UPDATE; e.g. an Activity context with a null action starts nothing.
            if(context !is MainApplication && AppWidgetManager.ACTION_APPWIDGET_UPDATE != action){
                return
            }
            if (context != null) {
                try {
                    context.startService(Intent(context, WidgetService::class.java))
                } catch (e: Exception) {
                    LogUtils.debug(TAG, e.message.toString())
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 动态注册/注销广播 用于监听系统时间/日期的变化
        try {
            // Repeated starts would otherwise stack receivers, so the previous one is unregistered
            // before a new one replaces it.
            if(timeReceiver != null){
                // 注销广播
                unregisterReceiver(timeReceiver)
            }
        } catch (e: Exception) {
            LogUtils.debug(TAG, e.message)
        }

        // 注册广播 用于监听系统时间/日期的变化
        timeReceiver = WidgetServiceTimeReceiver()
        val intentFilter = IntentFilter().apply {
            // ACTION_TIME_TICK is delivered only to receivers registered in code, which is why
            // registration happens here.
            addAction(Intent.ACTION_TIME_TICK) // minutes
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_DATE_CHANGED)
        }
        registerReceiver(timeReceiver, intentFilter)
        LogUtils.debug(TAG, "receiversuccess")

        // 广播所有widget
        if (timeReceiver != null) {
            // Refreshes now instead of waiting up to a minute for the first tick.
            WidgetServiceTimeReceiver.updateAllWidgets(applicationContext)
        }
        // After the system kills the service, START_STICKY recreates it and calls onStartCommand
        // with a null intent, which registers the receiver again.
        return START_STICKY
    }

    override fun onDestroy() {
        try {
            if(timeReceiver != null){
                // 注销广播
                unregisterReceiver(timeReceiver)
            }
        } catch (e: Exception) {
            LogUtils.debug(TAG, e.message)
        }

        super.onDestroy()
    }
}
