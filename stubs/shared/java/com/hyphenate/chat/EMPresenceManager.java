// Stand-in for the chat SDK's presence manager (com.hyphenate.chat.EMPresenceManager): a user is
// online when logged in on this process.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMPresenceManager {
    private final EMClient client;

    EMPresenceManager(EMClient client) {
        this.client = client;
    }

    public void fetchPresenceStatus(List<String> members, EMValueCallBack<List<EMPresence>> callback) {
        String me = client.getCurrentUser();
        if (me.isEmpty()) {
            callback.onError(EMClient.ERROR_USER_NOT_LOGIN, "user is not logged in");
            return;
        }
        List<EMPresence> result = new ArrayList<>();
        for (String member : members) {
            result.add(new EMPresence(member, Collections.singletonMap("android", me.equals(member) ? 1 : 0)));
        }
        callback.onSuccess(result);
    }
}
