/*
 * Bundles a page, an int type, a BarBean and the string aId into public fields, all set together
 * by the one constructor.
 */
package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.bean.BarBean;

/**
 * Description: 首页的娱乐/游戏/设置
 */

public class BussinessMainEvent {
   public int page;

    public BussinessMainEvent(int page, int type, BarBean barBean, String aId) {
        this.page = page;
        this.type = type;
        this.barBean = barBean;
        this.aId = aId;
    }

    public int type;
    public BarBean barBean;
    public String aId;


}
