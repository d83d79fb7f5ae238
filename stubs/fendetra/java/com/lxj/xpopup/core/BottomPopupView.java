// Stand-in for XPopup's BottomPopupView: content of getImplLayoutId() along the bottom of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getPopupLayoutId() {
        return 0;
    }

    @Override
    protected void initPopupContent() {
        addImplContent(LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
    }
}
