/*
 * Wraps the RPVerify identity-check SDK in one shared instance: init hands the SDK the application
 * context, then start runs a check for a token and reports a pass flag and message.
 */
package com.ralbenex.service.aliyun.rp

import android.content.Context
import com.alibaba.security.realidentity.ErrorCode
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify

class AliyunRpService private constructor() {

    companion object {
        /**
         * Synchronized lazy creation yields one instance even on concurrent first access.
         */
        val get by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AliyunRpService() }
    }

    fun init(context: Context) {
        RPVerify.init(context.applicationContext)
    }

    fun start(context: Context, verifyToken: String, callback: (Boolean, String) -> Unit) {
        RPVerify.start(context, verifyToken, object : RPEventListener() {
            override fun onFinish(auditResult: RPResult?, errorCode: ErrorCode?) {
                // Only AUDIT_PASS gives true; a null result gives false with an empty message, and
                // errorCode is not passed on.
                callback(auditResult == RPResult.AUDIT_PASS, auditResult?.message ?: "")
            }
        })
    }

}
