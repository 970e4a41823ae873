// Stand-in for Android-PickerView (com.bigkoo.pickerview): OptionsPickerView, one or two wheel columns of texts.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.contrarywind.view.WheelView;

import java.util.List;

public class a_2 extends BasePickerView {
    private final com.bigkoo.pickerview.d.e listener;
    private final int selectIndex;
    private final WheelView w1;
    private final WheelView w2;
    private final WheelView w3;

    public a_2(Context context, int layoutRes, com.bigkoo.pickerview.d.a_2 customListener, com.bigkoo.pickerview.d.e listener, int selectIndex, Integer dividerColor) {
        super(context, "pickerview_options", layoutRes, customListener);
        this.listener = listener;
        this.selectIndex = selectIndex;
        w1 = wheel("options1");
        w2 = wheel("options2");
        w3 = wheel("options3");
        for (WheelView w : new WheelView[]{w1, w2, w3}) {
            if (w != null && dividerColor != null) w.setDividerColor(dividerColor);
        }
        // The third wheel is always hidden here, so at most two columns show; the library's
        // OptionsPickerView can also link a third column to the second.
        if (w3 != null) w3.setVisibility(View.GONE);
    }

    /** One column. */
    public void a(List<String> items) {
        if (w1 != null) {
            w1.setItems(items);
            w1.setCurrentItem(selectIndex);
        }
        if (w2 != null) w2.setVisibility(View.GONE);
    }

    /** Two columns: the second shows the row list picked by the first. */
    public void a(List<String> items1, List<? extends List<String>> items2) {
        if (w1 != null) {
            w1.setItems(items1);
            w1.setCurrentItem(selectIndex);
        }
        if (w2 == null) return;
        w2.setVisibility(View.VISIBLE);
        w2.setItems(items2.get(w1 != null ? w1.getCurrentItem() : 0));
        w2.setCurrentItem(0);
        if (w1 != null) w1.setOnItemSelectedListener(i -> {
            w2.setItems(items2.get(i));
            w2.setCurrentItem(0);
        });
    }

    /** Two independent columns. */
    public void b(List<String> items1, List<String> items2) {
        if (w1 != null) {
            w1.setItems(items1);
            w1.setCurrentItem(selectIndex);
        }
        if (w2 != null) {
            w2.setVisibility(View.VISIBLE);
            w2.setItems(items2);
            w2.setCurrentItem(0);
        }
    }

    @Override
    public void k() {
        if (listener == null) return;
        int o1 = w1 != null ? w1.getCurrentItem() : 0;
        int o2 = w2 != null && w2.getVisibility() == View.VISIBLE ? w2.getCurrentItem() : 0;
        listener.a(o1, o2);
    }
}
