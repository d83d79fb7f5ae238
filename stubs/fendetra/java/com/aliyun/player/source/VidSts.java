// Stand-in for the Aliyun player's VidSts: a video id with its temporary credentials.
package com.aliyun.player.source;

public class VidSts extends StsInfo {
    private String vid;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
