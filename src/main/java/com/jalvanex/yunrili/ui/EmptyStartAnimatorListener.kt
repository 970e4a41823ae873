/*
 * Animator listener whose start callback does nothing; every other callback keeps the adapter's
 * defaults.
 */
package com.jalvanex.yunrili.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class EmptyStartAnimatorListener : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
    }
}
