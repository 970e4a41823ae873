/*
 * Evaluates a back ease-out between two numbers for a value animator: the generic evaluate casts
 * both ends to Number, and the float overload hands time, start, change and duration to calculate.
 */
package com.jalvanex.yunrili.views.anim

import android.animation.TypeEvaluator

class BottomShareAnimator : TypeEvaluator<Any> {

	private val overshootTension = 1.10158f
	internal var mDuration = 10f

	override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any? {
		return evaluate(fraction, (startValue as Number).toFloat(), (endValue as Number).toFloat())
	}

	fun setDuration(duration: Float) {
		mDuration = duration
	}

	fun evaluate(fraction: Float, startValue: Float, endValue: Float): Float? {
		var t = fraction * mDuration
		val b = startValue
		val c = endValue - startValue
		val d = mDuration
		return calculate(t, b, c, d)!!
	}


	// Back ease-out: overshoots the end value before settling on it
	fun calculate(t: Float, b: Float, c: Float, d: Float): Float? {
		// Fraction 0 gives -1 here, so the result is b; fraction 1 gives 0, so the result is b +
		// c.
		val t = t / d - 1
		return c * (t * t * ((overshootTension + 1) * t + overshootTension) + 1) + b
	}

}
