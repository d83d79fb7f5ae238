/*
 * A chat input bar that inflates a text row and a voice row into itself and switches between them
 * as the user taps the toggle icons. The first init block inflates the layout, the view fields
 * then bind to it, and the second init block focuses the editor, applies the default mode and
 * wires the click, touch and text listeners. Each mode method changes which row and icon are
 * visible, shows or hides the soft keyboard, and reports the switch to the single listener passed
 * to setInputMenuPrimaryListener. Typing re-evaluates the send button, and the visibility of the
 * emoji and keyboard icons doubles as the expression toggle's state. The host context must be an
 * Activity, because hideSoftKeyboard casts to it from construction onward.
 */
package com.ralbenex.libs.im.widget.input.menu

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.ralbenex.libs.im.R
import com.ralbenex.libs.im.enums.PrimaryMenuStyle
import com.ralbenex.libs.im.interfaces.IChatInputMenuPrimaryLayout
import com.ralbenex.libs.im.listener.OnInputMenuPrimaryLayoutListener
import com.ralbenex.libs.im.widget.view.InputTextView
import com.ralbenex.libs.util.extensions.isGrantedPermission
import com.ralbenex.libs.util.extensions.requestPermissions

@Suppress("unused", "MemberVisibilityCanBePrivate", "PrivatePropertyName")
class PrimaryMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IChatInputMenuPrimaryLayout {

    /**
     * Initializers and init blocks run in declaration order, so this inflation must stay above the
     * fields. The findViewById calls below would otherwise find nothing, and assigning null to
     * their non-null types throws during construction.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.libs_im_layout_conversation_input_menu_primary, this)
    }

    // init views
    // 声音布局
    private val layoutVoiceMessage: LinearLayout = findViewById(R.id.layout_voice_message)
    private val buttonVoiceMessageSpeak: AppCompatTextView = findViewById(R.id.button_voice_message_speak)
    private val iconVoiceMessageToggleKeyboard: AppCompatImageView = findViewById(R.id.icon_voice_message_toggle_keyboard)

    // 文字布局
    private val layoutTextMessage: LinearLayout = findViewById(R.id.layout_text_message)
    private val layoutTextMessageEditText: FrameLayout = findViewById(R.id.layout_text_message_edit_text)
    private val editTextMessageContent: InputTextView = findViewById(R.id.edit_text_message_content)
    private val layoutTextMessageEmoji: RelativeLayout = findViewById(R.id.layout_text_message_emoji)
    private val iconTextMessageToggleEmoji: AppCompatImageView = findViewById(R.id.icon_text_message_toggle_emoji)
    private val iconTextMessageToggleKeyboard: AppCompatImageView = findViewById(R.id.icon_text_message_toggle_keyboard)
    private val buttonTextMessageSend: AppCompatTextView = findViewById(R.id.button_text_message_send)
    private val iconTextMessageToggleVoice: AppCompatImageView = findViewById(R.id.icon_text_message_toggle_voice)

    /**
     * Stays null until setInputMenuPrimaryListener is called. Every callback goes through a safe
     * call, so events raised before that are dropped.
     */
    private var inputMenuPrimaryListener: OnInputMenuPrimaryLayoutListener? = null
    private var primaryMenuStyle = PrimaryMenuStyle.ALL

    private val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * The keyboard's send action forwards the text as it is and leaves the editor's contents in
     * place.
     */
    private val inputTextViewListener = object : InputTextView.OnInputTextViewListener {
        override fun onClickedKeyboardSendButton(text: String) {
            inputMenuPrimaryListener?.onClickedSendButton(text)
        }

        // Runs on both gaining and losing focus. Either way setExtendMode hides the keyboard and
        // reports the extend toggle as true before the focus change itself is passed on.
        override fun onFocus(hasFocus: Boolean) {
            setExtendMode()
            inputMenuPrimaryListener?.onEditTextHasFocus(hasFocus)
        }
    }

