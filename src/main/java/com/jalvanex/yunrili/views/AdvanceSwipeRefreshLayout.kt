package com.jalvanex.yunrili.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * A swipe-to-refresh layout that first asks a delegate whether it may take the gesture, so that
 * views inside it (the calendar pager) keep their own swipes.
 */
class AdvanceSwipeRefreshLayout : SwipeRefreshLayout {

    interface OnPreInterceptTouchEventDelegate {
        /** True when the layout must leave this gesture to its children. */
        fun shouldDisallowInterceptTouchEvent(ev: MotionEvent): Boolean
    }

    private var preInterceptDelegate: OnPreInterceptTouchEventDelegate? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setOnPreInterceptTouchEventDelegate(delegate: OnPreInterceptTouchEventDelegate?) {
        preInterceptDelegate = delegate
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (preInterceptDelegate?.shouldDisallowInterceptTouchEvent(ev) == true) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
