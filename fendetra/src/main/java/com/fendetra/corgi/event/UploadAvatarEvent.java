/*
 * Carries the avatarUrl and localPath string lists plus an int type and index. The constructor
 * takes type and index first, then stores the given list references directly.
 */
package com.fendetra.corgi.event;

import java.util.ArrayList;

public class UploadAvatarEvent {


    public ArrayList<String> avatarUrl ;
    public ArrayList<String> localPath;//存储路径
    public int type;
    public int index;

    public UploadAvatarEvent(int type, int index, ArrayList<String> avatarUrl, ArrayList<String> localPath) {
       this.index = index;
        this.type = type;
        this.avatarUrl = avatarUrl;
        this.localPath = localPath;
    }
}
