/*
 * A ViewPager that ignores swipes. Both touch hooks return false while noScroll is true, so pages
 * change only through setCurrentItem, which always jumps without animation.
 */
package com.jalvanex.yunrili.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoScrollViewAutoLayoutPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
	/**
	 * Fixed at true, so the super branches below are never reached.
	 */
	private val noScroll = true
	override fun onTouchEvent(ev: MotionEvent): Boolean {
		return if (noScroll) {
			false
		} else {
			super.onTouchEvent(ev)
		}
	}

	override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
		return if (noScroll) {
			false
		} else {
			super.onInterceptTouchEvent(ev)
		}
	}

	override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
		super.onPageScrolled(position, offset, offsetPixels)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

	override fun setCurrentItem(item: Int) {
		// Passing false turns off the smooth scroll, so every page change is instant.
		super.setCurrentItem(item, false)
	}
}
