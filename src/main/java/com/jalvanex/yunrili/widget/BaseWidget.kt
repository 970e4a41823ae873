/*
 * Base app-widget provider whose subclasses draw static views in renderWidget and load live
 * content in the suspending refreshWidget. onReceive stores each broadcast's action before the
 * platform dispatch, so onUpdate can pass it both to the background service picked by mode and to
 * every refresh. onUpdate renders all ids at once, then refreshes them in order on the main thread
 * before calling onWidgetsUpdated. Deleting instances drops their per-id settings, and disabling
 * the last one clears the class's settings.
 */
package com.jalvanex.yunrili.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import com.jalvanex.yunrili.services.WidgetService
import com.jalvanex.yunrili.services.WidgetTickService
import com.jalvanex.yunrili.utils.AppWidgetUpdater
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.SpUtils
import com.jalvanex.yunrili.utils.WidgetUtil

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

abstract class BaseWidget : AppWidgetProvider() {
    /** 组件类名 */
    val className: String = javaClass.name

    /** 0：启动 WidgetTickService；1：启动 WidgetService */
    var mode: Int = 1

    /** 保存每次广播携带的action参数 */
    private var action: String? = null

    /**
     * 在onUpdate中会根据当前组件模式启动定时控制器
     * 紧接着，对该组件的每一个实例进行渲染
     * 最后，在主线程中刷新每一个实例
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // Only 0 and 1 start a service; any other mode skips this step, but rendering and
        // refreshing still run.
        when (mode) {
            0 -> {
                WidgetTickService.startTickService(
                        context,
                        action
                    )
            }
            1 -> {
                WidgetService.ensureStarted(context, action)
            }
        }
        // Static views are applied synchronously, so each instance shows something before the
        // asynchronous refresh below finishes.
        for (appWidgetId in appWidgetIds) {
            renderWidget(context, appWidgetManager, appWidgetId)
        }

        // Ids are refreshed one after another in a single coroutine, so onWidgetsUpdated runs only
        // after every refreshWidget call has returned.
        MainScope().launch {
            for (appWidgetId in appWidgetIds) {
                refreshWidget(context, appWidgetManager, appWidgetId, this@BaseWidget.action)
            }
            onWidgetsUpdated(context, appWidgetManager, appWidgetIds)
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)

        if (context != null) {
            WidgetUtil.clearWidgetSettings(context, javaClass)
        }
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        // With a null context or id array there is nothing to remove, so the method returns early.
        if (context == null || appWidgetIds == null) return
        for (appWidgetId in appWidgetIds) {
            // Each id is removed on its own, so a failure is logged and the loop goes on to the
            // remaining ids.
            try {
                SpUtils.remove(context, WidgetUtil.settingKey(javaClass, appWidgetId))
            } catch (e: Exception) {
                LogUtils.error(WidgetUtil.TAG, e.toString())
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // This assignment must come before super.onReceive, because that call may dispatch to
        // onUpdate, which reads action.
        action = intent?.action
        super.onReceive(context, intent)
        AppWidgetUpdater.dispatchUpdate(this, context, intent)
        AppWidgetUpdater.updateWidgetsOnAction(
            this,
            context,
            intent,
            "com.jalvanex.yunrili.CUSTOM_APPWIDGET_TIME_TICK"
        )
        AppWidgetUpdater.updateWidgetsOnAction(
            this,
            context,
            intent,
            "com.jalvanex.yunrili.CUSTOM_APPWIDGET_HALF_TIME_TICK"
        )
    }

    /**
     * 此处该刷新组件对应的widget的UI了
     * 在主线程运行
     */
    open fun onWidgetsUpdated(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
    }

    /**
     * 为指定的appWidgetId对应的widget设置对应的UI（提供静态数据）
     */
    abstract fun renderWidget(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    )

    /**
     * 此处该刷新组件对应的widget的UI了
     */
    abstract suspend fun refreshWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        action: String?
    )

   companion object {
       /** Draws [widget]'s static views for one instance (used by the configuration screens). */
       fun renderWidgetFor(widget: BaseWidget, context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
           // Only the static render runs here: no service is started and refreshWidget is not
           // called.
           widget.renderWidget(context, appWidgetManager, appWidgetId)
       }
   }
}
