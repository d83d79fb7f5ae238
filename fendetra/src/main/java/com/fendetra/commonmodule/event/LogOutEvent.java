package com.fendetra.commonmodule.event;

/**
 * Description: 登出
 */

public class LogOutEvent {
}
