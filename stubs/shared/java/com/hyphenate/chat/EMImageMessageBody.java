// Stand-in for the chat SDK's image body (com.hyphenate.chat.EMImageMessageBody).
// The thumbnail is the image itself.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;
import android.net.Uri;

public class EMImageMessageBody extends EMFileMessageBody {
    private int width;
    private int height;
    Uri thumbnailLocalUri;
    String thumbnailUrl = "";
    EMDownloadStatus thumbnailDownloadStatus = EMDownloadStatus.SUCCESSED;

    public EMImageMessageBody(Uri localUri) {
        super(localUri);
        thumbnailLocalUri = localUri;
        if (localUri != null && localUri.getPath() != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localUri.getPath(), options);
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Uri thumbnailLocalUri() {
        return thumbnailLocalUri;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return thumbnailDownloadStatus;
    }

    @Override
    public void setRemoteUrl(String remoteUrl) {
        super.setRemoteUrl(remoteUrl);
        thumbnailUrl = remoteUrl;
    }

    @Override
    EMFileMessageBody newEmpty() {
        EMImageMessageBody copy = new EMImageMessageBody(null);
        copy.width = width;
        copy.height = height;
        copy.thumbnailUrl = thumbnailUrl;
        copy.thumbnailDownloadStatus = EMDownloadStatus.PENDING;
        return copy;
    }
}
