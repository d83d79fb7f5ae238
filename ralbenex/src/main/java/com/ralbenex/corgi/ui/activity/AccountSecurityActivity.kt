/*
 * Shows the account security screen, where the user can open the phone-number change screen or ask
 * to delete the account. On opening, and on each deletion tap, it fetches the user's basic config
 * and saves it to UserRepo. A non-empty destroyHoldDay is read as a deletion already under way,
 * which shows accountDestroyingTips instead of the confirm dialog.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.ralbenex.corgi.databinding.ActivityAccountSecurityBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.user.accountDestroyingTips
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.ui.dialog.TipsDialog
import com.ralbenex.libs.util.toast

/**
 * 账号安全
 */
class AccountSecurityActivity : BasicBindingActivity<ActivityAccountSecurityBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("账户安全")
        binding.layoutModifyMobile.setOnClickListener {
            val bundle = bundleOf()
            val intent = Intent(this, ModifyPhoneInPhoneActivity::class.java).putExtras(bundle)
            startActivity(intent)
        }

        binding.textDestroy.setOnClickListener {
            checkDestroyStateByServer { isDestroy ->
                if (isDestroy) accountDestroyingTips() else destroyTips()
            }
        }

        // Runs at start, so a pending deletion is announced without any tap.
        checkDestroyStateByServer { isDestroy ->
            if (isDestroy) accountDestroyingTips()
        }
    }

    fun destroyTips() {
        // The cancel-side button labelled "注销" starts the deletion, while the confirm button "算了"
        // only closes the dialog.
        TipsDialog.Builder(this).setTitle("注销账号")
            .setContent("注销会在7日内完成\n期间登录可以取消注销")
            .setButtonCancelText("注销")
            .setButtonConfirmText("算了")
            .setCancelListener { dlg, _ ->
                destroyAmountByServer()
                dlg.dismiss()
            }.build().show()
    }

    private fun destroyAmountByServer() {
        // Shows the loading view while destroyAccount runs and restores the content view after the
        // request finishes.
        requestHttpByFlow(
            { destroyAccount() },
            { showLoadingView() },
            {
                toast(this, "已注销,注销会在7日内完成,期间登录可以取消注销")
                // After a successful deletion request, the session is cleared through UserRepo.
                UserRepo.logout()
            },
            // onFailure
            { _, msg -> toast(this@AccountSecurityActivity, msg) },
            { showContentView() })
    }

    private fun checkDestroyStateByServer(onFinish: (Boolean) -> Unit) {
        // If the request fails, onFinish receives false, so a network error is treated as no
        // pending deletion.
        requestHttpByFlow(
            { getUserBasicConfig() },
            onSuccess = {
                it?.let { UserRepo.saveUserConfig(it) }
                onFinish.invoke(UserRepo.destroyHoldDay.isNotEmpty())
            },
            onFailure = { _, _ -> onFinish.invoke(false) })
    }
}
