/*
 * Saves the reminder for the current tab page and closes the screen only on success.
 */
package com.jalvanex.yunrili.ui

suspend fun AddActivity.saveReminderAndFinish() {
    val success = viewModel.saveReminder(currentPage)
    if (success) {
        finish()
    }
}
