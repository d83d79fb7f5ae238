/*
 * Runs a callback once when a lifecycle owner is destroyed.
 */
package com.ralbenex.libs.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 生命周期销毁时执行
 */
fun LifecycleOwner.doOnLifecycle(onDestroy: () -> Unit) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // The observer removes itself before the callback runs, so the lifecycle holds no
            // reference to it afterward.
            owner.lifecycle.removeObserver(this)
            onDestroy()
        }
    })
}
