/*
 * Adds a reminder to the selected group through the view model, and on success closes the screen
 * and starts an Outlook sync of the current year; when NetworkUtils.a() is false it only shows a
 * short toast.
 */
package com.jalvanex.yunrili.ui

import android.widget.Toast
import com.kunminx.architecture.utils.NetworkUtils
import com.jalvanex.yunrili.helper.OutLookHelper
import com.jalvanex.yunrili.utils.UiUtils
import com.jalvanex.yunrili.vm.addOutLookReminder
import org.joda.time.DateTime

suspend fun AddActivity.addOutLookReminder() {
    if (NetworkUtils.a()) {
        val selectedId = selectedGroupId!!

        val success = viewModel.addOutLookReminder(selectedId)

        if (success) {
            finish()
            OutLookHelper.getInstance().syncYear(null, DateTime().year, true)
        }
    } else {
        UiUtils.showToast("联网状态下才能添加", Toast.LENGTH_SHORT)
    }
}
