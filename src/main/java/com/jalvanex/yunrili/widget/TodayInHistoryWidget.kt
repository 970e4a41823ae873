/*
 * Displays a scrolling list of today-in-history entries whose rows open in the app's
 * WebBrowserActivity, with a background from the theme and opacity saved for each instance. All
 * rendering lives in refreshWidget: it parses the settings, sets the background, binds the
 * ListView to UpdateTodayInHistoryService for that widget id, installs the row click template, and
 * pushes the result through AppWidgetManager. renderWidget is empty, so only refreshWidget draws
 * this widget.
 */
package com.jalvanex.yunrili.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.services.UpdateTodayInHistoryService
import com.jalvanex.yunrili.ui.WebBrowserActivity
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.WidgetUtil

class TodayInHistoryWidget : BaseWidget() {

    override fun renderWidget(context: Context, manager: AppWidgetManager, appWidgetId: Int) {
        // not used — refreshWidget handles everything
    }

    override suspend fun refreshWidget(context: Context, manager: AppWidgetManager, appWidgetId: Int, action: String?) {
        val remoteViews = RemoteViews(context.packageName, R.layout.widget_today_in_history)

        // Theme, falling back to the defaults when missing or unparsable
        val settings = WidgetUtil.loadWidgetSettings(context, TodayInHistoryWidget::class.java, appWidgetId)
        // Missing or non-numeric settings keep the defaults of theme 1 and opacity 40, since
        // toIntOrNull yields null; the catch only logs lookup failures.
        var themeType = 1
        try {
            val value = settings["theme"]
            if (UiUtils.isNotEmpty(value)) {
                themeType = value!!.toIntOrNull() ?: themeType
            }
        } catch (e: Exception) {
            LogUtils.d(settings.tag, e.toString())
        }
        var opacity = 40
        try {
            val value = settings["opacity"]
            if (UiUtils.isNotEmpty(value)) {
                opacity = value!!.toIntOrNull() ?: opacity
            }
        } catch (e: Exception) {
            LogUtils.d(settings.tag, e.toString())
        }
        val theme = WidgetTheme(context, themeType, opacity)

        // Background
        remoteViews.setImageViewResource(R.id.iv_bg, theme.background)

        // ListView adapter
        val intent = Intent(context, UpdateTodayInHistoryService::class.java)
        // The widget id extra tells the adapter service which instance's list it is building.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Intent equality ignores extras, so the intent's own URI is copied into its data to make
        // intents for different widget ids differ; otherwise the system would reuse one list
        // adapter for every instance.
        intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
        remoteViews.setRemoteAdapter(R.id.listview, intent)
        // A row's fill-in carries its article's url, which opens in the app's browser as the in-app articles do.
        val rowIntent = Intent(context, WebBrowserActivity::class.java)
        // Row fill-in intents are merged into this template, and appWidgetId as the request code
        // keeps one template per instance.
        remoteViews.setPendingIntentTemplate(R.id.listview, PendingIntent.getActivity(context, appWidgetId, rowIntent, PendingIntent.FLAG_UPDATE_CURRENT))

        manager.updateAppWidget(appWidgetId, remoteViews)
    }
}
