package com.fendetra.commonmodule

/**
 * Description : 调转到对方用户信息
 */
class ToUserDetailEvent {
}
