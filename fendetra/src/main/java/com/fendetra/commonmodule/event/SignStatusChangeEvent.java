package com.fendetra.commonmodule.event;

/**
 * 所有签名的enable状态都由这个控制
 */

public class SignStatusChangeEvent {
}
