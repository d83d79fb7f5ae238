package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * Gradient colours (start, end) of a text-only post.
 */
public class BackgroundBean implements Serializable {
    public String[] background;

    public BackgroundBean(String[] background) {
        this.background = background;
    }
}
