/*
 * Backs a home-screen list widget that shows today's history articles. onGetViewFactory gives the
 * widget host a factory for each intent. The factory's onCreate launches a coroutine on MainScope
 * that requests today's list, keeps at most its first ten items in a concurrent list, and then
 * notifies AppWidgetManager. The host then calls getCount and getViewAt again. Each row is
 * coloured from the widget's saved theme and opacity, gets a thumbnail loaded through Glide, and
 * gets a fill-in intent that carries the article link. onDestroy empties the list.
 */
package com.jalvanex.yunrili.services

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.os.Looper
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.api.Api
import com.jalvanex.yunrili.data.bean.JsonResult
import com.jalvanex.yunrili.data.bean.subs.ArticleBean
import com.jalvanex.yunrili.data.bean.subs.ArticleItem
import com.jalvanex.yunrili.helper.HttpHelper
import com.jalvanex.yunrili.manager.CloudConfig
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.utils.WidgetUtil
import com.jalvanex.yunrili.widget.TodayInHistoryWidget
import com.jalvanex.yunrili.widget.WidgetTheme

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import java.util.concurrent.CopyOnWriteArrayList

class UpdateTodayInHistoryService : RemoteViewsService() {
    override fun onBind(intent: Intent): IBinder? {
        return super.onBind(intent)
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return TodayInHistoryViewsFactory(applicationContext, intent)
    }

    inner class TodayInHistoryViewsFactory(mContext: Context, intent: Intent) :
        RemoteViewsFactory {
        private val context: Context = mContext
        /**
         * The coroutine in onCreate adds items while the host reads them through getCount and
         * getViewAt, so a copy-on-write list avoids concurrent modification errors.
         */
        private val items: MutableList<ArticleItem> = CopyOnWriteArrayList()
        var appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        /**
         * When the intent has no widget id extra, this is 0.
         */
        private val appWidgetId: Int? = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)

        init {
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
        }

        override fun onCreate() {
            MainScope().launch {
                if (appWidgetId == null) return@launch
                val todayInHistoryApi: Api = CloudConfig.getApi("todayinhistory")
                // The date is written as a four-digit year, two-digit month and two-digit day,
                // joined by hyphens.
                val date: String = DateTime().toString("yyyy-MM-dd")
                val url: String = todayInHistoryApi.replace("date", date).toRequestUrl()
                val jsonData: JsonResult<ArticleBean>? = HttpHelper.getJson<ArticleBean>(
                    url, null, null, true,
                    object : TypeToken<JsonResult<ArticleBean>>() {}.type
                )
                // The list is filled only from a successful result that has content. Otherwise it
                // stays empty, but the notify below still runs, so the widget redraws with zero
                // rows.
                if (jsonData != null && jsonData.success && jsonData.content != null) {
                    // Items at indices 0 to 9 are kept, so a 25-item response gives 10 rows and a
                    // 4-item response gives 4 rows.
                    items.addAll(jsonData.content!!.items.filterIndexed { index, _ -> index < 10 })
                }
                // The host re-queries the views here; onDataSetChanged has nothing to reload
                // because the list is already filled.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listview)
            }
        }

        override fun onDataSetChanged() {}
        override fun onDestroy() {
            items.clear()
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getViewAt(position: Int): RemoteViews? {
            // The position is checked against the current size because onDestroy can clear the
            // list after the host has read the count.
            if (position < 0 || position >= items.size || appWidgetId == null) {
                return null
            }
            val mSettings: WidgetUtil.WidgetSettings = WidgetUtil.loadWidgetSettings(
                context,
                TodayInHistoryWidget::class.java,
                appWidgetId
            )
            //桌面部件主题
            var theme = 1
            try {
                val temp = mSettings["theme"]
                if (UiUtils.isNotEmpty(temp)) {
                    // A missing, empty or non-numeric value such as "abc" leaves theme at 1, while
                    // "3" gives 3.
                    theme = temp!!.toIntOrNull() ?: 1
                }
            } catch (e: Exception) {
                LogUtils.error(mSettings.tag, e.toString())
            }
            //桌面部件透明度
            var opacity = 40
            try {
                val temp = mSettings["opacity"]
                if (UiUtils.isNotEmpty(temp)) {
                    // The same fallback applies here, so opacity stays at 40 unless the stored
                    // value parses as an integer.
                    opacity = temp!!.toIntOrNull() ?: 40
                }
            } catch (e: Exception) {
                LogUtils.error(mSettings.tag, e.toString())
            }
            val widgetTheme: WidgetTheme = object : WidgetTheme(context, theme, opacity) {}
            // The fourth component of the item is not needed for a row.
            val (title, lowResImage, date, _, href) = items[position]
            val views: RemoteViews = RemoteViews(
                context.packageName,
                R.layout.item_article_item_widget
            )
            views.setTextColor(R.id.tv_date, widgetTheme.primaryTextColor)
            views.setTextColor(R.id.tv_title, widgetTheme.primaryTextColor)
            views.setTextViewText(R.id.tv_title, title)
            views.setTextViewText(R.id.tv_date, date)
            try {
                val builder = Glide.with(applicationContext).asBitmap().load(lowResImage).centerCrop()
                val readyQuery = builder.submit()
                // get() blocks until Glide has decoded the bitmap. If loading fails, the row still
                // renders, with the image view left at its layout default.
                val bitmap = readyQuery.get()
                views.setImageViewBitmap(R.id.iv_article, bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val detailIntent = Intent()
                detailIntent.putExtra("url", href)
                // The extras are encoded into the intent's data URI, so each row's fill-in intent
                // carries its own link in its data.
                detailIntent.data = Uri.parse(detailIntent.toUri(Intent.URI_INTENT_SCHEME))
                views.setOnClickFillInIntent(R.id.view_root, detailIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return views
        }

        override fun getLoadingView(): RemoteViews? {
            return null
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        /**
         * Ids equal positions, so with stable ids the host ties each row to its index.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }
    }
}
