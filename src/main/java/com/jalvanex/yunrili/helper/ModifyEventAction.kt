/*
 * Updates an existing Outlook event through Microsoft Graph and reports the outcome only through
 * mDeferred, which GraphCalendarHelper.updateEvent awaits. The auth result comes from the account
 * of the event's calendar, and its token goes onto the shared helper. The PATCH runs on a new
 * Thread, so the function returns before Graph answers, and mDeferred later receives the updated
 * Event or null.
 */
package com.jalvanex.yunrili.helper

import android.widget.Toast
import com.microsoft.graph.models.extensions.Event
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.manager.ReminderManager
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CompletableDeferred

/**
 * 修改日历项目的委托
 *
 * 通过本地缓存的信息找到auth后修改项目，找不到就直接返回
 */
suspend fun modifyEventAction(instance: GraphCalendarHelper, id: String, event: Event, mDeferred: CompletableDeferred<Any?>) {
    OutLookHelper.sharedInstance.ensureTokensFresh(MainApplication.context)
    // With no auth result for the event, the function completes mDeferred with null and returns. The
    // same happens when expandEvent is null.
    val authResult = GraphCalendarHelper.fetchAuthForEvent(id) ?: run {
        mDeferred.complete(null)
        return
    }
    instance.accessToken = authResult.accessToken
    // The expanded event is loaded again here for its calendarBelongId, which selects the calendar
    // in the request path.
    val expandEvent = ReminderManager.loadExpandEvent(id)
    if (expandEvent != null) {
        Thread {
            var handled = false
            try {
                // A PATCH changes only the properties set on event; id serves both as the key of
                // the expanded event and as the Graph event id.
                val e = instance.graphClient.me().calendars(expandEvent.calendarBelongId).events(id)
                    .buildRequest().patch(event)
                if (e != null) {
                    mDeferred.complete(e)
                    handled = true
                }
            } catch (e: Exception) {
                UiUtils.showToast("修改出错，请重试", Toast.LENGTH_SHORT)
                LogUtils.d("modifiedEvent", e.message)
            }
            // mDeferred gets null when patch returns null or throws an Exception.
            if (!handled) mDeferred.complete(null)
        }.start()
    } else {
        mDeferred.complete(null)
    }
}
