// Stand-in for the real-person verification SDK (com.alibaba.security.realidentity): why a verification ended.
package com.alibaba.security.realidentity;

public class ErrorCode {
    public final String code;
    public final String msg;

    public ErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
