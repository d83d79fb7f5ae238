// Stand-in for the real-person verification SDK (com.alibaba.security.realidentity): the audit outcomes.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS("passed"),
    AUDIT_FAIL("failed"),
    AUDIT_NOT("not verified");

    public final String message;

    RPResult(String message) {
        this.message = message;
    }
}
