/*
 * Unwraps an observable Int field and passes its value to the callback, skipping a null value.
 */
package com.jalvanex.yunrili.ui.fragment

import androidx.databinding.ObservableField

internal class ObservableIntCallback internal constructor(private val callback: (Int) -> Unit) : (ObservableField<Int>) -> Unit {
    override fun invoke(field: ObservableField<Int>) {
        field.get()?.let { callback(it) }
    }
}
