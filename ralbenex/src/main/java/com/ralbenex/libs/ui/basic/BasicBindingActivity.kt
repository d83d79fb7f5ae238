/*
 * Creates the activity's view binding from the subclass's ViewBinding type argument and sets its
 * root as the content, which BasicActivity wraps in its state view.
 */
package com.ralbenex.libs.ui.basic

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * 说明：ViewBinding结构，所有Activity的基类。binding 按泛型参数创建，在 onCreate 中设为内容视图。
 */
abstract class BasicBindingActivity<VB : ViewBinding> : BasicActivity() {

    lateinit var binding: VB
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBindingWithGeneric(layoutInflater, null, false)
        setContentView(binding.root)
    }
}
