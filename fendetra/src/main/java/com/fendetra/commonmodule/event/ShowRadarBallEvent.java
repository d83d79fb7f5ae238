package com.fendetra.commonmodule.event;

/**
 * Description: 显示轨迹球的Event
 */
public class ShowRadarBallEvent {
}
