// Stand-in for the chat SDK's conversation (com.hyphenate.chat.EMConversation): one user's
// in-memory message list with one peer, group or room, kept in time order. The whole history is
// in memory, so the "DB" loads read from this list.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {
    public enum EMConversationType {Chat, GroupChat, ChatRoom, DiscussionGroup, HelpDesk}

    public enum EMSearchDirection {UP, DOWN}

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private String extField = "";

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) return EMConversationType.GroupChat;
        if (chatType == EMMessage.ChatType.ChatRoom) return EMConversationType.ChatRoom;
        return EMConversationType.Chat;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public synchronized String getExtField() {
        return extField;
    }

    public synchronized void setExtField(String extField) {
        this.extField = extField == null ? "" : extField;
    }

    /** Adds in time order, or replaces the message with the same id. */
    synchronized void insert(EMMessage message) {
        int at = indexOf(message.getMsgId());
        if (at >= 0) {
            messages.set(at, message);
            return;
        }
        int pos = messages.size();
        while (pos > 0 && messages.get(pos - 1).getMsgTime() > message.getMsgTime()) pos--;
        messages.add(pos, message);
    }

    synchronized boolean replace(EMMessage message) {
        int at = indexOf(message.getMsgId());
        if (at < 0) return false;
        messages.set(at, message);
        return true;
    }

    synchronized void clear() {
        messages.clear();
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) return i;
        }
        return -1;
    }

    /**
     * Returns the whole history, while the SDK returns only the messages already loaded into
     * memory.
     */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getLatestMessageFromOthers() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).direct() == EMMessage.Direct.RECEIVE) return messages.get(i);
        }
        return null;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread() && message.direct() == EMMessage.Direct.RECEIVE) count++;
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) message.setUnread(false);
    }

    public synchronized void markMessageAsRead(String msgId) {
        EMMessage message = getMessage(msgId, false);
        if (message != null) message.setUnread(false);
    }

    public synchronized EMMessage getMessage(String msgId, boolean markAsRead) {
        int at = msgId == null ? -1 : indexOf(msgId);
        if (at < 0) return null;
        EMMessage message = messages.get(at);
        if (markAsRead) message.setUnread(false);
        return message;
    }

    public synchronized void removeMessage(String msgId) {
        int at = msgId == null ? -1 : indexOf(msgId);
        if (at >= 0) messages.remove(at);
    }

    /**
     * Up to pageSize messages older than startMsgId, oldest first; the latest page when
     * startMsgId is null or empty, nothing when it is not in this conversation.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        if (startMsgId != null && !startMsgId.isEmpty()) {
            end = indexOf(startMsgId);
            if (end < 0) return new ArrayList<>();
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - Math.max(pageSize, 0)), end));
    }

    /**
     * Up to maxCount messages at or before timeStamp (UP, the nearest ones) or at or after it
     * (DOWN), oldest first. A negative timeStamp means now.
     */
    public synchronized List<EMMessage> searchMsgFromDB(long timeStamp, int maxCount, EMSearchDirection direction) {
        return search(null, timeStamp, maxCount, null, direction);
    }

    /** As above, keeping only text messages containing keywords, sent by from when given. */
    public synchronized List<EMMessage> searchMsgFromDB(String keywords, long timeStamp, int maxCount, String from,
                                                        EMSearchDirection direction) {
        return search(keywords == null ? "" : keywords, timeStamp, maxCount, from, direction);
    }

    private List<EMMessage> search(String keywords, long timeStamp, int maxCount, String from, EMSearchDirection direction) {
        long time = timeStamp < 0 ? Long.MAX_VALUE : timeStamp;
        boolean up = direction != EMSearchDirection.DOWN;
        List<EMMessage> found = new ArrayList<>();
        for (int i = up ? messages.size() - 1 : 0; up ? i >= 0 : i < messages.size(); i += up ? -1 : 1) {
            if (found.size() >= maxCount) break;
            EMMessage message = messages.get(i);
            if (up ? message.getMsgTime() > time : message.getMsgTime() < time) continue;
            if (from != null && !from.equals(message.getFrom())) continue;
            if (keywords != null && !(message.getBody() instanceof EMTextMessageBody
                    && ((EMTextMessageBody) message.getBody()).getMessage().contains(keywords))) continue;
            found.add(message);
        }
        if (up) Collections.reverse(found);
        return found;
    }
}
