/*
 * Gathers UI helpers for toasts, snackbars, keyboard, clipboard, screen and bar sizes, and a
 * reflective lookup of the action bar title view. Toasts use the application context from
 * MainApplication, while size helpers read display metrics through the application context of
 * whatever Context is passed. The only state kept is successToast, which showSuccess and
 * hideSuccess share so that at most one success tip is held at a time.
 */
package com.jalvanex.yunrili.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.ToolbarWidgetWrapper
import com.google.android.material.snackbar.Snackbar
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.helper.ActivityTracker

/**
 * UI 相关的工具类
 */
object UiUtils {

    /**
     * Shows the toast on the main thread, posting it there when called from another thread.
     */
    private fun showToastOnMainThread(msg: String?, length: Int) {
        // Off the main thread the call re-posts itself to the main looper and returns, so the
        // toast is always built on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { showToastOnMainThread(msg, length) }
            return
        }
        // Empty check runs only after the hop, so it applies on the main thread.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        Toast.makeText(MainApplication.Companion.getContext(), msg, length).show()
    }

    @JvmStatic
    fun showToast(msg: String?, length: Int) {
        // Empty or null messages are dropped before any posting.
        if (isNotEmpty(msg)) {
            showToastOnMainThread(msg, length)
        }
    }

    /** The success tip on screen, if any. */
    private var successToast: Toast? = null

    /** Shows [msg] as a success tip, replacing one still on screen; call on the main thread. */
    fun showSuccess(msg: String?) {
        // The previous tip is cancelled first, so a new message replaces it instead of queueing
        // behind it.
        hideSuccess()
        if (isNotEmpty(msg)) {
            // The shown toast is kept so a later hideSuccess or showSuccess can cancel it.
            successToast = Toast.makeText(MainApplication.getContext(), msg, Toast.LENGTH_SHORT).also { it.show() }
        }
    }

    /** Takes the success tip off the screen. */
    fun hideSuccess() {
        // Clearing the field after cancel makes a second call do nothing.
        successToast?.cancel()
        successToast = null
    }

    /** A short message at the bottom of [view]'s window. */
    fun snackBar(view: View, msg: String) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show()
    }


    /**
     * 填充 API 的 url 的参数
     */
    fun fillPageUrl(url: String, page: Int): String {
        // Placeholders are case-sensitive and page size is fixed at 20:
        // "list?p={page}&n={pagesize}" with page 3 becomes "list?p=3&n=20".
        return url.replace("{page}", page.toString() + "", ignoreCase = false)
                .replace("{pagesize}", 20.toString() + "", ignoreCase = false)
    }

    /**
     * Clicks stay blocked for lockTimeMills ms. The re-enable runs through the view's own message
     * queue.
     */
    @JvmStatic
    fun disableClickFor(callHolder: View?, lockTimeMills: Long) {
        // A null view throws here rather than being ignored.
        val view = callHolder!!
        view.isClickable = false
        view.postDelayed(object : Runnable {
            override fun run() {
                view.isClickable = true
            }
        }, lockTimeMills)
    }

    fun createProgressDialog(activity: Activity): ProgressDialog {
        return ProgressDialog(activity, R.style.progressDialog)
    }

    fun copyToClipboard(context: Context, data: String?) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Stores data as plain text under the label "text"; it replaces the current primary clip.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", data))
    }

    fun showKeyboard(text: EditText, context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When showSoftInput reports failure, toggleSoftInput is used as a forced fallback.
        if (!imm.showSoftInput(text, InputMethodManager.SHOW_FORCED)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // With no focused view there is no window token to use, so nothing happens.
        if (activity.currentFocus != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        }
    }

    /**
     * 判断是否有导航栏
     */
    fun hasNavigationBar(context: Context, window: Window): Boolean {
        val windowManager = window.windowManager
        val defaultDisplay = windowManager.defaultDisplay
        val point = Point()
        // getRealSize gives the full display size including system bars, which the two checks
        // below compare against.
        defaultDisplay.getRealSize(point)
        val decorView = window.decorView
        var mHasNavigationBar = false
        val resources = context.resources
        // In landscape the real width is compared with the content width. Otherwise the
        // visible frame bottom is compared with the real height.
        if (Configuration.ORIENTATION_LANDSCAPE == resources.configuration.orientation) {
            val content = decorView.findViewById<View>(android.R.id.content)!!
            // A real width of 2340 with a content width of 2210 counts as a bar.
            if (point.x != content.width) {
                mHasNavigationBar = true
            }
        } else {
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            // A visible frame ending at 2210 on a display 2340 tall counts as a bar.
            if (rect.bottom != point.y) {
                mHasNavigationBar = true
            }
        }
        // Reads 0 when the setting is absent, so devices without it are judged by measurement
        // alone.
        val navigation = Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0)
        // This evaluates as measured && (not Xiaomi || setting == 0), so a bar must always be
        // measured.
        if (mHasNavigationBar && (!isXiaomiDevice || navigation == 0)) {
            return true
        }
        return false
    }

    private val isXiaomiDevice: Boolean
        private get() {
            // Compared case-insensitively, so "Xiaomi" and "XIAOMI" both match.
            val manufacturer = Build.MANUFACTURER
            return "xiaomi".equals(manufacturer, ignoreCase = true)
        }

    /**
     * 将 dp 转换为 px，有取整操作
     */
    @JvmStatic
    fun dpToPx(context: Context, dipValue: Float): Int {
        val appContext = context.applicationContext
        val scale = appContext.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (dipValue * scale + 0.5f).toInt()
    }

    fun getScreenWidth(context: Context): Int {
        val appContext = context.applicationContext
        return appContext.resources.displayMetrics.widthPixels
    }

    private fun getAvailableHeight(context: Context): Int {
        val appContext = context.applicationContext
        // Subtracts the status bar from the display height; the navigation bar is not subtracted
        // here.
        return appContext.resources.displayMetrics.heightPixels - getStatusBarHeight(context)
    }

    /**
     * 获取窗口可用高度
     */
    fun getAvailableHeight(view: View): Int {
        return getAvailableHeight(view.context)
    }

    /**
     * 获取导航栏高度
     */
    fun getNavigationBarHeight(context: Context): Int {
        val appContext = context.applicationContext
        // getIdentifier returns 0 when the dimension does not exist, which gives a height of 0.
        val resourceId = appContext.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // 如果存在该尺寸资源，获取并返回其高度
        return if (resourceId > 0) context.applicationContext.resources.getDimensionPixelSize(resourceId) else 0
    }


    fun getStatusBarHeight(context: Context): Int {
        val appContext = context.applicationContext
        val resourceId = appContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Same lookup as getNavigationBarHeight, giving 0 when the dimension is missing.
        return if (resourceId > 0) context.applicationContext.resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * Returns null when ActivityTracker has no current activity.
     */
    fun goBack(): Unit? = ActivityTracker.getCurrentActivity()?.onBackPressed()

    /**
     * Get the TextView in Toolbar/ActionBar
     */
    public fun getTitleTextView(activity: AppCompatActivity): TextView?{
        // Walks three private fields by reflection: action bar to mDecorToolbar, then mToolbar,
        // then mTitleTextView. Each step restores the field's accessible flag after reading it.
        // Any exception or type mismatch yields null at that step, and each later step then yields
        // null.
        val toolbarWidget = activity.supportActionBar?.let { actionBar ->
            try {
                val mDecorToolbarField = actionBar.javaClass.getDeclaredField("mDecorToolbar")
                val accessible = mDecorToolbarField.isAccessible
                mDecorToolbarField.isAccessible = true
                val decorToolbar = mDecorToolbarField.get(actionBar)
                mDecorToolbarField.isAccessible = accessible
                decorToolbar as? ToolbarWidgetWrapper
            } catch (e: Exception) {
                null
            }
        }
        val toolbar = toolbarWidget?.let { widget ->
            try {
                val mToolbarField = widget.javaClass.getDeclaredField("mToolbar")
                val accessible = mToolbarField.isAccessible
                mToolbarField.isAccessible = true
                val toolbarValue = mToolbarField.get(widget)
                mToolbarField.isAccessible = accessible
                toolbarValue as? Toolbar
            } catch (e: Exception) {
                null
            }
        }
        return toolbar?.let { bar ->
            try {
                val mTitleTextViewField = bar.javaClass.getDeclaredField("mTitleTextView")
                val accessible = mTitleTextViewField.isAccessible
                mTitleTextViewField.isAccessible = true
                val titleValue = mTitleTextViewField.get(bar)
                mTitleTextViewField.isAccessible = accessible
                titleValue as? TextView
            } catch (e: Exception) {
                null
            }
        }
    }

    @JvmStatic
    fun isNotEmpty(msg: String?) = !TextUtils.isEmpty(msg)

    @JvmStatic
    fun isEmpty(msg: String?) = TextUtils.isEmpty(msg)
}
