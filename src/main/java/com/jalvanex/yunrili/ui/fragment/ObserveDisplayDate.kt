package com.jalvanex.yunrili.ui.fragment

import androidx.databinding.ObservableField
import org.joda.time.DateTime

/**
 * Follows the selected date (set after the debounce): the title bar shows it and its month's
 * reminders are loaded.
 */
internal class ObserveDisplayDate internal constructor(private val fragment: HomeFragment) : (ObservableField<DateTime>) -> Unit {
    override fun invoke(field: ObservableField<DateTime>) {
        val date = field.get() ?: return
        fragment.mFMHomeViewModel.showDate(date)
    }
}
