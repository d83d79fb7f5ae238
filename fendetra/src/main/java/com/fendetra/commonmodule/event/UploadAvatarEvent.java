/*
 * Carries an int type, an index and two string lists, one of avatar URLs and one of local paths;
 * the constructor takes type before index.
 */
package com.fendetra.commonmodule.event;

import java.util.ArrayList;

/**
 * Description: 相册选册后数据回转
 */

public class UploadAvatarEvent {
  public int index;
  public int type;
  public ArrayList<String> avatarUrl;
  public ArrayList<String> localPath;

    public UploadAvatarEvent(int type, int index, ArrayList<String> avatarUrl, ArrayList<String> localPath) {
        this.index = index;
        this.type = type;
        this.avatarUrl = avatarUrl;
        this.localPath = localPath;
    }
}
