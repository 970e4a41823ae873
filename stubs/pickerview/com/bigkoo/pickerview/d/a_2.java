// Stand-in for Android-PickerView (com.bigkoo.pickerview): its CustomListener, given the picker's custom layout once inflated.
package com.bigkoo.pickerview.d;

public interface a_2 {
    void a(android.view.View v);
}
