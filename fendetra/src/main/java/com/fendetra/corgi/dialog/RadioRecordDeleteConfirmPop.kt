/*
 * A centered popup that confirms deleting a voice recording, acting on the type passed in. The
 * tv_fail button handles the delete: with type 1 it only sends DeleteTempVoiceEvent and closes.
 * With any other type it asks the server to delete the user's sound, and on success sends
 * DeleteVoiceEvent and closes. The tv_cancel button closes the popup without doing anything.
 */
package com.fendetra.corgi.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.fendetra.commonmodule.event.DeleteTempVoiceEvent
import com.fendetra.commonmodule.event.DeleteVoiceEvent
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.eightbitlab.rxbus.Bus
import com.lxj.xpopup.core.CenterPopupView

class RadioRecordDeleteConfirmPop(context: Context,type:Int) :
        CenterPopupView(
                context
        ) {
    var mType:Int = type;

    lateinit var mContentView :View

    override fun onCreate() {
        super.onCreate()
        mContentView = this;
        findViewById<TextView>(R.id.tv_fail).setOnClickListener {
            // Type 1 is handled locally with no network call; any other value goes to the server.
            if(mType == 1){
                Bus.send(DeleteTempVoiceEvent())
                dismiss()
            }else {
                HttpHelper.getInstance().deleteUserSound(object : MyBaseHttpRequestCallback<SimpleResponse>() {
                    override fun onLogicSuccess(t: SimpleResponse?) {
                        super.onLogicSuccess(t)
                        Bus.send(DeleteVoiceEvent())
                        dismiss()
                    }

                    // On failure the popup stays open with the message shown as a toast, so the
                    // user can try again or cancel.
                    override fun onFailure(errorCode: Int, msg: String?) {
                        super.onFailure(errorCode, msg)
                        context?.let {
                            ToastUtil.showToast(it, msg)
                        }
                    }
                })
            }
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_record_radio_delete_confirm
    }

    override fun onDestroy() {
        // The parent's onDestroy runs only while popupInfo is set.
        if (popupInfo != null) {
            super.onDestroy()
        }
    }
}
