package com.fendetra.commonmodule.event;

/**
 * 点击地图上用户头像，收到该用户私信才跳转，这个就是点击跳转路上拦截的用户
 */

public class BeLiaoedSbEvent {

}
