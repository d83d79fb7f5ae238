/*
 * Forwards each click accepted by the NoMultiClickListener base to the fragment's getVerifyToken
 * request.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.commonmodule.util.NoMultiClickListener

class VerifyResultClickListener(private val mineFragment: MineFragment) : NoMultiClickListener() {

    override fun onNoMultiClick(v: View?) {
        mineFragment.getVerifyToken()
    }

}
