// Stand-in for the carrier one-tap sign-in SDK (com.mobile.auth.gatewayauth): the SDK's logger switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
