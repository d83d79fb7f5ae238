// Stand-in for the carrier one-tap sign-in SDK (com.mobile.auth.gatewayauth): token results, as TokenRet JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
