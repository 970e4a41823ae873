// Stand-in for the haibin CalendarView fork (com.haibin.calendarview): the shared base of MonthView and WeekView (paints, cell size, day cells, taps and swipes).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends ViewGroup {
    protected Paint mCurMonthTextPaint = textPaint(0xFF111111, 16);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFe1e1e1, 16);
    protected Paint mCurMonthLunarTextPaint = textPaint(0xFF979797, 10);
    protected Paint mOtherMonthLunarTextPaint = textPaint(0xFFe1e1e1, 10);
    protected Paint mSelectedLunarTextPaint = textPaint(Color.WHITE, 10);
    protected Paint mCurDayLunarTextPaint = textPaint(Color.RED, 10);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE, 16);
    protected Paint mCurDayTextPaint = textPaint(Color.RED, 16);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    private int mRequestedItemHeight;

    /** The days laid out, row by row. */
    protected final List<Calendar> mItems = new ArrayList<>();
    CalendarView mCalendarView;
    private final GestureDetector mGesture;

    public BaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar c = cellAt(e.getX(), e.getY());
                if (c != null && mCalendarView != null) mCalendarView.onCellClick(c);
                return c != null;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Swipes are read here by a GestureDetector on the day grid itself, unlike the
                // library, which pages months and weeks through ViewPagers.
                if (mCalendarView == null || Math.abs(vx) < Math.abs(vy) * 1.5f) return false;
                mCalendarView.page(vx > 0 ? -1 : 1);
                return true;
            }
        });
    }

    private Paint textPaint(int color, float sp) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(color);
        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return p;
    }

    /** Whether the day lies in the range the calendar can show. */
    protected boolean isInRange(Calendar calendar) {
        // Only the year is checked here, against MIN_YEAR and MAX_YEAR; the library also checks
        // the month and day at both ends of the calendar's range.
        return calendar != null && calendar.getYear() >= CalendarView.MIN_YEAR && calendar.getYear() <= CalendarView.MAX_YEAR;
    }

    abstract Calendar cellAt(float x, float y);

    abstract int rowCount();

    void setItems(List<Calendar> items) {
        mItems.clear();
        mItems.addAll(items);
        invalidate();
    }

    Calendar selected() {
        return mCalendarView == null ? null : mCalendarView.getSelectedCalendar();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = mGesture.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mItemWidth = width / 7;
        mItemHeight = mRequestedItemHeight > 0 ? mRequestedItemHeight
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        Paint.FontMetrics m = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - m.descent + (m.bottom - m.top) / 2;
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(mItemHeight * rowCount(), MeasureSpec.AT_MOST));
        setMeasuredDimension(width, mItemHeight * rowCount());
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        LayoutParams lp = child.getLayoutParams();
        int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : parentWidthMeasureSpec;
        int h = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : parentHeightMeasureSpec;
        child.measure(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    void setItemHeight(int height) {
        if (height > 0 && height != mRequestedItemHeight) {
            mRequestedItemHeight = height;
            requestLayout();
            invalidate();
        }
    }
}
