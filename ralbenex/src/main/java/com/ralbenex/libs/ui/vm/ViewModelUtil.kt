/*
 * Finds a ViewModel class among the caller's generic superclass type arguments and gets its
 * instance from ViewModelProvider, scoped to an activity, a fragment or the fragment's host
 * activity. Each method picks the class by position, then uses the given factory or the default
 * one.
 */
package com.ralbenex.libs.ui.vm

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.ParameterizedType

/**
 * ViewModel 创建工具类，通过泛型传参给ViewModel对象创建实例对象并返回。
 */

object ViewModelUtil {
    /** 为Activity创建ViewModel */

    fun <VM : ViewModel> createViewModel(
        activity: ComponentActivity,
        factory: ViewModelProvider.Factory? = null,
        position: Int,
    ): VM {
        // Position indexes only the arguments that are concrete classes, so for Base<Binding,
        // MyVM> position 1 picks MyVM. The cast throws if the direct superclass is not
        // parameterized.
        val vmClass =
            (activity.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments.filterIsInstance<Class<*>>()
                .let { it[position] as Class<VM> }
        // The provider reuses any instance of this class already in the activity's store.
        return factory?.let { ViewModelProvider(activity, factory).get(vmClass) }
            ?: ViewModelProvider(activity).get(vmClass)
    }

    /** 为fragment创建自身的ViewModel */
    fun <VM : ViewModel> createViewModel(
        fragment: Fragment,
        factory: ViewModelProvider.Factory? = null,
        position: Int,
    ): VM {
        val vmClass =
            (fragment.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments.filterIsInstance<Class<*>>()
                .let { it[position] as Class<VM> }
        // Scoped to the fragment's own store, so the instance goes away with the fragment.
        return factory?.let { ViewModelProvider(fragment, factory).get(vmClass) }
            ?: ViewModelProvider(fragment).get(vmClass)
    }

    /** 为fragment创建与activity共享的ViewModel */
    fun <VM : ViewModel> createActivityViewModel(
        fragment: Fragment,
        factory: ViewModelProvider.Factory? = null,
        position: Int,
    ): VM {
        val vmClass =
            (fragment.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments.filterIsInstance<Class<*>>()
                .let { it[position] as Class<VM> }
        // requireActivity throws if the fragment is not attached.
        return factory?.let { ViewModelProvider(fragment.requireActivity(), factory).get(vmClass) }
            ?: ViewModelProvider(fragment.requireActivity()).get(vmClass)
    }
}
