package com.fendetra.commonmodule.event;

/**
 * Description: 对mine三级页面增删改
 */

public class MySelfEvent {
}
