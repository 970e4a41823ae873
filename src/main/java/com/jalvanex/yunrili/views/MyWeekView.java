/*
 * Paints each day cell of a week row for the calendar library's WeekView: the day number, a lunar
 * line that may be replaced by a solar term or festival name, a work/rest mark, and events shown
 * either as one dot or as stacked coloured bars with a "+N项" overflow, depending on the calendar
 * type read from FMHomeViewModel. Paints are set up once in the constructor, then resized and
 * recoloured on every draw call. A child SelectedCalendarBackView is moved onto the selected day
 * by onDrawSelected. Its isDrawed and isAnimated flags decide whether this view paints the
 * selection circle and the selected-state text itself. Visibility of terms, festivals and rest
 * marks is read from SettingViewModel on each draw.
 */
package com.jalvanex.yunrili.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.jalvanex.yunrili.R;
import com.jalvanex.yunrili.data.bean.CalendarType;
import com.jalvanex.yunrili.data.bean.Festival;
import com.jalvanex.yunrili.helper.FestivalRepository;
import com.jalvanex.yunrili.ui.fragment.HomeFragment;
import com.jalvanex.yunrili.vm.FMHomeViewModel;
import com.jalvanex.yunrili.vm.SettingViewModel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 自定义的周视图，绘制日期、农历、休班标记和事项
 */
public class MyWeekView extends WeekView {

    /**
     * 日期下方的标记
     */
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * 事项文字
     */
    private Paint mReminderTextPaint = new Paint();
    /**
     * 休班等标记文字
     */
    private Paint mTextPaint = new Paint();
    /**
     * Radius of 7dp; it only feeds the mSchemeBaseLine calculation in the constructor.
     */
    private float mRadio;
    int count = 10;
    private float mSchemeBaseLine;

    /**
     * 内边距
     */
    private int mPadding;
    /**
     * Horizontal allowance of 7dp for reminder labels: a label whose width plus this reaches the
     * cell width is ellipsized to the cell width minus this.
     */
    private int mReminderTextPadding;

    /**
     * Lift of 2dp applied to the selection circle centre; it is also subtracted from the space
     * counted for reminder rows.
     */
    private int mPaddingTop;
    private Context mContext;
    /**
     * Created once in the constructor and attached as a child; onDrawSelected resizes it and moves
     * it onto the selected day.
     */
    private SelectedCalendarBackView mSelectedCalendarBackView;


    /**
     * 事项条目高度
     */
    private int reminderItemHeight;

    /**
     * Offset from the top of a reminder bar to the text baseline that centres the label vertically
     * in the bar.
     */
    private float mReminderBaseLine;

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncation: 5dp at density
     * 2.75 is 13.75, plus 0.5 is 14.25, giving 14.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public MyWeekView(Context context) {
        super(context);

        this.mContext = context;

        // The rest/work mark paint starts at 8dp, but onDrawScheme resets it to 9dp before each
        // use.
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        /*--------事项文字---------*/
        mReminderTextPaint.setTextSize(dipToPx(context, 10));
        mReminderTextPaint.setColor(Color.WHITE);
        mReminderTextPaint.setAntiAlias(true);

        /*--------日期下方点等标记---------*/
        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);

