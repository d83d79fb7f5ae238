/*
 * Finds the ViewBinding class among the type arguments of the receiver's superclasses and calls
 * its static inflate method by reflection.
 */
package com.ralbenex.libs.ui.basic

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * 从类的泛型参数中找到 ViewBinding 类型，调用它生成的 inflate 方法
 */
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> Any.inflateBindingWithGeneric(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean
): VB {
    var clazz: Class<*>? = javaClass
    while (clazz != null) {
        val type = clazz.genericSuperclass
        if (type is ParameterizedType) {
            // Only concrete Class arguments count, nearest superclass first. For MyActivity :
            // BasicMviActivity<MyViewModel, MyBinding>, the search stops at MyBinding.
            type.actualTypeArguments.forEach { argument ->
                if (argument is Class<*> && ViewBinding::class.java.isAssignableFrom(argument)) {
                    // Matches the generated inflate(LayoutInflater, ViewGroup, boolean), which is
                    // why the primitive boolean type is used. The null receiver invokes it as a
                    // static method.
                    return argument.getMethod(
                        "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
                    ).invoke(null, inflater, parent, attachToParent) as VB
                }
            }
        }
        clazz = clazz.superclass
    }
    throw IllegalArgumentException("There is no generic of ViewBinding in ${javaClass.name}.")
}
