package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * One user who liked an activity. isFollow: 0 none, 1 I follow, 2 follows me, 3 mutual.
 */
public class AccountSimpleBean implements Serializable {
    public String likeUserId;
    public String likeUserName;
    public String likeUserAvatar;
    public String ctime;
    public String isFollow = "0";
}
