/*
 * Text input that reports focus changes to a listener and hands off its text when the keyboard's
 * send action fires or Enter is pressed while Ctrl is held. onKey only tracks the Ctrl state,
 * which onEditorAction then reads to decide whether an Enter press counts as send. Text is cleared
 * and passed on only after setOnInputTextViewListener has set a listener; without one, the text
 * stays in the field.
 */
package com.ralbenex.libs.im.widget.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

class InputTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatEditText(context, attrs, defStyleAttr), View.OnKeyListener,
    TextView.OnEditorActionListener {

    /**
     * Set by a down and cleared by an up of either Ctrl key.
     */
    private var ctrlPress = false
    private var editTextListener: OnInputTextViewListener? = null

    interface OnInputTextViewListener {
        // 点击发送按钮
        fun onClickedKeyboardSendButton(text: String)

        // 获取焦点
        fun onFocus(hasFocus: Boolean)
    }

    init {
        setOnKeyListener(this)
        setOnEditorActionListener(this)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        editTextListener?.onFocus(focused)
    }

    /**
     * 获取Ctrl键按下的状态
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
            when (event?.action) {
                KeyEvent.ACTION_DOWN -> ctrlPress = true
                KeyEvent.ACTION_UP -> ctrlPress = false
            }
        }
        // Returning false lets every key, Ctrl included, go on to normal editing.
        return false
    }

    /**
     * 软键盘的发送按钮
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val handled =
            actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN && ctrlPress)
        if (handled) {
            val text = text
            // handled stays true for empty text, so the action is consumed even though nothing is
            // sent.
            if (text?.isNotEmpty() == true) {
                val lastText = text.toString()
                editTextListener?.run {
                    // The field is emptied before the callback, so the listener sees the sent text
                    // only through its argument.
                    setText("")
                    onClickedKeyboardSendButton(lastText)
                }
            }
        }
        return handled
    }

    fun setOnInputTextViewListener(listener: OnInputTextViewListener) {
        editTextListener = listener
    }
}
