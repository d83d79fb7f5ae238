/*
 * Adds a ViewModel to the binding activity and runs three setup hooks in onCreate.
 */
package com.ralbenex.libs.ui.basic

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.ralbenex.libs.ui.vm.ViewModelUtil

/**
 * 说明：MVI结构，所有Activity的基类。依次调用 [initView]、[initViewStates]、[initViewEvents]。
 */
abstract class BasicMviActivity<VM : ViewModel, VB : ViewBinding>(
    private val viewModelFactory: ViewModelProvider.Factory? = null
) : BasicBindingActivity<VB>() {

    lateinit var viewModel: VM
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created after super.onCreate has set the binding and the content, so the hooks below can
        // use both binding and viewModel.
        viewModel = ViewModelUtil.createViewModel(this, viewModelFactory, 0)
        initView()
        initViewStates()
        initViewEvents()
    }

    open fun initView() {}

    open fun initViewStates() {}

    open fun initViewEvents() {}
}
