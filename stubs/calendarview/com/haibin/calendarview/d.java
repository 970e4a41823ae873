// Stand-in for the haibin CalendarView fork (com.haibin.calendarview): its lunar helper (lunar date from the app's own utils/LunarDate, which the header, cards and widgets use, the 24 solar terms from the sun's longitude).
package com.haibin.calendarview;

import com.jalvanex.yunrili.utils.LunarDate;

import org.joda.time.LocalDate;

public final class d {
    private static final String[] TERMS = {"春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露",
            "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰"};
    private static final String MONTHS = "正二三四五六七八九十冬腊";
    private static final String DIGITS = "一二三四五六七八九十";
    private static final long DAY = 86400000L;
    private static final long CHINA_OFFSET = 8 * 3600000L;

    private d() {
    }

    /** The name of the solar term on this Gregorian date (China time), or "". */
    public static String a(int year, int month, int day) {
        long start = utcMidnight(year, month, day) - CHINA_OFFSET;
        int a = (int) Math.floor(sunLongitude(start) / 15);
        int b = (int) Math.floor(sunLongitude(start + DAY) / 15);
        return a == b ? "" : TERMS[b % 24];
    }

    /** Sets the lunar date, leap flag, lunar text and solar term of a Gregorian day. */
    static void fillLunar(Calendar c) {
        LunarDate ld = new LunarDate(new LocalDate(c.getYear(), c.getMonth(), c.getDay()).toDateTimeAtStartOfDay().getMillis());
        int lMonth = ld.getMonth();
        int lDay = ld.getDay();
        boolean leap = ld.isLeapMonth();
        Calendar lunar = new Calendar();
        lunar.setYear(ld.getYear());
        lunar.setMonth(lMonth);
        lunar.setDay(lDay);
        lunar.setLeapMonth(leap ? lMonth : 0);
        lunar.setLunar("");
        c.setLunarCalendar(lunar);
        c.setLeapMonth(leap ? lMonth : 0);
        c.setLunar(lDay == 1 ? (leap ? "闰" : "") + MONTHS.charAt(lMonth - 1) + "月" : dayName(lDay));
        c.setSolarTerm(a(c.getYear(), c.getMonth(), c.getDay()));
    }

    private static String dayName(int day) {
        if (day == 10) return "初十";
        if (day == 20) return "二十";
        if (day == 30) return "三十";
        String prefix = day < 10 ? "初" : day < 20 ? "十" : "廿";
        return prefix + DIGITS.charAt(day % 10 - 1);
    }

    private static long utcMidnight(int year, int month, int day) {
        java.util.Calendar g = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        g.clear();
        g.set(year, month - 1, day);
        return g.getTimeInMillis();
    }

    /** The sun's apparent ecliptic longitude in degrees [0, 360) at a UTC instant (low-precision solar theory, about 0.01°). */
    private static double sunLongitude(long utcMillis) {
        double jd = utcMillis / (double) DAY + 2440587.5;
        double t = (jd - 2451545.0) / 36525.0;
        double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = l0 + center - 0.00569 - 0.00478 * Math.sin(omega);
        lambda %= 360;
        return lambda < 0 ? lambda + 360 : lambda;
    }
}
