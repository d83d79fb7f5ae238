/*
 * Click handler that opens the update screen with the current detail as the "item" extra; when the
 * detail is null the click does nothing.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.view.View
import com.fendetra.corgi.activity.PublishUpdateActivity

internal class UpdateActivityClick(private val fragment: NormalActivityFragment) :  (View?) -> Unit {
    override fun invoke(view: View?) {
        fragment.mDetail?.let {
            fragment.startActivity(Intent(fragment.mActivity, PublishUpdateActivity::class.java).putExtra("item", it))
        }
    }
}
