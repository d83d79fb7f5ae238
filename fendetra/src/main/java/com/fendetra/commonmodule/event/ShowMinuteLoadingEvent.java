package com.fendetra.commonmodule.event;

/**
 * Description: 所有特殊的都用一个loading，一个点
 */

public class ShowMinuteLoadingEvent {
}
