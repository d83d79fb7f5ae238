/*
 * Callbacks from the whole input menu to its host: expression picks, sent text, typing,
 * extend-menu taps and speak-button touches. All five are abstract.
 */
package com.ralbenex.libs.im.listener

import android.view.MotionEvent
import android.view.View

/**
 * onTyping takes the start, before and count shape of TextWatcher.onTextChanged, and
 * onSpeakButtonTouch returns a Boolean.
 */
interface OnInputMenuLayoutListener {
    /**
     * 点击表情事件
     */
    fun onExpressionClicked(expression: Any)

    /**
     * 点击发送消息事件
     */
    fun onSendMessage(text: String)

    /**
     * 正在输入事件
     */
    fun onTyping(text: CharSequence, start: Int, before: Int, count: Int)

    /**
     * 拓展菜单Item点击事件
     */
    fun onExtendMenuItemClick(itemId: Int, view: View)

    /**
     * 点击录制语音事件回调
     */
    fun onSpeakButtonTouch(view: View, event: MotionEvent): Boolean
}
