// Stand-in for the chat SDK's chat manager (com.hyphenate.chat.EMChatManager): the current user's
// conversations, sending (delivery into the receivers' stores of this process), acks, attachments
// and listeners. Callbacks run at once on the calling thread.
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_FILE_EXPIRED = 400;
    static final int ERROR_FILE_NOT_FOUND = 401;
    static final int ERROR_MESSAGE_INVALID = 500;
    static final int ERROR_USER_BLOCKED = 210;

    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<EMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> store() {
        return client.storeOf(client.getCurrentUser());
    }

    private static void checkLogin(EMClient client) throws HyphenateException {
        if (client.getCurrentUser().isEmpty()) throw new HyphenateException(EMClient.ERROR_USER_NOT_LOGIN, "user is not logged in");
    }

    private static EMConversation conversationIn(Map<String, EMConversation> store, String id, EMMessage.ChatType chatType) {
        synchronized (store) {
            EMConversation conversation = store.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id, EMConversation.typeOf(chatType));
                store.put(id, conversation);
            }
            return conversation;
        }
    }

    // ---- listeners ----

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addConversationListener(EMConversationListener listener) {
        if (listener != null && !conversationListeners.contains(listener)) conversationListeners.add(listener);
    }

    public void removeConversationListener(EMConversationListener listener) {
        conversationListeners.remove(listener);
    }

    /** Hands messages that reached the current user to the listeners. */
    void deliverPending(List<EMMessage> messages) {
        List<EMMessage> normal = new ArrayList<>();
        List<EMMessage> cmd = new ArrayList<>();
        for (EMMessage message : messages) (message.getType() == EMMessage.Type.CMD ? cmd : normal).add(message);
        if (!normal.isEmpty()) {
            for (EMMessageListener listener : messageListeners) listener.onMessageReceived(new ArrayList<>(normal));
            for (EMConversationListener listener : conversationListeners) listener.onConversationUpdate();
        }
        if (!cmd.isEmpty()) {
            for (EMMessageListener listener : messageListeners) listener.onCmdMessageReceived(new ArrayList<>(cmd));
        }
    }

    // ---- sending ----

    private static void fail(EMMessage message, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        if (message.getMessageStatusCallback() != null) message.getMessageStatusCallback().onError(code, error);
    }

    /**
     * Stores the message in the current user's conversation and delivers it: a one-to-one message
     * to its receiver, a room message to the room's other members. A receiver who has blocked the
     * sender refuses it. Files are "uploaded" by publishing their local uri.
     */
    public void sendMessage(EMMessage message) {
        String me = client.getCurrentUser();
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (me.isEmpty()) {
            fail(message, EMClient.ERROR_USER_NOT_LOGIN, "user is not logged in");
            return;
        }
        String to = message.getTo();
        if (to == null || to.isEmpty()) {
            fail(message, ERROR_INVALID_USER_NAME, "no receiver");
            return;
        }
        if (message.getBody() == null) {
            fail(message, ERROR_MESSAGE_INVALID, "message has no body");
            return;
        }
        String sender = message.getFrom() == null || message.getFrom().isEmpty() ? me : message.getFrom();
        message.setFrom(sender);
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        if (!cmd) conversationIn(store(), message.conversationId(), message.getChatType()).insert(message);
        if (message.getBody() instanceof EMFileMessageBody && message.direct() == EMMessage.Direct.SEND) {
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            File file = fileOf(body.getLocalUri());
            if (file == null || !file.exists()) {
                fail(message, ERROR_FILE_NOT_FOUND, "file not found: " + body.getLocalUri());
                return;
            }
            body.setRemoteUrl(Uri.fromFile(file).toString());
        }
        List<String> receivers = new ArrayList<>();
        // Only Chat and ChatRoom messages get receivers; a GroupChat message reaches nobody here
        // yet still ends in SUCCESS, whereas the SDK delivers it to the group's members.
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            receivers.add(to);
        } else if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMChatRoom room = client.chatroomManager().getChatRoom(to);
            if (room != null) receivers.addAll(room.getMemberList());
            receivers.remove(sender);
        }
        if (message.getChatType() == EMMessage.ChatType.Chat && client.blackListOf(to).contains(sender)) {
            fail(message, ERROR_USER_BLOCKED, "the receiver has blocked the sender");
            return;
        }
        List<EMMessage> arrived = new ArrayList<>();
        for (String receiver : receivers) {
            if (receiver.equals(me)) {
                arrived.add(message);
                continue;
            }
            EMMessage copy = message.copyForReceiver();
            if (!cmd) conversationIn(client.storeOf(receiver), copy.conversationId(), copy.getChatType()).insert(copy);
            client.addPending(receiver, copy);
        }
        // The message counts as delivered as soon as it is stored for a receiver, and
        // onMessageDelivered never fires; the SDK sets this only when the receiver's delivery ack
        // comes back.
        message.setDelivered(!receivers.isEmpty());
        message.setStatus(EMMessage.Status.SUCCESS);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onProgress(100, "sent");
            callback.onSuccess();
        }
        if (!arrived.isEmpty()) deliverPending(arrived);
    }

    /** Takes a sent message back from the receivers' stores and the current user's. */
    public void recallMessage(EMMessage message) throws HyphenateException {
        checkLogin(client);
        String me = client.getCurrentUser();
        if (message.direct() != EMMessage.Direct.SEND || !me.equals(message.getFrom())) {
            throw new HyphenateException(ERROR_MESSAGE_INVALID, "only own sent messages can be recalled");
        }
        message.setRecaller(me);
        EMConversation own = getConversation(message.conversationId());
        if (own != null) own.removeMessage(message.getMsgId());
        // Receivers' onMessageRecalled never fires here, unlike the SDK, and a room message is
        // removed only from the sender's own store.
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            EMConversation theirs = client.storeOf(message.getTo()).get(me);
            if (theirs != null) theirs.removeMessage(message.getMsgId());
        }
    }

    // ---- store ----

    public void saveMessage(EMMessage message) {
        String id = message.conversationId();
        if (id == null) return;
        conversationIn(store(), id, message.getChatType()).insert(message);
    }

    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.conversationId());
        return conversation != null && conversation.replace(message);
    }

    public EMMessage getMessage(String messageId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(messageId, false);
            if (message != null) return message;
        }
        return null;
    }

    public EMConversation getConversation(String username) {
        if (username == null) return null;
        Map<String, EMConversation> store = store();
        synchronized (store) {
            return store.get(username);
        }
    }

    public EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = getConversation(username);
        if (conversation != null || !createIfNotExists || username == null) return conversation;
        Map<String, EMConversation> store = store();
        synchronized (store) {
            conversation = new EMConversation(username, type == null ? EMConversation.EMConversationType.Chat : type);
            store.put(username, conversation);
            return conversation;
        }
    }

    /** A snapshot of the current user's conversations by id. */
    public Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> store = store();
        synchronized (store) {
            return new LinkedHashMap<>(store);
        }
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        Map<String, EMConversation> store = store();
        EMConversation removed;
        synchronized (store) {
            removed = store.remove(username);
        }
        if (removed != null && deleteMessages) removed.clear();
        return removed != null;
    }

    /** Everything is already in memory. */
    public void loadAllConversations() {
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) count += conversation.getUnreadMsgCount();
        return count;
    }

    public void markAllConversationsAsRead() {
        for (EMConversation conversation : getAllConversations().values()) conversation.markAllMessagesAsRead();
    }

    /** The "server" history is the same store: pages older than startMsgId ("" for the latest). */
    public void asyncFetchHistoryMessage(String conversationId, EMConversation.EMConversationType type, int pageSize,
                                         String startMsgId, EMValueCallBack<EMCursorResult<EMMessage>> callback) {
        if (client.getCurrentUser().isEmpty()) {
            callback.onError(EMClient.ERROR_USER_NOT_LOGIN, "user is not logged in");
            return;
        }
        EMConversation conversation = getConversation(conversationId);
        List<EMMessage> page = conversation == null ? new ArrayList<>() : conversation.loadMoreMsgFromDB(startMsgId, pageSize);
        callback.onSuccess(new EMCursorResult<>(page, page.isEmpty() ? "" : page.get(0).getMsgId()));
    }

    // ---- acks ----

    private EMMessage peerCopy(String peer, String messageId) {
        EMConversation theirs = client.storeOf(peer).get(client.getCurrentUser());
        return theirs == null ? null : theirs.getMessage(messageId, false);
    }

    /** Tells the sender that the current user read the message. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        checkLogin(client);
        EMConversation mine = getConversation(to);
        EMMessage message = mine == null ? null : mine.getMessage(messageId, true);
        if (message != null) message.setAcked(true);
        // The sender's copy is flagged directly, so no onMessageRead callback reaches the sender's
        // listeners as the SDK's read ack would.
        EMMessage sent = peerCopy(to, messageId);
        if (sent != null) sent.setAcked(true);
    }

    /** Tells the peer that the current user read the whole conversation. */
    public void ackConversationRead(String conversationId) throws HyphenateException {
        checkLogin(client);
        EMConversation mine = getConversation(conversationId);
        if (mine != null) mine.markAllMessagesAsRead();
        // Flags the peer's sent messages as acked in place; the SDK instead sends a channel ack
        // that fires onConversationRead at the peer, which never happens here.
        EMConversation theirs = client.storeOf(conversationId).get(client.getCurrentUser());
        if (theirs == null) return;
        for (EMMessage message : theirs.getAllMessages()) {
            if (message.direct() == EMMessage.Direct.SEND) message.setAcked(true);
        }
    }

    public void ackGroupMessageRead(String to, String messageId, String ext) throws HyphenateException {
        // ext is ignored and only the local copy is flagged; the SDK sends the group read ack,
        // carrying ext, to the sender.
        checkLogin(client);
        EMConversation group = getConversation(to);
        EMMessage message = group == null ? null : group.getMessage(messageId, true);
        if (message != null) message.setAcked(true);
    }

    public void setVoiceMessageListened(EMMessage message) {
        message.setListened(true);
    }

    // ---- attachments ----

    private static File fileOf(Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() != null && !"file".equals(uri.getScheme())) return null;
        return uri.getPath() == null ? null : new File(uri.getPath());
    }

    /** Copies the published file into the current user's folder, unless it is already local. */
    public void downloadAttachment(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (!(message.getBody() instanceof EMFileMessageBody)) {
            if (callback != null) callback.onError(ERROR_MESSAGE_INVALID, "message has no attachment");
            return;
        }
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        File local = fileOf(body.getLocalUri());
        if (local == null || !local.exists()) {
            body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.DOWNLOADING);
            File source = fileOf(Uri.parse(body.getRemoteUrl() == null ? "" : body.getRemoteUrl()));
            if (source == null || !source.exists()) {
                body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.FAILED);
                if (callback != null) callback.onError(ERROR_FILE_EXPIRED, "the file is no longer available");
                return;
            }
            PathUtil paths = PathUtil.getInstance();
            File dir = body instanceof EMVoiceMessageBody ? paths.getVoicePath()
                    : body instanceof EMImageMessageBody ? paths.getImagePath() : paths.getFilePath();
            local = new File(dir, message.getMsgId() + "_" + source.getName());
            try {
                copy(source, local);
            } catch (IOException e) {
                body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.FAILED);
                if (callback != null) callback.onError(ERROR_FILE_NOT_FOUND, e.getMessage());
                return;
            }
            body.setLocalUri(Uri.fromFile(local));
        }
        body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.SUCCESSED);
        if (body instanceof EMImageMessageBody) {
            ((EMImageMessageBody) body).thumbnailLocalUri = body.getLocalUri();
            ((EMImageMessageBody) body).thumbnailDownloadStatus = EMFileMessageBody.EMDownloadStatus.SUCCESSED;
        }
        if (callback != null) {
            callback.onProgress(100, "downloaded");
            callback.onSuccess();
        }
    }

    /** The thumbnail is the image itself. */
    public void downloadThumbnail(EMMessage message) {
        downloadAttachment(message);
    }

    private static void copy(File from, File to) throws IOException {
        File dir = to.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        }
    }
}
