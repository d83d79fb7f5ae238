// Stand-in for the chat SDK's push listener (com.hyphenate.push.PushListener).
package com.hyphenate.push;

public abstract class PushListener {
    public abstract void onError(EMPushType pushType, long errorCode);
}
