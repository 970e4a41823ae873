// Stand-in for the haibin CalendarView fork (com.haibin.calendarview): CalendarLayout, the calendar over its content; dragging up folds the month to one week, dragging down at the content's top unfolds it.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private final int mTouchSlop;
    private int mContentViewId;
    private float mDownX;
    private float mDownY;
    private boolean mDone;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("calendar_content_view_id".equals(attrs.getAttributeName(i))) mContentViewId = attrs.getAttributeResourceValue(i, 0);
            }
        }
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) return (CalendarView) getChildAt(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        CalendarView calendar = calendarView();
        if (calendar == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDone = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDone || Math.abs(dy) < mTouchSlop || Math.abs(dy) < Math.abs(ev.getX() - mDownX)) break;
                View content = mContentViewId != 0 ? findViewById(mContentViewId) : null;
                if (dy < 0 && !calendar.isWeekMode()) {
                    calendar.setWeekMode(true);
                    mDone = true;
                } else if (dy > 0 && calendar.isWeekMode() && (content == null || !content.canScrollVertically(-1))) {
                    calendar.setWeekMode(false);
                    mDone = true;
                }
                break;
            default:
                break;
        }
        // This stub switches the mode at once and never takes the touch from the children, unlike
        // the library, which intercepts the drag and folds the month step by step with the finger.
        return false;
    }
}
