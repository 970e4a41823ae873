/*
 * Adapts an observable user field to a user callback, passing its current user, or null for a null
 * field, and ignoring the result.
 */
package com.jalvanex.yunrili.ui

import androidx.databinding.ObservableField
import com.jalvanex.yunrili.data.bean.UserModel

internal class ObservableUserCallback(private val callback: (UserModel?) -> Boolean) : (ObservableField<UserModel>?) -> Unit {
    override fun invoke(field: ObservableField<UserModel>?) {
        callback(field?.get())
    }
}
