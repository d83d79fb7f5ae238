package com.fendetra.corgi.util

import android.content.Context
import android.content.Intent
import com.eightbitlab.rxbus.Bus
import com.fendetra.commonmodule.event.LogOutEvent
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.activity.GuiderActivity
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.hyphenate.chat.EMClient

/**
 * Holds the application context for code that has no activity at hand. logout ends the session:
 * the stored login (user id, jwt, saved user) is cleared, the chat client signs out, and the
 * guide screen opens with its login panel on a fresh task.
 */
class ContextHelper private constructor(private val mContext: Context) {

    fun logout(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            ToastUtil.showToast(mContext, msg)
        }
        PreferencesUtils.putString(mContext, SharePrefrenceConstants.LOGIN_USERID_FILTER, "")
        PreferencesUtils.putString(mContext, SharePrefrenceConstants.LOGIN_USERID_JWT, "")
        PreferencesUtils.putString(mContext, "userId", "")
        PreferencesUtils.putString(mContext, "user", "")
        PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.LOGIN_USER_INFORMATION_FINISH, false)
        try {
            MyApp.instance().clearUserInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            EMClient.getInstance().logout(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Bus.send(LogOutEvent())
        mContext.startActivity(
            Intent(mContext, GuiderActivity::class.java)
                .putExtra("GUIDER_LOG_OUT", 1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    companion object {
        private var instance: ContextHelper? = null

        fun init(context: Context) {
            instance = ContextHelper(context.applicationContext ?: context)
        }

        /** Throws if init has not run yet. */
        fun getInstance(): ContextHelper {
            return instance!!
        }
    }
}
