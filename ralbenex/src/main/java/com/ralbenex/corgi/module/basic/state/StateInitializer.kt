/*
 * Registers the toolbar, loading, empty and error view delegates in LoadingStateView's shared pool
 * when androidx.startup runs this initializer.
 */
package com.ralbenex.corgi.module.basic.state

import android.content.Context

import androidx.startup.Initializer

import com.ralbenex.libs.ui.state.LoadingStateView

class StateInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        LoadingStateView.setViewDelegatePool {
            register(
                ToolbarViewDelegate(),
                LoadingViewDelegate(),
                EmptyViewDelegate(),
                ErrorViewDelegate()
            )
        }
    }

    /**
     * Declares no dependencies, so no other initializer has to run first.
     */
    override fun dependencies() = emptyList<Class<Initializer<*>>>()
}
