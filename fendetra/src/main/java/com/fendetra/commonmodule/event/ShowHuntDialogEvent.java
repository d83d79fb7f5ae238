/*
 * Wraps the other account's AccountBean for the dialog described below, set at construction.
 */
package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.bean.AccountBean;

/**
 * Description: 点击骚扰查看时的，diloag
 */

public class ShowHuntDialogEvent {
    public ShowHuntDialogEvent(AccountBean hisData) {
        this.hisData = hisData;
    }

    public AccountBean hisData;
}
