// Stand-in for XPopup (com.lxj.xpopup): XPopup.Builder for an attached list popup.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public final class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        /** The view the popup attaches to. */
        public Builder a(View view) {
            atView = view;
            return this;
        }

        /** A list popup of the given rows. */
        public AttachListPopupView a(String[] data, OnSelectListener listener) {
            return new AttachListPopupView(context, atView, data, listener);
        }
    }
}
