/*
 * Base for one kind of row in AbsDelegationAdapter. Subclasses create and bind holders, and they
 * may narrow matching with isForViewType and hook the holder and RecyclerView lifecycle calls.
 * itemClass finds the concrete type argument T by reflection, so the adapter can check items with
 * isInstance before calling isForViewType.
 */
package com.ralbenex.libs.ui.adapter.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/**
 * 一种条目的视图委托。条目数据的类型 [T] 从泛型参数读出，类型相符且 [isForViewType] 为真的条目由它显示。
 */
abstract class AdapterDelegate<T, VH : RecyclerView.ViewHolder>() {

    /**
     * 标签，用来区分同一数据类型的不同委托
     */
    var tag: String = ""
        private set

    constructor(tag: String) : this() {
        this.tag = tag
    }

    /**
     * 泛型参数 T 对应的类（经由子类逐级代入的类型参数求出）
     */
    val itemClass: Class<*> by lazy {
        val bindings = HashMap<TypeVariable<*>, Type>()
        // Walks from the runtime class up to AdapterDelegate, recording what each superclass's
        // type parameters are bound to.
        var clazz: Class<*>? = javaClass
        while (clazz != null && clazz != AdapterDelegate::class.java) {
            val superType = clazz.genericSuperclass
            if (superType is ParameterizedType) {
                val raw = superType.rawType as Class<*>
                raw.typeParameters.forEachIndexed { index, variable ->
                    val argument = superType.actualTypeArguments[index]
                    // A type variable is replaced by what a lower class bound it to. For B :
                    // A<String> with A<X> : AdapterDelegate<X, VH>, X maps to String, and then T
                    // maps to String.
                    bindings[variable] = if (argument is TypeVariable<*>) bindings[argument] ?: argument else argument
                }
            }
            clazz = clazz.superclass
        }
        // A parameterized type such as List<String> gives List. Anything unresolved falls back to
        // Any, which accepts every non-null item.
        when (val argument = bindings[AdapterDelegate::class.java.typeParameters[0]]) {
            is Class<*> -> argument
            is ParameterizedType -> argument.rawType as Class<*>
            else -> Any::class.java
        }
    }

    open fun isForViewType(item: T, position: Int): Boolean = true

    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    abstract fun onBindViewHolder(holder: VH, position: Int, item: T)

    open fun onViewRecycled(holder: VH) {}

    open fun onViewAttachedToWindow(holder: VH) {}

    open fun onViewDetachedFromWindow(holder: VH) {}

    open fun onAttachedToRecyclerView(recyclerView: RecyclerView) {}

    open fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {}
}
