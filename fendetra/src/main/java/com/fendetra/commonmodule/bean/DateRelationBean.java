/*
 * Serializable link between an applying user and an approving user for one dateId, with its status
 * and result.
 */
package com.fendetra.commonmodule.bean;

import java.io.Serializable;

public class DateRelationBean implements Serializable{
    public String id;
    public String dateId;
    public String applyUserId;
    public String approvalUserId;
    public String status;
    public String type;
    public String result;
    public String address;
    public String detail;
    public String endTime;
    public String ctime;
    public String uptime;
    /**
     * Nested profile of the other party, serialized along with the record.
     */
    public AccountBean userInfo;


}
