/*
 * Dialog fragment counterpart of BasicMviActivity that does its setup in onViewCreated, once the
 * binding exists.
 */
package com.ralbenex.libs.ui.basic

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.ralbenex.libs.ui.vm.ViewModelUtil

/**
 * 说明：MVI结构的DialogFragment基类。视图创建后依次调用 [initView]、[initViewStates]、[initViewEvents]。
 */
abstract class BasicMviDialogFragment<VM : ViewModel, VB : ViewBinding>(
    private val viewModelFactory: ViewModelProvider.Factory? = null
) : BasicBindingDialogFragment<VB>() {

    lateinit var viewModel: VM
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned again each time the view is created, and the three hooks run again with it.
        viewModel = ViewModelUtil.createViewModel(this, viewModelFactory, 0)
        initView()
        initViewStates()
        initViewEvents()
    }

    open fun initView() {}

    open fun initViewStates() {}

    open fun initViewEvents() {}
}
