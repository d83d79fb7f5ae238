/*
 * Bundles a text message, the other account, a map of extra data and the needGotoChat flag; the
 * constructor takes hisUser before data, unlike the field order.
 */
package com.fendetra.commonmodule.event;

import com.fendetra.commonmodule.bean.AccountBean;

import java.util.HashMap;

public class SendTextMsgEvent {

    public String content;
    public HashMap<String, Object> data;
    public AccountBean hisUser;
    public boolean needGotoChat;

    public SendTextMsgEvent(String content, AccountBean hisUser, HashMap<String, Object> data, boolean needGotoChat) {
        this.content = content;
        this.data = data;
        this.hisUser = hisUser;
        this.needGotoChat = needGotoChat;
    }
}
