/*
 * Saves the schedule slot as a Microsoft Graph calendar event in calendar cId: the draft is
 * converted with toEvent, a missing draft or empty subject returns false, and otherwise
 * addEventAction runs on a new MainScope while this call waits on the deferred, succeeding when it
 * completes with a non-null value.
 */
package com.jalvanex.yunrili.vm

import android.widget.Toast
import com.microsoft.graph.models.extensions.Event
import com.jalvanex.yunrili.data.bean.reminders.toEvent
import com.jalvanex.yunrili.helper.addEventAction
import com.jalvanex.yunrili.helper.GraphCalendarHelper
import com.jalvanex.yunrili.utils.UiUtils

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

suspend fun AddActivityViewModel.addOutLookReminder(cId: String) : Boolean {
    val reminder = reminderSlot1.get()?.toEvent() ?: return false

    if (reminder.subject.isEmpty()) {
        UiUtils.showToast("标题不能为空", Toast.LENGTH_SHORT)
        return false
    } else {
        val deferred = CompletableDeferred<Any?>()
        val helper = GraphCalendarHelper.getInstance()
        MainScope().launch { addEventAction(helper, cId, reminder, deferred) }
        val newReminder = deferred.await()
        return newReminder != null
    }
}
