/*
 * Two user lists, followed and matched, each with its own count as sent alongside.
 */
package com.fendetra.commonmodule.bean;

import java.util.ArrayList;

public class ShareUserResponseBean {
    public ArrayList<AccountBean> followUsers;
    public ArrayList<AccountBean> matchUsers;
    public int followCount;
    public int matchCount;
}
