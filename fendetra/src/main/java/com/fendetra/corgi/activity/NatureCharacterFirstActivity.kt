/*
 * Intro screen that greets the user by the nickname from MyApp.getUserInfo() and routes either to
 * CharacterTestActivity or to MainActivity, finishing itself so Back does not return here.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.widget.TextView

import com.fendetra.corgi.R

import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity

class NatureCharacterFirstActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_natrue_character)
        findViewById<TextView>(R.id.btn_start_nature_character).onClick {
            startActivity<CharacterTestActivity>()
            finish()
        }
        findViewById<TextView>(R.id.tv_name).text = "HI,${mApplication.getUserInfo().nickname}"
        // Content draws under a transparent status bar, overriding the white bar set by
        // BaseActivity.onCreate.
        this@NatureCharacterFirstActivity.initImmerseAll(true)
        findViewById<TextView>(R.id.tv_skip).onClick {
            startActivity<MainActivity>()
            finish()
        }
    }
}
