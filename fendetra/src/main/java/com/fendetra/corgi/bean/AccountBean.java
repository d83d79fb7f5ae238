/*
 * Holds one user's profile, location and session fields as public mutable values, mostly strings
 * defaulting to "" or "0". The list fields, ctime and avatar start null until assigned. It is
 * Serializable, and its hashing and equality rest on userId alone.
 */
package com.fendetra.corgi.bean;

import com.fendetra.commonmodule.bean.PicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AccountBean implements Serializable {

    public String city ="";
    public String userId ="";
    public String status = "0";//用户状态
    public String token ="";
    public String telNo ="";
    public String nickname = "";
    public String isFollowed = "0";//是否被关注
    public String height = "0";
    public String weight= "0";
    public String desc ="";
    public int activityCount;
    public String role ="";//性别
    public String followTime ="";
    public String character ="";//性格
    public String group ="";//血型
    public String birthday = "";
    public String con = "";//星座
    public long time = 0;
    public String avatarStatus = "";
    public double lat = 0;
    public double lng = 0;
    public String checkStatus = "";//邮箱验证状态
    public float match;//位置匹配精确度
    public ArrayList<String> tags;
    public List<String> preferGroup;
    public String ctime;
    public String avatar;
    public List<InsterestBean> interests;
    public ArrayList<PicBean> pics;//头像集合
    public int signUpStatus;
    public String jwt = "";
    public String relation = "无";
    public ArrayList<PicBean> userPics;//相册


    /**
     * Hashes userId only, which keeps it consistent with equals below; a null userId throws
     * NullPointerException here.
     */
    @Override
    public int hashCode() {
        return userId.hashCode();
    }

    /**
     * Compares userId only, so two instances with different nicknames but the same userId are
     * equal, and a HashSet keeps just one of them.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AccountBean && userId.equals(((AccountBean)obj).userId) ;
    }
}
