/*
 * Screen that shows the ActivityUpRankBinding layout through its base class and adds no behavior
 * of its own.
 */
package com.ralbenex.corgi.ui.activity

import android.os.Bundle

import com.ralbenex.corgi.databinding.ActivityUpRankBinding
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity

class UpRankActivity : BasicBindingActivity<ActivityUpRankBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
