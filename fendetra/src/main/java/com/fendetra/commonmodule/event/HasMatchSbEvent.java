/*
 * Wraps one AccountBean set at construction; HasMatchSbFinishAnimEvent has the same shape.
 */
package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.bean.AccountBean;

/**
 * Description: 这是长按地图上的人，匹配尽快确定
 */

public class HasMatchSbEvent {
    public HasMatchSbEvent(AccountBean accountBean) {
        this.accountBean = accountBean;
    }
    public AccountBean accountBean;
}
