/*
 * Serializable tag or score that one user gives another, holding both users' names and avatars
 * plus like and check status.
 */
package com.fendetra.commonmodule.bean;

import java.io.Serializable;

public class EvaluatorBean implements Serializable {
    public int id;
    public String evaluatorId;
    public String userId;
    public String applyId;
    public String tag;
    public String type;
    public String ctime;
    public String status;
    public String checkStatus;
    public double score;
    public int count=0;

    public String userAvatar;
    public String userName;

    public String evaluatorAvatar;
    public String evaluatorName;

    public int hasLike;

}
