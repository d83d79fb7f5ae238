/*
 * Shows a bottom-sheet payment dialog that creates an order for either a membership or a
 * paid-to-read post and, when WeChat is chosen, hands the order to the WeChat payment service. A
 * Builder collects the goods type, id, amount and texts, then `build` configures the sheet,
 * attaches itself to the dialog, and for paid posts sends a pay-click tracking event. The dialog
 * reads every value from that builder, so `builder` must be set before `show` or any view setup.
 * Each pay tap requests an order and starts listening for the WeChat success event, which triggers
 * the success tracking, the caller's callback and dismissal.
 */
package com.ralbenex.corgi.ui.dialog

import android.content.res.Resources
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.DialogPayBinding
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.activity.WebActivity
import com.ralbenex.libs.ui.basic.BasicBindingDialogFragment
import com.ralbenex.libs.util.toAge
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.eventbus.Event
import com.ralbenex.libs.util.eventbus.EventBus
import com.ralbenex.libs.util.json.MoshiUtil
import com.ralbenex.service.wechat.WeChatService
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PayDialog : BasicBindingDialogFragment<DialogPayBinding>() {

    /**
     * Set only by `Builder.build`; a dialog restored by the fragment manager through its no-arg
     * constructor has no builder, which `onCreate` and `onViewCreated` check.
     */
    private lateinit var builder: Builder

    /**
     * Holds the one active collector of WeChat success events, so repeated pay taps replace it
     * instead of stacking listeners.
     */
    private var paySuccessJob: Job? = null

    /**
     * The private constructor limits the goods types to the two objects below, so they can be
     * compared with `==`.
     */
    abstract class MerchType private constructor() {
        object Vip : MerchType()      //商品为会员
        object Dynamic : MerchType()  //商品为付费阅读
    }

    class Builder(
        val activity: FragmentActivity
    ) {
        /**
         * Set together with `merchId` by `inPayVip`/`inPayDynamic`, so a non-empty `merchId`
         * implies this is initialized when `build` reads it.
         */
        lateinit var merchType: MerchType
            private set
        var merchId = ""
            private set
        var amount = 0.0
            private set
        var title = ""
            private set
        var desc = ""
            private set
        var dynamicId = "" //付费阅读的动态 ID
            private set

        var successCallback: (() -> Unit)? = null
            private set

        /**
         * Must be set through `setTrackDynamicInfo` before `build` for a paid post, since `build`
         * and the success handler read both fields for tracking.
         */
        lateinit var dynamicFrom: TrackSource
        lateinit var dynamicInfo: ResFeedInfo

        fun inPayVip(merchId: String, amount: Double): Builder {
            merchType = MerchType.Vip
            this.merchId = merchId
            this.amount = amount
            title = "选择支付方式"
            desc = ""
            return this
        }

        /**
         * Stores the post id as well, which `createOrder` sends along with the goods id; for
         * memberships it stays empty.
         */
        fun inPayDynamic(dynamicId: String, merchId: String, amount: Double): Builder {
            merchType = MerchType.Dynamic
            this.dynamicId = dynamicId
            this.merchId = merchId
            this.amount = amount
            title = "付费阅读"
            desc = "该内容已被作者设为付费阅读内容\n是否支付并解锁该内容？"
            return this
        }

        /** 设置动态 跟踪数据 */
        fun setTrackDynamicInfo(from: TrackSource, info: ResFeedInfo) = apply {
            dynamicFrom = from
            dynamicInfo = info
        }

        fun setSuccessCallback(setSuccessCallback: () -> Unit) = apply {
            successCallback = setSuccessCallback
        }

        /**
         * Returns null when no positive amount or goods id was set; e.g. `inPayVip("", 30.0)`
         * yields null, so callers must handle the missing dialog.
         */
        fun build(): PayDialog? {
            if (amount <= 0 || merchId.isEmpty()) return null

            val dialog = PayDialog()
            // Styles the dialog as a full-width sheet at the bottom whose top corners use 20dp,
            // converted to pixels with the system display metrics.
            dialog.setCanceledBack(true)
                .setCanceledOnTouchOutside(true)
                .setGravity(Gravity.BOTTOM)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
                .setWidthRatio(1f)
                .setLeftTopRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .setRightTopRadius(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        20f,
                        Resources.getSystem().displayMetrics
                    ).toInt()
                )
                .setAnimations(android.R.style.Animation_InputMethod)
            // Linking the builder here is what lets the dialog read its texts, amounts and
            // activity later.
            dialog.builder = this

            // Only paid-post purchases are tracked on opening; membership purchases send no event
            // here.
            if (merchType == MerchType.Dynamic) {
                activity.track(
                    TrackEvent.PayReadPayClick,
                    mapOf(
                        "source" to dynamicFrom.source,
                        "myId" to UserRepo.userId,
                        "MyAge" to UserRepo.getAge(),
                        "myBody" to UserRepo.getBody(),
                        "activityId" to dynamicInfo.activityId,
                        "category" to dynamicInfo.category,
                        "status" to dynamicInfo.status,
                        "price" to amount,
                        "userBody" to (dynamicInfo.userDetail?.group ?: ""),
                        "userAge" to (dynamicInfo.userDetail?.birthday.toAge())
                    )
                )
            }
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a builder the dialog has nothing to show, so it closes itself right away.
        if (!this::builder.isInitialized) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!this::builder.isInitialized) return
        binding.textTitle.text = builder.title
        // Drops the decimal part for whole amounts: 12.0 shows as "￥12", while 12.5 stays "￥12.5".
        binding.textAmount.text = "￥${if (isIntAmount()) builder.amount.toInt() else builder.amount}"
        // The description line is hidden when empty, as set by `inPayVip`.
        binding.textDesc.visibility = if (builder.desc.isNotEmpty()) View.VISIBLE else View.GONE
        if (binding.textDesc.visibility == View.VISIBLE) {
            binding.textDesc.text = builder.desc
        }
        // Needed so the clickable span in the agreement text receives taps and opens the terms
        // page.
        binding.textAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.textAgreement.text = SpannedString(SpannableStringBuilder().apply {
            append("点击支付即表示你同意我们的")
            val colorSpan = ForegroundColorSpan(ContextCompat.getColor(builder.activity, R.color.orange_ffc060))
            val clickSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebActivity.start("增值服务条款", "https://www.app-vendor.example/value_added")
                }
            }
            // `start` is the length before the bracketed title is added, so both spans cover only
            // that title and not the leading sentence.
            var start = length
            append("《增值服务条款》")
            setSpan(clickSpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(colorSpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        })
        binding.iconClose.setOnClickListener {
            dismiss()
        }
        binding.btnAlipayPay.setOnClickListener {
            createOrder("alipay")
        }
        binding.btnWechatPay.setOnClickListener {
            createOrder("wx")
        }
    }

    /**
     * Compares the amount with its truncated integer: 30.0 % 30 is 0.0 so it counts as whole; 30.5
     * % 30 is 0.5 so it does not.
     */
    private fun isIntAmount(): Boolean {
        return builder.amount % builder.amount.toInt() == 0.0
    }

    /**
     * `paytype` is sent to the server as given ("alipay" or "wx") and also selects the WeChat
     * branch of the result handling.
     */
    private fun createOrder(paytype: String) {
        // Creates the order with the goods id and the post id; the lambda given `res` handles the
        // created order, and the one given `msg` shows the error as a toast.
        requestHttpByFlow({
            createPaymentOrder(paytype, builder.merchId, builder.dynamicId)
        }, {

        }, { res ->
            if (res != null) {
                val orderString = res.orderString
                // The WeChat payment is started only when the order carries an `orderString`.
                if (orderString != null && paytype == "wx") {
                    // 微信支付参数先转为 JSON，再解析为订单信息
                    var json = ""
                    try {
                        // Gets the runtime `Type` for `Any` from the generic superclass of an
                        // anonymous subclass, so Moshi can turn the untyped order value into a
                        // JSON string.
                        val anyType = (object : MoshiUtil.MoshiTypeReference<Any>() {}
                            .javaClass.genericSuperclass as ParameterizedType)
                            .actualTypeArguments.first()
                        json = MoshiUtil.moshi.adapter<Any>(anyType).indent("").toJson(orderString)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Same type capture for `OrderInfo`, so the JSON produced above can be parsed
                    // into the form the WeChat service takes.
                    val orderType = (object : MoshiUtil.MoshiTypeReference<WeChatService.OrderInfo>() {}
                        .javaClass.genericSuperclass as ParameterizedType)
                        .actualTypeArguments.first()
                    val payInfo = MoshiUtil.moshi.adapter<WeChatService.OrderInfo>(orderType).fromJson(json)
                    // If parsing yields no order info, no payment is launched.
                    if (payInfo != null) {
                        WeChatService.instance.pay(builder.activity, payInfo)
                    }
                }
            }
        }, { _, msg ->
            toast(msg)
        }, {

        })
        // 监听微信支付成功回调
        val owner: LifecycleOwner = this
        // The listener starts on every pay tap, even before the order request returns, and
        // cancelling the old job keeps one collector alive.
        paySuccessJob?.cancel()
        // Tied to the dialog's lifecycle scope, so collection stops when the dialog is destroyed.
        paySuccessJob = owner.lifecycleScope.launch(Dispatchers.Main) {
            // Subscribes by the event class's simple name and handles an event only after the `is`
            // check below confirms its type.
            EventBus.getFlow(Event.WechatPaySuccessCallback::class.java.simpleName).collect { event ->
                owner.lifecycle.whenStateAtLeast(Lifecycle.State.CREATED) {
                    if (event is Event.WechatPaySuccessCallback) {
                        // Paid-post purchases send a success tracking event with the same fields
                        // as the click event in `build`, reusing the stored source and post info.
                        if (builder.merchType == MerchType.Dynamic) {
                            builder.activity.track(
                                TrackEvent.PayReadPaySuccess,
                                mapOf(
                                    "source" to builder.dynamicFrom.source,
                                    "myId" to UserRepo.userId,
                                    "MyAge" to UserRepo.getAge(),
                                    "myBody" to UserRepo.getBody(),
                                    "activityId" to builder.dynamicInfo.activityId,
                                    "category" to builder.dynamicInfo.category,
                                    "status" to builder.dynamicInfo.status,
                                    "price" to builder.amount,
                                    "userBody" to (builder.dynamicInfo.userDetail?.group ?: ""),
                                    "userAge" to (builder.dynamicInfo.userDetail?.birthday.toAge())
                                )
                            )
                        }
                        // The caller's callback runs before the dialog closes, and only after a
                        // WeChat success event arrives.
                        builder.successCallback?.invoke()
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Requires a dialog from `build`, since it takes the fragment manager from the builder's
     * activity; returns itself for chaining.
     */
    fun show(): PayDialog {
        super.show(builder.activity.supportFragmentManager, "PayDialog")
        return this
    }
}
