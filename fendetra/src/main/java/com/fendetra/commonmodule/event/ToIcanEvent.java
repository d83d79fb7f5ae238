package com.fendetra.commonmodule.event;

/**
 * 去i喜欢
 */

public class ToIcanEvent {
}
