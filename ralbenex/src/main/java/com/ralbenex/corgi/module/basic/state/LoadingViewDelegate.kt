/*
 * Inflates the loading layout and keeps its binding, so the progress bar's animation can start
 * once the view is attached.
 */
package com.ralbenex.corgi.module.basic.state

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralbenex.corgi.module.basic.databinding.ModuleBasicLayoutLoadingBinding
import com.ralbenex.libs.ui.state.LoadingStateView
import com.ralbenex.libs.ui.state.ViewType

/**
 * The loading state: a centred animation that plays while the state is shown.
 */
class LoadingViewDelegate : LoadingStateView.ViewDelegate(ViewType.LOADING) {
    private var binding: ModuleBasicLayoutLoadingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
        ModuleBasicLayoutLoadingBinding.inflate(inflater, parent, false).also { binding = it }.root

    /**
     * binding stays null until onCreateView has run; before that, the safe call plays nothing.
     */
    override fun onViewAttached(view: View) {
        binding?.progressBar?.playAnimation()
    }
}
