package com.hyphenate.easeui.model;

/**
 * 本实体 包括当前文字被编辑的所有链接信息
 */

public class EaseUnNormalMsg {
    //当前链接文字
    public String text;
    //url
    public String url;
    //-1,普通文字,2网页连接，1，app链接
    public String urlType = "-1";
    /**
     * Stored independently of text; nothing here keeps the two in step.
     */
    public int length;//链接长度

}
