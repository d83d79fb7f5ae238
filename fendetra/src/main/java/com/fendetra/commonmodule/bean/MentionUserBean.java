/*
 * Name and id of a user mentioned in text, with an empty constructor and a filling one.
 */
package com.fendetra.commonmodule.bean;

public class MentionUserBean  {
    public String name;
    public String id;

    public MentionUserBean(){}
    public MentionUserBean(String n,String i){
        this.name = n; this.id = i;
    }
}