    private val editTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        // Runs on every edit, including the setText("") done by the send button. A null sequence
        // is reported as an empty string.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            checkSendButton()
            checkPrimaryMenuStyle()
            inputMenuPrimaryListener?.onTyping(s ?: "", start, before, count)
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Runs after every field above exists, so the watcher and listener objects are ready to
     * register. setDefaultMode reaches hideSoftKeyboard, which needs an Activity context.
     */
    init {
        editTextMessageContent.requestFocus()
        setDefaultMode()
        initListener()
    }

    private fun initListener() {

        iconVoiceMessageToggleKeyboard.setOnClickListener { setTextMode() }

        // Only when all three permissions are granted does the touch go to the listener. Otherwise
        // the code asks for the permissions or shows a toast and returns false, so this touch is
        // not consumed and the user has to press again after granting.
        buttonVoiceMessageSpeak.setOnTouchListener { v, event ->
            if (context.isGrantedPermission(RECORD_AUDIO)
                && context.isGrantedPermission(READ_EXTERNAL_STORAGE)
                && context.isGrantedPermission(WRITE_EXTERNAL_STORAGE)
            ) {
                // With no listener set, the touch is reported as not consumed.
                return@setOnTouchListener inputMenuPrimaryListener?.onTouchSpeakButton(v, event)
                    ?: false
            } else if (context is FragmentActivity) {
                (context as FragmentActivity).requestPermissions(
                    "语音聊天功能需要如下权限",
                    RECORD_AUDIO,
                    READ_EXTERNAL_STORAGE,
                    WRITE_EXTERNAL_STORAGE
                ) { }
            } else {
                Toast.makeText(
                    context,
                    R.string.libs_im_send_voice_need_grant_recording_permission,
                    Toast.LENGTH_SHORT
                ).show()
            }
            false
        }

        editTextMessageContent.setOnInputTextViewListener(inputTextViewListener)
        editTextMessageContent.addTextChangedListener(editTextWatcher)
        iconTextMessageToggleVoice.setOnClickListener { setVoiceMode() }
        layoutTextMessageEmoji.setOnClickListener { setExpressionMode() }

        // toString captures the text before apply clears the editor, so the listener gets the
        // typed message. Clearing it fires the watcher, which hides this button again.
        buttonTextMessageSend.setOnClickListener {
            if ((editTextMessageContent.text?.length ?: 0) > 0) {
                inputMenuPrimaryListener?.onClickedSendButton(
                    editTextMessageContent.text.toString().apply { editTextMessageContent.setText("") }
                )
            }
        }
    }

