package com.jalvanex.yunrili.utils

import android.os.SystemClock

/** Named time marks for measuring the start-up. */
object TimeRecorder {
    private val marks = HashMap<String, Long>()

    /** Milliseconds from process start to the end of the cold start's initialisation. */
    var coldStartInitMs: Long = 0L

    @Synchronized
    fun mark(name: String) {
        marks[name] = SystemClock.elapsedRealtime()
    }

    /** Milliseconds since the mark [name]; -1 when it was never set. */
    @Synchronized
    fun elapsedSince(name: String): Long {
        val start = marks[name] ?: return -1L
        return SystemClock.elapsedRealtime() - start
    }
}
