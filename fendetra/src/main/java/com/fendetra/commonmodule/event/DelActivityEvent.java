package com.fendetra.commonmodule.event;

/**
 * Description: 活动被删除后，让此活动下的聊天bar消失
 */

public class DelActivityEvent {
}
