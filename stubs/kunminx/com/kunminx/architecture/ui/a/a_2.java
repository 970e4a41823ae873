// Stand-in for the KunMinX architecture module (com.kunminx.architecture): its data-binding background adapter (solid, stroke, corners; a second colour for the enabled state).
package com.kunminx.architecture.ui.a;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;

public final class a_2 {
    private a_2() {
    }

    public static void a(View view, int solidColor, int strokeColor, float strokeWidth, float radius, Integer enabledColor, float enabledRadius) {
        Drawable normal = shape(view, solidColor, strokeColor, strokeWidth, radius);
        if (enabledColor == null) {
            view.setBackground(normal);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_enabled}, shape(view, enabledColor, strokeColor, strokeWidth, enabledRadius));
        states.addState(new int[]{}, normal);
        view.setBackground(states);
    }

    private static GradientDrawable shape(View view, int solidColor, int strokeColor, float strokeWidth, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(solidColor);
        d.setCornerRadius(dp(view, radius));
        if (strokeWidth > 0) d.setStroke((int) dp(view, strokeWidth), strokeColor);
        return d;
    }

    private static float dp(View view, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.getResources().getDisplayMetrics());
    }
}
