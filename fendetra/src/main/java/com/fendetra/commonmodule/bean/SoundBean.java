package com.fendetra.commonmodule.bean;

import java.io.Serializable;

/**
 * Serializable, as part of AccountBean. count defaults to 0.
 */
public class SoundBean implements Serializable {

    public String userId;
    public String soundUrl;
    public String result;
    public String status;
    public int count;

}
