/*
 * Handles the verify-token response: when the response carries a token, stores its requestId on
 * the fragment and starts the real-identity flow with RPVerify. The flow's onFinish then asks the
 * fragment for the verification result on a pass, or shows a toast on failure or non-verification.
 */
package com.fendetra.corgi.fragment

import android.widget.Toast
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.fendetra.corgi.bean.response.VerifyResponse
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

class VerifyTokenCallback(private val mineFragment: MineFragment) : MyBaseHttpRequestCallback<VerifyResponse>() {

    override fun onLogicSuccess(t: VerifyResponse?) {
        super.onLogicSuccess(t)
        // An empty or missing token ends here silently, leaving mRequestId unchanged.
        if (!t?.data?.verifyToken.isNullOrEmpty()) {
            mineFragment.mRequestId = t?.data?.requestId!!
            RPVerify.start(mineFragment.mContext!!, t?.data?.verifyToken!!,
                    object : RPEventListener() {
                        override fun onFinish(auditResult: RPResult?, code: String?, msg: String?) {
                            // Any other result, including null, shows nothing.
                            if (auditResult == RPResult.AUDIT_PASS) {
                                mineFragment.getVerifyResult()
                            } else if (auditResult == RPResult.AUDIT_FAIL) {
                                Toast.makeText(mineFragment.mContext, "认证失败", Toast.LENGTH_SHORT).show()
                            } else if (auditResult == RPResult.AUDIT_NOT) {
                                Toast.makeText(mineFragment.mContext, "未认证", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
            )

        }

    }

    /**
     * Adds nothing to the base failure handling.
     */
    override fun onFailure(errorCode: Int, msg: String?) {
        super.onFailure(errorCode, msg)
    }
}
