package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * Token of a real-person verification and its request id.
 */
public class VerifyBean implements Serializable {
    public String verifyToken;
    public String requestId;
}
