/*
 * Contract for the primary input bar: it exposes its EditText, switches between voice, extend,
 * expression, text and default modes, and accepts expression input or deletion.
 */
package com.ralbenex.libs.im.interfaces

import android.widget.EditText
import com.ralbenex.libs.im.enums.PrimaryMenuStyle
import com.ralbenex.libs.im.listener.OnInputMenuPrimaryLayoutListener

interface IChatInputMenuPrimaryLayout {
    /**
     * The return type is nullable, so callers must handle a bar that has no edit field.
     */
    fun getEditText(): EditText?
    fun setInputMenuPrimaryListener(listener: OnInputMenuPrimaryLayoutListener)
    fun hideSoftKeyboard()
    fun setPrimaryMenuStyle(style: PrimaryMenuStyle)
    fun setVoiceMode()
    fun setExtendMode()
    fun setExpressionMode()
    fun setTextMode()
    fun setDefaultMode()
    fun onExpressionDelete()
    fun onExpressionInput(string: CharSequence)
    fun hideExtendMenu()
}
