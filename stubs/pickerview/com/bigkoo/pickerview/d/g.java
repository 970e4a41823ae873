// Stand-in for Android-PickerView (com.bigkoo.pickerview): its OnTimeSelectListener.
package com.bigkoo.pickerview.d;

public interface g {
    void a(java.util.Date date);
}
