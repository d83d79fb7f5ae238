/*
 * Serializable holder for a video's cover image URL.
 */
package com.fendetra.commonmodule.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
    public String coverURL;
}
