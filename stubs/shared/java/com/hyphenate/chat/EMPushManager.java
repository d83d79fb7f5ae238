// Stand-in for the chat SDK's push manager (com.hyphenate.chat.EMPushManager): keeps the nickname
// shown in pushes; there is no push service.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMPushManager {
    private final EMClient client;
    private final Map<String, String> nicknames = new HashMap<>();

    EMPushManager(EMClient client) {
        this.client = client;
    }

    public synchronized boolean updatePushNickname(String nickname) throws HyphenateException {
        String me = client.getCurrentUser();
        if (me.isEmpty()) throw new HyphenateException(EMClient.ERROR_USER_NOT_LOGIN, "user is not logged in");
        nicknames.put(me, nickname);
        return true;
    }

    public synchronized String getPushNickname() {
        return nicknames.get(client.getCurrentUser());
    }
}
