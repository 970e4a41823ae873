// Stand-in for Android-PickerView (com.bigkoo.pickerview): its lunar-date helper, on the platform's ICU Chinese calendar.
package com.bigkoo.pickerview.view;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import java.util.ArrayList;
import java.util.List;

/**
 * Android-PickerView works out lunar dates from a table of year data in its own code, but this
 * stub asks the platform's ICU Chinese calendar, fixed to GMT+8, so the years it covers and its
 * results follow ICU.
 */
final class Lunar {
    private static final String MONTHS = "正二三四五六七八九十冬腊";
    private static final String DIGITS = "一二三四五六七八九十";

    /** One month of a lunar year. */
    static final class Month {
        final int month;
        final boolean leap;
        final int days;

        Month(int month, boolean leap, int days) {
            this.month = month;
            this.leap = leap;
            this.days = days;
        }

        String name() {
            return (leap ? "闰" : "") + MONTHS.charAt(month - 1) + "月";
        }
    }

    private Lunar() {
    }

    private static ChineseCalendar calendar() {
        return new ChineseCalendar(TimeZone.getTimeZone("GMT+8"));
    }

    static List<Month> months(int lunarYear) {
        ChineseCalendar c = calendar();
        c.clear();
        c.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + 2637);
        c.set(ChineseCalendar.MONTH, 0);
        c.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        c.set(ChineseCalendar.DAY_OF_MONTH, 1);
        List<Month> out = new ArrayList<>();
        while (c.get(ChineseCalendar.EXTENDED_YEAR) == lunarYear + 2637 && out.size() < 13) {
            out.add(new Month(c.get(ChineseCalendar.MONTH) + 1, c.get(ChineseCalendar.IS_LEAP_MONTH) == 1, c.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)));
            c.add(ChineseCalendar.MONTH, 1);
        }
        return out;
    }

    static String dayName(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        return (day < 10 ? "初" : day < 20 ? "十" : "廿") + DIGITS.charAt(day % 10 - 1);
    }

    /** {lunarYear, month, day, leap 0/1} of a Gregorian day. */
    static int[] fromSolar(int year, int month, int day) {
        java.util.Calendar g = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
        g.clear();
        g.set(year, month - 1, day, 12, 0);
        ChineseCalendar c = calendar();
        c.setTimeInMillis(g.getTimeInMillis());
        return new int[]{c.get(ChineseCalendar.EXTENDED_YEAR) - 2637, c.get(ChineseCalendar.MONTH) + 1, c.get(ChineseCalendar.DAY_OF_MONTH), c.get(ChineseCalendar.IS_LEAP_MONTH)};
    }

    /** {year, month, day} of a lunar day. */
    static int[] toSolar(int lunarYear, int month, boolean leap, int day) {
        ChineseCalendar c = calendar();
        c.clear();
        c.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + 2637);
        c.set(ChineseCalendar.MONTH, month - 1);
        c.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        c.set(ChineseCalendar.DAY_OF_MONTH, day);
        c.set(ChineseCalendar.HOUR_OF_DAY, 12);
        java.util.Calendar g = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
        g.setTimeInMillis(c.getTimeInMillis());
        return new int[]{g.get(java.util.Calendar.YEAR), g.get(java.util.Calendar.MONTH) + 1, g.get(java.util.Calendar.DAY_OF_MONTH)};
    }
}
