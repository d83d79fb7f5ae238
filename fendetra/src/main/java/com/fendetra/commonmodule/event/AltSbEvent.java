/*
 * Carries one AccountBean in a public field, set by the constructor and open to later
 * reassignment.
 */
package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.bean.AccountBean;

/**
 * 这是点击其他地方包括跳回地图，后滑动会出现的用户页面需要的event
 */

public class AltSbEvent {
    public AccountBean accountBean;

    public AltSbEvent(AccountBean accountBean) {
        this.accountBean = accountBean;
    }
}
