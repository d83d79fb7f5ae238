package com.fendetra.commonmodule.http;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.eightbitlab.rxbus.Bus;
import com.fendetra.commonmodule.bean.response.BaseApiResponse;
import com.fendetra.commonmodule.event.JWTOutOfServiceEvent;

/**
 * Splits a parsed answer by its result code: code 0 goes to onLogicSuccess, any other code to
 * onSuccessButLogicFailed and then onFailure(code, msg). A 401 (the jwt is no longer valid) also
 * posts JWTOutOfServiceEvent so a fresh token is fetched.
 */
public class MyBaseHttpRequestCallback<T> extends BaseHttpRequestCallback<T> {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_JWT_OUT_OF_SERVICE = 401;

    @Override
    public void onSuccess(T t) {
        super.onSuccess(t);
        if (t instanceof BaseApiResponse) {
            BaseApiResponse<?> response = (BaseApiResponse<?>) t;
            if (response.getCode() == CODE_SUCCESS) {
                onLogicSuccess(t);
            } else {
                if (response.getCode() == CODE_JWT_OUT_OF_SERVICE) {
                    Bus.INSTANCE.send(new JWTOutOfServiceEvent());
                }
                onSuccessButLogicFailed(t);
                onFailure(response.getCode(), response.getMsg());
            }
        } else if (t != null && (type == String.class || !(t instanceof String))) {
            // A body that is not an envelope (a String or JSON callback) counts as success. A
            // String in place of another type means parsing failed, which onFailure already told.
            onLogicSuccess(t);
        }
    }

    public void onLogicSuccess(T t) {
    }

    public void onSuccessButLogicFailed(T t) {
    }
}
