/*
 * Keeps one shared registry of message delegate classes and a default delegate class, and installs
 * fresh instances of them into a BasicDelegateAdapter. The setters return the same instance so
 * they can be chained. Call addMessageType at least once and setDefaultMessageType before
 * registerMessageType, or it throws IllegalArgumentException. Each registerMessageType call builds
 * new delegate objects through no-argument reflection. This means adapters never share delegate
 * instances.
 */
package com.ralbenex.libs.im.manager

import com.ralbenex.libs.im.adapter.delegate.AdapterDelegate
import com.ralbenex.libs.im.adapter.delegate.BasicDelegateAdapter

class MessageTypeManager private constructor() {
    private val delegates = mutableSetOf<Class<out AdapterDelegate<*, *>>>()
    private val delegateList = mutableListOf<Class<out AdapterDelegate<*, *>>>()
    private var defaultDelegate: AdapterDelegate<*, *>? = null
    private var defaultDelegateCls: Class<out AdapterDelegate<*, *>>? = null
    var hasConsistItemType: Boolean = false

    companion object {
        val instance: MessageTypeManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MessageTypeManager()
        }
    }

    fun setConsistItemType(hasConsistItemType: Boolean): MessageTypeManager {
        this.hasConsistItemType = hasConsistItemType
        return this
    }

    fun addMessageType(cls: Class<out AdapterDelegate<*, *>>): MessageTypeManager {
        // The set detects duplicates, and only a class not seen before is appended to the list.
        // For example, adding A, B, A leaves the list as [A, B].
        val size = delegates.size
        delegates.add(cls)
        if (delegates.size > size) {
            delegateList.add(cls)
        }
        return this
    }

    fun setDefaultMessageType(cls: Class<out AdapterDelegate<*, *>>): MessageTypeManager {
        this.defaultDelegateCls = cls
        return this
    }

    @Throws(InstantiationException::class, IllegalAccessException::class)
    fun <MSG> registerMessageType(adapter: BasicDelegateAdapter<MSG>) {
        if (delegateList.isEmpty()) {
            throw IllegalArgumentException("未设置消息类型处理类，这是必须项，请先设置！")
        }
        // The default is created before any delegate is added, so a missing default throws before
        // the adapter is touched. A class without an accessible no-argument constructor fails here
        // or in the loop.
        val delegate = defaultDelegateCls?.newInstance() ?: throw IllegalArgumentException("未设置默认消息类型处理类，这是必须项，请先设置！")
        // 注册delegate
        delegateList.forEach {
            adapter.addDelegate(it.newInstance() as AdapterDelegate<MSG, *>)
        }
        // 设置默认delegate
        adapter.setFallbackDelegate(delegate as AdapterDelegate<MSG, *>)
    }

    /**
     * Registered classes and the default class are kept, so a later registerMessageType still
     * works.
     */
    fun release() {
        defaultDelegate = null
    }
}
