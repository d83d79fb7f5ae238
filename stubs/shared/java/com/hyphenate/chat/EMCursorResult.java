// Stand-in for the chat SDK's paged result (com.hyphenate.chat.EMCursorResult).
package com.hyphenate.chat;

public class EMCursorResult<T> {
    private final java.util.List<T> data;
    private final String cursor;

    EMCursorResult(java.util.List<T> data, String cursor) {
        this.data = data;
        this.cursor = cursor;
    }

    public java.util.List<T> getData() {
        return data;
    }

    public String getCursor() {
        return cursor;
    }
}
