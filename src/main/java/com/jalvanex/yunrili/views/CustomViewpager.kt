/*
 * Registered views are looked up by position. resetHeight records the position and writes the
 * page's height into the layout params. onMeasure applies the same height on every pass, and uses
 * the normal measure for an unregistered position.
 */
package com.jalvanex.yunrili.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A view pager whose height follows the page shown: pages register their views by position
 * (setObjectForPosition) and resetHeight(position) resizes the pager to that page.
 */
open class CustomViewpager : ViewPager {

    /**
     * Entries are never removed; registering a position again keeps the latest view, and a null
     * view is ignored.
     */
    val mChildrenViews: MutableMap<Int, View> = LinkedHashMap()
    private var currentPosition = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setObjectForPosition(view: View?, position: Int) {
        if (view != null) {
            mChildrenViews[position] = view
        }
    }

    fun resetHeight(position: Int) {
        currentPosition = position
        val child = mChildrenViews[position] ?: return
        // Measuring at the pager's exact width with an UNSPECIFIED height lets the page report its
        // full content height.
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val params = layoutParams ?: return
        params.height = child.measuredHeight
        layoutParams = params
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val child = mChildrenViews[currentPosition]
        if (child != null) {
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(child.measuredHeight, MeasureSpec.EXACTLY))
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
