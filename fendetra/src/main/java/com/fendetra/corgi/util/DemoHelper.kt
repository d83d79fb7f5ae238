package com.fendetra.corgi.util

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSON
import com.fendetra.commonmodule.util.PreferencesUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions

/**
 * Chat helper. init starts the chat client once (after privacy consent); saveUser keeps the
 * nickname and avatar of a chat user for the chat screens, under his chat id ("corgi" + userId;
 * callers pass either form): as "user" + chatId + "nickname"/"avatar", the keys the activities
 * also write directly, and as one JSON entry "im_user_" + chatId for the conversation list.
 * pushActivity/popActivity track the activities that are in front.
 */
class DemoHelper private constructor() {

    private var appContext: Context? = null
    private val activityList = ArrayList<Activity>()

    fun init(context: Context) {
        if (appContext != null) return
        appContext = context.applicationContext ?: context
        val options = EMOptions()
        options.setAutoLogin(true)
        options.setAcceptInvitationAlways(true)
        EMClient.getInstance().init(appContext, options)
    }

    fun saveUser(userId: String?, nickname: String?, avatar: String?) {
        val context = appContext ?: return
        if (userId.isNullOrEmpty()) return
        val chatId = if (userId.startsWith("corgi")) userId else "corgi$userId"
        PreferencesUtils.putString(context, "user" + chatId + "nickname", nickname ?: "")
        PreferencesUtils.putString(context, "user" + chatId + "avatar", avatar ?: "")
        val user = HashMap<String, String>()
        user["userId"] = chatId
        user["nickname"] = nickname ?: ""
        user["avatar"] = avatar ?: ""
        PreferencesUtils.putString(context, "im_user_$chatId", JSON.toJSONString(user))
    }

    fun pushActivity(activity: Activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity)
        }
    }

    fun popActivity(activity: Activity) {
        activityList.remove(activity)
    }

    companion object {
        private val instance = DemoHelper()

        fun getInstance(): DemoHelper {
            return instance
        }
    }
}
