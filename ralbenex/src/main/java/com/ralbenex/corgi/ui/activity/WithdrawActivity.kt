/*
 * Shows the user's withdrawable income and either a form to request a withdrawal or the details of
 * an existing withdrawal order. On create it loads income info from the server, and the response
 * decides which of the two layouts is visible. A successful submit opens a result dialog.
 * Confirming that dialog reloads the income info, so the screen switches to the order view if the
 * server now returns an order. The field withdrawBalance is filled only by the load and gates the
 * submit button.
 */
package com.ralbenex.corgi.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.DigitsKeyListener
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityWithdrawBinding
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.http.entity.ResIncomeInfo
import com.ralbenex.corgi.http.entity.ResWithdrawInfo
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.view.isTextEmpty
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.dialog.TipsDialog
import com.ralbenex.corgi.ui.dialog.WithdrawResultDialog
import com.ralbenex.libs.util.toast

class WithdrawActivity : BasicBindingActivity<ActivityWithdrawBinding>() {

    /**
     * Holds the server's remainWithdraw value. It stays 0.0 until setWithdrawSubmitView runs, so
     * taps before the first load, or while the order view shows, hit the insufficient-balance
     * toast.
     */
    private var withdrawBalance: Double = 0.0
    private val clipManager by lazy {
        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The toolbar's right text opens a static rules dialog and has no other effect.
        setToolbar("提现") {
            rightText("规则") {
                TipsDialog.Builder(this@WithdrawActivity).setTitle("提现规则")
                    .setContent("仅限用户本人提现，每月最多申请3次，最低提现金额50元（指扣除平台手续费之后，显示的可提现金额）。为了您的资金安全，所有提现需走人工审核机制，具体建议添加会员客服微信后1对1与您服务沟通。")
                    .setButtonConfirmText("我知道了").build().show()
            }
        }

        binding.inputWithdrawAmount.apply {
            // Only digits are accepted, so the input can't hold a sign or decimal point and
            // amounts are whole units.
            keyListener = DigitsKeyListener.getInstance("0123456789")
        }
        binding.btnWithdraw.setOnClickListener {
            if (binding.inputWithdrawAmount.isTextEmpty()) {
                toast(this@WithdrawActivity, "请输入提现金额")
                return@setOnClickListener
            }
            // The check is against the loaded balance; the typed amount is not compared with the
            // balance here.
            if (withdrawBalance == 0.0 || withdrawBalance < 50) {
                toast(this@WithdrawActivity, "可提现金额不足")
                return@setOnClickListener
            }
            // Digit-only text makes toIntOrNull return null only when the value overflows Int, for
            // example "99999999999". That case shows the same insufficient-balance toast.
            val amount = binding.inputWithdrawAmount.text.toString().trim().toIntOrNull()
            if (amount == null) {
                toast(this@WithdrawActivity, "可提现金额不足")
                return@setOnClickListener
            }
            if (amount < 50) {
                toast(this@WithdrawActivity, "最低提现金额50元")
                return@setOnClickListener
            }
            requestWithdrawByServer(amount.toString())
        }

        getDataByServer()
    }

    private fun getDataByServer() {
        // The second lambda shows the loading view and the last one restores the content view. The
        // success lambda ignores a null result, leaving both layouts as they were.
        requestHttpByFlow({
            getIncomeInfo()
        }, {
            showLoadingView()
        }, { result ->
            result?.let {
                if (result.withdrawOrder.isNotEmpty()) {
                    // 有提现记录，展示提现记录
                    setWithdrawOrderView(result)
                } else {
                    // 无提现记录，展示提现输入框
                    setWithdrawSubmitView(result)
                }
            }
        }, { code, msg ->
            toast(this@WithdrawActivity, msg)
        }, {
            showContentView()
        })
    }

