/*
 * Wraps one AccountBean in a public field, set by the constructor, for the dialog described below.
 */
package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.bean.AccountBean;

/**
 * Description: 聊天时再喜欢有3种结局，其中一个就是直接显示互爱的弹框，
 */

public class MatchSuccessEvent {

    public MatchSuccessEvent(AccountBean accountBean) {
        this.accountBean = accountBean;
    }

    public AccountBean accountBean;

}
