/*
 * Serializable holder of a jwt string, empty by default, and an int freq that defaults to 1.
 */
package com.fendetra.corgi.bean;

import java.io.Serializable;

public class JWTBean implements Serializable {
    public String jwt = "";
    public int freq = 1;
}
