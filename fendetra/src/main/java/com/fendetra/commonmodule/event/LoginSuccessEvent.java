package com.fendetra.commonmodule.event;

/**
 * Description: 登录成功
 */

public class LoginSuccessEvent {
}
