// Stand-in for Android-PickerView (com.bigkoo.pickerview): its OnDismissListener.
package com.bigkoo.pickerview.d;

public interface c {
    void a();
}
