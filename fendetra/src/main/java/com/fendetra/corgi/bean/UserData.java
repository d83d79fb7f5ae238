package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * Relation counts of a user.
 */
public class UserData implements Serializable {
    public String followCount;
    public String fanCount;
    public String getLikedCount;
}
