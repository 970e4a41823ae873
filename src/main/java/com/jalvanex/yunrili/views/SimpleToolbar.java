/*
 * Turns a Toolbar into a three-slot title bar: it inflates a layout holding left, middle and right
 * text views into itself and keeps references to them. The constructors all reach init, which
 * fills those views from up to four optional XML attributes. The public setters then change a
 * view's text, color, icon, click listener or enabled state. Setting text also makes that view
 * visible, so a slot stays in its layout state until text is given.
 */
package com.jalvanex.yunrili.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import androidx.core.content.ContextCompat;

import com.jalvanex.yunrili.R;

public class SimpleToolbar extends Toolbar {
    private TextView mTxtLeftTitle;
    private TextView mTxtRightTitle;
    private TextView mTxtMiddleTitle;

    /**
     * Each constructor chains down to the three-argument form, so init runs whichever one the
     * framework or code calls.
     */
    public SimpleToolbar(Context context) {
        this(context, null);
    }

    public SimpleToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // With this as root, the layout's children attach straight to the toolbar, and the
        // findViewById calls below can only find them after this step.
        LayoutInflater.from(context).inflate(R.layout.title_bar_features, this);
        mTxtLeftTitle = findViewById(R.id.btn_left);
        mTxtMiddleTitle = findViewById(R.id.tv_title);
        mTxtRightTitle = findViewById(R.id.btn_right);
        // defStyleAttr is passed through with no default style resource, so attribute values come
        // only from the XML attributes, the theme or the given style attribute.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpleToolbar, defStyleAttr, 0);
        String leftTitle = array.getString(R.styleable.SimpleToolbar_st_leftTitle);
        // A missing or empty attribute skips the setter, which keeps the view's layout visibility,
        // because the setters force it visible.
        if (!TextUtils.isEmpty(leftTitle)) {
            setLeftTitleText(leftTitle);
        }
        String rightTitle = array.getString(R.styleable.SimpleToolbar_st_rightTitle);
        if (!TextUtils.isEmpty(rightTitle)) {
            setRightTitleText(rightTitle);
        }
        String mainTitle = array.getString(R.styleable.SimpleToolbar_st_title);
        if (!TextUtils.isEmpty(mainTitle)) {
            setMainTitle(mainTitle);
        }
        // Only the state list's default color is applied, so pressed or disabled variants in the
        // list are not used.
        ColorStateList rightTitleColor = array.getColorStateList(R.styleable.SimpleToolbar_st_rightColor);
        if (rightTitleColor != null) {
            setRightTitleColor(rightTitleColor.getDefaultColor());
        }
        // Runs after every attribute read, because a recycled TypedArray must not be read again.
        array.recycle();
    }

    public void setMainTitle(String text) {
        // Gives the built-in Toolbar title a single space so that the centered text view carries
        // the visible title.
        setTitle(" ");
        mTxtMiddleTitle.setVisibility(View.VISIBLE);
        mTxtMiddleTitle.setText(text);
    }

    public void setMainTitleColor(int color) {
        mTxtMiddleTitle.setTextColor(color);
    }

    public void setLeftTitleText(String str) {
        mTxtLeftTitle.setVisibility(View.VISIBLE);
        mTxtLeftTitle.setText(str);
    }

    public void setLeftTitleColor(int color) {
        mTxtLeftTitle.setTextColor(color);
    }

    public void setLeftTitleDrawable(int res) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
        // width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // All four compound slots are replaced, so any previous top, right or bottom drawable on
        // the left view is cleared.
        mTxtLeftTitle.setCompoundDrawables(drawable, null, null, null);
    }

    public void setLeftTitleClickListener(OnClickListener listener) {
        mTxtLeftTitle.setOnClickListener(listener);
    }

    public void setRightTitleText(String str) {
        mTxtRightTitle.setVisibility(View.VISIBLE);
        mTxtRightTitle.setText(str);
    }

    public void setRightTitleColor(int color) {
        mTxtRightTitle.setTextColor(color);
    }

    public void setRightTitleDrawable(int res) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Same sizing as the left icon, but the drawable goes in the end slot after the text.
        mTxtRightTitle.setCompoundDrawables(null, null, drawable, null);
    }

    public void setRightTitleClickListener(OnClickListener listener) {
        mTxtRightTitle.setOnClickListener(listener);
    }

    public void setCenterTitleClickListener(OnClickListener listener) {
        mTxtMiddleTitle.setOnClickListener(listener);
    }

    /**
     * The Boolean is unboxed when passed to setEnabled.
     */
    public void setRightEable(Boolean enable) {
        mTxtRightTitle.setEnabled(enable);
    }
}
