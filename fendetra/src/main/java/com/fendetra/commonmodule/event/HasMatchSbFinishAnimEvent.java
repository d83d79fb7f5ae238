/*
 * Wraps one AccountBean set at construction, mirroring HasMatchSbEvent field for field.
 */
package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.bean.AccountBean;

/**
 * Description: 结束动画
 */

public class HasMatchSbFinishAnimEvent {
    public HasMatchSbFinishAnimEvent(AccountBean accountBean) {
        this.accountBean = accountBean;
    }

    public AccountBean accountBean;
}
