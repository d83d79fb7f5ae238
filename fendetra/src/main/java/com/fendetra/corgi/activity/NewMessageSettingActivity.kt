/*
 * Shows and edits four push-notification preferences. Each preference is kept as a string code in
 * a field and shown by which option icon is visible in its group. On creation the activity asks
 * the server for the current settings. When a BasicPushBean arrives, the four fields are
 * overwritten and refreshStatus redraws every group from them. Each option tap sets its field,
 * toggles that group's icons directly and calls saveStatus, which posts all four fields together.
 */
package com.fendetra.corgi.activity

import android.os.Bundle
import android.view.View

import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.BasicPushBean
import com.fendetra.corgi.bean.response.PushStatusResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

import kotlinx.android.synthetic.main.activity_new_message_setting.*
import org.jetbrains.anko.onClick

class NewMessageSettingActivity : BaseActivity() {


    /**
     * Codes "0" and "1" select group 0's close and open icons, and the string is sent to the
     * server unchanged; all four fields start at "0", so a save made before the fetch returns
     * sends "0" for every untouched group.
     */
    var newGidar = "0"
    var newSignUp = "0"
    // "0" closed, "1" open, "2" the "only" option
    var newMessage = "0"
    var newFollowActivity = "0"

    /**
     * Click handlers are registered right after the fetch starts, so taps can happen before the
     * response has arrived.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_message_setting)
        title_bar.setLeftClickListener { finish() }
        getPushStatus()

        // Every option handler follows one pattern: set the code, show its icon, hide the group's
        // other icons, then save. refreshStatus draws the same code-to-icon mapping from the
        // fields.
        fl_0_close.onClick {
            newGidar = "0"
            iv_0_close.visibility = View.VISIBLE
            iv_0_open.visibility = View.GONE
            saveStatus()
        }
        fl_0_open.onClick {
            newGidar = "1"
            iv_0_close.visibility = View.GONE
            iv_0_open.visibility = View.VISIBLE
            saveStatus()
        }
        fl_1_close.onClick {
            newSignUp = "0"
            saveStatus()
            iv_1_close.visibility = View.VISIBLE
            iv_1_open.visibility = View.GONE
        }
        fl_1_open.onClick {
            newSignUp = "1"
            iv_1_close.visibility = View.GONE
            iv_1_open.visibility = View.VISIBLE
            saveStatus()
        }
        fl_2_close.onClick {
            newMessage = "0"
            iv_2_close.visibility = View.VISIBLE
            iv_2_only.visibility = View.GONE
            iv_2_open.visibility = View.GONE
            saveStatus()
        }
        fl_2_only.onClick {
            newMessage = "2"
            iv_2_close.visibility = View.GONE
            iv_2_only.visibility = View.VISIBLE
            iv_2_open.visibility = View.GONE
            saveStatus()
        }
        fl_2_open.onClick {
            newMessage = "1"
            iv_2_close.visibility = View.GONE
            iv_2_only.visibility = View.GONE
            iv_2_open.visibility = View.VISIBLE
            saveStatus()
        }
        fl_3_close.onClick {
            newFollowActivity = "0"
            iv_3_close.visibility = View.VISIBLE
            iv_3_open.visibility = View.GONE
            saveStatus()
        }
        fl_3_open.onClick {
            newFollowActivity = "1"
            iv_3_close.visibility = View.GONE
            iv_3_open.visibility = View.VISIBLE
            saveStatus()
        }
    }

    /**
     * Runs asynchronously, and its result is applied only through onLogicSuccess.
     */
    private fun getPushStatus() {
        HttpHelper.getInstance().getPush(object : MyBaseHttpRequestCallback<PushStatusResponse>() {
            override fun onLogicSuccess(t: PushStatusResponse?) {
                super.onLogicSuccess(t)
                // The type check also rejects a null response or null data, in which case the
                // fields and icons stay as they were.
                if (t?.data is BasicPushBean) {
                    val status = t.data as BasicPushBean
                    newGidar = status.newGidar
                    newFollowActivity = status.newFollowActivity
                    newMessage = status.newMessage
                    newSignUp = status.newSignUp
                    refreshStatus()
                }
            }
        })
    }

    private fun refreshStatus() {
        // Any code other than "0" or "1" hides both icons of the group.
        iv_0_close.visibility = if (newGidar == "0") View.VISIBLE else View.GONE
        iv_0_open.visibility = if (newGidar == "1") View.VISIBLE else View.GONE
        iv_1_close.visibility = if (newSignUp == "0") View.VISIBLE else View.GONE
        iv_1_open.visibility = if (newSignUp == "1") View.VISIBLE else View.GONE
        // There is no else branch, so an unknown newMessage code leaves group 2's icons unchanged.
        when(newMessage){
            "0"-> {
                iv_2_close.visibility = View.VISIBLE
                iv_2_only.visibility = View.GONE
                iv_2_open.visibility = View.GONE
            }
            "1"-> {
                iv_2_close.visibility = View.GONE
                iv_2_only.visibility = View.GONE
                iv_2_open.visibility = View.VISIBLE
            }
            "2"-> {
                iv_2_close.visibility = View.GONE
                iv_2_only.visibility = View.VISIBLE
                iv_2_open.visibility = View.GONE
            }
        }
        iv_3_close.visibility = if (newFollowActivity == "0") View.VISIBLE else View.GONE
        iv_3_open.visibility = if (newFollowActivity == "1") View.VISIBLE else View.GONE
    }

    /**
     * Always sends the full state. For example, tapping fl_1_open while everything else is "0"
     * posts "0", "1", "0", "0". The callback overrides nothing, so this activity never reads the
     * response.
     */
    private fun saveStatus() {
        HttpHelper.getInstance().postUpdatePush(newGidar, newSignUp, newMessage, newFollowActivity, object : MyBaseHttpRequestCallback<SimpleResponse>() {})
    }

}
