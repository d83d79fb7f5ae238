/*
 * Shows a titled confirm/cancel dialog and reports which button closed it to a ConfirmCallback,
 * keyed by m_uniqueID. The companion factories build the arguments from getBaseBundle plus the
 * title, and in one variant a large-font flag, then show the dialog. onCreate reads those
 * arguments back, onCreateView wires the buttons found in m_root after the super call, and
 * onDismiss sends the result.
 */
package com.fendetra.commonmodule.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.dialog.callback.ConfirmCallback

class ConfirmDialog : BaseDialog() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_customdialog
    }

    private var m_header: String? = null
    private var m_callback: ConfirmCallback? = null
    /**
     * Stays false unless the confirm button was pressed, so cancel or any other dismissal reports
     * false.
     */
    private var m_isPositive = false
    private var m_largeFont = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.uidialogstyle)
        // Throws if the dialog was built without arguments, so instances must come from create or
        // createLargeFont.
        val bun = arguments!!
        m_header = bun.getString(TITLE)
        m_largeFont = bun.getBoolean(LARGE_FONT)
        // May be null here, but onDismiss dereferences it with !!, so a ConfirmCallback must be
        // set before the dialog closes.
        m_callback = callback as ConfirmCallback?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        (m_root?.findViewById<View>(R.id.cancel_btn) as TextView).setOnClickListener{
            m_isPositive = false
            dismiss()
        }
        (m_root?.findViewById<View>(R.id.confirm_btn) as Button).setOnClickListener{
            m_isPositive = true
            dismiss()
        }
        (m_root?.findViewById<View>(R.id.title) as TextView).text = m_header
        return m_root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The result is reported before the base class finishes dismissing.
        m_callback!!.onConfirmResult(m_uniqueID, m_isPositive)
        super.onDismiss(dialog)
    }


    companion object {

        private const val TITLE = "title"
        private const val LARGE_FONT = "large_font"

        /**
         * LARGE_FONT is not put here, so onCreate's getBoolean reads false.
         */
        fun create(uniqueID: Long, title: String, manager: FragmentManager): ConfirmDialog {
            val dlg = ConfirmDialog()
            val bun = dlg.getBaseBundle(uniqueID)
            bun.putString(TITLE, title)
            dlg.arguments = bun
            BaseDialog.showDialog(manager, dlg, "ConfirmDialog")
            return dlg
        }

        fun createLargeFont(uniqueID: Long, title: String, manager: FragmentManager): ConfirmDialog {
            val dlg = ConfirmDialog()
            val bun = dlg.getBaseBundle(uniqueID)
            bun.putString(TITLE, title)
            bun.putBoolean(LARGE_FONT, true)
            dlg.arguments = bun
            BaseDialog.showDialog(manager, dlg, "ConfirmDialog")
            return dlg
        }

    }

}
