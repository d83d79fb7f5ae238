/*
 * Base for presenters that marks itself destroyed when an observed Lifecycle reaches ON_DESTROY
 * and then detaches its view. isDestroy changes only after setLifecycle has been called. runOnUI
 * and runOnIO hand tasks to the shared ThreadManager.
 */
package com.ralbenex.libs.im.presenter

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.ralbenex.libs.im.manager.ThreadManager

abstract class BasicPresenter {
    var isDestroy = false
        private set

    /**
     * Read from isDestroy on each call, so it turns false once the observer below sees the destroy.
     */
    private val active get() = !isDestroy

    fun isActive() = active

    /**
     * Each call adds another observer, so calling it twice makes detachView run twice on destroy.
     */
    fun setLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                isDestroy = false
            }

            override fun onDestroy(owner: LifecycleOwner) {
                isDestroy = true
                // The flag is set before the view is dropped, so isActive is already false while
                // detachView runs.
                detachView()
            }
        })
    }

    abstract fun attachView(view: IContextView)

    abstract fun detachView()

    fun runOnUI(runnable: Runnable) {
        ThreadManager.instance.runOnMainThread(runnable)
    }

    fun runOnIO(runnable: Runnable) {
        ThreadManager.instance.runOnIOThread(runnable)
    }
}
