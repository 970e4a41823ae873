package com.jalvanex.yunrili.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A filled circle in one colour (the calendar group colour of a reminder).
 */
class Dot : View {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        // The radius is half the shorter side, so the circle fits an area that is not square. For
        // example, a 20 by 12 px inner area gives radius 6, centred 10 and 6 px from the padding
        // corner.
        canvas.drawCircle(paddingLeft + w / 2, paddingTop + h / 2, Math.min(w, h) / 2, paint)
    }
}
