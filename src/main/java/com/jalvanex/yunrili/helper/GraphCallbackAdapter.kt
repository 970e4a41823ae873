/*
 * Adapts a Graph ICallback to a CompletableDeferred the caller awaits, completing it with true on
 * success and false on failure and discarding both the result and the exception.
 */
package com.jalvanex.yunrili.helper

import com.microsoft.graph.concurrency.ICallback
import com.microsoft.graph.core.ClientException
import kotlinx.coroutines.CompletableDeferred

/**
 * 接口回调，将是否成功存入CompletableDeferred
 */

class GraphCallbackAdapter(private val deferred: CompletableDeferred<Any?>) : ICallback<Any?> {

    override fun failure(ex: ClientException?) {
        deferred.complete(false)
    }

    override fun success(result: Any?) {
        deferred.complete(true)
    }
}
