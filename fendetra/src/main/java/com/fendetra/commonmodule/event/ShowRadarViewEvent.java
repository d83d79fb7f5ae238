package com.fendetra.commonmodule.event;

/**
 * Description: 显示轨迹练Event
 */

public class ShowRadarViewEvent {
}
