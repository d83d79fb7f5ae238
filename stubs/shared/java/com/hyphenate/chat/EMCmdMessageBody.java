// Stand-in for the chat SDK's command body (com.hyphenate.chat.EMCmdMessageBody).
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
