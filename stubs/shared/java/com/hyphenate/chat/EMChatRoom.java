// Stand-in for the chat SDK's chat room (com.hyphenate.chat.EMChatRoom).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMChatRoom {
    private final String id;
    private final String owner;
    private final Set<String> members = new LinkedHashSet<>();

    EMChatRoom(String id, String owner) {
        this.id = id;
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    /**
     * Gives the id, as this stub keeps no room name, unlike the SDK.
     */
    public String getName() {
        return id;
    }

    public String getOwner() {
        return owner;
    }

    public synchronized List<String> getMemberList() {
        return new ArrayList<>(members);
    }

    public synchronized int getMemberCount() {
        return members.size();
    }

    synchronized void join(String user) {
        members.add(user);
    }

    synchronized void leave(String user) {
        members.remove(user);
    }
}
