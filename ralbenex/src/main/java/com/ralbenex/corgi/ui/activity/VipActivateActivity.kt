/*
 * Shows the membership screen: a header for the current user, a fixed grid of privileges, a row of
 * purchasable plans and a pay button. On creation `initView` wires the static views and listeners,
 * then `initInfoFormServer` refreshes location and user info before fetching the plan list and
 * calling `initViewByServer` to fill the header. `PriceAdapter` reports the chosen plan through
 * its click listener into `currPrice`, which the pay button reads. A successful payment runs the
 * same refresh chain again so the header reflects the new state.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.content.res.Resources
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityVipActivateBinding
import com.ralbenex.corgi.databinding.ItemVipPriceBinding
import com.ralbenex.corgi.databinding.ItemVipPrivilegeBinding
import com.ralbenex.corgi.http.entity.ResMerchInfo
import com.ralbenex.corgi.http.refreshUserInfo
import com.ralbenex.corgi.http.refreshUserLocation
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.toTrackUserType
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.dialog.PayDialog
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.util.topActivity
import com.ralbenex.libs.widget.recyclerView.decoration.LinearItemDecoration

class VipActivateActivity : BasicBindingActivity<ActivityVipActivateBinding>() {
    companion object {
        /**
         * Uses whatever activity is on top as the launching context and passes the source's string
         * under the `fromPage` key, which `fromPage` below reads back.
         */
        fun start(from: TrackSource) {
            topActivity.startActivity(
                Intent(topActivity, VipActivateActivity::class.java).putExtras(bundleOf("fromPage" to from.source))
            )
        }
    }

    /**
     * Falls back to an empty string when the extra is missing or not a String. It is read only
     * from `onCreate` and UI listeners here, which is why the lazy has no synchronisation.
     */
    private val fromPage by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("fromPage") as? String ?: "" }

    /**
     * Stays null until the price adapter reports a selection. While it is null, the pay button
     * only records its tracking event, and tracked price and type fields become empty strings.
     */
    var currPrice: ResMerchInfo? = null
    val priceAdapter = PriceAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(R.color.orange_ffc060)
        initView()
        initInfoFormServer()
        track(TrackEvent.VipStarted, mapOf("source" to fromPage, "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip)))
    }

    /**
     * Each step starts only from the previous step's callback, so the plan request runs after the
     * user data is refreshed. The header therefore reads up-to-date `UserRepo` values. The
     * response is handed back to `requestHttp` as the block's result.
     */
    fun initInfoFormServer(){
        refreshUserLocation {
            refreshUserInfo {
                requestHttp({
                    val apiResp = getMerchandises("subscribe")
                    apiResp.data?.let {
                        // Replaces the adapter's whole list. When `data` is null, the previous
                        // plans stay in place, but the header is still refreshed.
                        priceAdapter.dataList = it as MutableList<ResMerchInfo>
                    }
                    initViewByServer()
                    apiResp
                })
            }
        }
    }

    private fun initView() {
        binding.iconBack.setOnClickListener { finish() }

        binding.layoutPrivacyClause.setOnClickListener { WebActivity.start("隐私条款", "https://www.app.example/privacy") }
        binding.layoutUserAgreement.setOnClickListener { WebActivity.start("用户协议", "https://www.app.example/agreement") }

        binding.textTitle.text = if (UserRepo.isVip) "我的CORGI会员" else "开通CORGI会员"

        // Which of the two layouts is visible is decided once, from `UserRepo.isVip` at creation
        // time; `initViewByServer` only fills in their contents.
        binding.layoutNotActive.isVisible = !UserRepo.isVip
        binding.layoutActivated.isVisible = UserRepo.isVip

        // The privileges are a fixed local list of icon, title and description triples laid out
        // two per row.
        VipPrivilegeAdapter().let { adapter ->
            binding.listPrivilege.layoutManager = GridLayoutManager(this, 2)
            binding.listPrivilege.adapter = adapter
            adapter.dataList = mutableListOf(
                Triple(R.mipmap.ic_vip_rivilege_01, "精准筛选", "高级筛选精准查找"),
                Triple(R.mipmap.ic_vip_rivilege_02, "谁看过我", "查看最近访问的人"),
                Triple(R.mipmap.ic_vip_rivilege_03, "玩转宫格", "解锁完整宫格模式"),
                Triple(R.mipmap.ic_vip_rivilege_04, "地图畅游", "畅玩地图模式"),
                Triple(R.mipmap.ic_vip_rivilege_05, "隐私保护", "隐身访问他人主页"),
                Triple(R.mipmap.ic_vip_rivilege_06, "专属装扮", "会员专属标识装扮"),
            )
        }

        // Without a link movement method, the `ClickableSpan` below would never receive taps.
        binding.textConsentClause.movementMethod = LinkMovementMethod.getInstance()
        binding.textConsentClause.text = SpannedString(SpannableStringBuilder().apply {
            append("点击支付即表示你同意我们的")
            val color = ContextCompat.getColor(this@VipActivateActivity, R.color.orange_ffc060)
            val span = ForegroundColorSpan(color)
            // Both offsets mark where the bracketed clause title begins. The clickable span and
            // the colour span then cover exactly that title, leaving the leading sentence
            // uncoloured.
            val start = length
            val start1 = length
            append("《增值服务条款》")
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebActivity.start("增值服务条款", "https://www.app.example/value_added")
                }
            }, start1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        })

        binding.listPrice.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Converts 10dp of spacing between plans and 20dp at both ends of the row into pixels,
        // using the system display metrics.
        binding.listPrice.addItemDecoration(
            LinearItemDecoration(
                itemSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt(),
                edgeSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
            )
        )
        binding.listPrice.adapter = priceAdapter
        // Invoked by the adapter when a plan is selected, including the automatic selection of the
        // first plan. It updates the description and button label and sends a tracking event.
        priceAdapter.itemClickListener = object : RecycleViewAdapter.OnItemClickListener<ResMerchInfo> {
            override fun onItemClick(position: Int, bean: ResMerchInfo) {
                currPrice = bean
                binding.textPriceDesc.text = currPrice?.content
                // `toInt()` drops any fraction, so the label shows only the whole-number part of
                // the price.
                binding.btnPay.text = "支付￥${currPrice?.price?.toInt()}元开通"
                this@VipActivateActivity.track(
                    TrackEvent.VIPChoicePrice, mapOf(
                        "source" to fromPage,
                        "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip),
                        "price" to (currPrice?.price ?: ""),
                        "vipType" to (currPrice?.title ?: ""),
                    )
                )
            }
        }

        binding.btnPay.setOnClickListener {
            this@VipActivateActivity.track(
                TrackEvent.VipBuyClick, mapOf(
                    "source" to fromPage,
                    "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip),
                    "price" to (currPrice?.price ?: ""),
                    "vipType" to (currPrice?.title ?: "")
                )
            )
            // The dialog is shown only when a plan is selected and `build()` returns a non-null
            // dialog.
            currPrice?.let { merchInfo ->
                PayDialog.Builder(this)
                    .inPayVip(merchInfo.id, merchInfo.price)
                    .setSuccessCallback{
                        this@VipActivateActivity.track(
                            TrackEvent.VipBuySuccess, mapOf(
                                "source" to fromPage,
                                "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip),
                                "price" to (currPrice?.price ?: ""),
                                "vipType" to (currPrice?.title ?: "")
                            )
                        )
                        // Re-runs the full refresh chain so that user data, plans and the header
                        // are fetched again after paying.
                        initInfoFormServer()
                    }
                    .build()?.show()
            }
        }
    }

    /**
     * Fills whichever header layout `initView` made visible. It is called after every server
     * refresh, not only once.
     */
    fun initViewByServer() {
        if (UserRepo.isVip) {
            binding.iconActivatedAvatar.loadAvatarByCircle(UserRepo.avatarUrl)
            binding.textActivatedNickname.text = UserRepo.nickname
            // Shows the first ten characters of the expiry string. Anything shorter, including an
            // empty string, falls back to a fixed label.
            binding.textActivatedDueDate.text = if (UserRepo.vipExpireDate.isNotEmpty() && UserRepo.vipExpireDate.length >= 10) {
                UserRepo.vipExpireDate.substring(0, 10)
            } else {
                "已开通CORGI会员"
            }
            // Builds a prefix label, then the remaining-day count padded with spaces, then a unit
            // character. The count is enlarged to 38sp and coloured, and the unit gets its own
            // colour span.
            binding.textActivatedRemainingDays.text = SpannedString(SpannableStringBuilder().apply {
                append("会员剩余")
                val textColor = ForegroundColorSpan(ContextCompat.getColor(this@VipActivateActivity, R.color.orange_ffc060))
                // `start` and `start1` both mark the start of the padded number, so the size and
                // colour spans cover the same range.
                val start = length
                val textSize = AbsoluteSizeSpan(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 38f, Resources.getSystem().displayMetrics).toInt())
                val start1 = length
                append(" ${UserRepo.vipRemainingDay} ")
                setSpan(textSize, start1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(textColor, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                val unitColor = ForegroundColorSpan(ContextCompat.getColor(this@VipActivateActivity, R.color.orange_ffc060))
                val start2 = length
                append("天")
                setSpan(unitColor, start2, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            })
        } else {
            binding.iconNotActiveAvatar.loadAvatarByCircle(UserRepo.avatarUrl)
            binding.textNotActiveNickname.text = UserRepo.nickname
            binding.textNotActiveDesc
        }
    }

    /**
     * Keeps a single highlighted position. `isChecked` records whether the first plan has already
     * been selected automatically.
     */
    class PriceAdapter : RecycleViewAdapter<ItemVipPriceBinding, ResMerchInfo>() {
        /**
         * Defaults to 0, so the first plan is highlighted even before any tap.
         */
        private var checkedIndex: Int = 0
        private var isChecked = false
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): ViewHolder<ItemVipPriceBinding> {
            return ViewHolder(
                ItemVipPriceBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }

        override fun onBindViewHolder(
            holder: ViewHolder<ItemVipPriceBinding>,
            position: Int,
            binding: ItemVipPriceBinding,
            bean: ResMerchInfo
        ) {
            holder.binding.textName.text = bean.title
            holder.binding.textPrice.text = "${bean.price.toInt()}"
            holder.binding.textPrice.paint.style = Paint.Style.FILL_AND_STROKE
            holder.binding.textPrice.paint.strokeWidth = 0.5f
            holder.binding.textPriceCrossed.text = bean.prePrice
            // Assigning `flags` replaces all of the paint's existing flags with just the
            // strike-through flag.
            holder.binding.textPriceCrossed.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            holder.binding.layoutItem.setBackgroundResource(
                if (checkedIndex == position) R.drawable.shape_c10_sofff4e2_st2ffco60
                else R.drawable.shape_c10_sowhite_st1bf
            )
            // A discount of exactly the string "10" hides the badge. Any other value is shown
            // after `disReason` and followed by a unit character, so "8" gives the reason, then
            // "8", then that character.
            holder.binding.textDiscount.isVisible = bean.discount != "10"
            if (holder.binding.textDiscount.isVisible) {
                holder.binding.textDiscount.text = "${bean.disReason}${bean.discount}折"
            }
            // Tapping the selected plan again does nothing. Tapping another plan redraws the old
            // and new rows so their backgrounds swap, then reports the new plan.
            holder.binding.root.setOnClickListener {
                if (!isChecked) {
                    isChecked = true
                }
                if (checkedIndex != position) {
                    notifyItemChanged(checkedIndex)
                    checkedIndex = position
                    notifyItemChanged(checkedIndex)
                    itemClickListener?.onItemClick(position, bean)
                }
            }
            // Select the first price until the user picks one
            if (position == 0 && !isChecked) {
                // Trace for the first bind of position 0 with `isChecked` false: the listener gets
                // plan 0 here. `performClick` then sets `isChecked` to true, but does not report
                // again because `checkedIndex` is already 0. Later rebinds of row 0 skip this
                // block.
                itemClickListener?.onItemClick(position, bean)
                holder.binding.root.performClick()
            }
        }
    }

    /**
     * Only shows each triple's icon, title and description; the grid has no click handling.
     */
    private class VipPrivilegeAdapter : RecycleViewAdapter<ItemVipPrivilegeBinding, Triple<Int, String, String>>() {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): ViewHolder<ItemVipPrivilegeBinding> {
            return ViewHolder(
                ItemVipPrivilegeBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }

        override fun onBindViewHolder(
            holder: ViewHolder<ItemVipPrivilegeBinding>,
            position: Int,
            binding: ItemVipPrivilegeBinding,
            bean: Triple<Int, String, String>
        ) {
            holder.binding.iconPrivilege.setImageResource(bean.first)
            holder.binding.textPrivilege.text = bean.second
            holder.binding.textPrivilegeDesc.text = bean.third
        }
    }
}
