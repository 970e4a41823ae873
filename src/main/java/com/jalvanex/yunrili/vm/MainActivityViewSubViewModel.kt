/*
 * A view model that holds one observable boolean, the enabled state.
 */
package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel

class MainActivityViewSubViewModel : ViewModel() {
    val enabled = ObservableBoolean()
}
