/*
 * A field-less event whose type alone is the signal.
 */
package com.fendetra.commonmodule;

//新消息到来总事件,刷新总消息
public class NewIMComingEvent {

    public NewIMComingEvent(){

    }
}
