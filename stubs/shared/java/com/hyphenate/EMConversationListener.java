// Stand-in for the chat SDK's conversation listener (com.hyphenate.EMConversationListener).
package com.hyphenate;

public interface EMConversationListener {
    default void onConversationUpdate() {
    }

    default void onConversationRead(String from, String to) {
    }
}
