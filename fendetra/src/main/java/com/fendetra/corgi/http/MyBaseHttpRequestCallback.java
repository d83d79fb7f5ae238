package com.fendetra.corgi.http;

import android.app.Activity;

/**
 * The app's callback: the common one (code 0 to onLogicSuccess, other codes to
 * onSuccessButLogicFailed and onFailure), also made with the activity that sent the request.
 */
public class MyBaseHttpRequestCallback<T> extends com.fendetra.commonmodule.http.MyBaseHttpRequestCallback<T> {

    private Activity mActivity;

    public MyBaseHttpRequestCallback() {
    }

    public MyBaseHttpRequestCallback(Activity activity) {
        mActivity = activity;
    }
}
