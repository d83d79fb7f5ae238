// Stand-in for the real-person verification SDK (com.alibaba.security.realidentity): the result callback.
// Each app overrides one of the two onFinish forms; both are called with the same result.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public void onFinish(RPResult auditResult, String code, String msg) {
    }

    public void onFinish(RPResult auditResult, ErrorCode errorCode) {
    }
}
