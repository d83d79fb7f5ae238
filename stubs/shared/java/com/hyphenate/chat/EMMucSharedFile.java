// Stand-in for the chat SDK's group shared file record (com.hyphenate.chat.EMMucSharedFile).
package com.hyphenate.chat;

public class EMMucSharedFile {
    private final String fileId;
    private final String fileName;

    EMMucSharedFile(String fileId, String fileName) {
        this.fileId = fileId;
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }
}
