/*
 * Same grant and denial handling as RecordPopPermissionListener: opens RadioRecordPop for the
 * fragment's mVoice, or shows a short toast.
 */
package com.fendetra.corgi.fragment

import android.widget.Toast
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.dialog.RadioRecordPop
import com.lxj.xpopup.XPopup

class RecordPopPermissionListener2(private val mineFragment: MineFragment) : PermissionListener {
    override fun permissionGranted(permissions: Array<String>) {
        // Skipped when the fragment has no activity; the popup ignores outside touches and is
        // destroyed once dismissed.
        mineFragment.activity?.run {
            XPopup.Builder(MyApp.instance().application)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .asCustom(RadioRecordPop(this, mineFragment.mVoice)).show()
        }
    }

    override fun permissionDenied(permissions: Array<String>) {
        Toast.makeText(mineFragment.mContext, "很抱歉，缺乏录音权限", Toast.LENGTH_SHORT).show()
    }

}
