/*
 * Picture URL and count text for a new-message item; picUrl starts as an empty string.
 */
package com.fendetra.commonmodule.bean;

public class NewMsgBean  {

    public String picUrl="";
    public String count;

    public NewMsgBean(){}
    public NewMsgBean(String u , String c){
        this.picUrl = u; this.count = c;
    }
}
