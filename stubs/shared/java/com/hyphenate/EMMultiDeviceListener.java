// Stand-in for the chat SDK's multi-device listener (com.hyphenate.EMMultiDeviceListener).
package com.hyphenate;

import java.util.List;

public interface EMMultiDeviceListener {
    default void onContactEvent(int event, String target, String ext) {
    }

    default void onGroupEvent(int event, String groupId, List<String> usernames) {
    }

    default void onChatThreadEvent(int event, String target, List<String> usernames) {
    }

    default void onMessageRemoved(String conversationId, String deviceId) {
    }
}
