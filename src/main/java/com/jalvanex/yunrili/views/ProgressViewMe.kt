package com.jalvanex.yunrili.views

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The indeterminate spinner of the login screen, shown while a sign-in request runs.
 */
class ProgressViewMe : ProgressBar {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        isIndeterminate = true
    }

    /** Starts the spinner's animation. */
    fun start() {
        (indeterminateDrawable as? Animatable)?.start()
    }

    /** Stops the spinner's animation. */
    fun stop() {
        (indeterminateDrawable as? Animatable)?.stop()
    }
}
