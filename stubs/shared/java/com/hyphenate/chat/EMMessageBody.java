// Stand-in for the chat SDK's message body base (com.hyphenate.chat.EMMessageBody).
package com.hyphenate.chat;

public abstract class EMMessageBody {
    /** The body a receiver gets: shared when nothing in it belongs to one side. */
    EMMessageBody copyForReceiver() {
        return this;
    }
}
