// Stand-in for the chat SDK's chat room manager (com.hyphenate.chat.EMChatRoomManager): rooms live
// in this process; joining one that does not exist yet creates it with the joiner as owner.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
    private final EMClient client;
    private final Map<String, EMChatRoom> rooms = new HashMap<>();
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager(EMClient client) {
        this.client = client;
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    public synchronized EMChatRoom getChatRoom(String roomId) {
        return rooms.get(roomId);
    }

    /**
     * The callback runs at once on the calling thread, whereas the SDK joins asynchronously and
     * calls back from its own thread.
     */
    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        String me = client.getCurrentUser();
        if (me.isEmpty()) {
            callback.onError(EMClient.ERROR_USER_NOT_LOGIN, "user is not logged in");
            return;
        }
        if (roomId == null || roomId.isEmpty()) {
            callback.onError(EMChatManager.ERROR_INVALID_USER_NAME, "invalid room id");
            return;
        }
        EMChatRoom room;
        synchronized (this) {
            room = rooms.get(roomId);
            if (room == null) {
                room = new EMChatRoom(roomId, me);
                rooms.put(roomId, room);
            }
        }
        room.join(me);
        for (EMChatRoomChangeListener listener : listeners) listener.onMemberJoined(roomId, me);
        callback.onSuccess(room);
    }

    public void leaveChatRoom(String roomId) {
        EMChatRoom room = getChatRoom(roomId);
        if (room != null) room.leave(client.getCurrentUser());
    }
}
