/*
 * Hosts the input bar and one expand area below it, and relays events between them and a single
 * outer listener. init creates the bar, the extend menu and the expression panel, and each reports
 * back to this layout. Only the bar is added at once; showExtendPanel moves the other two into the
 * expand container on demand. Bar toggles show or hide a panel. Sends, typing, speak touches and
 * extend-item clicks go to menuListener, and expressions are either inserted into the bar or
 * forwarded.
 */
package com.ralbenex.libs.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ralbenex.libs.im.databinding.LibsImLayoutConversationInputMenuBinding
import com.ralbenex.libs.im.interfaces.IChatInputMenuExpressionLayout
import com.ralbenex.libs.im.interfaces.IChatInputMenuExtendLayout
import com.ralbenex.libs.im.interfaces.IChatInputMenuLayout
import com.ralbenex.libs.im.interfaces.IChatInputMenuPrimaryLayout
import com.ralbenex.libs.im.listener.OnInputMenuExpressionLayoutListener
import com.ralbenex.libs.im.listener.OnInputMenuExtendLayoutListener
import com.ralbenex.libs.im.listener.OnInputMenuLayoutListener
import com.ralbenex.libs.im.listener.OnInputMenuPrimaryLayoutListener
import com.ralbenex.libs.im.widget.input.extend.ExpressionExtendLayout
import com.ralbenex.libs.im.widget.input.menu.ExtendMenuLayout
import com.ralbenex.libs.im.widget.input.menu.PrimaryMenuLayout
import com.ralbenex.libs.im.widget.view.expression.Expression

/**
 * 输入区：上方为输入栏，下方为扩展区（扩展菜单或表情面板，二者同时只显示一个）
 */
class ChatInputMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IChatInputMenuLayout, OnInputMenuPrimaryLayoutListener,
    OnInputMenuExtendLayoutListener, OnInputMenuExpressionLayoutListener {

    /**
     * Inflated and attached in the property initializer, which runs before init, so the containers
     * exist when init uses them.
     */
    private val binding = LibsImLayoutConversationInputMenuBinding.inflate(LayoutInflater.from(context), this, true)

    private var primaryMenu: IChatInputMenuPrimaryLayout? = null
    private var extendMenu: IChatInputMenuExtendLayout? = null
    private var expressionMenu: IChatInputMenuExpressionLayout? = null
    private var menuListener: OnInputMenuLayoutListener? = null

    init {
        orientation = VERTICAL
        setInputMenuPrimaryLayout(PrimaryMenuLayout(context))
        // init() is called on each panel before it is stored; neither is added to a container yet.
        setInputMenuExtendLayout(ExtendMenuLayout(context).apply { init() })
        setInputMenuExpressionLayout(ExpressionExtendLayout(context).apply { init() })
        // Starts collapsed.
        binding.containerExtendMenu.visibility = View.GONE
    }

    override fun getInputMenuPrimary(): IChatInputMenuPrimaryLayout? = primaryMenu

    override fun getInputMenuExtend(): IChatInputMenuExtendLayout? = extendMenu

    override fun getInputMenuExpression(): IChatInputMenuExpressionLayout? = expressionMenu

    override fun setInputMenuPrimaryLayout(menu: IChatInputMenuPrimaryLayout) {
        primaryMenu = menu
        binding.containerPrimaryMenu.removeAllViews()
        (menu as? View)?.let { binding.containerPrimaryMenu.addView(it, matchWidth()) }
        menu.setInputMenuPrimaryListener(this)
    }

    /**
     * Unlike the primary bar, this menu is not placed anywhere until showExtendPanel adds it.
     */
    override fun setInputMenuExtendLayout(menu: IChatInputMenuExtendLayout) {
        extendMenu = menu
        menu.setOnInputMenuExtendLayoutListener(this)
    }

    override fun setInputMenuExpressionLayout(menu: IChatInputMenuExpressionLayout) {
        expressionMenu = menu
        menu.setOnInputMenuExpressionLayoutListener(this)
    }

    /**
     * Full width, content height.
     */
    private fun matchWidth() = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * 在扩展区显示指定面板，[panel] 为空时收起扩展区
     */
    private fun showExtendPanel(panel: Any?) {
        val container = binding.containerExtendMenu
        // Clearing first keeps at most one panel in the container, so the extend menu and the
        // expression panel never show together.
        container.removeAllViews()
        // A null or non-View panel collapses the area.
        val view = panel as? View
        if (view == null) {
            container.visibility = View.GONE
            return
        }
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view, matchWidth())
        container.visibility = View.VISIBLE
    }

    override fun showExtendMenu(isShow: Boolean) {
        // Hiding either panel collapses the whole area, whichever panel was showing.
        showExtendPanel(if (isShow) extendMenu else null)
    }

    override fun showExpressionMenu(isShow: Boolean) {
        showExtendPanel(if (isShow) expressionMenu else null)
    }

    override fun hideExtendContainer() {
        showExtendPanel(null)
    }

    override fun setOnInputMenuLayoutListener(listener: OnInputMenuLayoutListener) {
        menuListener = listener
    }

    /**
     * 扩展区展开时先收起，返回 true 表示已处理
     */
    override fun onBackPressed(): Boolean {
        // An open area is collapsed and back is consumed; otherwise the caller handles back.
        if (binding.containerExtendMenu.visibility == View.VISIBLE) {
            hideExtendContainer()
            return true
        }
        return false
    }

    override fun hideSoftKeyboard() {
        primaryMenu?.hideSoftKeyboard()
    }

    /* OnInputMenuPrimaryLayoutListener */

    override fun onClickedToggleVoiceButton() {
        // Switching to voice or text closes any open panel.
        hideExtendContainer()
    }

    override fun onClickedToggleTextButton() {
        hideExtendContainer()
    }

    override fun onClickedToggleExpressionButton(isShow: Boolean) {
        showExpressionMenu(isShow)
    }

    override fun onClickedToggleExtendButton(isShow: Boolean) {
        showExtendMenu(isShow)
    }

    override fun onClickedSendButton(text: String) {
        // With no listener the text is dropped.
        menuListener?.onSendMessage(text)
    }

    override fun onTyping(text: CharSequence, start: Int, before: Int, count: Int) {
        menuListener?.onTyping(text, start, before, count)
    }

    /**
     * Without a listener the touch is reported as not handled.
     */
    override fun onTouchSpeakButton(view: View, event: MotionEvent): Boolean =
        menuListener?.onSpeakButtonTouch(view, event) ?: false

    override fun onEditTextHasFocus(hasFocus: Boolean) {}

    /* OnInputMenuExtendLayoutListener */

    override fun onMenuItemClick(itemId: Int, view: View) {
        menuListener?.onExtendMenuItemClick(itemId, view)
    }

    /* OnInputMenuExpressionLayoutListener */

    /**
     * 普通表情插入输入框，大表情直接发送
     */
    override fun onExpressionClicked(expression: Any?) {
        // Anything that is not an Expression is ignored.
        if (expression !is Expression) return
        if (expression.type == Expression.Type.NORMAL) {
            primaryMenu?.onExpressionInput(expression.emojiText)
        } else {
            // With no listener set, non-NORMAL expressions are dropped.
            menuListener?.onExpressionClicked(expression)
        }
    }

    override fun onDeleteImageClicked() {
        // The expression panel's delete key acts on the input bar's text.
        primaryMenu?.onExpressionDelete()
    }
}
