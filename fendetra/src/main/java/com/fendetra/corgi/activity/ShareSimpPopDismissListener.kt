/*
 * Click handler that closes the share popup, reading the PopWindowHelper from its owner at click
 * time.
 */
package com.fendetra.corgi.activity

import android.view.View

class ShareSimpPopDismissListener(val owner: ShareSimpPopListener) : (View?) -> Unit {
    override fun invoke(view: View?) {
        owner.popHelper.element.popView.dismiss()
    }
}
