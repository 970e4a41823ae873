// Stand-in for the haibin CalendarView fork (com.haibin.calendarview): Calendar, one day with its lunar date, solar term and marks (schemes).
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;
    private String lunar = "";
    private String solarTerm = "";
    private int leapMonth;
    private Calendar lunarCalendar;
    private List<Scheme> schemes;
    private boolean lunarFilled;

    /** Works out the lunar fields of a Gregorian day on first use. */
    private void ensureLunar() {
        if (!lunarFilled && year > 0 && month > 0 && day > 0) {
            lunarFilled = true;
            d.fillLunar(this);
        }
    }

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public boolean isCurrentMonth() { return currentMonth; }
    public void setCurrentMonth(boolean currentMonth) { this.currentMonth = currentMonth; }
    public boolean isCurrentDay() { return currentDay; }
    public void setCurrentDay(boolean currentDay) { this.currentDay = currentDay; }

    /** The lunar text of the day: the month name on its first day ("正月", "闰四月"), else the day ("初二", "廿三"). */
    public String getLunar() { ensureLunar(); return lunar; }
    public void setLunar(String lunar) { this.lunar = lunar; lunarFilled = true; }

    /** The name of the solar term falling on this day, or "". */
    public String getSolarTerm() { ensureLunar(); return solarTerm; }
    public void setSolarTerm(String solarTerm) { this.solarTerm = solarTerm; }

    /** The lunar month number when this day lies in a leap month, else 0. */
    public int getLeapMonth() { ensureLunar(); return leapMonth; }
    public void setLeapMonth(int leapMonth) { this.leapMonth = leapMonth; }

    /** The lunar date (year, month, day) of this day. */
    public Calendar getLunarCalendar() {
        ensureLunar();
        return lunarCalendar;
    }
    public void setLunarCalendar(Calendar lunarCalendar) { this.lunarCalendar = lunarCalendar; }

    /** The solar term when showTerm and there is one, else the lunar text. */
    public String getTermLunar(boolean showTerm) {
        ensureLunar();
        return showTerm && solarTerm != null && !solarTerm.isEmpty() ? solarTerm : lunar;
    }

    public List<Scheme> getSchemes() { return schemes; }
    public void setSchemes(List<Scheme> schemes) { this.schemes = schemes; }

    public void addScheme(Scheme scheme) {
        if (schemes == null) schemes = new ArrayList<>();
        schemes.add(scheme);
    }

    public void addScheme(int type, int color, String text) {
        addScheme(new Scheme(type, color, 0, text, null));
    }

    public boolean hasScheme() {
        return schemes != null && !schemes.isEmpty();
    }

    /** Midnight of this day in the default time zone. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    boolean sameDay(Calendar o) {
        return o != null && o.year == year && o.month == month && o.day == day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && sameDay((Calendar) o);
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    /** yyyyMMdd: the key of the scheme map given to CalendarView.setSchemeDate. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }

    /** One mark on a day: a text (e.g. "休", "班", "事"), its colour, a background colour and an extra text. */
    public static final class Scheme implements Serializable {
        private final int type;
        private final int shcemeColor;
        private final int background;
        private final String scheme;
        private final String other;

        public Scheme(int type, int shcemeColor, int background, String scheme, String other) {
            this.type = type;
            this.shcemeColor = shcemeColor;
            this.background = background;
            this.scheme = scheme;
            this.other = other;
        }

        public int getType() { return type; }
        public int getShcemeColor() { return shcemeColor; }
        public int getBackground() { return background; }
        public String getScheme() { return scheme; }
        public String getOther() { return other; }
    }
}
