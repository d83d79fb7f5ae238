/*
 * Routes Event instances through one shared flow per event class simple name. post emits from a
 * main-thread coroutine after an optional delay; observe collects in the owner's lifecycle scope,
 * so collection stops when that scope is cancelled.
 */
package com.ralbenex.libs.util.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object EventBus {

    // 每个事件类型按类的简单名称对应一个 flow
    private val flowEvents = ConcurrentHashMap<String, MutableSharedFlow<Event>>()

    /**
     * Returns the existing flow or creates one; putIfAbsent ensures racing callers end up sharing
     * a single instance.
     */
    fun getFlow(key: String): MutableSharedFlow<Event> {
        return flowEvents[key]
            ?: run {
                MutableSharedFlow<Event>().let { flowEvents.putIfAbsent(key, it) ?: it }
            }
    }

    fun post(event: Event, delay: Long = 0L) {
        MainScope().launch {
            delay(delay)
            val key = event::class.java.simpleName
            // The flow has no replay or buffer, so an event posted while nobody observes is lost,
            // and emit suspends until every collector takes it.
            getFlow(key).emit(event)
        }
    }

    inline fun <reified T : Event> observe(
        lifecycleOwner: LifecycleOwner,
        minState: Lifecycle.State = Lifecycle.State.CREATED,
        dispatcher: CoroutineDispatcher = Dispatchers.Main,
        crossinline onReceived: (event: T) -> Unit
    ): Job {
        return lifecycleOwner.lifecycleScope.launch(dispatcher) {
            val key = T::class.java.simpleName
            getFlow(key).collect {
                lifecycleOwner.lifecycle.whenStateAtLeast(minState) {
                    if (it is T) {
                        onReceived(it)
                    }
                }
            }
        }
    }
}
