// Stand-in for the EasingInterpolator library (com.daasuu.ei): the easing curves the apps use.
package com.daasuu.ei;

public enum Ease {
    CUBIC_OUT,
    CUBIC_IN_OUT
}
