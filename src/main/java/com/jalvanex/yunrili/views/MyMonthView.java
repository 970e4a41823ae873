/*
 * Draws each day cell of a month grid for the calendar library's MonthView. onDrawSelected paints
 * the selected-day circle and passes size, date and position to a child overlay view. onDrawScheme
 * draws a work or rest mark, then either one event dot or stacked event rows, depending on the
 * current calendar type. onDrawText draws the day number and a caption chosen from solar term,
 * lunar date or festival name. Paints and dp sizes are prepared once in the constructor, while the
 * library's inherited text paints get their sizes and colours reset on every onDrawText call.
 */
package com.jalvanex.yunrili.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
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

public class MyMonthView extends MonthView {

    /**
     * Kept for the colour and dimension lookups that every draw call makes.
     */
    private Context mContext;
    /**
     * White bold paint for the work and rest marks; onDrawScheme sets its size to 9dp and picks
     * its colour per mark.
     */
    private Paint mTextPaint = new Paint();
    /**
     * 10dp paint for event-row text and the "+N项" overflow label; its colour is set before each
     * row.
     */
    private Paint mReminderTextPaint = new Paint();
    /**
     * Filled paint shared by the event dot and the event-row backgrounds, so its colour is always
     * set just before it is used.
     */
    private Paint mSchemeBasicPaint = new Paint();

    /**
     * 标记的圆形背景半径
     */
    private float mRadio;
    /**
     * 标记的圆形背景xy轴偏移
     */
    private int mPadding;
    /**
     * Moves the selection circle's centre up by 2dp; the row-capacity count in onDrawScheme also
     * subtracts it.
     */
    private int mPaddingTop;

    /**
     * 事件文字提醒距离左右的间距
     */
    private int mReminderTextPadding;
    private float mSchemeBaseLine;
    /**
     * Height of one event row in detail mode, 14dp, used both for drawing rows and for counting
     * how many fit.
     */
    private int reminderItemHeight;

    /**
     * Offset from a row's top to the text baseline that centres reminder text vertically in the
     * row.
     */
    private float mReminderBaseLine;

    /**
     * Child overlay added in the constructor; its isDrawed state suppresses the plain selection
     * circle and its isAnimated state hides the selected day's caption.
     */
    private SelectedCalendarBackView mSelectedCalendarBackView;

    /**
     * Converts all fixed dp sizes to pixels once; at density 3, for example, 7dp becomes 21px, 5dp
     * becomes 15px, 2dp becomes 6px and 14dp becomes 42px.
     */
    public MyMonthView(Context context) {
        super(context);

        mContext = context;

        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mReminderTextPaint.setTextSize(dipToPx(context, 10));
        mReminderTextPaint.setColor(Color.WHITE);
        mReminderTextPaint.setAntiAlias(true);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);

