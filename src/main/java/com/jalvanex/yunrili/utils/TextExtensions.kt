package com.jalvanex.yunrili.utils

import androidx.databinding.Observable

/** Unlike the standard one, a null receiver is simply empty. */
fun CharSequence?.isNotEmpty(): Boolean = !this.isNullOrEmpty()

/** Holds more than blanks and is not the text "null" ([StringUtils.isValid]). */
fun String?.hasText(): Boolean = StringUtils.isValid(this)

/** Runs [callback] with the receiver whenever any of its properties changes. */
fun <T : Observable> T.observeProperty(callback: (T) -> Unit): Observable.OnPropertyChangedCallback =
    ObservableUtils.observeProperty(this, callback)
