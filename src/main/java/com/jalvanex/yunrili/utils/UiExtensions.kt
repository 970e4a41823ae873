/*
 * Top-level functions that forward toast, dp-to-pixel and click-disabling calls to UiUtils.
 */
package com.jalvanex.yunrili.utils

import android.content.Context
import android.view.View

/** Top-level forms of the [UiUtils] helpers. */

fun showToast(msg: String?, length: Int) = UiUtils.showToast(msg, length)

fun dpToPx(context: Context, dipValue: Float): Int = UiUtils.dpToPx(context, dipValue)

fun disableClickFor(view: View, duration: Long) = UiUtils.disableClickFor(view, duration)

/**
 * Both functions compile to static methods taking a View and a Long, so this one needs its own JVM
 * name.
 */
@JvmName("disableViewClickFor")
fun View.disableClickFor(duration: Long) = UiUtils.disableClickFor(this, duration)
