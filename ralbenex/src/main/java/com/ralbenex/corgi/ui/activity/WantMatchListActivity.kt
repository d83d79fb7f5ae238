/*
 * Lists the users who want to match with the current user, built from at most 50 match messages
 * held by the IM match service. onCreate reads those messages, records each sender's local match
 * status in matchStateList keyed by userId, then requests the profiles for those ids and hands
 * them to the inner adapter. The adapter draws each profile and blurs rows after the third for
 * non-VIP users. Its accept button either sends a match request or, once the state is 2, opens a
 * chat. refreshCount puts the stored message count in the header and runs again after clearing.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.graphics.BlurMaskFilter
import android.os.Bundle
import android.text.style.MaskFilterSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.inSpans
import com.hyphenate.chat.EMMessage
import com.therouter.TheRouter
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityWantMatchListBinding
import com.ralbenex.corgi.databinding.ItemWantMatchUserBinding
import com.ralbenex.corgi.http.entity.ReqMatchDesire
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircleBlur
import com.ralbenex.corgi.module.basic.extensions.image.loadByBlur
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.toTrackUserType
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.dialog.TipsDialog
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.util.toAge
import com.ralbenex.libs.util.toTimeDiffDesc
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.topActivity
import com.ralbenex.service.easemob.CorgiIM
import com.ralbenex.service.easemob.database.IMDB
import com.ralbenex.service.easemob.database.entity.ConversationBean
import com.ralbenex.service.easemob.extensions.intAttr
import com.ralbenex.service.easemob.extensions.stringAttr
import com.ralbenex.service.easemob.extensions.toImUserId

class WantMatchListActivity : BasicBindingActivity<ActivityWantMatchListBinding>() {
    /**
     * Set only by refreshCount. onCreate calls refreshCount before the MatchListStarted event, so
     * that event reports the stored count rather than zero.
     */
    private var matchMessageCount = 0
    var wantMatchUserAdapter: WantMatchUserAdapter? = null
    /**
     * Read from the "fromPage" extra that start puts in the intent. It falls back to an empty
     * value when the extra is missing or is not a String.
     */
    private val fromPage by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("fromPage") as? String ?: "" }

    /**
     * Maps userId to the message's local_match_status. Binding reads it to pick the button icon,
     * and click handling reads it to pick an action. A successful accept writes 2 here so that
     * rebinding the row shows the say-hello icon.
     */
    val matchStateList = hashMapOf<String, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("想和你匹配") {
            rightText("清空") {
                TipsDialog.Builder(this@WantMatchListActivity)
                    .setTitle("系统提示")
                    .setContent("确定要清空吗？")
                    .setButtonCancelText("取消")
                    .setButtonConfirmText("确定")
                    .setConfirmListener { dialog, _ ->
                        CorgiIM.get.matchService.deleteAllMatchMessage()
                        // Clears the shown list and recomputes the header so they agree with the
                        // store after deleteAllMatchMessage.
                        wantMatchUserAdapter?.setDataList(arrayListOf())
                        refreshCount()
                        dialog.dismiss()
                    }
                    .build().show()
            }
        }

        refreshCount()
        // Only up to 50 messages become rows, while refreshCount reads the total from
        // getMatchMessageCount. The header number can therefore exceed the number of rows.
        val matchMessageList = CorgiIM.get.matchService.getMatchMessage(50)
        matchMessageList.forEach { message ->
            matchStateList[message.stringAttr("userId")] = message.intAttr("local_match_status")
        }

        // The adapter keeps the messages only to look up each user's message time. Its data list
        // of ResUserInfo is filled when the profile request succeeds.
        wantMatchUserAdapter = WantMatchUserAdapter(matchMessageList)
        binding.listUser.adapter = wantMatchUserAdapter
        requestHttp({
            // The userId attributes are joined with commas, so messages from users "a" and "b"
            // give "a,b".
            val idsBuilder = matchMessageList.joinToString(",") { message -> message.stringAttr("userId") }
            val res = getUserByIds(idsBuilder)
            // The list is replaced only when the response carries data. res is returned so
            // requestHttp receives the result.
            res.data?.let {
                wantMatchUserAdapter?.setDataList(it as MutableList<ResUserInfo>)
            }
            res
        })

        // Shown for non-VIP users with more than three messages, which matches the adapter
        // blurring positions 3 and up. With 4 messages, position 3 is blurred and the button is
        // visible.
        binding.btnUnlock.visibility = if (!UserRepo.isVip() && matchMessageList.size > 3) View.VISIBLE else View.GONE
        binding.btnUnlock.setOnClickListener {
            VipActivateActivity.start(TrackSource.MatchList)
        }

        track(
            this@WantMatchListActivity, TrackEvent.MatchListStarted, mapOf(
                "source" to fromPage,
                "matchCount" to matchMessageCount,
            )
        )
    }

    fun refreshCount() {
        matchMessageCount = CorgiIM.get.matchService.getMatchMessageCount()
        // Builds the header with the count in red. A count of 5 reads "有5个人想和你匹配…" with only "5"
        // coloured.
        binding.textTitleDesc.text = buildSpannedString {
            append("有")
            val red = ContextCompat.getColor(
                this@WantMatchListActivity, R.color.red_ff5e5e
            )
            color(red) { append(matchMessageCount.toString()) }
            append("个人想和你匹配，点击接受立即匹配")
        }
    }

    /**
     * Binds ResUserInfo rows and uses matchMessageList only to find the time of each user's match
     * message.
     */
    inner class WantMatchUserAdapter(private val matchMessageList: List<EMMessage>) :
        RecycleViewAdapter<ItemWantMatchUserBinding, ResUserInfo>() {
        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): ViewHolder<ItemWantMatchUserBinding> {
            val binding = ItemWantMatchUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: ViewHolder<ItemWantMatchUserBinding>, position: Int, binding: ItemWantMatchUserBinding, bean: ResUserInfo
        ) {
            // A non-empty role gets a trailing space, so role "X" with age 25 gives "X 25岁". An
            // empty role gives "25岁".
            val role = bean.role.takeIf { it.isNotEmpty() }?.plus(" ") ?: ""

            // Matches the message by its userId attribute. If no message matches, 0L is passed to
            // toTimeDiffDesc.
            val messageTime = matchMessageList.find { message ->
                message.stringAttr("userId") == bean.userId
            }?.msgTime ?: 0L

            val info = "${role}${bean.birthday.toAge()}岁"
            val time = "${messageTime.toTimeDiffDesc()}前"
            // State 2 means the match was already accepted
            val imgRes = when (matchStateList[bean.userId]) {
                2 -> R.mipmap.icon_match_say_hello
                else -> R.mipmap.icon_match_accept
            }

            // Tapping the row checks VIP status at click time, whether or not the row is blurred.
            holder.binding.root.setOnClickListener {
                if (UserRepo.isVip()) {
                    UserIndexActivity.start(bean.userId, TrackSource.MatchList)
                } else {
                    VipActivateActivity.start(TrackSource.MatchList)
                }
            }

            // Non-VIP users only see the first three entries unblurred
            if (!UserRepo.isVip() && position > 2) {
                holder.binding.iconAvatar.loadAvatarByCircleBlur(bean.avatar)

                // Blur mask filters are not drawn under hardware acceleration, so each blurred
                // text view is switched to a software layer.
                holder.binding.textNickName.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                holder.binding.textNickName.text = buildSpannedString {
                    inSpans(MaskFilterSpan(BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL))) {
                        append(bean.nickname)
                    }
                }

                holder.binding.textInfo.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                holder.binding.textInfo.text = buildSpannedString {
                    inSpans(MaskFilterSpan(BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL))) {
                        append(info)
                    }
                }

                holder.binding.textTime.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                holder.binding.textTime.text = buildSpannedString {
                    inSpans(MaskFilterSpan(BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL))) {
                        append(time)
                    }
                }

                holder.binding.btnAccept.loadByBlur(imgRes)
                // The button is disabled in blurred rows, so its click listener below has no
                // effect there.
                holder.binding.btnAccept.isEnabled = false
            } else {
                // Holders are recycled, so this branch sets every field again and re-enables the
                // button after a blurred bind.
                holder.binding.iconAvatar.loadAvatarByCircle(bean.avatar)
                holder.binding.textNickName.text = bean.nickname
                holder.binding.textInfo.text = info
                holder.binding.textTime.text = time
                holder.binding.btnAccept.setImageResource(imgRes)
                holder.binding.btnAccept.isEnabled = true
            }
            holder.binding.btnAccept.setOnClickListener {
                when (matchStateList[bean.userId]) {
                    2 -> {
                        // State 2 means already accepted. The conversation is saved before routing
                        // to the chat so the chat has the peer's avatar and nickname.
                        IMDB.saveConversation(
                            ConversationBean(bean.userId.toImUserId(), bean.userId, bean.avatar, bean.nickname)
                        )
                        TheRouter.build("http://corgi.org.cn/android/module_im/chat").withString("userId", bean.userId).navigation()
                    }

                    else -> {
                        requestHttp({
                            // Sends a type "1" desire carrying only this user's id. Local state
                            // changes only when res.isSuccess.
                            val res = postMatchDesire(
                                ReqMatchDesire(
                                    type = "1",
                                    matchIds = listOf(bean.userId)
                                )
                            )
                            if (res.isSuccess) {
                                // On success, the match message is stored with the true flag and
                                // the state is set to 2, so the next tap opens the chat.
                                CorgiIM.get.matchService.saveMatchMessage(bean.userId, bean.nickname, true)
                                matchStateList[bean.userId] = 2
                                // Uses bindingAdapterPosition rather than the position captured at
                                // bind time, because rows can move between binding and the
                                // response.
                                notifyItemChanged(holder.bindingAdapterPosition)
                                toast("匹配成功，快去打个招呼吧")
                            }
                            res
                        })
                        // The accept event is tracked right after the requestHttp call, separately
                        // from the isSuccess check inside the request block.
                        track(
                            this@WantMatchListActivity, TrackEvent.MatchAccept, mapOf(
                                "source" to TrackSource.MatchList.source,
                                "myFace" to if (UserRepo.isAvatarVerified()) "1" else "0",
                                "myType" to toTrackUserType(UserRepo.isTiancai(), UserRepo.isVip()),
                                "matchCount" to matchMessageCount
                            )
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Launches from topActivity and puts the source string in the "fromPage" extra that
         * fromPage reads back.
         */
        fun start(from: TrackSource) {
            topActivity.startActivity(Intent(topActivity, WantMatchListActivity::class.java).apply {
                putExtras(bundleOf("fromPage" to from.source))
            })
        }
    }
}
