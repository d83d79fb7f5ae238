// Stand-in for RxBus (com.eightbitlab.rxbus): an event bus on RxJava 1 whose subscriptions are kept per subscriber.
package com.eightbitlab.rxbus

import rx.Observable
import rx.Subscription
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject
import rx.subscriptions.CompositeSubscription

object Bus {
    @JvmField
    val bus = SerializedSubject<Any, Any>(PublishSubject.create())

    private val subscriptions = HashMap<Any, CompositeSubscription>()

    fun send(event: Any) = bus.onNext(event)

    inline fun <reified T : Any> observe(): Observable<T> = bus.ofType(T::class.java)

    fun register(subscriber: Any, subscription: Subscription) {
        synchronized(subscriptions) {
            subscriptions.getOrPut(subscriber) { CompositeSubscription() }.add(subscription)
        }
    }

    fun unregister(subscriber: Any) {
        val subs = synchronized(subscriptions) { subscriptions.remove(subscriber) }
        subs?.unsubscribe()
    }
}

fun Subscription.registerInBus(subscriber: Any) = Bus.register(subscriber, this)
