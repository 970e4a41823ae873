/*
 * A text watcher and a focus listener both call updateClearIcon, which puts the icon into the
 * right compound-drawable slot or empties that slot. onTouchEvent treats a finger lift inside that
 * slot as a clear.
 */
package com.jalvanex.yunrili.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text with a clear icon at its end, shown while it has focus and text; tapping the icon
 * empties it.
 */
class ClearEditText : AppCompatEditText {

    private var clearDrawable: Drawable? = null

    constructor(context: Context) : super(context) { init() }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) { init() }

    private fun init() {
        // Uses a right drawable set in the layout, else the platform clear icon. Bounds are needed
        // because setCompoundDrawables draws nothing for a drawable without them.
        clearDrawable = compoundDrawables[2] ?: context.resources.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)
        clearDrawable?.let { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateClearIcon()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        // This takes the view's one focus-listener slot, so a listener set later replaces it and
        // the icon stops following focus.
        setOnFocusChangeListener { _, _ -> updateClearIcon() }
        updateClearIcon()
    }

    private fun updateClearIcon() {
        val visible = hasFocus() && !text.isNullOrEmpty()
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1],
            if (visible) clearDrawable else null, compoundDrawables[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawables[2]
        // The tap zone runs from the text area's right edge to the right padding, which covers the
        // icon and its drawable padding. Only ACTION_UP clears, so the other events still reach
        // the base class.
        if (icon != null && event.action == MotionEvent.ACTION_UP
            && event.x >= width - totalPaddingRight && event.x <= width - paddingRight) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
