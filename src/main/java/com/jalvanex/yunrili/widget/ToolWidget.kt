/*
 * Renders a home-screen widget whose grid is filled by a remote adapter service and whose item
 * taps come back to this same receiver as broadcasts. updateViews reads the saved theme and
 * opacity for one widget id and sets the background. It then binds the grid to UpdateToolService
 * and installs a broadcast template that carries the widget id. When a broadcast arrives with the
 * collection action, onReceive wraps its "url" extra in an app deep link and starts it.
 * refreshWidget does nothing, so all drawing goes through renderWidget.
 */
package com.jalvanex.yunrili.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.services.UpdateToolService
import com.jalvanex.yunrili.utils.AppWidgetUpdater
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.StringUtils
import com.jalvanex.yunrili.utils.WidgetUtil

class ToolWidget() : BaseWidget() {
    companion object {
        private val collectionAction = "com.jalvanex.yunrili.COLLECTION_VIEW_ACTION"

        @JvmStatic
        fun getCollectionAction(): String {
            return collectionAction
        }

        fun updateViews(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_tool)
            val widgetSettings = WidgetUtil.loadWidgetSettings(context, ToolWidget::class.java, appWidgetId)
            // Theme falls back to 1 when the setting is missing, empty or not a number, since
            // toIntOrNull returns null instead of throwing.
            var theme = 1
            try {
                val widgetTheme = widgetSettings.get("theme")
                if (StringUtils.isNotEmpty(widgetTheme)) theme = widgetTheme!!.toIntOrNull() ?: 1
            } catch (e: Exception) {
                LogUtils.error(widgetSettings.tag, e.toString())
            }
            // Opacity falls back to 40 in the same way, so a stored "abc" yields 40.
            var opacity = 40
            try {
                val widgetOpacity = widgetSettings.get("opacity")
                if (StringUtils.isNotEmpty(widgetOpacity)) opacity = widgetOpacity!!.toIntOrNull() ?: 40
            } catch (e: Exception) {
                LogUtils.error(widgetSettings.tag, e.toString())
            }
            views.setImageViewResource(R.id.imageWidgetBackground, object : WidgetTheme(context, theme, opacity) {}.background)
            val svcIntent = Intent(context, UpdateToolService::class.java)
            svcIntent.putExtra("appWidgetId", appWidgetId)
            // Putting the intent's own URI form in its data makes the intents for different widget
            // ids unequal, so they are not matched as one intent.
            svcIntent.data = Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME))
            views.setRemoteAdapter(R.id.grid_tool_list, svcIntent)

            val viewIntent = Intent(context, ToolWidget::class.java)
            viewIntent.action = getCollectionAction()
            viewIntent.putExtra("appWidgetId", appWidgetId)
            viewIntent.data = Uri.parse(viewIntent.toUri(Intent.URI_INTENT_SCHEME))
            // Grid items supply fill-in extras to this template, and onReceive reads the "url"
            // extra from the merged broadcast.
            views.setPendingIntentTemplate(R.id.grid_tool_list, PendingIntent.getBroadcast(context, 0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT))

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

    private var lastAction:String? = null

    override fun onReceive(context: Context, intent: Intent?) {
        lastAction = intent?.action
        super.onReceive(context, intent)
        // Update dispatch runs for every intent, including collection taps, before the tap is
        // handled.
        AppWidgetUpdater.dispatchUpdate(this, context, intent)
        if (intent?.action.equals(collectionAction)) {
            val url = intent!!.getStringExtra("url")
            try {
                // Uri.encode escapes the target so that its own ? and & stay inside the url
                // parameter, e.g. "a?b=1&c=2" becomes "a%3Fb%3D1%26c%3D2".
                val appurl = "yunrili://url?url=" + Uri.encode(url) + "&openfrom=tool"
                val openIntent = Intent(Intent.ACTION_VIEW, Uri.parse(appurl))
                // NEW_TASK is required because a broadcast receiver's context is not an activity.
                openIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context?.startActivity(openIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun renderWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        updateViews(context!!, appWidgetManager, appWidgetId)
    }

    override suspend fun refreshWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, action: String?) {
        // ToolWidget has no background-loadable content
    }
}
