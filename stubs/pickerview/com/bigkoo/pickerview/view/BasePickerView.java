// Stand-in for Android-PickerView (com.bigkoo.pickerview): BasePickerView, a bottom dialog holding the picker's custom layout.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.contrarywind.view.WheelView;

public abstract class BasePickerView {
    protected final Context context;
    protected final Dialog dialog;
    protected final FrameLayout container;
    protected View content;

    protected BasePickerView(Context context, String layoutName, int layoutRes, com.bigkoo.pickerview.d.a_2 customListener) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        container = new FrameLayout(context);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        int layout = layoutRes != 0 ? layoutRes : context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        if (layout != 0) content = LayoutInflater.from(context).inflate(layout, container, false);
        if (content == null) content = new FrameLayout(context);
        container.addView(content);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (customListener != null) customListener.a(content);
    }

    /** A wheel of the custom layout, found by its id name ("options1", "year", …). */
    protected WheelView wheel(String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        View v = id != 0 ? content.findViewById(id) : null;
        return v instanceof WheelView ? (WheelView) v : null;
    }

    /** Shows the picker. */
    public void c() {
        dialog.show();
    }

    /** Dismisses the picker (the dismiss listener is told afterwards, from the main loop). */
    public void e() {
        dialog.dismiss();
    }

    /** Sets the listener told when the picker is dismissed. */
    public void a(final com.bigkoo.pickerview.d.c listener) {
        dialog.setOnDismissListener(listener == null ? null : new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.a();
            }
        });
    }

    /** The dialog the picker shows in. */
    public Dialog i() {
        return dialog;
    }

    /** The container of the custom layout inside the dialog. */
    public ViewGroup h() {
        return container;
    }

    /** Reports the current choice to the select listener. */
    public abstract void k();
}
