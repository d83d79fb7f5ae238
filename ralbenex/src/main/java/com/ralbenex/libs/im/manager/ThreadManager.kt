/*
 * Holds a shared background-priority thread pool for IO work and a main-looper Handler for UI
 * work, and checks whether the caller is on the main thread.
 */
package com.ralbenex.libs.im.manager

import android.os.Handler
import android.os.Looper
import android.os.Process
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** 线程管理类 */
internal class ThreadManager private constructor() {
    private val ioThreadExecutor: Executor
    private val mainThreadHandler: Handler

    companion object {
        val instance: ThreadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ThreadManager()
        }
    }

    init {
        val cpuNum = Runtime.getRuntime().availableProcessors()
        val maxPoolSize = cpuNum * 2
        // The queue is unbounded, so ThreadPoolExecutor never grows past the core size. With 8
        // CPUs, 8 threads run and further tasks wait in the queue rather than starting threads up
        // to 16.
        ioThreadExecutor = ThreadPoolExecutor(
            cpuNum,
            maxPoolSize,
            1,
            TimeUnit.SECONDS,
            LinkedBlockingDeque(),
            BackgroundThreadFactory(Process.THREAD_PRIORITY_BACKGROUND)
        )
        mainThreadHandler = Handler(Looper.getMainLooper())
    }

    fun runOnIOThread(runnable: Runnable) {
        ioThreadExecutor.execute(runnable)
    }

    fun runOnMainThread(runnable: Runnable) {
        // Even when called on the main thread, the task runs later through the queue, not inline.
        mainThreadHandler.post(runnable)
    }

    val isMainThread: Boolean
        get() = Looper.getMainLooper().thread === Thread.currentThread()
}
