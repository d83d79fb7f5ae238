package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * Push switches of the user (0 off, 1 on) and the pending deregistration date (yyyy-MM-dd), if any.
 */
public class BasicPushBean implements Serializable {
    public String newGidar = "0";
    public String newSignUp = "0";
    public String newMessage = "0";
    public String newFollowActivity = "0";
    public String unregisterDate;
}
