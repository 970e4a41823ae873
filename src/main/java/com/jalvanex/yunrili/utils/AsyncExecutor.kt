/*
 * Runs Callables on one process-wide cached thread pool kept in the companion object and returns
 * FutureTasks whose get() blocks for the result. Constructing an AsyncExecutor replaces that pool,
 * so one must exist before submit is called.
 */
package com.jalvanex.yunrili.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

class AsyncExecutor {
    private var mainHandler = Handler(Looper.getMainLooper())

    //每次创建实例时关闭已有的线程池并重新创建
    init {
        // A new instance calls shutdownNow on the previous pool, interrupting its running tasks
        // and dropping queued ones, then installs a fresh cached pool.
        synchronized(Companion) {
            if (executor != null) shutdownExecutor()
            if (executor == null) executor = Executors.newCachedThreadPool()
        }
    }

    @Synchronized
    private fun shutdownExecutor() {
        if (executor != null && !executor!!.isShutdown) {
            executor!!.shutdownNow()
        }
        executor = null
    }

    companion object {
        private val TAG = AsyncExecutor::class.java.simpleName

        //executor线程池设计为全局唯一共享
        private var executor: ExecutorService? = null

        //对于有返回值的，可以用FutureTask的get()进行结果获取，默认阻塞获取
        @JvmStatic
        fun <T> submit(callable: Callable<T>?): FutureTask<T> {
            val task = FutureTask(callable!!)
            synchronized(this) { executor!!.execute(task) }
            return task
        }

    }

}
