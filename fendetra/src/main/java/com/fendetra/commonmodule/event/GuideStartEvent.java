package com.fendetra.commonmodule.event;

/**
 * Description: 新手引导开始
 */

public class GuideStartEvent {
}