        // Spacing values are converted once here, so they follow the density of the context at
        // construction time.
        mRadio = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 5);
        mPaddingTop = dipToPx(getContext(), 2);

        mReminderTextPadding = dipToPx(getContext(), 7);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        mSchemeBaseLine = mRadio - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);

        // Each reminder bar is 14dp tall, for example 42 px at density 3.
        reminderItemHeight = dipToPx(mContext, 14);

        Paint.FontMetrics mReminderFontMetrics = mReminderTextPaint.getFontMetrics();
        // reminderItemHeight / 2 is integer division, so an odd height such as 39 px gives 19;
        // subtracting the descent and adding half the font height lines the text centre up with
        // the bar centre.
        mReminderBaseLine = reminderItemHeight / 2 - mReminderFontMetrics.descent + (mReminderFontMetrics.bottom - mReminderFontMetrics.top) / 2;

        // Added as a child only here; the draw methods update it but never add it again.
        mSelectedCalendarBackView = new SelectedCalendarBackView(context);
        addView(mSelectedCalendarBackView);
    }

    /**
     * 绘制选中的日子,child-custom implement
     *
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x起点坐标
     * @param hasScheme  是否是标记的日期
     * @return 返回hasScheme
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {

        // The circle is centred in the top square of the cell (mItemWidth by mItemWidth), not in
        // the full cell height, and lifted by mPaddingTop.
        float cx = x + mItemWidth / 2.0F;
        float cy = mItemWidth / 2.0F - mPaddingTop;
        mSelectedPaint.setStyle(Paint.Style.FILL);

        // Both dates are formatted as yyyy-MM-dd in the default time zone, so only the calendar
        // day counts, not the time of day; today gets the primary colour, other selected days
        // their own colour.
        boolean selectToday = new DateTime(calendar.getTimeInMillis()).toString("yyyy-MM-dd").equals(new DateTime().toString("yyyy-MM-dd"));
        if (selectToday) {
            mSelectedPaint.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            mSelectedPaint.setColor(mContext.getResources().getColor(R.color.calendar_selected_day));
        }

        // Skipped when the back view has already drawn the selection, so it is not painted twice;
        // the radius is half the width minus mPadding, e.g. mItemWidth 150 and mPadding 15 give
        // 60.
        if (!mSelectedCalendarBackView.isDrawed()) {
            canvas.drawCircle(cx, cy, mItemWidth / 2.0F - mPadding, mSelectedPaint);
        }

        // The back view gets a square the width of a cell and the selected day, then is moved to
        // this cell's x.
        mSelectedCalendarBackView.updateSize(mItemWidth, mItemWidth);
        mSelectedCalendarBackView.setCalendar(calendar);
        // The pending-reload flag is handed to updatePosition and cleared only when that call
        // returns true; otherwise it stays set for a later draw.
        if (mSelectedCalendarBackView.updatePosition(x, 0, HomeFragment.Companion.isReloadPending())) {
            HomeFragment.Companion.setReloadPending(false);
        }
        mSelectedCalendarBackView.setToday(selectToday);

        // Returns hasScheme unchanged, leaving the scheme decision as the caller passed it.
        return hasScheme;
    }


    /**
     * 绘制标记的事件日志,child-custom implement
     *
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x起点坐标
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // One sixth of the cell width by integer division, e.g. 150 px gives 25; rest/work marks
        // sit this far above the day-number baseline.
        int x2 = (mItemWidth / 6);

        // 日期文字的基线
        float y = mTextBaseLine - mItemHeight / 2.0F + mItemWidth / 2.0F;

        // Read on every call, so a settings change shows on the next redraw.
        SettingViewModel.CalendarTextVisibility settings = SettingViewModel.SettingsAccessor.getCalendarTextVisibility();

        // Same day comparison as onDrawSelected; here it chooses the event dot colour.
        boolean isToday = new DateTime(calendar.getTimeInMillis()).toString("yyyy-MM-dd").equals(new DateTime().toString("yyyy-MM-dd"));

        // Set by the first 班 or 休 scheme even when marks are hidden, so at most one rest/work mark
        // is drawn per day.
        boolean isRestMarkFound = false;

        List<Calendar.Scheme> schemes = calendar.getSchemes();

        int calendarType = FMHomeViewModel.Companion.getCalendarType();
        // Set on every call, overriding the 8dp from the constructor; onDrawText also draws with
        // this paint.
        mTextPaint.setTextSize(dipToPx(mContext, 9));

        // Created only for MONTHDETAIL when an event scheme turns up, so it stays null for days
        // without events.
        List<Calendar.Scheme> reminderSchemes = null;
        boolean isEventDrawed = false;
        for (Calendar.Scheme scheme : schemes) {
            // 班/休标记只绘制第一个
            if ("班".equals(scheme.getScheme())) {
                if (!isRestMarkFound && settings.isRestVisible()) {
                    mTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_view_holiday_work_fore));
                    // The mark's x is the cell's right edge minus the width of "29" in the day
                    // paint, placing it right of a two-digit day number; its y is x2 plus 1dp
                    // above the day baseline.
                    canvas.drawText(scheme.getScheme(), x + mItemWidth - mCurMonthTextPaint.measureText("29"),
                            y - x2 - dipToPx(mContext, 1), mTextPaint);
                }
                isRestMarkFound = true;
            } else if ("休".equals(scheme.getScheme())) {
                if (!isRestMarkFound && settings.isRestVisible()) {
                    mTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_view_holiday_rest_fore));
                    canvas.drawText(scheme.getScheme(), x + mItemWidth - mCurMonthTextPaint.measureText("29"),
                            y - x2 - dipToPx(mContext, 1), mTextPaint);
                }
                isRestMarkFound = true;
            }
            if ("事".equals((scheme.getScheme()))) {
                // MONTH draws one dot however many events there are. MONTHDETAIL collects events as
                // bars. Other types draw nothing for events.
                if (calendarType == CalendarType.MONTH) {
                    if (!isEventDrawed) {
                        if (isToday) {
                            mSchemeBasicPaint.setColor(mContext.getResources().getColor(R.color.calendar_dot_today));
                        } else {
                            mSchemeBasicPaint.setColor(mContext.getResources().getColor(R.color.calendar_dot_not_today));
                        }
                        // Dot of 3dp radius, centred horizontally, 1.5dp above the bottom of the
                        // top square.
                        canvas.drawCircle(x + mItemWidth / 2, mItemWidth - dipToPx(getContext(), 1.5f), dipToPx(getContext(), 3), mSchemeBasicPaint);
                    }
                    isEventDrawed = true;
                } else if (calendarType == CalendarType.MONTHDETAIL) {
                    if (reminderSchemes == null)
                        reminderSchemes = new ArrayList<>();
                    reminderSchemes.add(scheme);
                }
            }
        }

        //绘制完第一排可能含有的标记，开始绘制事项。
        if (calendarType == CalendarType.MONTHDETAIL && reminderSchemes != null && !reminderSchemes.isEmpty()) {

            int spacing = dipToPx(mContext, 3);        //事项之间及事项与两侧的间距
            // The first bar starts just below the date square: mItemWidth - mPadding + spacing,
            // e.g. 150 - 15 + 9 = 144 at density 3.
            float firstEventY = mItemWidth - mPadding + spacing;
            float eventBottomY = firstEventY + reminderItemHeight;

            int rx = dipToPx(getContext(), 3);
            // Rows that fit below the date square, by integer division. At density 3 with
            // mItemHeight 300 and mItemWidth 150: (300 - 150 + 30 - 6) / (42 + 9) = 174 / 51 = 3
            // rows; a result of 0 draws no bars.
            int showCount = (mItemHeight - mItemWidth + mPadding * 2 - mPaddingTop) / (reminderItemHeight + spacing);

            int totalCount = reminderSchemes.size();
            for (int i = 0; i < totalCount; i++) {

                //只剩一行可显示，但还有多于1项事项
                if (showCount == 1 && totalCount != 1 && i < totalCount - 1) {
                    // Worked case: 5 events and 3 rows draw bars for i = 0 and 1, then at i = 2
                    // showCount is 1 and 5 - 2 gives "+3项" in the last row. With exactly 3 events,
                    // i = 2 is the last index, so the third bar is drawn instead.
                    String more = "+" + (totalCount - i) + "项";
                    mReminderTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_stress));
                    canvas.drawText(more, x + (mItemWidth >> 1) - mReminderTextPaint.measureText(more) / 2, firstEventY + mReminderBaseLine, mReminderTextPaint);
                    break;
                } else if (showCount == 0) {
                    // No rows fit, so nothing is drawn for the remaining events.
                    break;
                }

                Calendar.Scheme scheme = reminderSchemes.get(i);
                // Label colour and bar fill both come from the scheme itself.
                mReminderTextPaint.setColor(scheme.getShcemeColor());
                mSchemeBasicPaint.setColor(scheme.getBackground());
                // The bar spans the cell minus spacing on each side, with corner radius rx.
                canvas.drawRoundRect(x + spacing, firstEventY, x + mItemWidth - spacing, firstEventY + reminderItemHeight, rx, rx, mSchemeBasicPaint);
                String strCategory = scheme.getOther();

                float measureTextWidth = mReminderTextPaint.measureText(strCategory);
                // Only labels too wide for the cell are shortened; the width is measured again
                // after ellipsizing so the centring uses the shortened text.
                if ((measureTextWidth + mReminderTextPadding) >= mItemWidth) {
                    CharSequence text = TextUtils.ellipsize(strCategory, new TextPaint(mReminderTextPaint), mItemWidth - mReminderTextPadding, TextUtils.TruncateAt.END);
                    strCategory = text.toString();
                    measureTextWidth = mReminderTextPaint.measureText(strCategory);
                }
                canvas.drawText(strCategory, x + (mItemWidth >> 1) - measureTextWidth / 2, firstEventY + mReminderBaseLine, mReminderTextPaint);

                // Advance one row: the next top is the previous bottom plus spacing, and one fewer
                // row remains.
                firstEventY = eventBottomY + spacing;
                eventBottomY = firstEventY + reminderItemHeight;
                showCount--;
            }
        }
    }


    /**
     * 此处返回文字宽度需和字体同步
     *
     * @param text text
     * @return 返回文字宽度
     */
    private float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }

    /**
     * 绘制文本，child-custom implement
     *
     * @param canvas         canvas
     * @param calendar       calendar
     * @param x              日历Card x起点坐标
     * @param hasScheme      是否是标记的日期
     * @param isSelectedTime 是否选中
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelectedTime) {

        // Sizes are read from resources and applied to all eight day and lunar paints on every
        // call, so they always match these dimensions.
        float dayTextSize = mContext.getResources().getDimension(R.dimen.calendar_item_main_font_size);
        float lunarTextSize = mContext.getResources().getDimension(R.dimen.calendar_item_minor_font_size);

        mCurMonthTextPaint.setTextSize(dayTextSize);
        mOtherMonthTextPaint.setTextSize(dayTextSize);
        mSelectTextPaint.setTextSize(dayTextSize);
        mCurDayTextPaint.setTextSize(dayTextSize);


        mCurMonthLunarTextPaint.setTextSize(lunarTextSize);
        mOtherMonthLunarTextPaint.setTextSize(lunarTextSize);
        mSelectedLunarTextPaint.setTextSize(lunarTextSize);
        mCurDayLunarTextPaint.setTextSize(lunarTextSize);

        //今日数字 颜色
        mCurDayTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_stress));

        mCurMonthTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_normal));

        mCurDayLunarTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_stress));

        mSelectedLunarTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_selected));

        mSelectTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_selected));

        // The festival lookup uses both the solar date and the lunar date, with a positive
        // getLeapMonth() treated as a leap lunar month.
        FestivalRepository repo = FestivalRepository.Companion.getInstance();
        Festival festival = repo.findFestival(
                calendar.getYear(),
                calendar.getMonth(),
                calendar.getDay(),
                calendar.getLunarCalendar().getYear(),
                calendar.getLunarCalendar().getMonth(),
                calendar.getLunarCalendar().getDay(),
                calendar.getLeapMonth() > 0
        );


        // Colour priority for the current-month lunar line: solar term first, then an important
        // festival, else the plain lunar colour; the other lunar paints keep their own colours.
        if (!TextUtils.isEmpty(calendar.getSolarTerm())) {
            mCurMonthLunarTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_view_festival_term));
        } else if (festival != null && festival.isImportant()) {
            mCurMonthLunarTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_view_festival_important));
        } else {
            mCurMonthLunarTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_lunar));
        }


        int cx = x + mItemWidth / 2;
        // The day number is raised by a sixth of the cell width and the lower line lowered by a
        // tenth (subtracting a negative): with mItemWidth 150, 25 px up and 15 px down from
        // baseLineY.
        int x2AdjustmentY = -mItemWidth / 6;
        int mAdjustmentY = -mItemWidth / 10;
        boolean isInRange = isInRange(calendar);

        SettingViewModel.CalendarTextVisibility settings = SettingViewModel.SettingsAccessor.getCalendarTextVisibility();

        // The lower line starts as the term-or-lunar text, with terms included per the setting,
        // and is replaced by the festival's short name when festivals are visible and the name is
        // not empty.
        String solar = calendar.getTermLunar(settings.isTermVisible());
        if (settings.isFestivalVisible() && festival != null && !TextUtils.isEmpty(festival.getShortName())) {
            solar = festival.getShortName();
        }

        // Same day-number baseline as y in onDrawScheme, centred on the top square of the cell.
        float baseLineY = mTextBaseLine - mItemHeight / 2 + mItemWidth / 2;

        // Selected colours are used here only when the back view has not drawn the selection;
        // otherwise the selected day falls through to the normal branch below.
        if (isSelectedTime && !mSelectedCalendarBackView.isDrawed()) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, x2AdjustmentY + baseLineY, mSelectTextPaint);

            canvas.drawText(solar, cx, baseLineY - mAdjustmentY, mSelectedLunarTextPaint);

            if (hasScheme) {

                List<Calendar.Scheme> schemes = calendar.getSchemes();

                // The rest/work mark is repeated in white for the selected state, at the same spot
                // as in onDrawScheme, still limited to the first 班 or 休.
                mTextPaint.setColor(mContext.getResources().getColor(R.color.white));

                boolean isRestMarkFound = false;
                if (schemes != null) {
                    for (Calendar.Scheme scheme : schemes) {
                        // 班/休标记只绘制第一个
                        if ("班".equals(scheme.getScheme())) {
                            if (!isRestMarkFound && settings.isRestVisible()) {
                                canvas.drawText(scheme.getScheme(), x + mItemWidth - mCurMonthTextPaint.measureText("29"), x2AdjustmentY + baseLineY - dipToPx(mContext, 1), mTextPaint);
                            }
                            isRestMarkFound = true;
                        } else if ("休".equals(scheme.getScheme())) {
                            if (!isRestMarkFound && settings.isRestVisible()) {
                                canvas.drawText(scheme.getScheme(), x + mItemWidth - mCurMonthTextPaint.measureText("29"), x2AdjustmentY + baseLineY - dipToPx(mContext, 1), mTextPaint);
                            }
                            isRestMarkFound = true;
                        }
                    }
                }
            }
        } else {
            // Day number paint: today first, then a current-month day inside the range, else the
            // other-month paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, x2AdjustmentY + baseLineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);

            // The lower line is skipped only for the selected day while the back view is
            // animating.
            if (!isSelectedTime || !mSelectedCalendarBackView.isAnimated()) {
                // Today's lunar paint also requires isInRange, while the current-month lunar paint
                // does not check the range.
                canvas.drawText(solar, cx, baseLineY - mAdjustmentY,
                        calendar.isCurrentDay() && isInRange ? mCurDayLunarTextPaint :
                                calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
                // When the lunar text contains 月, a bar 1dp tall is drawn 3 to 4dp below the lower
                // line in today's lunar paint colour, as wide as solar measured with that paint,
                // which has the same size as the other lunar paints.
                if (calendar.getLunar().contains("月")) {
                    canvas.drawRoundRect(cx - (mCurDayLunarTextPaint.measureText(solar) / 2), baseLineY - mAdjustmentY + dipToPx(getContext(), 3), cx + (mCurDayLunarTextPaint.measureText(solar) / 2),
                            baseLineY - mAdjustmentY + dipToPx(getContext(), 4), dipToPx(getContext(), 1), dipToPx(getContext(), 4), mCurDayLunarTextPaint);
                }
            }
        }
    }

}
