/*
 * An activity whose creation step only runs the base activity's onCreate and adds nothing of its
 * own.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;

/**
 * 图片预览界面
 */
public class PhotoPreviewActivity extends EaseBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
