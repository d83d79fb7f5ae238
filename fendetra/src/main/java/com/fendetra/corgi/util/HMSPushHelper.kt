package com.fendetra.corgi.util

import android.app.Activity
import android.app.Application

/**
 * Huawei push hook. The Huawei push agent is not part of this build, so registering the agent and
 * asking for a push token do nothing; the other push channels are unaffected.
 */
class HMSPushHelper private constructor() {

    private var application: Application? = null

    fun initHMSAgent(application: Application) {
        this.application = application
    }

    fun getHMSToken(activity: Activity?) {
    }

    companion object {
        private val instance = HMSPushHelper()

        fun getInstance(): HMSPushHelper {
            return instance
        }
    }
}
