// Stand-in for Android-PickerView (com.bigkoo.pickerview): its OnOptionsSelectListener (the rows of the first two columns).
package com.bigkoo.pickerview.d;

public interface e {
    void a(int option1, int option2);
}
