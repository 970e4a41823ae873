// Stand-in for Android-PickerView (com.bigkoo.pickerview): TimePickerBuilder (its custom layout is the app's pickerview_custom_time).
package com.bigkoo.pickerview.b;

import android.content.Context;

import java.util.Calendar;

public class b {
    private final Context context;
    private final com.bigkoo.pickerview.d.g listener;
    private Calendar date;
    private Calendar start;
    private Calendar end;
    private com.bigkoo.pickerview.d.a_2 customListener;
    private boolean[] type = {true, true, true, false, false, false};
    private String[] labels;
    private Integer dividerColor;
    private boolean lunar;

    public b(Context context, com.bigkoo.pickerview.d.g listener) {
        this.context = context;
        this.listener = listener;
    }

    public b a(Calendar date) {
        this.date = date;
        return this;
    }

    public b a(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public b a(com.bigkoo.pickerview.d.a_2 listener) {
        this.customListener = listener;
        return this;
    }

    /** Which wheels show: year, month, day, hour, minute, second. */
    public b a(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Label only on the middle row (the labels are drawn with every row here). */
    public b c() {
        return this;
    }

    public b a(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public b a(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /** Shown as a dialog (always the case here). */
    public b a() {
        return this;
    }

    /** Starts with lunar days. */
    public b a(boolean lunar) {
        this.lunar = lunar;
        return this;
    }

    /** Cancelable by a touch outside (always the case here). */
    public b b() {
        return this;
    }

    public com.bigkoo.pickerview.view.b d() {
        return new com.bigkoo.pickerview.view.b(context, customListener, listener, date, start, end, type, labels, dividerColor, lunar);
    }
}
