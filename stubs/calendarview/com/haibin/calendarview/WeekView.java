// Stand-in for the haibin CalendarView fork (com.haibin.calendarview): WeekView, one row of seven day cells drawn by the app's subclass in the hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    /** Draws the selection of a cell; returning true lets the marks be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    int rowCount() {
        return 1;
    }

    @Override
    Calendar cellAt(float x, float y) {
        if (mItemWidth <= 0 || x < 0) return null;
        int index = Math.min(6, (int) (x / mItemWidth));
        return index < mItems.size() ? mItems.get(index) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar selected = selected();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar c = mItems.get(i);
            int x = i * mItemWidth;
            boolean isSelected = c.sameDay(selected);
            boolean hasScheme = c.hasScheme();
            if (hasScheme) {
                boolean drawScheme = !isSelected || onDrawSelected(canvas, c, x, true);
                if (drawScheme) onDrawScheme(canvas, c, x);
            } else if (isSelected) {
                onDrawSelected(canvas, c, x, false);
            }
            onDrawText(canvas, c, x, hasScheme, isSelected);
        }
    }
}
