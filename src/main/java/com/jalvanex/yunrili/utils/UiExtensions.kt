package com.jalvanex.yunrili.utils

import android.content.Context
import android.view.View
import androidx.databinding.Observable

/** Top-level forms of the [UiUtils] and [ObservableUtils] helpers. */

fun showToast(msg: String?, length: Int) = UiUtils.showToast(msg, length)

fun dpToPx(context: Context, dipValue: Float): Int = UiUtils.dpToPx(context, dipValue)

/** Unlike the standard one, a null receiver is simply empty. */
fun CharSequence?.isNotEmpty(): Boolean = !this.isNullOrEmpty()

fun String?.hasText(): Boolean = StringUtils.isValid(this)

/** Runs [callback] with the receiver whenever any of its properties changes. */
fun <T : Observable> T.observeProperty(callback: (T) -> Unit): Observable.OnPropertyChangedCallback =
    ObservableUtils.observeProperty(this, callback)

fun disableClickFor(view: View, duration: Long) = UiUtils.disableClickFor(view, duration)

@JvmName("disableViewClickFor")
fun View.disableClickFor(duration: Long) = UiUtils.disableClickFor(this, duration)
