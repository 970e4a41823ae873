/*
 * Checks a condition once per second on a Timer thread, and runs the action on the main thread as
 * soon as the condition holds, or runs onTimeout once maxTicks is exceeded. Each instance runs one
 * poll at a time. Its timer, task and counter are reset on either outcome, so the instance can be
 * scheduled again.
 */
package com.jalvanex.yunrili.helper

import com.jalvanex.yunrili.utils.MainThreadUtils
import java.util.Timer
import java.util.TimerTask

class ConditionPoller {
    private var timer: Timer? = null
    private var task: TimerTask? = null
    private var tickCount: Int = 0

    companion object {
        fun startPolling(poller: ConditionPoller, action: (() -> Unit), condition: (() -> Boolean)) {
            // With maxTicks 5, the checks run at 0 through 6 seconds, and the no-op timeout fires
            // on the seventh check.
            poller.schedule(action, condition, 5) {}
        }
    }

    fun schedule(action: () -> Unit, condition: (() -> Boolean), maxTicks: Int, onTimeout: () -> Unit) {
        // A call made while a poll is active is dropped, including its action and condition.
        if (timer != null) {
            /* 已存在，直接退出 */
            return
        }

        timer = Timer()
        task = object :TimerTask() {
            override fun run() {
                // The condition is tested before the tick limit, so a true result on the last
                // check still runs the action.
                if(condition()) {
                    MainThreadUtils.runOnMainThread{action()}
                    timer?.cancel()
                    task = null
                    timer = null
                    tickCount = 0
                    return
                }

                if(tickCount > maxTicks) {
                    timer?.cancel()
                    task = null
                    timer = null
                    tickCount = 0
                    MainThreadUtils.runOnMainThread{onTimeout()}
                    return
                }
                tickCount++
            }
        }

        // A delay of 0 makes the first check immediate, and later checks follow every 1000 ms.
        timer?.scheduleAtFixedRate(task, 0, 1 * 1000)
    }
}
