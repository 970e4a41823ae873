// Stand-in for XPopup (com.lxj.xpopup): AttachListPopupView, a list of choices shown next to a view (a platform PopupMenu).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView {
    private final PopupMenu menu;

    public AttachListPopupView(Context context, View anchor, String[] data, final OnSelectListener listener) {
        menu = new PopupMenu(context, anchor != null ? anchor : new View(context));
        for (int i = 0; i < data.length; i++) menu.getMenu().add(0, i, i, data[i]);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (listener != null) listener.a(item.getItemId());
                return true;
            }
        });
    }

    /** Shows the popup. */
    public AttachListPopupView f() {
        menu.show();
        return this;
    }
}
