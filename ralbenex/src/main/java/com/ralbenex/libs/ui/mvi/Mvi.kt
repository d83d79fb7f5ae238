/*
 * Helpers for a state-and-events pattern over coroutine flows. State lives in a StateFlow that
 * reducers update and that is observed one property at a time. One-off events travel in batches
 * through a SharedFlow.
 */
package com.ralbenex.libs.ui.mvi

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlin.reflect.KProperty1

/**
 * 观察状态中的一个属性，值变化时（界面处于 STARTED 及以上）回调
 */
fun <T, A> StateFlow<T>.observeState(lifecycleOwner: LifecycleOwner, prop: KProperty1<T, A>, action: (A) -> Unit) {
    lifecycleOwner.lifecycleScope.launchWhenStarted {
        // distinctUntilChanged makes action run only when the chosen property changes, not on
        // every state change.
        this@observeState.map { prop.get(it) }.distinctUntilChanged().collect { action(it) }
    }
}

fun <T> MutableStateFlow<T>.setState(reducer: T.() -> T) {
    value = value.reducer()
}

/**
 * 一次性事件流，每次发送一组事件
 */
@Suppress("FunctionName")
fun <T> SharedFlowEvents(): MutableSharedFlow<List<T>> = MutableSharedFlow(extraBufferCapacity = 64)

/**
 * Events sent while nothing collects are lost, since there is no replay. The result of tryEmit is
 * not checked, so a batch is dropped when the 64-slot buffer is full.
 */
fun <T> MutableSharedFlow<List<T>>.setEvent(vararg values: T) {
    tryEmit(values.toList())
}

fun <T> SharedFlow<List<T>>.observeEvent(lifecycleOwner: LifecycleOwner, action: (T) -> Unit) {
    lifecycleOwner.lifecycleScope.launchWhenStarted {
        // Each batch is unpacked and its events are handled in order.
        this@observeEvent.collect { events -> events.forEach(action) }
    }
}
