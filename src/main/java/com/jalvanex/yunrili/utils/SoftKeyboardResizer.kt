package com.jalvanex.yunrili.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

/**
 * Keeps an activity's content above the soft keyboard: when the visible area shrinks by more than
 * a quarter of the screen, the content is shortened to it (plus an offset), and the listener hears
 * of the keyboard showing and hiding.
 */
object SoftKeyboardResizer {
    interface KeyboardListener {
        fun onKeyboardShown(keyboardHeight: Int) {}
        fun onKeyboardHidden() {}
    }

    @JvmStatic
    fun assist(activity: Activity, offset: Int, listener: KeyboardListener?) {
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        val child: View = content.getChildAt(0) ?: return
        val params = child.layoutParams
        val originalHeight = params.height
        var lastUsable = 0
        child.viewTreeObserver.addOnGlobalLayoutListener {
            val visible = Rect().also { child.getWindowVisibleDisplayFrame(it) }
            val usable = visible.bottom - visible.top
            if (usable == lastUsable) return@addOnGlobalLayoutListener
            lastUsable = usable
            val full = child.rootView.height
            val keyboard = full - usable
            if (keyboard > full / 4) {
                params.height = usable + offset
                listener?.onKeyboardShown(keyboard)
            } else {
                params.height = originalHeight
                listener?.onKeyboardHidden()
            }
            child.requestLayout()
        }
    }
}