    /**
     * Focus is requested first so the input method has a focused editor to attach the keyboard to.
     */
    private fun showSoftKeyboard(editText: EditText) {
        editText.requestFocus()
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Trims before checking, so "   " counts as empty and shows the voice toggle, while " hi "
     * shows the send button. The two are never visible at the same time.
     */
    private fun checkSendButton() {
        if (editTextMessageContent.text.toString().trim().isEmpty()) {
            buttonTextMessageSend.visibility = GONE
            iconTextMessageToggleVoice.visibility = VISIBLE
        } else {
            buttonTextMessageSend.visibility = VISIBLE
            iconTextMessageToggleVoice.visibility = GONE
        }
    }

    // No style currently changes the layout
    private fun checkPrimaryMenuStyle() {
        when (primaryMenuStyle) {
            PrimaryMenuStyle.ALL -> {}
            PrimaryMenuStyle.DISABLE_VOICE -> {}
            PrimaryMenuStyle.DISABLE_EMOJI -> {}
            PrimaryMenuStyle.DISABLE_EMOJI_VOICE -> {}
            PrimaryMenuStyle.ONLY_TEXT -> {}
        }
    }

    /**
     * Removing before adding keeps exactly one watcher registered, even though init already added
     * one and the view may be attached more than once.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        editTextMessageContent.removeTextChangedListener(editTextWatcher)
        editTextMessageContent.addTextChangedListener(editTextWatcher)
    }

    /**
     * After detaching, text changes no longer reach the send button check or the listener until
     * the view is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        editTextMessageContent.removeTextChangedListener(editTextWatcher)
    }

    /* IChatInputMenuPrimaryLayout Implement */

    override fun setPrimaryMenuStyle(style: PrimaryMenuStyle) {
        // The new style is stored and then applied at once, so it takes effect without waiting for
        // the next mode switch.
        primaryMenuStyle = style
        checkPrimaryMenuStyle()
    }

    override fun hideExtendMenu() { /*do nothing*/
    }

    /**
     * Leaves the text and voice rows as the inflated XML sets them and only resets the keyboard
     * and the send or voice icons.
     */
    override fun setDefaultMode() {
        hideSoftKeyboard()
        hideExtendMenu()
        checkSendButton()
        checkPrimaryMenuStyle()
    }

    /**
     * Shows the text row and raises the keyboard before the listener hears about the switch.
     */
    override fun setTextMode() {
        hideExtendMenu()
        layoutTextMessage.visibility = VISIBLE
        layoutVoiceMessage.visibility = GONE
        showSoftKeyboard(editTextMessageContent)
        checkSendButton()
        checkPrimaryMenuStyle()
        inputMenuPrimaryListener?.onClickedToggleTextButton()
    }

    /**
     * Resets the emoji icon to visible, so the next emoji tap starts from the "open expressions"
     * branch of setExpressionMode.
     */
    override fun setVoiceMode() {
        hideSoftKeyboard()
        layoutTextMessage.visibility = GONE
        layoutVoiceMessage.visibility = VISIBLE
        hideExtendMenu()
        checkPrimaryMenuStyle()
        inputMenuPrimaryListener?.onClickedToggleVoiceButton()
        iconTextMessageToggleEmoji.visibility = VISIBLE
        iconTextMessageToggleKeyboard.visibility = GONE
    }

    /**
     * The emoji icon's visibility is the toggle state. If it is visible, the keyboard is hidden,
     * the keyboard icon appears and the listener gets true. If it is not, the keyboard is shown,
     * the emoji icon returns and the listener gets false.
     */
    override fun setExpressionMode() {
        if (iconTextMessageToggleEmoji.visibility == VISIBLE) {
            hideSoftKeyboard()
            iconTextMessageToggleEmoji.visibility = GONE
            iconTextMessageToggleKeyboard.visibility = VISIBLE
        } else {
            showSoftKeyboard(editTextMessageContent)
            iconTextMessageToggleEmoji.visibility = VISIBLE
            iconTextMessageToggleKeyboard.visibility = GONE
        }
        checkPrimaryMenuStyle()
        inputMenuPrimaryListener?.onClickedToggleExpressionButton(iconTextMessageToggleKeyboard.visibility == VISIBLE)
    }

    /**
     * Has no toggle state of its own and always reports true.
     */
    override fun setExtendMode() {
        hideSoftKeyboard()
        inputMenuPrimaryListener?.onClickedToggleExtendButton(true)
    }

    /**
     * Focusing the editor first means currentFocus supplies the editor's window token. The hide
     * call is skipped only when the window's softInputMode equals SOFT_INPUT_STATE_HIDDEN.
     */
    override fun hideSoftKeyboard() {
        editTextMessageContent.requestFocus()
        if ((context as Activity).window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            inputMethodManager.hideSoftInputFromWindow(
                (context as Activity).currentFocus?.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    override fun getEditText(): EditText {
        return editTextMessageContent
    }

    /**
     * Appends at the end of the text rather than at the cursor. The watcher then updates the send
     * button.
     */
    override fun onExpressionInput(char: CharSequence) {
        editTextMessageContent.append(char)
    }

    /**
     * A synthetic DEL key press makes the editor delete the way backspace would, around the
     * cursor. When the editor is empty, nothing is dispatched.
     */
    override fun onExpressionDelete() {
        if ((editTextMessageContent.text?.length ?: 0) > 0) {
            val deleteEvent = KeyEvent(
                0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL,
                0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
            )
            editTextMessageContent.dispatchKeyEvent(deleteEvent)
        }
    }

    /**
     * Replaces any earlier listener, so only one receives callbacks.
     */
    override fun setInputMenuPrimaryListener(listener: OnInputMenuPrimaryLayoutListener) {
        inputMenuPrimaryListener = listener
    }
}
