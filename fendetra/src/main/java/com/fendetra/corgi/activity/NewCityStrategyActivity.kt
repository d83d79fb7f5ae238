package com.fendetra.corgi.activity

import android.os.Bundle
import android.widget.TextView
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.R
import com.fendetra.library_widget.layout.TitleBar
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

/**
 * Guide for a user who follows nobody yet, opened from the "new here" panel of the home page:
 * it explains how to get started and leads to the recommended people (FindFriendActivity).
 */
class NewCityStrategyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_city_strategy)
        findViewById<TitleBar>(R.id.title_bar).setTitle("新城攻略")
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener { finish() }
        findViewById<TextView>(R.id.tv_find_friend).onClick {
            startActivity<FindFriendActivity>()
        }
    }
}
