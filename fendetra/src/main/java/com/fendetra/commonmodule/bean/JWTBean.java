/*
 * Serializable holder for a jwt string, with freq starting at 1.
 */
package com.fendetra.commonmodule.bean;

import java.io.Serializable;

public class JWTBean implements Serializable {


    public String jwt="";
    public int freq=1;
}
