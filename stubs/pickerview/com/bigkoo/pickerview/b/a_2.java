// Stand-in for Android-PickerView (com.bigkoo.pickerview): OptionsPickerBuilder.
package com.bigkoo.pickerview.b;

import android.content.Context;

public class a_2 {
    private final Context context;
    private final com.bigkoo.pickerview.d.e listener;
    private int selectIndex;
    private Integer dividerColor;
    private int layoutRes;
    private com.bigkoo.pickerview.d.a_2 customListener;

    public a_2(Context context, com.bigkoo.pickerview.d.e listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The row selected at first. */
    public a_2 b(int option) {
        selectIndex = option;
        return this;
    }

    /** Cancelable by a touch outside (always the case here). */
    public a_2 b() {
        return this;
    }

    /** Label only on the middle row (the labels are drawn with every row here). */
    public a_2 c() {
        return this;
    }

    /** Shown as a dialog (always the case here). */
    public a_2 a() {
        return this;
    }

    public a_2 a(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /** The custom layout and the listener told once it is inflated. */
    public a_2 a(int layoutRes, com.bigkoo.pickerview.d.a_2 listener) {
        this.layoutRes = layoutRes;
        this.customListener = listener;
        return this;
    }

    public com.bigkoo.pickerview.view.a_2 d() {
        return new com.bigkoo.pickerview.view.a_2(context, layoutRes, customListener, listener, selectIndex, dividerColor);
    }
}
