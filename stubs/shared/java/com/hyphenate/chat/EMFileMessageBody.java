// Stand-in for the chat SDK's file body base (com.hyphenate.chat.EMFileMessageBody).
// A sent file is "uploaded" by publishing its local uri as the remote url; a receiver downloads
// it by copying that file into its own folder (see EMChatManager.downloadAttachment).
package com.hyphenate.chat;

import android.net.Uri;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus {DOWNLOADING, SUCCESSED, FAILED, PENDING}

    String fileName;
    Uri localUri;
    String remoteUrl = "";
    long fileSize;
    EMDownloadStatus downloadStatus = EMDownloadStatus.SUCCESSED;

    protected EMFileMessageBody(Uri localUri) {
        setLocalUri(localUri);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
        if (localUri != null) {
            String path = localUri.getPath() == null ? localUri.toString() : localUri.getPath();
            File file = new File(path);
            if (fileName == null) fileName = file.getName();
            if (file.exists()) fileSize = file.length();
        }
    }

    public String getLocalUrl() {
        if (localUri == null) return "";
        return "file".equals(localUri.getScheme()) || localUri.getScheme() == null ? localUri.getPath() : localUri.toString();
    }

    public void setLocalUrl(String localUrl) {
        setLocalUri(localUrl == null ? null : Uri.fromFile(new File(localUrl)));
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public EMDownloadStatus downloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(EMDownloadStatus status) {
        this.downloadStatus = status;
    }

    /** A copy the receiver owns: same file on the "server", nothing local yet. */
    abstract EMFileMessageBody newEmpty();

    @Override
    EMMessageBody copyForReceiver() {
        EMFileMessageBody copy = newEmpty();
        copy.fileName = fileName;
        copy.fileSize = fileSize;
        copy.remoteUrl = remoteUrl;
        copy.downloadStatus = EMDownloadStatus.PENDING;
        return copy;
    }
}
