/*
 * Base fragment that inflates its ViewBinding from the class's ViewBinding type argument and
 * returns the root wrapped in a LoadingStateView, so subclasses can switch between loading and
 * content.
 */
package com.ralbenex.libs.ui.basic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.ralbenex.libs.ui.state.LoadingStateView

/**
 * 说明：ViewBinding结构，所有Fragment的基类。binding 在 onCreateView 到 onDestroyView 之间有效。
 */
abstract class BasicBindingFragment<VB : ViewBinding> : Fragment() {

    private var _binding: VB? = null
    val binding: VB
        get() = _binding ?: throw IllegalStateException("Binding is only valid between onCreateView and onDestroyView.")

    private var loadingStateView: LoadingStateView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val vb: VB = inflateBindingWithGeneric(inflater, container, false)
        _binding = vb
        return LoadingStateView(vb.root).also { loadingStateView = it }.decorView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A fragment can outlive its view, so the references are cleared here; binding throws
        // until onCreateView runs again.
        _binding = null
        loadingStateView = null
    }

    fun showLoadingView() {
        loadingStateView?.showLoadingView()
    }

    fun showContentView() {
        loadingStateView?.showContentView()
    }
}
