// Stand-in for SuperTextView's shape helper (com.allen.library.shape): ShapeBuilder; fields d outline colour, g corner radius (dp), o/q gradient start/end colours; a(View) applies the shape as the view's background.
package com.allen.library.shape;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

public class ShapeBuilder {
    public int d;
    public float g;
    public int o;
    public int q;
    boolean oval;

    public void a(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(oval ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        if (o != 0 || q != 0) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(new int[]{o != 0 ? o : q, q != 0 ? q : o});
        } else {
            drawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, view.getResources().getDisplayMetrics()), d);
        }
        if (!oval) drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, g, view.getResources().getDisplayMetrics()));
        view.setBackground(drawable);
    }
}
