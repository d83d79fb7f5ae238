package com.fendetra.commonmodule.bean;

import java.io.Serializable;

/**
 * A user as the chat-start callback reports them: only the follow state is read.
 */
public class ConfusionCommonUserBean implements Serializable {
    public String isFollowed;
}
