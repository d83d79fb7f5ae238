/*
 * Holds one user's profile, location, pictures, tags and relation data as public mutable fields,
 * serializable so it can be passed whole between screens. Most string fields start non-null, with
 * "0" for status-like flags, while lists and nested beans start null. Identity rests on userId
 * alone.
 */
package com.fendetra.commonmodule.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountBean implements Serializable {

    public String city = "";
    public String userId = "";
    public String status = "0";
    public String token = "";
    public String telNo = "";
    public String nickname = "";
    public String isFollowed = "0";
    public String height = "";
    public String weight = "";
    public ArrayList<String> tags;
    public String avatar = "";
    public String desc = "";
    public int locateType = 0;
    public String role = "";
    public int nowPicPos = 0;
    public ArrayList<PicBean> pics ;
    public ArrayList<PicBean> userPics ;
    public String followTime = "";
    public String character = "";
    public String group = "";
    public String birthday = "";
    public String con = "";
    public String background = "";
    public long time=0l;
    public String avatarStatus="";
    public List<String> preferGroup;
    public double lat=0f;
    public double lng=0f;
    public String checkStatus="";
    public String avatarCheckStatus="";
    public String jwt="";

    public String relation="无";

    public String likeUserId="";
    public String likeUserName="";
    public String likeUserAvatar="0";
    /**
     * Uses userId only, matching equals, so in a HashSet or HashMap two beans for the same user
     * collapse to one entry; userId must not be null here.
     */
    public int hashCode(){

        return userId.hashCode();

    }
    public float match;

    /**
     * Returns false when the argument is null or not an AccountBean.
     */
    public boolean equals(@Nullable Object object){

        // Compares userId and nothing else, so two snapshots of one user with different nicknames
        // or pictures count as equal.
        boolean eq = object instanceof AccountBean && userId.equals(((AccountBean)object).userId);

        return eq;

    }

    public int activityCount;
    public String ctime;
    public String bgCheckStatus;
    public DateSbBean date;
    public List<InsterestBean> interests;
    public SoundBean sounds;
    public int signUpStatus;

}
