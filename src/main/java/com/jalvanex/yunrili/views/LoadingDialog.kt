/*
 * Shows a non-modal loading overlay that can appear after a delay, paints a transparent background
 * that starts a given number of pixels below the top, and closes when that top strip is touched.
 * show() stores the text, returns early if the dialog is already up, and cancels any pending
 * delayed show. It then calls showCore() at once or after a coroutine delay. showCore() and hide()
 * share the isShowed flag, and hide() also cancels a pending show, so hiding during the delay
 * keeps the dialog from appearing.
 */
package com.jalvanex.yunrili.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.textview.MaterialTextView
import com.jalvanex.yunrili.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadingDialog(context: Context) : Dialog(context) {

    /**
     * Built once; showCore wraps it in an InsetDrawable each time, so the visible background
     * begins marginTop pixels down.
     */
    private val drawable: ColorDrawable by lazy { ColorDrawable(ContextCompat.getColor(context, R.color.transparent)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Flags are set before super.onCreate; NOT_TOUCH_MODAL passes touches outside the window
        // to windows behind it, and NOT_FOCUSABLE keeps key input away from the dialog.
        window?.let {
            it.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            it.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
            it.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            it.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setBackgroundDrawableResource(android.R.color.transparent)
            // requestWindowFeature must run before setContentView, which is why it sits ahead of
            // super.onCreate and the layout.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.attributes.windowAnimations = android.R.style.Animation_Dialog
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 点击顶部留白区域时关闭
        if (event.y < privateMarginTop) {
            this.hide()
            return true
        }
        return super.onTouchEvent(event)
    }

    private var privateMarginTop = 0

    /**
     * Null is shown as an empty string; the stored value is pushed again in showCore once the
     * views exist.
     */
    var contentText: String? = null
        set(value) {
            field = value
            findViewById<MaterialTextView>(R.id.tv_content)?.text = value ?: ""
        }

    /**
     * Tracked separately from Dialog.isShowing because it is set before the window is shown and
     * cleared before dismiss.
     */
    private var isShowed = false

    private var showJob: Job? = null

    /**
     * delayTime is in milliseconds; the text is updated even when the call returns early, so
     * repeated calls can change the message.
     */
    fun show(marginTop: Int, delayTime: Int = 500, text: String? = null) {
        //设置文本
        contentText = text
        //如果已经显示就不进行显示操作
        if (isShowed) {
            return
        }
        //取消之前的显示操作
        cancelShowJob()

        //马上显示
        if (delayTime <= 0) {
            showCore(marginTop)
            return
        }
        //定时显示
        showJob = MainScope().launch {
            //延时X毫秒
            try {
                delay(delayTime.toLong())
            } catch (e: Exception) {
                return@launch
            }
            //显示
            try {
                showCore(marginTop)
            } catch (e: Exception) {
                // If showing fails, the flag is resynced with the dialog's real state.
                isShowed = isShowing
            }
        }
    }

    private fun showCore(marginTop: Int) {
        if (isShowed) {
            return
        }
        isShowed = true
        //创建Dialog
        create()
        privateMarginTop = marginTop
        window?.let {
            //透明状态栏
            transparentStatusBar(it)

            this.show()

            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

            // With marginTop 120, the transparent background starts 120 px down, matching the
            // strip that onTouchEvent treats as a close tap.
            val drawable = InsetDrawable(drawable, 0, marginTop, 0, 0)
            findViewById<RelativeLayout>(R.id.layoutroot).background = drawable

            //show的时候建议加上，不然可能会显示不出来
            contentText = contentText

            findViewById<ContentLoadingProgressBar>(R.id.progressBar).show()
        }
    }

    private fun cancelShowJob() {
        //取消之前的显示操作
        showJob?.let {
            it.cancel()
            showJob = null
        }
    }

    override fun hide() {
        //取消之前的显示操作
        cancelShowJob()

        // The pending show is cancelled before the early return, so hide() during the delay still
        // stops it.
        if (!isShowed) {
            return
        }
        isShowed = false
        //创建Dialog
        create()
        findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
        super.dismiss()
    }

    /**
     * Does nothing below KitKat and uses the translucent flag on KitKat. From Lollipop the bar
     * background is drawn transparent. From M only the existing light-status-bar bit is kept, and
     * layout flags let content extend behind the status bar.
     */
    private fun transparentStatusBar(window: Window) {
        window.run {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    decorView.systemUiVisibility = (decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                } else {
                    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
                statusBarColor = Color.TRANSPARENT
            } else {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }
}
