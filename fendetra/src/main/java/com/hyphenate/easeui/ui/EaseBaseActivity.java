package com.hyphenate.easeui.ui;

import androidx.appcompat.app.AppCompatActivity;

import com.fendetra.commonmodule.widget.LoadingPopKt;

/**
 * Base of the chat UI's activities: a loading indicator on top of AppCompatActivity.
 */
public class EaseBaseActivity extends AppCompatActivity {

    protected void showLoading() {
        LoadingPopKt.showLoading(this);
    }

    protected void hideLoading() {
        LoadingPopKt.hideLoading();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
