/*
 * Wraps a lambda as a data-binding property-change callback; the lambda receives only the sender,
 * not the property id.
 */
package com.jalvanex.yunrili.helper

import androidx.databinding.Observable

class ObservableCallback(private val callback: (Observable?) -> Unit) : Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        callback.invoke(sender)
    }
}
