// Stand-in for the chat SDK's client (com.hyphenate.chat.EMClient). There is no chat server: the
// client keeps every user's conversations, block list and pending (offline) messages in this
// process. One user is logged in at a time; a message sent to another user lands in that user's
// store and reaches their listeners when they are (or next get) logged in here.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMultiDeviceListener;
import com.hyphenate.util.PathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_INVALID_PASSWORD = 102;
    static final int ERROR_USER_ALREADY_LOGIN = 200;
    static final int ERROR_USER_NOT_LOGIN = 201;

    private static final EMClient INSTANCE = new EMClient();

    private volatile String currentUser = "";
    private Context context;
    private EMOptions options = new EMOptions();
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    private final Map<String, List<EMMessage>> pending = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<EMMultiDeviceListener> multiDeviceListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager(this);
    private final EMPushManager pushManager = new EMPushManager(this);
    private final EMPresenceManager presenceManager = new EMPresenceManager(this);

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (options != null) this.options = options;
        PathUtil.getInstance().initDirs(this.context);
    }

    public Context getContext() {
        return context;
    }

    public EMOptions getOptions() {
        return options;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            if (callback != null) callback.onError(ERROR_INVALID_USER_NAME, "invalid user name");
            return;
        }
        // Any non-empty password is accepted and nothing checks it, unlike the SDK, which verifies
        // the credentials with the server.
        if (password == null || password.isEmpty()) {
            if (callback != null) callback.onError(ERROR_INVALID_PASSWORD, "invalid password");
            return;
        }
        if (!currentUser.isEmpty()) {
            if (callback != null) callback.onError(ERROR_USER_ALREADY_LOGIN, "user " + currentUser + " is already logged in");
            return;
        }
        currentUser = username;
        for (EMConnectionListener listener : connectionListeners) listener.onConnected();
        if (callback != null) callback.onSuccess();
        chatManager.deliverPending(takePending(username));
    }

    /**
     * Clears the user at once, ignores unbindToken (which the SDK uses to unbind the push token)
     * and always returns 0.
     */
    public int logout(boolean unbindToken) {
        currentUser = "";
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) callback.onSuccess();
    }

    /** The logged-in user, "" when nobody is. */
    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * True only while someone is logged in in this process; the SDK also reports a login saved
     * from an earlier run of the app.
     */
    public boolean isLoggedInBefore() {
        return !currentUser.isEmpty();
    }

    public boolean isConnected() {
        return !currentUser.isEmpty();
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Listeners are stored, but no multi-device event is ever sent to them here.
     */
    public void addMultiDeviceListener(EMMultiDeviceListener listener) {
        if (listener != null && !multiDeviceListeners.contains(listener)) multiDeviceListeners.add(listener);
    }

    public void removeMultiDeviceListener(EMMultiDeviceListener listener) {
        multiDeviceListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMPresenceManager presenceManager() {
        return presenceManager;
    }

    // ---- in-process "server" state ----

    /** The conversations of user (created empty on first use). */
    synchronized Map<String, EMConversation> storeOf(String user) {
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            store = new LinkedHashMap<>();
            stores.put(user, store);
        }
        return store;
    }

    synchronized Set<String> blackListOf(String user) {
        Set<String> set = blackLists.get(user);
        if (set == null) {
            set = new HashSet<>();
            blackLists.put(user, set);
        }
        return set;
    }

    synchronized void addPending(String user, EMMessage message) {
        List<EMMessage> list = pending.get(user);
        if (list == null) {
            list = new ArrayList<>();
            pending.put(user, list);
        }
        list.add(message);
    }

    private synchronized List<EMMessage> takePending(String user) {
        List<EMMessage> list = pending.remove(user);
        return list == null ? new ArrayList<>() : list;
    }
}
