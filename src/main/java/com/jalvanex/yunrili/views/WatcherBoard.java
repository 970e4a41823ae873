/*
 * Draws an analog clock face that redraws itself about once a second. The constructor reads size
 * and color attributes into fields and creates one shared Paint. onMeasure forces a square, and
 * onSizeChanged derives the radius from it. Each onDraw reads the current time in the chosen zone
 * into the hour, minute and second fields and picks the day palette for hours 6–17 and the night
 * palette otherwise. When the second is 0 it calls the registered callback. It then draws the
 * face, scale and hands around the view's center and schedules the next draw.
 */
package com.jalvanex.yunrili.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.utils.UiUtils;

import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class WatcherBoard extends View {
    /**
     * Day and night values, compared with both the attribute value and setMode's argument.
     */
    private int Mode_Day = 0;
    private int Mode_Night = 1;
    /**
     * These field initializers read the default-zone clock at construction; each onDraw overwrites
     * the three time fields before paintPointer reads them.
     */
    Calendar calendar = Calendar.getInstance();
    int mHour = calendar.get(Calendar.HOUR_OF_DAY);
    int mMinute = calendar.get(Calendar.MINUTE);
    int mSecond = calendar.get(Calendar.SECOND);
    /**
     * Seeded in obtainStyledAttrs and advanced by 1000 on each draw.
     */
    private long mMills;
    private Paint mPaint;
    private float mRadius;//半径
    private float mTextSize;//文字大小
    /**
     * Width of the border ring: the inner disc is drawn at mRadius minus this, and the scale lines
     * start at that edge.
     */
    private float mPadding;
    private int mMode;//0:白天 1:黑夜
    private int mBackBorderColor;//背景边框颜色
    private int mBackColor;//背景颜色
    private int mHourPointColor;//时针颜色
    private int mMinutePointColor;//分针颜色
    private int mSecondPointColor;//秒针颜色
    private int mDotColor;
    private float mHourPointWidth;//时针宽度
    private float mMinutePointWidth;//分针宽度
    private float mSecondPointWidth;//秒针宽度
    private int mPointRadius;//指针圆角
    /**
     * Bottom edge of every hand's rectangle; onSizeChanged resets it to 0, so the hands end at the
     * center whatever the attribute says.
     */
    private float mPointEndLength;//指针结束位置长度
    private OnDrawEvent onDrawEvent;
    /**
     * Read on every draw through TimeZone.getTimeZone, which falls back to GMT for an ID it does
     * not recognize.
     */
    private String mZone = "Asia/Shanghai";


    public WatcherBoard(Context context) {
        this(context, null);
    }

    public WatcherBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init, so all fields are set before any draw uses the paint.
        obtainStyledAttrs(attrs);
        init();
    }

    private void obtainStyledAttrs(AttributeSet attrs) {
        TypedArray ta = null;
        try {
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.WatchBoard);
            // Mode 1 picks the night palette and any other value picks the day one.
            mMode = ta.getInt(R.styleable.WatchBoard_wb_mode, 0);
            // getDimension returns pixels, and the defaults are converted from dp with the helper
            // below.
            mPadding = ta.getDimension(R.styleable.WatchBoard_wb_padding, DptoPx(3));
            mTextSize = ta.getDimension(R.styleable.WatchBoard_wb_textSize, SptoPx(16));
            mHourPointWidth = ta.getDimension(R.styleable.WatchBoard_wb_hourPointWidth, DptoPx(1.5f));
            mMinutePointWidth = ta.getDimension(R.styleable.WatchBoard_wb_minutePointWidth, DptoPx(1.5f));
            mSecondPointWidth = ta.getDimension(R.styleable.WatchBoard_wb_secondPointWidth, DptoPx(0.8f));
            // The corner radius is truncated to whole pixels.
            mPointRadius = (int) ta.getDimension(R.styleable.WatchBoard_wb_pointRadius, DptoPx(10));
            mPointEndLength = ta.getDimension(R.styleable.WatchBoard_wb_pointTailLength, DptoPx(0f));
            // An explicit hand color attribute overrides either palette, but background, border
            // and dot colors always come from the palette resources.
            if (mMode == Mode_Night) {
                mHourPointColor = ta.getColor(R.styleable.WatchBoard_wb_hourPointColor, getContext().getResources().getColor(R.color.clock_hour_pointer_night));
                mMinutePointColor = ta.getColor(R.styleable.WatchBoard_wb_minutePointColor, getContext().getResources().getColor(R.color.clock_minute_pointer_night));
                mSecondPointColor = ta.getColor(R.styleable.WatchBoard_wb_secondPointColor, getContext().getResources().getColor(R.color.clock_second_pointer_night));
                mBackColor = getResources().getColor(R.color.clock_background_night);
                mBackBorderColor = getResources().getColor(R.color.clock_borderColor_night);
                mDotColor = getResources().getColor(R.color.clock_center_dot_night);
            } else {
                mHourPointColor = ta.getColor(R.styleable.WatchBoard_wb_hourPointColor, getContext().getResources().getColor(R.color.clock_hour_pointer));
                mMinutePointColor = ta.getColor(R.styleable.WatchBoard_wb_minutePointColor, getContext().getResources().getColor(R.color.clock_minute_pointer));
                mSecondPointColor = ta.getColor(R.styleable.WatchBoard_wb_secondPointColor, getContext().getResources().getColor(R.color.clock_second_pointer));
                mBackColor = getResources().getColor(R.color.clock_background);
                mBackBorderColor = getResources().getColor(R.color.clock_borderColor);
                mDotColor = getResources().getColor(R.color.clock_center_dot);
            }
        } catch (Exception e) {
            // Fallback when reading the attributes throws; the hand widths here are wider than the
            // attribute defaults above.
            mPadding = DptoPx(3);
            mTextSize = SptoPx(16);
            mHourPointWidth = DptoPx(5);
            mMinutePointWidth = DptoPx(3);
            mSecondPointWidth = DptoPx(2);
            mPointRadius = (int) DptoPx(10);
            mPointEndLength = DptoPx(0f);
            mMinutePointColor = Color.BLACK;
            mSecondPointColor = Color.RED;
        } finally {
            // ta is still null if obtainStyledAttributes itself threw, so recycling happens only
            // when an array was obtained.
            if (ta != null) {
                ta.recycle();
            }
        }
        // Joda builds an instant on a fixed calendar day from the construction-time clock fields,
        // in Joda's default zone.
        mMills = new DateTime(2020, 1, 1, mHour, mMinute, mSecond, 0).getMillis();
    }

    /**
     * Delegates to UiUtils.dpToPx with this view's context.
     */
    private float DptoPx(float dp) {
        return UiUtils.dpToPx(getContext(), dp);
    }

    private float SptoPx(float sp) {
        return UiUtils.dpToPx(getContext(), sp);
    }

    private void init() {
        // One Paint is shared by every drawing step, so each step sets the color, style or stroke
        // it needs before drawing, because settings carry over.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    public void setTimeZoneId(String timeZoneId) {
        // Used from the next onDraw, which builds a new Calendar in this zone.
        mZone = timeZoneId;
    }

    public void setMode(int mode) {
        // onDraw calls this every frame, so the early return means palette resources are only
        // re-read when day and night switch.
        if (mMode == mode) {
            return;
        } else {
            if (mode == Mode_Night) {
                mHourPointColor = getContext().getResources().getColor(R.color.clock_hour_pointer_night);
                mMinutePointColor = getContext().getResources().getColor(R.color.clock_minute_pointer_night);
                mSecondPointColor = getContext().getResources().getColor(R.color.clock_second_pointer_night);
                mBackColor = getResources().getColor(R.color.clock_background_night);
                mBackBorderColor = getResources().getColor(R.color.clock_borderColor_night);
                mDotColor = getResources().getColor(R.color.clock_center_dot_night);
            } else if (mode == Mode_Day) {
                mHourPointColor = getContext().getResources().getColor(R.color.clock_hour_pointer);
                mMinutePointColor = getContext().getResources().getColor(R.color.clock_minute_pointer);
                mSecondPointColor = getContext().getResources().getColor(R.color.clock_second_pointer);
                mBackColor = getResources().getColor(R.color.clock_background);
                mBackBorderColor = getResources().getColor(R.color.clock_borderColor);
                mDotColor = getResources().getColor(R.color.clock_center_dot);
            }
            // Stored even when mode matches neither constant, in which case the colors stay as
            // they were.
            mMode = mode;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mWidthHeightDimens = 1000;
        // If neither side is EXACTLY, the view becomes a 1000 px square and
        // the exception is only logged. For example, width EXACTLY 600 with height AT_MOST 800
        // gives 600 x 600.
        if ((mWidthMode == MeasureSpec.AT_MOST || mWidthMode == MeasureSpec.UNSPECIFIED) && (mHeightMode == MeasureSpec.AT_MOST || mHeightMode == MeasureSpec.UNSPECIFIED)) {
            try {
                throw new NoDetermineSizeException("宽度高度至少有一个确定的值,不能同时为wrap_content");
            } catch (NoDetermineSizeException e) {
                e.printStackTrace();
            }
        } else {
            // When both sides are EXACTLY, the smaller wins, capped at 1000: for example, 1200 x
            // 900 gives 900 x 900.
            if (mWidthMode == MeasureSpec.EXACTLY) {
                mWidthHeightDimens = Math.min(width, mWidthHeightDimens);
            }
            if (mHeightMode == MeasureSpec.EXACTLY) {
                mWidthHeightDimens = Math.min(height, mWidthHeightDimens);
            }
        }
        setMeasuredDimension(mWidthHeightDimens, mWidthHeightDimens);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer math with only the horizontal padding subtracted: w=600, h=601 and 20 px of
        // padding on each side give (600-40)/2 = 280.
        mRadius = (Math.min(w, h) - getPaddingLeft() - getPaddingRight()) / 2;
        mPointEndLength = 0;
    }

    /**
     * Expects the origin at the view's center, as set by onDraw. Two filled discs leave a ring of
     * width mPadding in the border color around the background.
     */
    public void paintCircle(Canvas canvas) {

        mPaint.setColor(mBackBorderColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, mRadius, mPaint);

        mPaint.setColor(mBackColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0, 0, mRadius - mPadding, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mMills = mMills + 1000;
        Calendar temp = Calendar.getInstance(TimeZone.getTimeZone(mZone));
        mHour = temp.get(Calendar.HOUR_OF_DAY);
        mMinute = temp.get(Calendar.MINUTE);
        mSecond = temp.get(Calendar.SECOND);
        // Hours 6 through 17 select day and every other hour selects night, switching at 06:00 and
        // 18:00 in mZone.
        if (mHour < 18 && mHour >= 6) {
            setMode(Mode_Day);
        } else {
            setMode(Mode_Night);
        }
        // Fires only on a draw whose second reads 0. Because redraws are spaced by a delay rather
        // than aligned to the clock, a minute can see that second once, twice or not at all.
        if (onDrawEvent != null && mSecond == 0) {
            onDrawEvent.draw();
        }
        canvas.save();
        // The helpers draw relative to (0,0), so the origin is moved to the center and restored
        // after all three have drawn.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        paintCircle(canvas);
        paintScale(canvas);
        paintPointer(canvas);
        canvas.restore();
        // Each draw schedules the next one 1000 ms later, which keeps the clock ticking.
        postInvalidateDelayed(1000);
    }

    private void paintPointer(Canvas canvas) {
        int hour = mHour;
        int minute = mMinute;
        int second = mSecond;
        hour = hour % 12;
        // Whole degrees, with minutes not moving the hour hand. For 15:45:30 this gives hour 3 →
        // 90°, minute 270° and second 180°.
        int degHour = 360 * hour / 12;
        int degMinute = 360 * minute / 60;
        int degSecond = 360 * second / 60;
        canvas.save();
        canvas.rotate(degHour);
        // Before rotation the hand points to 12 o'clock, from -3/7 of the radius down to
        // mPointEndLength. With radius 280, the hour, minute and second hands reach 120, 140 and
        // 196 px.
        RectF hourRectF = new RectF(-mHourPointWidth / 2, -mRadius * 3 / 7, mHourPointWidth / 2, mPointEndLength);
        mPaint.setColor(mHourPointColor);
        // STROKE is set once here. The minute and second hands change only color and width, and
        // the style returns to FILL for the center dot.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mHourPointWidth);
        canvas.drawRoundRect(hourRectF, mPointRadius, mPointRadius, mPaint);
        canvas.restore();

        canvas.save();
        canvas.rotate(degMinute);
        RectF minuteRectF = new RectF(-mMinutePointWidth / 2, -mRadius * 3.5f / 7, mMinutePointWidth / 2, mPointEndLength);
        mPaint.setColor(mMinutePointColor);
        mPaint.setStrokeWidth(mMinutePointWidth);
        canvas.drawRoundRect(minuteRectF, mPointRadius, mPointRadius, mPaint);
        canvas.restore();
        canvas.save();

        canvas.rotate(degSecond);
        RectF secondRectF = new RectF(-mSecondPointWidth / 2, -mRadius * 3.5f / 5, mSecondPointWidth / 2, mPointEndLength);
        mPaint.setColor(mSecondPointColor);
        mPaint.setStrokeWidth(mSecondPointWidth);
        canvas.drawRoundRect(secondRectF, mPointRadius, mPointRadius, mPaint);
        canvas.restore();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mDotColor);
        // The center dot's radius is three times the second-hand width, so it covers the hands'
        // base.
        canvas.drawCircle(0, 0, mSecondPointWidth * 3, mPaint);
    }

    private void paintScale(Canvas canvas) {
        mPaint.setStrokeWidth(UiUtils.dpToPx(getContext(), 1f));
        // Each of the 60 passes rotates the canvas by 6°, 360° in total, so paintPointer starts
        // from the same orientation. Only every fifth pass draws a mark, giving 12 marks.
        for (int i = 0; i < 60; i++) {
            if (i % 5 == 0) {
                mPaint.setStrokeWidth(UiUtils.dpToPx(getContext(), 2f));
                mPaint.setColor(getContext().getResources().getColor(R.color.clock_scale));
                canvas.save();
                canvas.translate(0, -mRadius + DptoPx(5) + (18f) + mPadding);
                mPaint.setStyle(Paint.Style.FILL);

                canvas.rotate(-6 * i);
                canvas.restore();
                // Each mark is 18 px long, starting at the inner edge of the border ring. It is
                // drawn at the top of the current rotated frame, so after i passes it lands at i ×
                // 6°.
                canvas.drawLine(0, -mRadius + mPadding, 0, -mRadius + mPadding + (18f), mPaint);
            }
            canvas.rotate(6f);

        }
    }

    public void setOnDrawEvent(OnDrawEvent onDrawEvent) {
        // Passing null stops the per-minute callback, since onDraw checks for null.
        this.onDrawEvent = onDrawEvent;
    }

    public interface OnDrawEvent {
        void draw();
    }

    /**
     * Only thrown and caught inside onMeasure, so it never reaches callers.
     */
    class NoDetermineSizeException extends Exception {
        public NoDetermineSizeException(String message) {
            super(message);
        }
    }


}
