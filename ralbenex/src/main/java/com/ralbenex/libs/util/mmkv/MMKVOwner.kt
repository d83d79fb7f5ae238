/*
 * Turns properties of an MMKVOwner into reads and writes on its kv instance, keyed by property
 * name. There is one factory per stored type, and each gives the default used when the key is
 * absent.
 */
package com.ralbenex.libs.util.mmkv

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 持有一个 MMKV 实例，用属性委托读写，属性名即键名
 */
interface MMKVOwner {
    val kv: MMKV
}

class MMKVProperty<V>(
    private val decoder: (key: String) -> V,
    private val encoder: Pair<String, V>.() -> Unit
) : ReadWriteProperty<MMKVOwner, V> {
    /**
     * Every read goes to storage and nothing is cached; renaming a property changes its key.
     */
    override fun getValue(thisRef: MMKVOwner, property: KProperty<*>): V = decoder(property.name)

    override fun setValue(thisRef: MMKVOwner, property: KProperty<*>, value: V) {
        (property.name to value).encoder()
    }
}

fun MMKVOwner.mmkvBool(default: Boolean = false) =
    MMKVProperty({ kv.decodeBool(it, default) }, { kv.encode(first, second) })

fun MMKVOwner.mmkvInt(default: Int = 0) =
    MMKVProperty({ kv.decodeInt(it, default) }, { kv.encode(first, second) })

fun MMKVOwner.mmkvDouble(default: Double = 0.0) =
    MMKVProperty({ kv.decodeDouble(it, default) }, { kv.encode(first, second) })

/**
 * A null from decodeString also becomes the default.
 */
fun MMKVOwner.mmkvString(default: String) =
    MMKVProperty({ kv.decodeString(it, default) ?: default }, { kv.encode(first, second) })

fun MMKVOwner.mmkvStringSet(default: Set<String>) =
    MMKVProperty({ kv.decodeStringSet(it, default) ?: default }, { kv.encode(first, second) })
