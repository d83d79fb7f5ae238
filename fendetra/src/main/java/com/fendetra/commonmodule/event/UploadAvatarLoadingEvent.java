package com.fendetra.commonmodule.event;

/**
 * Upload progress: percent done of file index, of size files, for an upload of the given type.
 */
public class UploadAvatarLoadingEvent {
    public int progress;
    public int index;
    public int type;
    public int size;

    public UploadAvatarLoadingEvent(int progress, int index, int type, int size) {
        this.progress = progress;
        this.index = index;
        this.type = type;
        this.size = size;
    }
}
