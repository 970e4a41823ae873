/*
 * Draws the text first and then strokes the frame over it, so the frame sits on top. Width and
 * colour are set again on every draw, so the frame follows text-colour changes.
 */
package com.jalvanex.yunrili.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view framed by a rounded border drawn in its current text colour (country code and
 * "get code" buttons).
 */
class BorderTextView : AppCompatTextView {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val rect = RectF()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val density = resources.displayMetrics.density
        borderPaint.strokeWidth = density
        borderPaint.color = currentTextColor
        // Insetting by half the stroke keeps the whole line inside the view. For example, at
        // density 2 the stroke is 2 px, the rectangle runs from 1 to width minus 1, and the corner
        // radius is 8 px.
        val half = borderPaint.strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        canvas.drawRoundRect(rect, 4 * density, 4 * density, borderPaint)
    }
}
