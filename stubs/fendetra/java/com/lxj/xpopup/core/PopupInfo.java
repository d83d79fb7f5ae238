// Stand-in for XPopup's PopupInfo: the options a builder gives its popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Popup options as public fields; dismiss on back or outside touch, keyboard lift and drag default
 * on.
 */
public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean isMoveUpToKeyboard = true;
    public Boolean enableDrag = true;
    public Boolean autoOpenSoftInput = false;
    public boolean isDestroyOnDismiss = false;
    public boolean enableShowWhenAppBackground = false;
    public PopupAnimation popupAnimation = null;
    public XPopupCallback xPopupCallback = null;
}
