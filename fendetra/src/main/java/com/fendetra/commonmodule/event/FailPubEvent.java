package com.fendetra.commonmodule.event;

/**
 * An upload of the given type (UploadTypeConstant) failed.
 */
public class FailPubEvent {
    public int type;

    public FailPubEvent(int type) {
        this.type = type;
    }
}
