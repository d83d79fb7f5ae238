/*
 * Serializable entry pairing a numeric id with its content text and type.
 */
package com.fendetra.commonmodule.bean;

import java.io.Serializable;

public class DateTypeBean implements Serializable{

    public int id;
    public String content;
    public String type;
}
