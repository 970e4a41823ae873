/*
 * Handles an unbind result. Both outcomes run the callback, and a failure also flips the switch
 * back to its previous state.
 */
package com.jalvanex.yunrili.ui

import androidx.appcompat.widget.SwitchCompat
import com.jalvanex.yunrili.manager.LoginManager

class ShareUnbindCallback(private val callback: () -> Boolean, private val view: SwitchCompat) : LoginManager.BindResultCallback {
    override fun onBindSuccess() {
        callback()
    }

    override fun onBindFailure() {
        callback()
        view.isChecked = !view.isChecked
    }
}
