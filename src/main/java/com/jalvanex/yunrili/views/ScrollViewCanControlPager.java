/*
 * ViewPager whose swiping can be switched at run time: noScroll starts false, so it swipes
 * normally until setScroll(false) makes both touch methods return false without calling the
 * ViewPager. setCurrentItem jumps without the scroll animation in either state.
 */
package com.jalvanex.yunrili.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class ScrollViewCanControlPager extends ViewPager {
    private boolean noScroll = false;

    public ScrollViewCanControlPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    //设置是否可以左右滑动
    public void setScroll(boolean isScroll) {
        // Stored inverted: setScroll(true) clears noScroll and restores normal touch handling.
        this.noScroll = !isScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        //去除页面切换时的滑动翻页效果
        super.setCurrentItem(item, false);

    }


}
