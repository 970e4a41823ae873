/*
 * Requests an email check code and, if the server accepts it, disables the check button and starts
 * a countdown. The TickTimer's onTick writes the remaining seconds into the button text, and
 * onTimeout re-enables the button, restores its text and clears timer. isLoading covers only the
 * wait for the server reply. A rejected or failed request leaves the button enabled.
 */
package com.jalvanex.yunrili.vm

import androidx.lifecycle.viewModelScope
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.R
import com.jalvanex.yunrili.utils.TickTimer
import kotlinx.coroutines.launch

suspend fun ChangeUserInfoActivityViewModel.sendEmailCheckCodeCoroutine() {
    isLoading.set(true)
    if (ChangeUserInfoActivityViewModel.sendEmailCheckCode(this).await()) {
        checkButtonEnabled.set(false)
        timer = TickTimer().also {
            it.onTick = {
                viewModelScope.launch {
                    checkButtonText.set(
                        MainApplication.context.getString(R.string.change_check_btn_disabled_text)
                            .replace("{0}", (60 - it + 1).toString())
                    )
                }
                true
            }
            // Clearing timer here means the step observer has nothing left to cancel after the
            // countdown ends.
            it.onTimeout = {
                viewModelScope.launch {
                    checkButtonEnabled.set(true)
                    checkButtonText.set(MainApplication.context.getString(R.string.change_check_btn_text))
                }
                timer = null
            }
        }
    }
    isLoading.set(false)
}