        mRadio = dipToPx(getContext(), 7);
        mPadding = dipToPx(getContext(), 5);
        mPaddingTop = dipToPx(getContext(), 2);
        mReminderTextPadding = dipToPx(getContext(), 7);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        mSchemeBaseLine = mRadio - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);

        reminderItemHeight = dipToPx(mContext, 14);
        Paint.FontMetrics fontMetrics = mReminderTextPaint.getFontMetrics();
        // Half the row height, minus the descent, plus half the full font height puts the text's
        // visual middle at the row's middle.
        mReminderBaseLine = reminderItemHeight / 2
                - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;

        // The overlay loads its paint resources before being attached, so it is ready when the
        // first selected cell is drawn.
        mSelectedCalendarBackView = new SelectedCalendarBackView(context);
        mSelectedCalendarBackView.getPaintResources();
        addView(mSelectedCalendarBackView);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        mSelectedPaint.setStyle(Paint.Style.FILL);

        boolean isToday = false;
        // Compares the cell's date with the current date as yyyy-MM-dd strings, so the time of day
        // plays no part.
        if (new DateTime(calendar.getTimeInMillis()).toString("yyyy-MM-dd").equals(new DateTime().toString("yyyy-MM-dd"))) {
            isToday = true;
            mSelectedPaint.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            mSelectedPaint.setColor(mContext.getResources().getColor(R.color.calendar_selected_day));
        }

        // Circle centred horizontally in the cell, mItemWidth/2 - mPaddingTop below y; with a
        // width of 120px at density 3, the radius is 60 - 15 = 45px.
        if(!mSelectedCalendarBackView.isDrawed()){
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemWidth / 2f - mPaddingTop, mItemWidth / 2f - mPadding, mSelectedPaint);
        }

        mSelectedCalendarBackView.updateSize(mItemWidth,mItemWidth);
        mSelectedCalendarBackView.setCalendar(calendar);
        // When updatePosition returns true, the pending-reload flag is cleared, so the pending
        // reload is consumed only once.
        if(mSelectedCalendarBackView.updatePosition(x, y, HomeFragment.Companion.isReloadPending())){
            HomeFragment.Companion.setReloadPending(false);
        }
        mSelectedCalendarBackView.setToday(isToday);

        return hasScheme;

    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // Same upward shift of one sixth of the cell width that onDrawText uses for the day
        // number, so the marks line up with it.
        int top = y - mItemWidth / 6;

        float baseLine = mTextBaseLine - mItemHeight / 2 + mItemWidth / 2;

        SettingViewModel.CalendarTextVisibility cv = SettingViewModel.SettingsAccessor.getCalendarTextVisibility();

        boolean isToday = new DateTime(calendar.getTimeInMillis()).toString("yyyy-MM-dd").equals(new DateTime().toString("yyyy-MM-dd"));

        List<Calendar.Scheme> schemes = calendar.getSchemes();
        int viewType = FMHomeViewModel.Companion.getCalendarType();
        mTextPaint.setTextSize(dipToPx(mContext, 9));

        List<Calendar.Scheme> reminderSchemes = null;
        // Only the first 班 or 休 scheme is painted; the flag is set even when rest marks are
        // hidden, so later rest schemes are always ignored.
        boolean restSchemeDrawed = false, dotSchemeDrawed = false;
        for (Calendar.Scheme scheme : schemes) {
            if ("班".equals(scheme.getScheme())) {
                if (!restSchemeDrawed && cv.isRestVisible()) {
                    mTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_view_holiday_work_fore));
                    // The x position is the cell's right edge minus the width of "29" in the
                    // day-number paint, which places the mark in the top-right corner.
                    canvas.drawText(scheme.getScheme(),
                            x + mItemWidth - mCurMonthTextPaint.measureText("29"),
                            top + baseLine - dipToPx(mContext, 1), mTextPaint);
                }
                restSchemeDrawed = true;
            } else if ("休".equals(scheme.getScheme())) {
                if (!restSchemeDrawed && cv.isRestVisible()) {
                    mTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_view_holiday_rest_fore));
                    canvas.drawText(scheme.getScheme(),
                            x + mItemWidth - mCurMonthTextPaint.measureText("29"),
                            top + baseLine - dipToPx(mContext, 1), mTextPaint);
                }
                restSchemeDrawed = true;
            }

            if ("事".equals(scheme.getScheme())) {
                // In MONTH mode, any number of 事 schemes still produce only one dot.
                if (viewType == CalendarType.MONTH) {
                    //日历指示点模式，只绘制一个
                    if (!dotSchemeDrawed) {
                        if (isToday) {
                            mSchemeBasicPaint.setColor(mContext.getResources().getColor(R.color.calendar_dot_today));
                        } else {
                            mSchemeBasicPaint.setColor(mContext.getResources().getColor(R.color.calendar_dot_not_today));
                        }
                        // The dot is centred horizontally, 1.5dp above the bottom of the square
                        // area, with a 3dp radius; its colour depends on whether the cell is
                        // today.
                        canvas.drawCircle(x + mItemWidth / 2, y + mItemWidth - dipToPx(getContext(), 1.5f), dipToPx(getContext(), 3), mSchemeBasicPaint);
                    }
                    dotSchemeDrawed = true;
                } else if (viewType == CalendarType.MONTHDETAIL) {
                    //事件内容显示模式，先收集，之后统一绘制
                    if (reminderSchemes == null) {
                        reminderSchemes = new ArrayList<>();
                    }
                    reminderSchemes.add(scheme);
                }
            }
        }

        if (viewType == CalendarType.MONTHDETAIL && reminderSchemes != null && !reminderSchemes.isEmpty()) {
            int spacing = dipToPx(mContext, 3);
            // Row offsets are relative to y; the first row starts 3dp below the circle area, which
            // ends at mItemWidth - mPadding.
            int itemTop = mItemWidth - mPadding + spacing;
            int itemBottom = reminderItemHeight + itemTop;
            int cornerRadius = dipToPx(getContext(), 3);
            //可容纳的事件行数
            int remainingRows = (mItemHeight - mItemWidth + mPadding * 2 - mPaddingTop) / (reminderItemHeight + spacing);
            int size = reminderSchemes.size();
            for (int index = 0; index < size; index++) {
                // With one row left and at least two events still to draw, that row shows "+N项"
                // instead, where N = size - index; for 5 events and 4 rows, rows 0–2 hold events
                // and row 3 reads "+2项".
                if (remainingRows == 1 && size != 1 && index < size - 1) {
                    //只剩一行时显示剩余事件数目
                    String moreText = "+" + (size - index) + "项";
                    mReminderTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_stress));
                    canvas.drawText(moreText, x + (mItemWidth >> 1) - mReminderTextPaint.measureText(moreText) / 2f,
                            y + itemTop + mReminderBaseLine, mReminderTextPaint);
                } else {
                    // Once no rows are left, the method returns, which also ends the scheme
                    // drawing for this cell.
                    if (remainingRows == 0) {
                        return;
                    }
                    Calendar.Scheme reminder = reminderSchemes.get(index);
                    mReminderTextPaint.setColor(reminder.getShcemeColor());
                    mSchemeBasicPaint.setColor(reminder.getBackground());
                    int rowTop = y + itemTop;
                    canvas.drawRoundRect(x + spacing, rowTop, x + mItemWidth - spacing, rowTop + reminderItemHeight,
                            cornerRadius, cornerRadius, mSchemeBasicPaint);
                    String reminderText = reminder.getOther();
                    float reminderTextWidth = mReminderTextPaint.measureText(reminderText);
                    // Text that does not fit within the cell minus the padding is cut with an end
                    // ellipsis, then measured again so it still centres.
                    if (mReminderTextPadding + reminderTextWidth >= mItemWidth) {
                        reminderText = TextUtils.ellipsize(reminderText, new TextPaint(mReminderTextPaint),
                                mItemWidth - mReminderTextPadding, TextUtils.TruncateAt.END).toString();
                        reminderTextWidth = mReminderTextPaint.measureText(reminderText);
                    }
                    canvas.drawText(reminderText, x + (mItemWidth >> 1) - reminderTextWidth / 2f,
                            rowTop + mReminderBaseLine, mReminderTextPaint);
                }
                // Each row advances by the row height plus 3dp spacing, and one row of capacity is
                // used up.
                itemTop = itemBottom + spacing;
                itemBottom = itemTop + reminderItemHeight;
                remainingRows--;
            }
        }
    }

    /**
     * The result depends on mTextPaint's current size, which onDrawScheme sets to 9dp.
     */
    private float getTextWidth(String str) {
        return mTextPaint.measureText(str);
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The inherited paints are resized and recoloured on every call, so these resource values
        // take effect whatever the library set earlier.
        float calendarItemMainFontSize = mContext.getResources().getDimension(R.dimen.calendar_item_main_font_size);
        float calendarItemMinorFontSize = mContext.getResources().getDimension(R.dimen.calendar_item_minor_font_size);
        mCurMonthTextPaint.setTextSize(calendarItemMainFontSize);
        mOtherMonthTextPaint.setTextSize(calendarItemMainFontSize);
        mSelectTextPaint.setTextSize(calendarItemMainFontSize);
        mCurDayTextPaint.setTextSize(calendarItemMainFontSize);
        mCurMonthLunarTextPaint.setTextSize(calendarItemMinorFontSize);
        mOtherMonthLunarTextPaint.setTextSize(calendarItemMinorFontSize);
        mSelectedLunarTextPaint.setTextSize(calendarItemMinorFontSize);
        mCurDayLunarTextPaint.setTextSize(calendarItemMinorFontSize);

        mCurDayTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_stress));
        mCurMonthTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_normal));
        mCurDayLunarTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_stress));
        mSelectedLunarTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_selected));
        mSelectTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_selected));

        // Looks the festival up by both the solar and the lunar date, treating any positive leap
        // month as a leap-month day.
        Festival festival = FestivalRepository.Companion.getInstance().findFestival(calendar.getYear(), calendar.getMonth(), calendar.getDay(), calendar.getLunarCalendar().getYear(), calendar.getLunarCalendar().getMonth(), calendar.getLunarCalendar().getDay(), calendar.getLeapMonth() > 0);

        // Caption colour priority: solar term first, then an important festival, otherwise the
        // plain lunar colour; only the current-month caption paint changes.
        if (!TextUtils.isEmpty(calendar.getSolarTerm())) {
            mCurMonthLunarTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_view_festival_term));
        } else if (festival != null && festival.isImportant()) {
            mCurMonthLunarTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_view_festival_important));
        } else {
            mCurMonthLunarTextPaint.setColor(mContext.getResources().getColor(R.color.calendar_lunar));
        }

        int cx = x + mItemWidth / 2;
        int top = y - mItemWidth / 6;


        boolean isInRange = isInRange(calendar);
        SettingViewModel.CalendarTextVisibility cv = SettingViewModel.SettingsAccessor.getCalendarTextVisibility();


        // The default caption comes from getTermLunar, and a non-empty festival short name
        // replaces it when festivals are visible.
        String curText = calendar.getTermLunar(cv.isTermVisible());
        if (cv.isFestivalVisible() && festival != null && !TextUtils.isEmpty(festival.getShortName())) {
            curText = festival.getShortName();
        }

        float baseLine = mTextBaseLine - mItemHeight / 2 + mItemWidth / 2;

        // Today uses the stress colour, an in-range current-month day the normal colour, and every
        // other day the other-month paint.
        canvas.drawText(String.valueOf(calendar.getDay()),
                cx,
                baseLine + top,
                calendar.isCurrentDay() ? mCurDayTextPaint :
                        calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint :
                                mOtherMonthTextPaint);


        // While the overlay animates on the selected cell, the caption is skipped.
        if(!(isSelected && mSelectedCalendarBackView.isAnimated())) {

            canvas.drawText(curText,
                    cx,
                    baseLine + y + mItemWidth / 10,
                    calendar.isCurrentDay() && isInRange ? mCurDayLunarTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthLunarTextPaint :
                                    mOtherMonthLunarTextPaint);

            //农历月份 画背景色
            if (calendar.getLunar().contains("月")) {
                // The marker is a bar as wide as the caption, 1dp high, between 3dp and 4dp below
                // the caption baseline, drawn with today's lunar paint.
                canvas.drawRoundRect(cx - mCurDayLunarTextPaint.measureText(curText) / 2f, baseLine + y + mItemWidth / 10 + dipToPx(getContext(), 3), cx + mCurDayLunarTextPaint.measureText(curText) / 2f, baseLine + y + mItemWidth / 10 + dipToPx(getContext(), 4), dipToPx(getContext(), 1), dipToPx(getContext(), 4), mCurDayLunarTextPaint);
            }
        }
    }

    /**
     * Rounds half up; 7dp at density 2.75 gives 19.25 + 0.5, which truncates to 19px.
     */
    private static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
