/*
 * Empty screen: onCreate only calls the base class and sets no layout.
 */
package com.fendetra.corgi.activity

import android.os.Bundle

import com.fendetra.commonmodule.activity.BaseActivity

class MyLiveCityActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
