/*
 * Creates an Outlook event in calendar cid through Microsoft Graph and hands the outcome to the
 * caller's CompletableDeferred instead of returning it. The function finds the account's cached
 * auth result and copies its token onto the shared GraphCalendarHelper. It then posts from a new
 * Thread, so it returns before Graph answers, and the caller must await mDeferred for the created
 * Event or null.
 */
package com.jalvanex.yunrili.helper

import android.widget.Toast
import com.microsoft.graph.models.extensions.Event
import com.microsoft.graph.options.HeaderOption
import com.microsoft.graph.options.Option
import com.jalvanex.yunrili.MainApplication
import com.jalvanex.yunrili.utils.LogUtils
import com.jalvanex.yunrili.utils.UiUtils
import kotlinx.coroutines.CompletableDeferred
import java.util.LinkedList

/**
 * 添加日历项目的委托
 *
 * 找到缓存的auth,添加项目，找不到直接返回
 */
suspend fun addEventAction(instance: GraphCalendarHelper, cid: String, event: Event, mDeferred: CompletableDeferred<Any?>) {
    OutLookHelper.sharedInstance.ensureTokensFresh(MainApplication.context)
    val authResult = GraphCalendarHelper.getCachedAuthResult(cid) ?: run {
        mDeferred.complete(null)
        return
    }
    // When no auth result is found, the function completes mDeferred with null and returns.
    authResult?.let {
        // The token goes onto the shared helper because authenticateRequest reads it when the post
        // is sent.
        instance.accessToken = it.accessToken
        Thread {
            // handled makes mDeferred get null when the post returns null or throws an Exception.
            var handled = false
            try {
                val options = LinkedList<Option>().apply {
                    // The Prefer header asks Graph to return the event's times in UTC.
                    add(HeaderOption("Prefer", "outlook.timezone=\"UTC\""))
                }
                val e = instance.graphClient.me().calendars(cid)
                    .events().buildRequest(options).post(event)
                if (e != null) {
                    mDeferred.complete(e)
                    handled = true
                }
            } catch (e: Exception) {
                UiUtils.showToast("添加出错，请重试", Toast.LENGTH_SHORT)
                LogUtils.d("addEvent", e.message)
            }
            if (!handled) mDeferred.complete(null)
        }.start()
    }
}
