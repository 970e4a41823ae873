/*
 * Starts a repeating task at construction, with the first run immediately and then one each second
 * on the timer thread. onTick sees counts 1, 2, and so on, and returning false stops the timer.
 */
package com.jalvanex.yunrili.utils

import java.util.Timer
import java.util.TimerTask

// 每秒回调一次 onTick，超过 60 秒后超时结束的定时器
class TickTimer : Timer() {

    private var tickCount = 0 //每次循环后会加1次

    var onTick: ((tickCount: Int) -> Boolean)? = null

    private var onCancel: (() -> Unit)? = null

    override fun cancel() {
        super.cancel()
        onCancel?.invoke()
    }

    var onTimeout: (() -> Unit)? = null

    init {
        val timeout = 60_000L
        val tickDuration = 1_000L // duration of each tick
        schedule(object : TimerTask() {
            override fun run() {
                tickCount++
                if (tickCount * tickDuration > timeout) {
                    this@TickTimer.cancel()
                    onTimeout?.invoke()
                } else {
                    if (onTick?.invoke(tickCount) == false) {
                        this@TickTimer.cancel()
                        onCancel?.invoke()
                    }
                }
            }
        }, 0, tickDuration)
    }
}
