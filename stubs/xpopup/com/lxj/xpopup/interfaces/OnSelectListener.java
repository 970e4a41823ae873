// Stand-in for XPopup (com.lxj.xpopup): OnSelectListener, told which row of a list popup was chosen.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void a(int position);
}
