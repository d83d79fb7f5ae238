/*
 * Holds the touch Point by reference, so moving that Point later changes this event too.
 */
package com.fendetra.commonmodule.event;

import android.graphics.Point;

public class ShowAnimEvent {

    //这个就是显示被点击的锁，

    public ShowAnimEvent(Point point) {

        touchPoint = point;

    }

    public Point touchPoint;//这个是第一触点
}
