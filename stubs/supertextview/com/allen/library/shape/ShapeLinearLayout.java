// Stand-in for SuperTextView's shape views (com.allen.library.shape): ShapeLinearLayout, a LinearLayout whose background is its ShapeBuilder's shape (optional attributes shapeType, shapeStrokeColor, shapeCornersRadius, shapeGradientStartColor, shapeGradientEndColor, read by name).
package com.allen.library.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ShapeLinearLayout extends LinearLayout {
    private final ShapeBuilder shapeBuilder = new ShapeBuilder();

    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean any = false;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                switch (name) {
                    case "shapeType":
                        String v = attrs.getAttributeValue(i);
                        shapeBuilder.oval = "oval".equals(v) || "1".equals(v);
                        any = true;
                        break;
                    case "shapeStrokeColor":
                        shapeBuilder.d = color(attrs, i);
                        any = true;
                        break;
                    case "shapeCornersRadius":
                        shapeBuilder.g = attrs.getAttributeFloatValue(i, 0f);
                        any = true;
                        break;
                    case "shapeGradientStartColor":
                        shapeBuilder.o = color(attrs, i);
                        any = true;
                        break;
                    case "shapeGradientEndColor":
                        shapeBuilder.q = color(attrs, i);
                        any = true;
                        break;
                    // Other shape attributes of the library, such as a solid fill colour or a
                    // stroke width, are ignored by this stub.
                    default:
                        break;
                }
            }
        }
        if (any) shapeBuilder.a(this);
    }

    private int color(AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        return res != 0 ? getContext().getResources().getColor(res) : attrs.getAttributeIntValue(i, 0);
    }

    public ShapeBuilder getShapeBuilder() {
        return shapeBuilder;
    }
}
