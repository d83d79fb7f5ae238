package com.fendetra.corgi.bean;

import java.io.Serializable;

/**
 * One coupon of a bar or activity.
 */
public class CouponBean implements Serializable {
    public String detail;
}
