package com.fendetra.corgi.http;

import android.app.Activity;

/**
 * Callback for the activity detail request. Answers are plain JSON here, so it works as
 * MyBaseHttpRequestCallback.
 */
public class EncryptHttpRequestCallback<T> extends MyBaseHttpRequestCallback<T> {

    public EncryptHttpRequestCallback(Activity activity) {
        super(activity);
    }
}
