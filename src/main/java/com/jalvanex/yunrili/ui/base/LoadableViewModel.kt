package com.jalvanex.yunrili.ui.base

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

/**
 * Exposes a loading flag, starting false, and placeholder text as data-binding observables.
 */
open class LoadableViewModel : ViewModel() {
    val isLoading = ObservableField(false)

    val placeholder = ObservableField("")
}
