// Stand-in for EasyPhotos' SelectCallback: receives the picked photos.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {
    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);

    /** Called when the user leaves the picker without choosing. */
    public void onCancel() {
    }
}
