// Stand-in for the chat SDK's voice body (com.hyphenate.chat.EMVoiceMessageBody).
package com.hyphenate.chat;

import android.net.Uri;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(Uri localUri, int length) {
        super(localUri);
        this.length = length;
    }

    /** Length in seconds. */
    public int getLength() {
        return length;
    }

    @Override
    EMFileMessageBody newEmpty() {
        return new EMVoiceMessageBody(null, length);
    }
}
