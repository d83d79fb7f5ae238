// Stand-in for XPopup's PopupAnimation: the animation names the app picks (the stand-in host shows popups without animating).
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter,
    ScrollAlphaFromTop
}
