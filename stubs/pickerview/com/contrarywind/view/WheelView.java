// Stand-in for Android-PickerView's wheel (com.contrarywind.view.WheelView): a vertical wheel of text rows, dragged or flung, that snaps to the row in the middle.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    /** Told when the wheel comes to rest on a row. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ROWS = 7;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int rowHeight;
    private List<String> items = new ArrayList<>();
    private String label = "";
    private float offset; // scroll position in px: row index * rowHeight
    private float lastY;
    private VelocityTracker velocity;
    private OnItemSelectedListener listener;
    private int lastReported = -1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * sp);
        textPaint.setColor(0xFFa8a8a8);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(18 * sp);
        centerPaint.setColor(0xFF2a2a2a);
        dividerPaint.setColor(0xFFd5d5d5);
        rowHeight = (int) (36 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        scroller = new OverScroller(context);
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        setCurrentItem(Math.min(getCurrentItem(), Math.max(0, this.items.size() - 1)));
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        offset = clampIndex(index) * rowHeight;
        lastReported = clampIndex(index);
        invalidate();
    }

    public int getCurrentItem() {
        return clampIndex(Math.round(offset / rowHeight));
    }

    private int clampIndex(int index) {
        return Math.max(0, Math.min(index, items.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(rowHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rows are drawn flat at a fixed spacing here, while the library's wheel lays them out on
        // a curve, scaling them smaller toward the top and bottom.
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        int first = (int) Math.floor(offset / rowHeight) - VISIBLE_ROWS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ROWS + 2; i++) {
            if (i < 0 || i >= items.size()) continue;
            float rowCenter = centerY + i * rowHeight - offset;
            boolean center = Math.abs(rowCenter - centerY) < rowHeight / 2f;
            Paint p = center ? centerPaint : textPaint;
            Paint.FontMetrics m = p.getFontMetrics();
            canvas.drawText(items.get(i) + label, cx, rowCenter - (m.ascent + m.descent) / 2, p);
        }
        canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging always stops at the first and last row; the library's wheel can also
                // loop round when setCyclic turns that on, and this one has no such mode.
                offset = Math.max(0, Math.min(offset + lastY - event.getY(), (items.size() - 1) * rowHeight));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocity.computeCurrentVelocity(1000);
                int vy = (int) velocity.getYVelocity();
                velocity.recycle();
                velocity = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - lastY) < 1 && Math.abs(vy) < 50) {
                    // a tap on a row above or below the middle moves it to the middle
                    int rows = Math.round((event.getY() - getHeight() / 2f) / rowHeight);
                    settle(getCurrentItem() + rows);
                } else {
                    scroller.fling(0, (int) offset, 0, -vy, 0, 0, 0, Math.max(0, (items.size() - 1) * rowHeight));
                    int target = Math.round(scroller.getFinalY() / (float) rowHeight);
                    scroller.forceFinished(true);
                    settle(target);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle(int index) {
        int target = clampIndex(index) * rowHeight;
        scroller.startScroll(0, (int) offset, 0, target - (int) offset, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) report();
        } else if (!scroller.isFinished()) {
            report();
        }
    }

    private void report() {
        int index = getCurrentItem();
        offset = index * rowHeight;
        if (index != lastReported) {
            lastReported = index;
            if (listener != null) listener.onItemSelected(index);
        }
    }
}
