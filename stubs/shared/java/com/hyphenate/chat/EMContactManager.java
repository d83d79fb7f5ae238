// Stand-in for the chat SDK's contact manager (com.hyphenate.chat.EMContactManager): the current
// user's block list, which sendMessage honours.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EMContactManager {
    private final EMClient client;
    private EMContactListener contactListener;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    private Set<String> myBlackList() throws HyphenateException {
        String me = client.getCurrentUser();
        if (me.isEmpty()) throw new HyphenateException(EMClient.ERROR_USER_NOT_LOGIN, "user is not logged in");
        return client.blackListOf(me);
    }

    /** both: also keeps the current user's messages from reaching the blocked user. */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        if (username == null || username.isEmpty()) {
            throw new HyphenateException(EMClient.ERROR_INVALID_USER_NAME, "invalid user name");
        }
        Set<String> list = myBlackList();
        synchronized (client) {
            list.add(username);
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        Set<String> list = myBlackList();
        synchronized (client) {
            list.remove(username);
        }
    }

    public List<String> getBlackListUsernames() {
        try {
            Set<String> list = myBlackList();
            synchronized (client) {
                return new ArrayList<>(list);
            }
        } catch (HyphenateException e) {
            return new ArrayList<>();
        }
    }

    /**
     * This and asyncRemoveUserFromBlackList do the work and call back on the caller's thread
     * before returning, unlike the SDK, which runs the request on a background thread.
     */
    public void asyncAddUserToBlackList(String username, boolean both, EMCallBack callback) {
        try {
            addUserToBlackList(username, both);
            callback.onSuccess();
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getDescription());
        }
    }

    public void asyncRemoveUserFromBlackList(String username, EMCallBack callback) {
        try {
            removeUserFromBlackList(username);
            callback.onSuccess();
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getDescription());
        }
    }
}
