/*
 * Bundles a chat user name and one photo string into a single event object with public,
 * reassignable fields.
 */
package com.hyphenate.easeui.model.event;

public class ChatFlashImageEvent {
    public String toChatUserName;
    public String singlePhoto;

    public ChatFlashImageEvent(String toChatUserName, String singlePhoto) {
        this.toChatUserName = toChatUserName;
        this.singlePhoto = singlePhoto;
    }
}
