/*
 * Callbacks from the primary input bar: toggles for the voice, text, expression and extend modes,
 * sent text, typing, speak-button touches and edit-text focus changes. Every method is abstract,
 * so an implementer must override all eight.
 */
package com.ralbenex.libs.im.listener

import android.view.MotionEvent
import android.view.View

interface OnInputMenuPrimaryLayoutListener {

    fun onClickedToggleVoiceButton()
    fun onClickedToggleTextButton()
    fun onClickedToggleExpressionButton(isShow: Boolean)
    fun onClickedToggleExtendButton(isShow: Boolean)
    fun onClickedSendButton(text: String)
    fun onTyping(text: CharSequence, start: Int, before: Int, count: Int)
    fun onTouchSpeakButton(view: View, event: MotionEvent): Boolean
    fun onEditTextHasFocus(hasFocus: Boolean)
}
