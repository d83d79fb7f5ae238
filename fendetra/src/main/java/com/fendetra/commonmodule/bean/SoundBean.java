package com.fendetra.commonmodule.bean;

/**
 * Not Serializable. count defaults to 0.
 */
public class SoundBean {

    public String userId;
    public String soundUrl;
    public String result;
    public String status;
    public int count;

}
