/*
 * Supplies the rows of a widget's tool grid, building each one from a shared tool list. The
 * service gives each request a ToolGridFactory bound to the widget id carried in the intent. In
 * onCreate the factory starts a main-thread coroutine that fetches the tools, stores them and
 * tells AppWidgetManager to refresh grid_tool_list for that widget. getCount and getViewAt then
 * read that list. Each row gets the widget's saved theme and opacity, a Glide-loaded icon and a
 * fill-in intent carrying the tool's link.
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
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.data.bean.ToolBean
import com.jalvanex.yunrili.helper.ToolHelper
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.StringUtils
import com.jalvanex.yunrili.utils.WidgetUtil
import com.jalvanex.yunrili.widget.ToolWidget
import com.jalvanex.yunrili.widget.WidgetTheme
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

// 操作ArrayList数组作为数据源的RemoteViewsFactory实例
class UpdateToolService : RemoteViewsService() {

    override fun onBind(intent: Intent): IBinder? {
        return super.onBind(intent)
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return ToolGridFactory(applicationContext, intent)
    }

    inner class ToolGridFactory(private val context: Context, intent: Intent) : RemoteViewsFactory {
        /**
         * The coroutine in onCreate writes this list while getCount and getViewAt read it, so a
         * copy-on-write list lets reads see either the old or the new contents without locking.
         */
        private val tools: MutableList<ToolBean> = CopyOnWriteArrayList()
        /**
         * Declared nullable, but init always assigns an Int, so it holds INVALID_APPWIDGET_ID (0)
         * when the intent lacks the extra rather than null.
         */
        private val widgetId: Int?
        var appWidgetManager= AppWidgetManager.getInstance(context)
        init {
            // Looper.prepare throws on a thread that already has a Looper, so it runs only when
            // myLooper() returns null.
            Looper.myLooper() ?: Looper.prepare()
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        override fun onCreate() {
            // Tools load once per factory: a null or empty result leaves the grid empty and
            // nothing retries. The notify call makes the host ask getCount and getViewAt again.
            MainScope().launch {
                widgetId?.let{
                    val list = ToolHelper.fetchTools()
                    if(list?.isNotEmpty() == true){
                        tools.addAll(list)
                        appWidgetManager.notifyAppWidgetViewDataChanged(it, R.id.grid_tool_list)
                    }
                }
            }
        }

        /**
         * Left empty because the list is filled only by the coroutine in onCreate, and a refresh
         * just rereads it.
         */
        override fun onDataSetChanged() {
        }

        override fun onDestroy() {
            tools.clear()
        }

        override fun getCount(): Int {
            return tools.size
        }

        override fun getViewAt(position: Int): RemoteViews? {
            // Guards against the list changing between getCount and this call; a null row is
            // returned instead of throwing.
            if (position < 0 || position >= tools.size || widgetId == null){
                return null
            }

            val settings = WidgetUtil.loadWidgetSettings(context, ToolWidget::class.java, widgetId)

            // 读取配置，无法解析时使用默认值
            var themeId = 1
            // A missing, empty or non-numeric value keeps the default, e.g. "abc" gives
            // toIntOrNull() null, so themeId stays 1.
            try {
                val value = settings.get("theme")
                if (StringUtils.isNotEmpty(value)) {
                    themeId = value!!.toIntOrNull() ?: themeId
                }
            } catch (e: Exception) {
                LogUtils.error(settings.tag, e.toString())
            }
            // Parsed the same way as the theme; for example "75" gives 75, while an empty value
            // keeps 40.
            var opacity = 40
            try {
                val value = settings.get("opacity")
                if (StringUtils.isNotEmpty(value)) {
                    opacity = value!!.toIntOrNull() ?: opacity
                }
            } catch (e: Exception) {
                LogUtils.error(settings.tag, e.toString())
            }

            // Widget 主题配置
            val theme = object : WidgetTheme(context, themeId, opacity) {}
            val toolBean = tools[position]
            // Destructuring is positional (component2, 3 and 5), so reordering ToolBean's
            // constructor properties changes which fields land in these names.
            val (_, iconHDUrlString, title, _, linkUrlString) = toolBean

            val rv = RemoteViews(context.packageName, R.layout.tool_item).apply {
                setTextViewText(R.id.item_title, title)
                setTextColor(R.id.item_title, theme.primaryTextColor)
            }

            try {
                // submit().get() blocks until the bitmap is decoded, which the factory tolerates
                // because getViewAt runs off the main thread. A failed load leaves the layout's
                // default icon.
                val future = Glide.with(this@UpdateToolService.applicationContext).asBitmap().load(iconHDUrlString).centerCrop().submit()
                rv.setImageViewBitmap(R.id.item_icon, future.get())
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                val extrasIntent = Intent()
                extrasIntent.putExtra("url", linkUrlString)
                // Setting data to the intent's own URI form embeds the url extra, so intents for
                // different links are not equal under filterEquals.
                extrasIntent.data = Uri.parse(extrasIntent.toUri(Intent.URI_INTENT_SCHEME))
                // The host merges this fill-in intent into the collection's pending-intent
                // template when item_tool is tapped.
                rv.setOnClickFillInIntent(R.id.item_tool, extrasIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return rv
        }

        // 如果希望id始终保持一致的时候，返回true
        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getLoadingView(): RemoteViews? {
            return null
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        /**
         * Ids are simply the row positions.
         */
        override fun getItemId(i: Int): Long {
            return i.toLong()
        }
    }
}
