/*
 * Click handler that opens the publish screen to edit the activity, passing the fragment's current
 * detail as the "item" extra.
 */
package com.fendetra.corgi.fragment

import android.content.Intent
import android.view.View
import com.fendetra.corgi.activity.PublishActivity

internal class EditActivityClick(private val fragment: NormalActivityFragment) : (View?) -> Unit {
    override fun invoke(it: View?) {
        fragment.startActivity(Intent(fragment.mActivity, PublishActivity::class.java).putExtra("item", fragment.mDetail))
    }
}
