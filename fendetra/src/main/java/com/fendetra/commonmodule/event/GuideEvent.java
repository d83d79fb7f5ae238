package com.fendetra.commonmodule.event;

/**
 * Description: 新手引导
 */

public class GuideEvent {
}