    private fun requestWithdrawByServer(amount: String) {
        requestHttpByFlow({
            // The amount is sent as a string under the key payAmount.
            val map = mutableMapOf<String, Any>("payAmount" to amount)
            submitWithdraw(map)
        }, {
            showLoadingView()
        }, { result ->
            result?.let {
                toast(this@WithdrawActivity, "小主，提现已申请!")
                withdrawSuccessTips(result)
                track(this@WithdrawActivity, TrackEvent.SettingMyWalletWithdrawDone)
            }
        }, { code, msg ->
            toast(this@WithdrawActivity, msg)
        }, {
            showContentView()
        })
    }

    private fun setWithdrawSubmitView(result: ResIncomeInfo) {
        withdrawBalance = result.remainWithdraw
        val formatBalance = "%.2f".format(withdrawBalance)
        // isTiancai is checked before isVip, so a user who is both sees 35%. The percentage is
        // display text only, since remainWithdraw already arrives net of the fee.
        val serviceFee = if (UserRepo.isTiancai()) {
            "35%"
        } else if (UserRepo.isVip()) {
            "40%"
        } else {
            "50%"
        }

        binding.textWithdrawBalanceDesc.apply {
            // LinkMovementMethod is needed for the ClickableSpan to receive taps. The transparent
            // highlight stops the tapped word from flashing a background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = ContextCompat.getColor(this@WithdrawActivity, R.color.transparent)
        }
        binding.textWithdrawBalanceDesc.text = SpannedString(SpannableStringBuilder().apply {
            append("可提现余额 $formatBalance 元(已扣除$serviceFee")
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this@WithdrawActivity, R.color.orange_ffc060))
            // start is taken before the clickable word is appended. With a prefix of length N,
            // both spans cover [N, N+3), exactly the three fee characters, and the closing
            // parenthesis stays unstyled.
            val start = length
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    rateTips()
                }
            }
            append("手续费")
            setSpan(clickableSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(colorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append(")")
        })

        binding.layoutWithdrawSubmit.visibility = View.VISIBLE
        binding.layoutWithdrawOrder.visibility = View.GONE
    }

    private fun setWithdrawOrderView(result: ResIncomeInfo) {
        // Only the first order in the list is shown.
        val info = result.withdrawOrder[0]
        binding.textWithdrawSubmitTime.text = "申请时间：${info.ctime}"
        binding.textWithdrawAmount.text = "￥${info.payAmount}"
        binding.textWechatNo.text = info.sellerId
        binding.textWithdrawCode.text = info.orderId
        binding.textWechatNoCopy.setOnClickListener {
            // Each copy button reads the TextView's current text. Re-running this method replaces
            // the previous listeners rather than stacking them.
            clipManager.setPrimaryClip(ClipData.newPlainText(null, binding.textWechatNo.text))
            toast(this@WithdrawActivity, "微信号复制成功")
        }
        binding.textWithdrawCodeCopy.setOnClickListener {
            clipManager.setPrimaryClip(ClipData.newPlainText(null, binding.textWithdrawCode.text))
            toast(this@WithdrawActivity, "提现码复制成功")
        }

        binding.layoutWithdrawSubmit.visibility = View.GONE
        binding.layoutWithdrawOrder.visibility = View.VISIBLE
    }

    /**
     * These percentages repeat the ones chosen in setWithdrawSubmitView and must be changed
     * together with them.
     */
    private fun rateTips() {
        TipsDialog.Builder(this@WithdrawActivity).center().setContentGravity(Gravity.START).apply {
            setTitle("关于手续费")
            val content = StringBuilder()
            content.apply {
                append("申请成为Corgi天菜创始人，即可专享${"35%"}的最低服务费，")
                append("VIP会员将收取${"40%"}服务费，")
                append("普通用户收取${"50%"}服务费。").append("\n")
                append("服务费用于Corgi可以更好的为更多小哥哥们服务哦！")
                append("我们的努力是为了🌈更好的明天！").append("❤️")
            }
            setContent(content.toString())
            setButtonConfirmText("我知道了")
        }.build().show()
    }

    private fun withdrawSuccessTips(info: ResWithdrawInfo) {
        WithdrawResultDialog.Builder(this@WithdrawActivity).setInfo(info).setConfirmListener {
            // Reloading before dismissing refreshes the layout from the server's new state.
            getDataByServer()
            it.dismiss()
        }.build().show()
    }
}
