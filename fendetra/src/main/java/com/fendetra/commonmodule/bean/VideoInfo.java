/*
 * Serializable wrapper that nests one VideoBean under the video field.
 */
package com.fendetra.commonmodule.bean;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    public VideoBean video;
}
