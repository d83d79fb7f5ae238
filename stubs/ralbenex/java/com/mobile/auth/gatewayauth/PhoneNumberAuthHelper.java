// Stand-in for the carrier one-tap sign-in SDK (com.mobile.auth.gatewayauth). Plain: no carrier network
// is reachable here, so every token request fails with "unavailable" and no page is shown.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    static final String CODE_UNAVAILABLE = "-1";
    static final String MSG_UNAVAILABLE = "one-tap sign-in unavailable";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    /**
     * Makes a new helper on every call and ignores context, unlike the SDK, whose getInstance
     * hands back one shared instance.
     */
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void userControlAuthPageCancel() {
    }

    public void setAuthPageUseDayLight(boolean use) {
    }

    public void closeAuthPageReturnBack(boolean close) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void expandAuthPageCheckedScope(boolean expand) {
    }

    /**
     * Never prefetches a number; it only posts a failure with an empty vendor to the main thread.
     */
    public void accelerateVerify(int timeout, final PreLoginResultListener preLoginListener) {
        if (preLoginListener == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                preLoginListener.onTokenFailed("", MSG_UNAVAILABLE);
            }
        });
    }

    /**
     * Shows no sign-in page, unlike the SDK; the call only posts the unavailable failure to the
     * main thread.
     */
    public void getLoginToken(Context context, int timeout) {
        failTokenRequest();
    }

    public void getVerifyToken(int timeout) {
        failTokenRequest();
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    /** Reports the failure to whichever listener is set when it is delivered. */
    private void failTokenRequest() {
        final String ret;
        try {
            ret = new JSONObject().put("code", CODE_UNAVAILABLE).put("msg", MSG_UNAVAILABLE).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onTokenFailed(ret);
            }
        });
    }
}
