/*
 * Builds a title bar and fills it from a ToolbarConfig. onCreateToolbar inflates the layout and
 * keeps its binding, then onBindToolbar copies the title, nav icon, right text and right icon onto
 * the views. The binding is lateinit, so onCreateToolbar must run before onBindToolbar.
 */
package com.ralbenex.corgi.module.basic.state

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralbenex.corgi.module.basic.R
import com.ralbenex.corgi.module.basic.databinding.ModuleBasicLayoutToolbarBinding
import com.ralbenex.libs.ui.state.BaseToolbarViewDelegate
import com.ralbenex.libs.ui.state.ToolbarConfig
import com.ralbenex.libs.ui.state.toolbarExtras

/**
 * The value is nullable, so a toolbar can leave the right text colour unset.
 */
var ToolbarConfig.rightTextColor: Int? by toolbarExtras()

/**
 * The title bar above every page: back icon, centred title and an optional right text or icon.
 */
class ToolbarViewDelegate : BaseToolbarViewDelegate() {
    private lateinit var binding: ModuleBasicLayoutToolbarBinding

    override fun onCreateToolbar(inflater: LayoutInflater, parent: ViewGroup): View {
        // Passing false means parent only supplies layout params, and the caller attaches the
        // root.
        binding = ModuleBasicLayoutToolbarBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onBindToolbar(config: ToolbarConfig) {
        binding.tvTitle.text = config.title
        // A null navIcon falls back to the module's back arrow.
        binding.ivLeft.setImageResource(config.navIcon ?: R.drawable.module_basic_ic_toolbar_back)
        binding.ivLeft.setOnClickListener { view -> config.onNavClickListener?.invoke(view) }

        binding.tvRight.visibility = if (config.rightText != null) View.VISIBLE else View.GONE
        binding.tvRight.text = config.rightText
        // Colour is set only when given, so rebinding with null keeps the earlier colour.
        config.rightTextColor?.let { binding.tvRight.setTextColor(it) }
        binding.tvRight.setOnClickListener { view -> config.onRightClickListener?.invoke(view) }

        binding.ivRight.visibility = if (config.rightIcon != null) View.VISIBLE else View.GONE
        config.rightIcon?.let { binding.ivRight.setImageResource(it) }
        // Both right views call the same onRightClickListener.
        binding.ivRight.setOnClickListener { view -> config.onRightClickListener?.invoke(view) }
    }
}
