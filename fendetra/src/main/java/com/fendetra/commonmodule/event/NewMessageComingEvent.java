/*
 * Has no constructor, so initStatus starts at 0 until a sender sets it.
 */
package com.fendetra.commonmodule.event;

/**
 * 新消息进来的时候，做通知更新
 */

public class NewMessageComingEvent {
    public int initStatus = 0;//3未初始化完毕，4初始化完毕，0没传+1
}
