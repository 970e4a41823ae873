package com.jalvanex.yunrili.utils

import android.view.View

/**
 * Binds click handlers to views, letting one click through per [INTERVAL_MS] per view, so a double
 * tap does not run an action twice.
 */
object ClickUtils {
    private const val INTERVAL_MS = 500L

    /** A click handler that is given the clicked view; implementers override either name. */
    interface ClickAction<T> {
        fun onClick(target: T?) = onClick2(target)
        fun onClick2(target: T?) {}
    }

    /** A click handler that is given the clicked view; implementers override one of the names. */
    interface ClickListener {
        fun onAction(data: Any?) = click(data)
        fun click(o: Any?) = onClick(o)
        fun onClick(t: Any?) {}
    }

    /** A click handler written as a lambda over the clicked view. */
    class ViewClickAction(private val action: (Any?) -> Unit) : ClickAction<Any?> {
        override fun onClick(target: Any?) = action(target)
    }

    private fun bind(vararg views: View?, handler: (View) -> Unit) {
        views.forEach { view ->
            view?.setOnClickListener(object : View.OnClickListener {
                private var last = 0L
                override fun onClick(v: View) {
                    val now = System.currentTimeMillis()
                    if (now - last < INTERVAL_MS) return
                    last = now
                    handler(v)
                }
            })
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> bindClicks(action: ClickAction<T>, vararg views: View?) = bind(*views) { action.onClick(it as T) }

    @JvmStatic
    fun bindClicks(listener: ClickListener, vararg views: View?) = bind(*views) { listener.onAction(it) }

    @JvmStatic
    fun bindClicks(action: (Any?) -> Any?, vararg views: View?) = bind(*views) { action(it) }
}
