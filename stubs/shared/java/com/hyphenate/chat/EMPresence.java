// Stand-in for the chat SDK's presence record (com.hyphenate.chat.EMPresence).
package com.hyphenate.chat;

import java.util.Map;

public class EMPresence {
    private final String publisher;
    private final Map<String, Integer> statusList;

    EMPresence(String publisher, Map<String, Integer> statusList) {
        this.publisher = publisher;
        this.statusList = statusList;
    }

    public String getPublisher() {
        return publisher;
    }

    /** Status by device: 1 online, 0 offline. */
    public Map<String, Integer> getStatusList() {
        return statusList;
    }
}
