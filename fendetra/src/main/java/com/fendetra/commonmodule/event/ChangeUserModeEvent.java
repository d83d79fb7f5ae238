package com.fendetra.commonmodule.event;

//改变用户身份，也就是用户 体验 陪玩
public class ChangeUserModeEvent {

}
