// Stand-in for Android-PickerView (com.bigkoo.pickerview): TimePickerView, wheels for year, month, day (solar or lunar), hour, minute and second.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class b extends BasePickerView {
    private final com.bigkoo.pickerview.d.g listener;
    private final Calendar start;
    private final Calendar end;
    private final String[] labels;
    private final WheelView[] wheels;
    private boolean lunar;
    private int firstYear;
    private List<Lunar.Month> lunarMonths = new ArrayList<>();

    public b(Context context, com.bigkoo.pickerview.d.a_2 customListener, com.bigkoo.pickerview.d.g listener, Calendar date, Calendar start, Calendar end,
             boolean[] type, String[] labels, Integer dividerColor, boolean lunar) {
        super(context, "pickerview_custom_time", 0, customListener);
        this.listener = listener;
        this.start = start != null ? start : yearStart(1900);
        this.end = end != null ? end : yearStart(2100);
        this.labels = labels != null ? labels : new String[]{"", "", "", "", "", ""};
        this.lunar = lunar;
        String[] ids = {"year", "month", "day", "hour", "min", "second"};
        wheels = new WheelView[6];
        for (int i = 0; i < 6; i++) {
            wheels[i] = wheel(ids[i]);
            if (wheels[i] == null) continue;
            if (dividerColor != null) wheels[i].setDividerColor(dividerColor);
            if (type != null && i < type.length && !type[i]) wheels[i].setVisibility(View.GONE);
        }
        WheelView.OnItemSelectedListener refresh = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshDays();
            }
        };
        if (wheels[0] != null) wheels[0].setOnItemSelectedListener(refresh);
        if (wheels[1] != null) wheels[1].setOnItemSelectedListener(refresh);
        fill(clamp(date != null ? (Calendar) date.clone() : Calendar.getInstance()));
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, 0, 1);
        return c;
    }

    /**
     * Only the first date shown is held to start and end; after that the wheels limit just the
     * year, so any month and day of the first and last year can be picked, while in solar mode the
     * library's TimePickerView also trims the months and days that fall outside the range set with
     * setRangDate.
     */
    private Calendar clamp(Calendar c) {
        if (c.before(start)) return (Calendar) start.clone();
        if (c.after(end)) return (Calendar) end.clone();
        return c;
    }

    private static List<String> numbers(int from, int to, boolean twoDigits) {
        List<String> out = new ArrayList<>();
        for (int i = from; i <= to; i++) out.add(twoDigits ? String.format(Locale.US, "%02d", i) : String.valueOf(i));
        return out;
    }

    private void set(int i, List<String> items, int current, String label) {
        if (wheels[i] == null) return;
        wheels[i].setItems(items);
        wheels[i].setLabel(label);
        wheels[i].setCurrentItem(current);
    }

    private int current(int i) {
        return wheels[i] == null ? 0 : wheels[i].getCurrentItem();
    }

    private void fill(Calendar date) {
        if (lunar) {
            int[] l = Lunar.fromSolar(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
            firstYear = Lunar.fromSolar(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH))[0];
            int lastYear = Lunar.fromSolar(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH))[0];
            set(0, numbers(firstYear, lastYear, false), l[0] - firstYear, labels[0]);
            lunarMonths = Lunar.months(l[0]);
            List<String> names = new ArrayList<>();
            int monthIndex = 0;
            for (int i = 0; i < lunarMonths.size(); i++) {
                Lunar.Month m = lunarMonths.get(i);
                names.add(m.name());
                if (m.month == l[1] && m.leap == (l[3] == 1)) monthIndex = i;
            }
            set(1, names, monthIndex, "");
            List<String> days = new ArrayList<>();
            for (int d = 1; d <= lunarMonths.get(monthIndex).days; d++) days.add(Lunar.dayName(d));
            set(2, days, l[2] - 1, "");
        } else {
            firstYear = start.get(Calendar.YEAR);
            set(0, numbers(firstYear, end.get(Calendar.YEAR), false), date.get(Calendar.YEAR) - firstYear, labels[0]);
            set(1, numbers(1, 12, false), date.get(Calendar.MONTH), labels[1]);
            set(2, numbers(1, date.getActualMaximum(Calendar.DAY_OF_MONTH), false), date.get(Calendar.DAY_OF_MONTH) - 1, labels[2]);
        }
        set(3, numbers(0, 23, true), date.get(Calendar.HOUR_OF_DAY), labels[3]);
        set(4, numbers(0, 59, true), date.get(Calendar.MINUTE), labels[4]);
        set(5, numbers(0, 59, true), date.get(Calendar.SECOND), labels[5]);
    }

    /** Keeps the day wheel as long as the chosen month. */
    private void refreshDays() {
        if (wheels[2] == null) return;
        int day = current(2);
        List<String> days = new ArrayList<>();
        if (lunar) {
            List<Lunar.Month> months = Lunar.months(firstYear + current(0));
            if (months != lunarMonths) {
                int keep = Math.min(current(1), months.size() - 1);
                List<String> names = new ArrayList<>();
                for (Lunar.Month m : months) names.add(m.name());
                lunarMonths = months;
                set(1, names, keep, "");
            }
            for (int d = 1; d <= lunarMonths.get(current(1)).days; d++) days.add(Lunar.dayName(d));
        } else {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(firstYear + current(0), current(1), 1);
            days = numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH), false);
        }
        set(2, days, Math.min(day, days.size() - 1), lunar ? "" : labels[2]);
    }

    private Calendar currentDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        if (lunar) {
            Lunar.Month m = lunarMonths.get(Math.min(current(1), lunarMonths.size() - 1));
            int[] s = Lunar.toSolar(firstYear + current(0), m.month, m.leap, Math.min(current(2) + 1, m.days));
            c.set(s[0], s[1] - 1, s[2]);
        } else {
            c.set(firstYear + current(0), current(1), 1);
            c.set(Calendar.DAY_OF_MONTH, Math.min(current(2) + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        c.set(Calendar.HOUR_OF_DAY, current(3));
        c.set(Calendar.MINUTE, current(4));
        c.set(Calendar.SECOND, current(5));
        return c;
    }

    /** Shows the days as lunar dates (true) or solar dates, keeping the chosen day. */
    public void b(boolean lunar) {
        Calendar now = currentDate();
        this.lunar = lunar;
        fill(now);
    }

    @Override
    public void k() {
        if (listener != null) listener.a(currentDate().getTime());
    }
}
