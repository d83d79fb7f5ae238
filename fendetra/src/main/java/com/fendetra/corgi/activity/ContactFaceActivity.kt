/*
 * Shows the activity_contact_face layout and adds no setup or logic of its own.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.R

class ContactFaceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_face)
    }
}
