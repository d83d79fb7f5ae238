/*
 * Reports the MINE_genrate_bill key through showMock, then shows a bill popup built from the
 * evaluation response and the fragment's mPercentResult.
 */
package com.fendetra.corgi.fragment

import android.view.View
import com.fendetra.corgi.bean.response.EvaluationResponse
import com.fendetra.library_widget.pop.FullGenarateBillByPopup
import com.lxj.xpopup.XPopup

class GenerateBillClickAction(private val mineFragment: MineFragment, private val response: EvaluationResponse?) : (View?) -> Unit {
    override fun invoke(v: View?) {
        mineFragment.showMock("MINE_genrate_bill")
        mineFragment.let {
            // Needs an attached activity and non-null response.data; the popup does not move up
            // for the keyboard, can be dragged and is destroyed on dismiss.
            XPopup.Builder(it.mContext)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(FullGenarateBillByPopup(it.activity!!, response?.data!!, mineFragment.mPercentResult))
                .show()
        }
    }
}
