/*
 * Carries text and image flags, a Bundle, an image path and a Bitmap, all stored as passed, so the
 * Bundle and Bitmap stay shared with the sender.
 */
package com.fendetra.commonmodule.event;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * 微博分享通知
 */

public class ShareWeiboEvent {

    public boolean hasText;
    public boolean hasImage;
    public Bundle bundle;
    public String imagePath;
    public Bitmap image;

    public ShareWeiboEvent(boolean hasText, boolean hasImage, Bundle bundle, String imagePath, Bitmap image) {
        this.hasText = hasText;
        this.hasImage = hasImage;
        this.bundle = bundle;
        this.imagePath = imagePath;
        this.image = image;
    }
}
