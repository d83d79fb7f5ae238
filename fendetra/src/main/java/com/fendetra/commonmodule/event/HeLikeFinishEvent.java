/*
 * Empty class with no fields; only its type can carry meaning.
 */
package com.fendetra.commonmodule.event;

public class HeLikeFinishEvent {
    //这个就是喜欢sb的喜欢选择面板解析完毕了，需要解析gif
}
