package com.fendetra.commonmodule.event;

/**
 * 点击聊天进入，未读或者发消息要及时更新
 */

public class LiaoSbEvent {

}
