/*
 * Pairs a list of user ids with the user beans returned for them.
 */
package com.fendetra.commonmodule.bean;

import java.util.ArrayList;

public class AccountMapBean {
    public ArrayList<String> userIds;
    public ArrayList<AccountBean> users;
}
