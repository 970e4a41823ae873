// Stand-in for the haibin CalendarView fork (com.haibin.calendarview): CalendarView, the week bar over a month grid (or one week), selection, paging, the first day of the week and listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {
    static final int MIN_YEAR = 1900;
    static final int MAX_YEAR = 2099;

    /** Told when a day is selected, by a tap (isClick) or by the code / paging. */
    public interface e {
        void a(Calendar calendar, boolean isClick);
    }

    /** Told when the year shown changes. */
    public interface j {
        void a(int year);
    }

    private int mWeekStart = 1;
    private final int mWeekBarHeight;
    private WeekBar mWeekBar;
    private MonthView mMonthView;
    private WeekView mWeekView;
    private boolean mWeekMode;
    private Calendar mSelected;
    private int mShownYear;
    private int mShownMonth;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private e mSelectListener;
    private j mYearListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mWeekBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mWeekBar = create(attr(attrs, "week_bar_view"), WeekBar.class);
        if (mWeekBar == null) mWeekBar = new WeekBar(context);
        addView(mWeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, mWeekBarHeight));
        mMonthView = create(attr(attrs, "month_view"), MonthView.class);
        mWeekView = create(attr(attrs, "week_view"), WeekView.class);
        if (mMonthView != null) {
            mMonthView.mCalendarView = this;
            addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mWeekView != null) {
            mWeekView.mCalendarView = this;
            mWeekView.setVisibility(GONE);
            addView(mWeekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mWeekBar.onWeekStartChange(mWeekStart);
        Calendar today = today();
        mSelected = today;
        show(today.getYear(), today.getMonth(), false);
        mWeekBar.onDateSelected(mSelected, mWeekStart, false);
    }

    /** A string attribute read by name (the layout names the app's subclasses). */
    private static String attr(AttributeSet attrs, String name) {
        if (attrs == null) return null;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) return attrs.getAttributeValue(i);
        }
        return null;
    }

    private <T extends View> T create(String className, Class<T> base) {
        if (className == null || className.isEmpty()) return null;
        try {
            return base.cast(Class.forName(className).getConstructor(Context.class).newInstance(getContext()));
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e("CalendarView", "cannot create " + className, e);
            return null;
        }
    }

    static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private static Calendar day(java.util.Calendar g) {
        return day(g.get(java.util.Calendar.YEAR), g.get(java.util.Calendar.MONTH) + 1, g.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static java.util.Calendar gregorian(Calendar c) {
        java.util.Calendar g = java.util.Calendar.getInstance();
        g.clear();
        g.set(c.getYear(), c.getMonth() - 1, c.getDay());
        return g;
    }

    /** A cell of the grid: the day with its flags and the marks set for it. */
    private Calendar cell(java.util.Calendar g, boolean currentMonth, Calendar today) {
        Calendar c = day(g);
        c.setCurrentMonth(currentMonth);
        c.setCurrentDay(c.sameDay(today));
        Calendar marked = mSchemes.get(c.toString());
        if (marked != null && marked.getSchemes() != null) c.setSchemes(new ArrayList<>(marked.getSchemes()));
        return c;
    }

    /** Lays out the month (and the week of the selected day) and tells the year listener of a new year. */
    private void show(int year, int month, boolean notifyYear) {
        int oldYear = mShownYear;
        mShownYear = year;
        mShownMonth = month;
        Calendar today = today();
        if (mMonthView != null) {
            java.util.Calendar g = java.util.Calendar.getInstance();
            g.clear();
            g.set(year, month - 1, 1);
            g.add(java.util.Calendar.DAY_OF_MONTH, -((g.get(java.util.Calendar.DAY_OF_WEEK) - mWeekStart + 7) % 7));
            List<Calendar> items = new ArrayList<>(42);
            for (int i = 0; i < 42; i++) {
                items.add(cell(g, g.get(java.util.Calendar.MONTH) + 1 == month, today));
                g.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            mMonthView.setItems(items);
        }
        if (mWeekView != null) {
            java.util.Calendar g = gregorian(mSelected);
            g.add(java.util.Calendar.DAY_OF_MONTH, -((g.get(java.util.Calendar.DAY_OF_WEEK) - mWeekStart + 7) % 7));
            List<Calendar> items = new ArrayList<>(7);
            for (int i = 0; i < 7; i++) {
                items.add(cell(g, true, today));
                g.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            mWeekView.setItems(items);
        }
        if (notifyYear && oldYear != year && mYearListener != null) mYearListener.a(year);
    }

    /** Selects a day, shows its month or week and tells the listeners. */
    private void select(Calendar calendar, boolean isClick) {
        if (calendar.getYear() < MIN_YEAR || calendar.getYear() > MAX_YEAR) return;
        mSelected = cell(gregorian(calendar), true, today());
        show(mSelected.getYear(), mSelected.getMonth(), true);
        mWeekBar.onDateSelected(mSelected, mWeekStart, isClick);
        if (mSelectListener != null) mSelectListener.a(mSelected, isClick);
    }

    void onCellClick(Calendar calendar) {
        select(calendar, true);
    }

    Calendar getSelectedCalendar() {
        return mSelected;
    }

    /** The day shown after paging: today if it is in the new page, else its first day. */
    void page(int step) {
        Calendar today = today();
        java.util.Calendar g;
        if (mWeekMode) {
            g = gregorian(mSelected);
            g.add(java.util.Calendar.DAY_OF_MONTH, 7 * step - ((g.get(java.util.Calendar.DAY_OF_WEEK) - mWeekStart + 7) % 7));
            java.util.Calendar t = gregorian(today);
            long diff = (t.getTimeInMillis() - g.getTimeInMillis()) / 86400000L;
            if (diff >= 0 && diff < 7) g = t;
        } else {
            g = java.util.Calendar.getInstance();
            g.clear();
            g.set(mShownYear, mShownMonth - 1, 1);
            g.add(java.util.Calendar.MONTH, step);
            if (g.get(java.util.Calendar.YEAR) == today.getYear() && g.get(java.util.Calendar.MONTH) + 1 == today.getMonth()) g = gregorian(today);
        }
        select(day(g), false);
    }

    /** Scrolls to the day (month 1..12) and selects it; the day already selected is left as it is. */
    public void a(int year, int month, int day) {
        if (mSelected != null && mSelected.getYear() == year && mSelected.getMonth() == month && mSelected.getDay() == day) return;
        select(day(year, month, day), false);
    }

    /** Weeks start on Sunday (the app's first-day setting 0). */
    public void b() {
        setWeekStart(1);
    }

    /** Weeks start on Monday (the app's first-day setting 1). */
    public void c() {
        setWeekStart(2);
    }

    /** Lays the week bar and the days out again from the first day of the week (1 Sunday, 2 Monday). */
    private void setWeekStart(int weekStart) {
        if (weekStart == mWeekStart) return;
        mWeekStart = weekStart;
        mWeekBar.onWeekStartChange(weekStart);
        mWeekBar.onDateSelected(mSelected, weekStart, false);
        d();
    }

    /** Redraws the days, e.g. after a display setting changed. */
    public void d() {
        show(mShownYear, mShownMonth, false);
        if (mMonthView != null) mMonthView.invalidate();
        if (mWeekView != null) mWeekView.invalidate();
    }

    /** The marks of the days, keyed by Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes == null ? new HashMap<String, Calendar>() : schemes;
        d();
    }

    public void setOnCalendarSelectListener(e listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(j listener) {
        mYearListener = listener;
    }

    public void setCalendarItemHeight(int height) {
        if (mMonthView != null) mMonthView.setItemHeight(height);
        if (mWeekView != null) mWeekView.setItemHeight(height);
    }

    public int getWeekBarHeight() {
        return mWeekBarHeight;
    }

    boolean isWeekMode() {
        return mWeekMode;
    }

    /** Shows only the week of the selected day (true) or the whole month (false). */
    void setWeekMode(boolean weekMode) {
        if (mWeekView == null || mMonthView == null || weekMode == mWeekMode) return;
        mWeekMode = weekMode;
        show(mShownYear, mShownMonth, false);
        mMonthView.setVisibility(weekMode ? GONE : VISIBLE);
        mWeekView.setVisibility(weekMode ? VISIBLE : GONE);
    }
}
