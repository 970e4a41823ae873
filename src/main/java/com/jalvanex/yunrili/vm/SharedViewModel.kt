/*
 * Holds calendar state that the whole app shares: the selected date, a pending date, the
 * night-mode value and its event. getInstance keys the model to the application's ViewModelStore,
 * so every caller gets the same instance. scheduleDate sets pendingDate at once and writes
 * selectedDate only after a delay, cancelling any earlier scheduled write. setSelectedDate commits
 * a date immediately and cancels any scheduled write.
 */
package com.jalvanex.yunrili.vm

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.amap.api.location.AMapLocation
import com.kunminx.architecture.bridge.callback.UnPeekLiveData
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.utils.Preference

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class SharedViewModel : ViewModel() {
    companion object {
        // Shared instance kept in the application's ViewModelStore
        fun getInstance(): SharedViewModel {
            val application = MainApplication.getInstance()
            val model = if (application != null) {
                ViewModelProvider(application, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                    .get(SharedViewModel::class.java)
            } else {
                null
            }
            // Throws NullPointerException when MainApplication.getInstance() returns null.
            return model!!
        }

        private fun getCachedDate(viewModel: SharedViewModel) = viewModel.cachedDate

        fun scheduleDate(viewModel: SharedViewModel, time: DateTime) {
            // Cancelling the previous job ensures only the latest scheduled date reaches
            // selectedDate.
            viewModel.dateJob?.let {
                it.cancel()
                viewModel.dateJob = null
            }
            viewModel.pendingDate.set(time)
            viewModel.dateJob = viewModel.viewModelScope.launch {
                // If the job is cancelled during the delay, the exception is swallowed and
                // selectedDate and cachedDate stay unchanged.
                try {
                    // Shorter delay when the date stays within the cached month
                    val cached = getCachedDate(viewModel)
                    // Example: if cachedDate and time fall in the same month of the same year, the
                    // wait is 10 ms; if the month differs or cachedDate is null, it is 330 ms.
                    val delayMs = if (cached != null && cached.year == time.year && cached.monthOfYear == time.monthOfYear) 10L else 330L
                    delay(delayMs)
                    viewModel.selectedDate.set(time)
                    viewModel.cachedDate = time
                } catch (e: CancellationException) {}
            }
        }
    }

    var nightMode by Preference("nightMode", 0)
    @JvmField
    val nightModeEvent = UnPeekLiveData<Int>()

    @JvmField
    val selectedDate = ObservableField<DateTime>()
    @JvmField
    val pendingDate = ObservableField<DateTime>()
    @JvmField
    var displayDate: DateTime? = null

    private var dateJob: Job? = null
    private var cachedDate: DateTime? = null

    /**
     * Falls back to the current time when no date has been selected.
     */
    fun getSelectedDate() = selectedDate.get() ?: DateTime()

    /**
     * The pending job is cancelled first so that a delayed scheduleDate cannot later overwrite
     * this explicit choice.
     */
    fun setSelectedDate(time: DateTime) {
        dateJob?.let {
            it.cancel()
            dateJob = null
        }
        selectedDate.set(time)
        pendingDate.set(time)
    }

    private val locationField = ObservableField<AMapLocation>()

    @JvmField
    var lastMode = -1
}
