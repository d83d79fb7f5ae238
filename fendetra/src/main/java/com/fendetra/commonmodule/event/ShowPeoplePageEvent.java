/*
 * Carries one showType code whose values are listed beneath it; the constructor replaces the 0
 * default.
 */
package com.fendetra.commonmodule.event;

/**
 * Description: 显示页面的一个event
 */

public class ShowPeoplePageEvent {

    public ShowPeoplePageEvent(int showType) {
        this.showType = showType;
    }

    public int showType = 0;
    //0进入bar, 1显示dialog，2显示先锋师，3显示陪玩师，4房间列表，5显示男fragment，6显示女fragment
}
