/*
 * Carries the AccountBean passed as data, stored in the public accountBean field.
 */
package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.bean.AccountBean;

public class OpenChatEvent {
   public AccountBean accountBean;

    public OpenChatEvent(AccountBean data) {
        this.accountBean = data;
    }
}
