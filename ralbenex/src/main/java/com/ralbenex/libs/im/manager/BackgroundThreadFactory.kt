/*
 * Creates threads that set their own Android thread priority before running the given task; a
 * failure to set the priority is printed and the task still runs.
 */
package com.ralbenex.libs.im.manager

import android.os.Process
import java.util.concurrent.ThreadFactory

class BackgroundThreadFactory(private val threadPriority: Int) : ThreadFactory {
    override fun newThread(runnable: Runnable?): Thread {
        val wrapperRunnable = Runnable {
            try {
                Process.setThreadPriority(threadPriority)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            runnable?.run()
        }
        return Thread(wrapperRunnable)
    }
}
