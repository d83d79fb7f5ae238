/*
 * A slide-in side menu dialog for account and app settings, which can only be created through its
 * nested Builder. build() sets how the dialog looks and stores the builder in the dialog. show()
 * then reads that builder's activity to get the fragment manager, so show() must follow build().
 * Most menu rows open an activity from topActivity and then close the menu. Logout first asks for
 * confirmation in a second dialog.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogMenuBinding
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.ui.activity.AccountSecurityActivity
import com.ralbenex.corgi.ui.activity.BlacklistActivity
import com.ralbenex.corgi.ui.activity.FeedbackActivity
import com.ralbenex.corgi.ui.activity.MessageNotificationConfigActivity
import com.ralbenex.corgi.ui.activity.MyBillActivity
import com.ralbenex.corgi.ui.activity.MyWalletActivity
import com.ralbenex.corgi.ui.activity.WebActivity
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment
import com.ralbenex.libs.util.application
import com.ralbenex.libs.util.topActivity

class MenuDialog : BasicBindingDialogFragment<DialogMenuBinding>() {

    /**
     * Set only by Builder.build(). It stays unset when the system recreates the fragment on its
     * own, and onCreate tests for that case.
     */
    private lateinit var builder: Builder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Recreated by the system without a builder: nothing to show
        if (::builder.isInitialized.not()) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The label is "v" followed by the app's versionName, read from the package manager with
        // no extra flags.
        binding.textVersion.text = "v${application.packageManager.getPackageInfo(application.packageName, 0).versionName}"
        binding.textCache.text

        binding.textMyWallet.setOnClickListener {
            // The activity is started from topActivity, not from this dialog's host. bundleOf()
            // with no pairs adds no extras. The menu closes after the launch, so it is not still
            // open when the user comes back.
            topActivity.run { startActivity(Intent(this, MyWalletActivity::class.java).putExtras(bundleOf())) }
            dismiss()
        }

        binding.textMyBill.setOnClickListener {
            topActivity.run { startActivity(Intent(this, MyBillActivity::class.java).putExtras(bundleOf())) }
            dismiss()
        }

        binding.textMyPoster.setOnClickListener {

        }

        binding.textAccountSecurity.setOnClickListener {
            topActivity.run { startActivity(Intent(this, AccountSecurityActivity::class.java).putExtras(bundleOf())) }
            dismiss()
        }

        binding.textMessageNotification.setOnClickListener {
            topActivity.run { startActivity(Intent(this, MessageNotificationConfigActivity::class.java).putExtras(bundleOf())) }
            dismiss()
        }

        binding.textBlackList.setOnClickListener {
            topActivity.run { startActivity(Intent(this, BlacklistActivity::class.java).putExtras(bundleOf())) }
            dismiss()
        }

        binding.layoutCacheClear.setOnClickListener {

        }

        binding.textUserAgreement.setOnClickListener {
            WebActivity.start("用户协议", "https://www.app.example/agreement")
            dismiss()
        }

        binding.textPrivacyClause.setOnClickListener {
            WebActivity.start("隐私条款", "https://www.app.example/privacy")
            dismiss()
        }

        binding.layoutFeedback.setOnClickListener {
            topActivity.run { startActivity(Intent(this, FeedbackActivity::class.java).putExtras(bundleOf())) }
            dismiss()
        }

        binding.textCustomerService.setOnClickListener {
            // The customer service dialog is attached to the host activity, so it stays up after
            // this menu is dismissed.
            CustomerServiceDialog.Builder(requireActivity()).build().show()
            dismiss()
        }

        binding.textLoginOut.setOnClickListener {
            // Only the confirm path logs out. It closes the confirmation dialog (its dialog
            // parameter) and then this menu (the bare dismiss).
            TipsDialog.Builder(requireActivity())
                .setTitle("提示")
                .setContent("确认登出吗？")
                .setButtonCancelText("取消")
                .setButtonConfirmText("确定")
                .setConfirmListener { dialog, _ ->
                    UserRepo.logout()
                    dialog.dismiss()
                    dismiss()
                }
                .build().show()
        }
    }

    fun show(): MenuDialog {
        // Throws UninitializedPropertyAccessException unless build() has set the builder. Returns
        // this so calls can be chained.
        super.show(builder.activity.supportFragmentManager, "MenuDialog")
        return this
    }

    class Builder(val activity: FragmentActivity) {
        fun build(): MenuDialog {
            return MenuDialog().apply {
                // The menu closes on back or on an outside touch. It is pinned to the end edge at
                // 75% of the width and full height, and slides in with the menu animation style.
                this.setCanceledBack(true)
                    .setCanceledOnTouchOutside(true)
                    .setBackgroundColor(ContextCompat.getColor(this@Builder.activity, R.color.white))
                    .setGravity(Gravity.END)
                    .setWidthRatio(0.75f)
                    .setHeightRatio(1.0f)
                    .setAnimations(R.style.MenuDialogAnimation)

                // A style of 0 is DialogFragment.STYLE_NORMAL. It must be set before the dialog is
                // created, which is why it is done here before show().
                this.setStyle(0, R.style.MenuDialogTheme)

                this.builder = this@Builder
            }
        }
    }
}
