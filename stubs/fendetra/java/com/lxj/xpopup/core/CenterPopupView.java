// Stand-in for XPopup's CenterPopupView: content of getImplLayoutId() in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getPopupLayoutId() {
        return 0;
    }

    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * .86f);
    }

    @Override
    protected void initPopupContent() {
        addImplContent(LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
