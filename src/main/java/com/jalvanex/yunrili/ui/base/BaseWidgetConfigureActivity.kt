/*
 * Provides a base for app-widget configuration screens: it reads the widget id from the launching
 * intent and presets a cancelled result, so leaving early tells the host not to add the widget,
 * then inflates the subclass layout and calls initViews. finishWithResult sets an OK result
 * carrying the id and finishes. The finished flag makes the finishing paths run only once.
 */
package com.jalvanex.yunrili.ui.base

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity

abstract class BaseWidgetConfigureActivity : AppCompatActivity() {

    protected val appWidgetManager: AppWidgetManager by lazy {
        AppWidgetManager.getInstance(this)
    }

    var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    private var viewCache: HashMap<Int, View?>? = null

    private var finished = false

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setResult(Activity.RESULT_CANCELED)

        // A missing intent, missing extras or a missing key all fall back to INVALID_APPWIDGET_ID.
        appWidgetId = intent?.extras?.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
        setContentView(getLayoutResId())
        initViews()
    }

    override fun finish() {
        if (finished) return
        finished = true
        super.finish()
    }

    /**
     * Shares the guard with finish but calls the superclass directly, so a subclass override of
     * finish is not run.
     */
    fun finishInternal() {
        if (finished) return
        finished = true
        super.finish()
    }

    abstract fun getLayoutResId(): Int

    abstract fun initViews()

    /**
     * Stored nulls are treated as misses and looked up again.
     */
    open fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {
        @JvmStatic
        fun finishWithResult(activity: BaseWidgetConfigureActivity) {
            // Once finished, the result is left as it was.
            if (activity.finished) return
            val result = Intent()
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId)
            activity.setResult(Activity.RESULT_OK, result)
            activity.finishInternal()
        }
    }

}
