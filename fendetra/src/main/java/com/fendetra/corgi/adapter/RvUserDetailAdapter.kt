/*
 * Drives a user-profile list in which position 0 is one header built from the fields of this
 * adapter, and each later position shows one ActivityBean from mData as a thumbnail. Setters store
 * the account, date, voice, score and evaluation values, and most of them call
 * notifyItemChanged(0) so that the header rebinds with the new state. onAttachedToRecyclerView
 * makes the header span a full row when a GridLayoutManager is used. The header's voice button
 * shares the VoicePlayer passed in, asks for permissions first, and reports each play to the
 * server through notifyPlay.
 */
package com.fendetra.corgi.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.DateSbBean
import com.fendetra.commonmodule.bean.EvaluatorBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.SoundBean
import com.fendetra.commonmodule.event.QuestTipEvent
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.VoicePlayer
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.VoiceWaveView
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.activity.NewActivityDetailActivity
import com.fendetra.corgi.activity.TianCaiHomePagActivity
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.fragment.HisProfileLayout
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.widget.ItemCommitSingleLayout
import com.fendetra.library_widget.MarqueeView
import com.fendetra.module_discover.activity.NewDateDetailActivity
import com.eightbitlab.rxbus.Bus
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import de.hdodenhof.circleimageview.CircleImageView
import java.io.Serializable
import org.jetbrains.anko.onClick

/**
 * The constructor arguments become the initial field values. The item count is always mData.size
 * plus one for the header.
 */
class RvUserDetailAdapter(context: Context,
                           data: ArrayList<ActivityBean>,
                           evaluations: ArrayList<EvaluatorBean>,
                           voicePlayer: VoicePlayer) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned only when the header binds with a non-null mUserBean. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBannerAdapter: MyBannerAdapter
    var mUserBean: AccountBean? = null
    var mData: ArrayList<ActivityBean> = data
    var mEvaluators: ArrayList<EvaluatorBean> = evaluations
    var mSoundBean: SoundBean? = null
    var mContext: Context = context
    /**
     * Rebuilt on each header bind and handed to the banner adapter. The field is then replaced
     * with a new list, so the next bind's clear() empties a fresh list rather than the one given
     * to that adapter.
     */
    private var mBannerData = ArrayList<PicBean>()
    var mDateSbBean: DateSbBean? = null
    /**
     * Set to true by setDateSbBean. Together with a non-null mDateSbBean, it gates the "now
     * dating" entry in the header.
     */
    var mHasDateSb: Boolean = false
    var mVoicePlayer: VoicePlayer = voicePlayer
    /**
     * Shown as-is in tv_impress_number. "--" stands for no score, as produced by setScore.
     */
    var score = "--"
    /**
     * Passed as a string extra when opening the full evaluation list.
     */
    var userCount = "0"
    var beLoveNumber = ""
    var scareFloat = 1f

    /**
     * Rebinds only the header; the activity thumbnails are unaffected.
     */
    fun setUser(user: AccountBean) {
        mUserBean = user
        notifyItemChanged(0)
    }

    fun setDateSbBean(dateSbBean: DateSbBean) {
        mDateSbBean = dateSbBean
        mHasDateSb = true
        notifyItemChanged(0)
    }

    /**
     * A null argument is ignored: the previous sound is kept and no rebind happens.
     */
    fun setVoice(soundBean: SoundBean?) {
        if (soundBean != null) {
            mSoundBean = soundBean
            notifyItemChanged(0)
        }
    }

    /**
     * Position 0 is the header (type 0); every other position is an activity thumbnail (type 1).
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else {
            1
        }
    }

    /**
     * The view type selects both the layout to inflate and the matching holder class, so the two
     * branches must stay in step.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = if (viewType == 0) {
            inflater.inflate(R.layout.layout_user_detail_head, parent, false)
        } else {
            inflater.inflate(R.layout.item_zan_for_adapter, parent, false)
        }

        return if (viewType == 0) {
            RvUserDetailHeadViewHolder(view)
        } else {
            ActivityViewHolder(view)
        }
    }

    /**
     * 需先设置LayoutManager，表头占满整行
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The !! throws if no layout manager is set yet; a layout manager that is not a
        // GridLayoutManager is left unchanged.
        val layoutManager = recyclerView.layoutManager!!
        if (layoutManager is GridLayoutManager) {
            val layoutManager1 = layoutManager
            layoutManager1.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // For example, with spanCount 3 the header takes 3 spans and each thumbnail takes
                // 1, giving three thumbnails per row under the header.
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == 0) {
                        layoutManager1.spanCount
                    } else {
                        1
                    }
                }
            }
        }
    }

    /**
     * Position 0 binds the profile header from the adapter fields; any other position binds
     * mData[position - 1] as a thumbnail.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            val holder1 = holder as RvUserDetailHeadViewHolder
            holder1.iv_god_man.setOnClickListener(object : NoMultiClickListener() {
                override fun onNoMultiClick(v: View?) {
                    MobclickAgent.onEvent(mContext, "KOL_from_detail")
                    mContext.startActivity(Intent(mContext, TianCaiHomePagActivity::class.java))
                }
            })

            // Until setUser has run this whole block is skipped, but the voice, question-icon and
            // city parts further down still run.
            if (null != mUserBean) {
                holder1.layout_his_pro.setData(mUserBean!!)

                holder1.tv_loves_hime.setText(beLoveNumber)

                //用户头像和照片
                mBannerData.clear()

                // The banner shows the avatar from AppUtils.fetchUserAvatar first, then every user
                // picture. For example, three pictures give four pages. With no pictures it shows
                // only the avatar, or one blank PicBean when the avatar is empty, so the banner
                // always has at least one page.
                if (mUserBean != null && mUserBean?.userPics != null && mUserBean?.userPics!!.size > 0) {
                    val picBean = PicBean()
                    picBean.picUrl = AppUtils.fetchUserAvatar(mUserBean)
                    mBannerData.add(picBean)
                    mBannerData.addAll(mUserBean?.userPics!!)
                } else if (mUserBean?.avatar.isNullOrEmpty()) {
                    mBannerData.add(PicBean())
                } else {
                    val picBean = PicBean()
                    picBean.picUrl = mUserBean?.avatar
                    mBannerData.add(picBean)
                }



                //昵称，年龄，身高体重，距离，活跃时间
                if (mUserBean != null) {
                    // Renders as the nickname, a full-width comma, then the age computed from the
                    // birthday.
                    holder1.tv_nickname.text = mUserBean!!.nickname + "， " + DateUtil.getAge(mUserBean!!.birthday)
                    val distant = DistanceUtil.calculateDistance(mContext, mUserBean?.lat, mUserBean?.lng)
                    // Joins height in cm, weight in kg, the distance computed from lat/lng, and
                    // the time since last activity, separated by " · ".
                    holder1.tv_body_quest.text = mUserBean!!.height + "cm · " + mUserBean!!.weight + "kg · " + distant + " · " + DateUtil.getTime(mUserBean!!.time) + "前活跃"

                    if (mUserBean?.desc != null && mUserBean?.desc != "") {
                        holder1.tv_desc.text = mUserBean?.desc
                    } else {
                        holder1.tv_desc.text = "暂无个人签名"
                    }

                    // A role that is blank after trimming hides the card instead of showing empty
                    // text.
                    if (mUserBean!!.role.trim().isNullOrEmpty()) {
                        holder1.tv_card.visibility = View.GONE
                    } else {
                        holder1.tv_card.visibility = View.VISIBLE
                        holder1.tv_card.text = mUserBean?.role
                    }

                    holder1.tv_con.text = mUserBean?.con

                    // The relation label is hidden when the value is null, empty or "无".
                    if (mUserBean?.relation != null && mUserBean?.relation != "无" && mUserBean?.relation != "") {
                        holder1.tv_relation.visibility = View.VISIBLE
                        holder1.tv_relation.text = mUserBean?.relation
                    } else {
                        holder1.tv_relation.visibility = View.GONE
                    }

                    //2 头像认证状态
                    if (mUserBean?.avatarCheckStatus.equals("verified")) {
                        holder1.iv_status.setImageResource(R.mipmap.icon_avatar_normal)
                    } else {
                        holder1.iv_status.setImageResource(R.mipmap.icon_avatar_not_certified)
                    }
                }

                // A new banner adapter is created on every header bind, built from the list filled
                // just above.
                mBannerAdapter = MyBannerAdapter(mBannerData, mContext, holder1.vp_banner)
                (holder1.vp_banner as Banner<PicBean, MyBannerAdapter>).setAdapter(mBannerAdapter)

                // A blocked account swaps the normal info layout for the black layout, which
                // repeats the nickname and age.
                if (mUserBean?.checkStatus == "block") {//黑名单
                    holder1.ll_normal.visibility = View.GONE
                    holder1.ll_black.visibility = View.VISIBLE
                    holder1.tv_nickname_black.text = "${mUserBean?.nickname}， ${DateUtil.getAge(mUserBean?.birthday)}"
                }

                if (mUserBean?.avatarStatus != null && mUserBean?.avatarStatus == "influencer") {
                    holder1.iv_god_man.visibility = View.VISIBLE
                }

                // The entry is shown only when a DateSbBean was set and its status is "open".
                // Tapping it passes both the date and the user as Serializable extras.
                if (mHasDateSb && mDateSbBean != null) {
                    if (mDateSbBean!!.status == "open") {//在开放期
                        holder1.fl_now_act.visibility = View.VISIBLE
                        holder1.fl_now_act.onClick { mContext.startActivity(Intent(mContext, NewDateDetailActivity::class.java).putExtra("date", mDateSbBean as Serializable?).putExtra("user", mUserBean as Serializable?)) }
                    } else {
                        holder1.fl_now_act.visibility = View.GONE
                    }
                } else {
                    holder1.fl_now_act.visibility = View.GONE
                }

                // The banner and the header container are both sized to the screen width in
                // height, which makes them square.
                holder1.vp_banner.layoutParams.height = DensityUtil.getScreenWidth(mContext)
                holder1.vp_banner.requestLayout()

                holder1.iv_header.layoutParams.height = DensityUtil.getScreenWidth(mContext)
                holder1.iv_header.requestLayout()

                mBannerData = ArrayList()

                holder1.vp_banner.setStartPosition(1)
                holder1.vp_banner.setIndicator(CircleIndicator(mContext))

                // Loads the avatar of the signed-in user (not the viewed one) from the MyApp
                // instance obtained through TinkerManager.
                Glide.with(mContext).load((TinkerManager.getTinkerApplicationLike() as MyApp).userAvatar).into(holder1.single_avatar)

                //发表评价
                holder1.ll_btm_add_impress.onClick {
                    MobclickAgent.onEvent(mContext, "USER_evaluate")
                    // The !! is reached only inside the non-null mUserBean block.
                    ARouter.getInstance().build("/main/friendimage").withString("userId", mUserBean!!.userId).navigation()
                }

                //最新的动态为空
                if (mData.size == 0) {
                    holder1.tv_empty_activity.visibility = View.VISIBLE
                } else {
                    holder1.tv_empty_activity.visibility = View.GONE
                }

                holder1.tv_impress_number.text = score
                // With at least one evaluation, the "more" link and the marquees are shown;
                // otherwise an empty prompt appears.
                if (mEvaluators.size > 0) {
                    holder1.tv_more_impress.visibility = View.VISIBLE

                    holder1.tv_more_impress.onClick {
                        ARouter.getInstance().build("/main/evaluate/all")
                                .withSerializable("user", mUserBean as Serializable?)
                                .withString("userCount", userCount)
                                .navigation()
                    }

                    holder1.tv_empty_evaluate.visibility = View.GONE
                    holder1.marquee_view.visibility = View.VISIBLE
                    // The second marquee holds the odd-indexed evaluations, so it is shown only
                    // when there are at least two.
                    if (mEvaluators.size > 1) {
                        holder1.marquee_view_02.visibility = View.VISIBLE
                    } else {
                        holder1.marquee_view_02.visibility = View.GONE
                    }

                    holder1.marquee_view.setScrollSpeed(8)
                    holder1.marquee_view.setScrollDirection(2)
                    holder1.marquee_view.setViewMargin(140)
                    holder1.marquee_view.startScroll()

                    holder1.marquee_view_02.setScrollSpeed(8)
                    holder1.marquee_view_02.setScrollDirection(2)
                    holder1.marquee_view_02.setViewMargin(140)
                    holder1.marquee_view_02.startScroll()

                    // ArrayList equality compares elements, so the queues are filled again only
                    // when the evaluation contents differ from the snapshot taken at the last fill
                    // on this holder. Other rebinds, such as after setUser, therefore do not
                    // append duplicate views. The snapshot is a copy, so later in-place edits to
                    // mEvaluators are still detected.
                    if (holder1.marqueeSource != mEvaluators) {
                    holder1.marqueeSource = ArrayList(mEvaluators)
                    // 0..20 is inclusive, giving 21 rounds. Even indices go to the first marquee
                    // and odd indices to the second. For example, three evaluations put 42 views
                    // in the first queue and 21 in the second.
                    for (i in 0..20) {//自己制造循环
                        for (j in 0 until mEvaluators.size) {
                            val singleLayout = ItemCommitSingleLayout(mContext, mEvaluators.get(j))
                            //为偶数
                            if (j % 2 == 0) {
                                holder1.marquee_view.addViewInQueue(singleLayout)
                            } else {
                                holder1.marquee_view_02.addViewInQueue(singleLayout)
                            }
                        }
                    }
                    }
                } else {
                    holder1.tv_more_impress.visibility = View.GONE
                    holder1.tv_empty_evaluate.visibility = View.VISIBLE
                    // The prompt text differs depending on whether the viewed profile belongs to
                    // the signed-in user.
                    if (mUserBean?.userId == MyApp.instance().userInfo.userId) {
                        holder1.tv_empty_evaluate.text = mContext.resources.getString(R.string.come_on_and_commit_me)
                    } else {
                        holder1.tv_empty_evaluate.text = mContext.resources.getString(R.string.come_on_and_commit_him)
                    }
                }
            }

            // The voice section sits outside the user block, so it appears as soon as a sound is
            // set, even before setUser.
            if (null != mSoundBean) {
                holder1.ll_voice.visibility = View.VISIBLE

                holder1.tv_times.text = mSoundBean!!.count.toString()

                // Each tap first requests record-audio and storage-read permissions; playback is
                // toggled only in the granted callback.
                holder1.iv_plus.onClick {
                    PermissionsUtil.getInstance().requestPermission(mContext.applicationContext, object : PermissionListener {
                        override fun permissionGranted(permissions: Array<out String>) {
                            // A tap while playing acts as stop: the icon and wave reset and
                            // nothing new starts.
                            if (mVoicePlayer.isPlaying) {
                                holder1.iv_plus.setImageResource(R.mipmap.icon_radio_play)
                                mVoicePlayer.stop()
                                holder1.wave.setFinish()
                                return
                            }

                            //请求上传播放声音数量
                            notifyPlay()

                            holder1.iv_plus.setImageResource(R.mipmap.icon_radio_stop)
                            // The completion callback restores the play icon and stops the wave
                            // animation.
                            mVoicePlayer.play(mSoundBean?.soundUrl) {
                                holder1.iv_plus.setImageResource(R.mipmap.icon_radio_play)
                                holder1.wave.setFinish()
                            }
                            // The wave view is bound to the player's underlying media player
                            // before it starts animating.
                            holder1.wave.setPlayer(mVoicePlayer.player)
                            holder1.wave.play()
                        }

                        override fun permissionDenied(permissions: Array<out String>) {
                            Toast.makeText(mContext, "很抱歉，缺乏录音权限", Toast.LENGTH_SHORT).show()
                        }
                    }, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                }
            }

            // Only posts a QuestTipEvent on the RxBus; any reaction is up to its subscribers.
            holder1.iv_ques.onClick {
                Bus.send(QuestTipEvent())
            }

            // Uses a safe call, so a null user also hides the city.
            if (mUserBean?.city.isNullOrEmpty()) {
                holder1.tv_city.visibility = View.GONE
            } else {
                holder1.tv_city.visibility = View.VISIBLE
                holder1.tv_city.text = "${mUserBean?.city.toString()}"

                val drawable = mContext.resources.getDrawable(R.mipmap.icon_grey_location_fill)
                // The bounds of 11 by 12 dp are required because setCompoundDrawables draws with
                // the drawable's own bounds, not its intrinsic size.
                drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 11f), DensityUtil.dip2px(mContext, 12f))
                holder1.tv_city.setCompoundDrawables(drawable, null, null, null)
            }

        } else {

            // Subtracting one skips the header, so position 1 shows mData[0].
            val holder1 = holder as ActivityViewHolder
            val activityBean = mData[position - 1]
            // The thumbnail height is a third of the screen width minus 10 dp.
            holder1.riv_head.layoutParams.height = DensityUtil.getScreenWidth(mContext) / 3 - DensityUtil.dip2px(mContext, 10f)
            holder1.riv_head.requestLayout()

            // Videos load their cover image; every other category loads the activity's first
            // picture.
            if (activityBean.category == "video") {
                Glide.with(mContext)
                        .load(activityBean.coverUrl)
                        .placeholder(R.mipmap.bg_empty_square)
                        .centerCrop()
                        .into(holder1.riv_head)
            } else {
                Glide.with(mContext)
                        .load(AppUtils.fetchActivityFirstPic(activityBean))
                        .placeholder(R.mipmap.bg_empty_square)
                        .centerCrop()
                        .into(holder1.riv_head)
            }

            // Image and attendance posts with exactly one picture hide the badge; INVISIBLE keeps
            // its space. With several pictures, or a null picture list, they show the
            // more-pictures icon. Videos show a play icon, and any other category shows the
            // activity icon.
            holder1.tv.visibility = View.VISIBLE
            if (activityBean.category != null && (activityBean.category == "image" || activityBean.category == "attendance")) {
                holder1.tv.setImageResource(R.mipmap.icon_more_pics)
                if (activityBean.pics != null) {
                    if (activityBean.pics!!.size == 1) {
                        holder1.tv.visibility = View.INVISIBLE
                    } else {
                        holder1.tv.setImageResource(R.mipmap.icon_more_pics)
                    }
                }
            } else if (activityBean.category == "video") {
                holder1.tv.setImageResource(R.mipmap.aliyun_svideo_play)
            } else {
                holder1.tv.setImageResource(R.mipmap.icon_small_activity)
            }

            // Opens the activity detail screen, passing only the activity id.
            holder.itemView.onClick { mContext.startActivity(Intent(mContext, NewActivityDetailActivity::class.java).putExtra("PassActivityItemID", activityBean.id)) }
        }
    }

    /**
     * An empty mData still yields one item, the header.
     */
    override fun getItemCount(): Int {
        return mData.size + 1
    }

    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val riv_head: EaseImageView = view.findViewById(R.id.eiv)
        val tv = view.findViewById<ImageView>(R.id.tv)
    }

    /**
     * Every header view is looked up once, when the holder is created, and then reused across
     * rebinds.
     */
    inner class RvUserDetailHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ll_top = itemView.findViewById<LinearLayout>(R.id.ll_top)

        var wave = itemView.findViewById<VoiceWaveView>(R.id.wave)
        var iv_plus = itemView.findViewById<ImageView>(R.id.iv_plus)
        var iv_header = itemView.findViewById<ConstraintLayout>(R.id.iv_header)

        //播放的大神标志
        var ll_voice = itemView.findViewById<LinearLayout>(R.id.ll_voice)
        var iv_god_man = itemView.findViewById<ImageView>(R.id.iv_god_man)
        var vp_banner = itemView.findViewById<Banner<*, *>>(R.id.vp_banner)

        //正在约的视图
        var fl_now_act = itemView.findViewById<FrameLayout>(R.id.fl_now_act)

        //用户信息
        var layout_his_pro = itemView.findViewById<HisProfileLayout>(R.id.layout_his_pro)
        var tv_times = itemView.findViewById<TextView>(R.id.tv_times)
        var ll_normal = itemView.findViewById<LinearLayout>(R.id.ll_normal)
        var tv_relation = itemView.findViewById<TextView>(R.id.tv_relation)
        var iv_status = itemView.findViewById<ImageView>(R.id.iv_status)
        var tv_card = itemView.findViewById<TextView>(R.id.tv_card)
        var tv_nickname = itemView.findViewById<TextView>(R.id.tv_nickname)
        var tv_body_quest = itemView.findViewById<TextView>(R.id.tv_body_quest)
        var ll_black = itemView.findViewById<LinearLayout>(R.id.ll_black)
        var tv_nickname_black = itemView.findViewById<TextView>(R.id.tv_nickname_black)
        var tv_desc = itemView.findViewById<TextView>(R.id.tv_desc)
        var tv_con = itemView.findViewById<TextView>(R.id.tv_con)

        var ll_btm_add_impress = itemView.findViewById<LinearLayout>(R.id.ll_btm_add_impress)
        var single_avatar = itemView.findViewById<CircleImageView>(R.id.single_avatar)

        //最新动态,评价,印象
        var tv_empty_activity = itemView.findViewById<TextView>(R.id.tv_empty_activity)
        var marquee_view = itemView.findViewById<MarqueeView>(R.id.marquee_view)
        var marquee_view_02 = itemView.findViewById<MarqueeView>(R.id.marquee_view_02)
        /**
         * A snapshot of the evaluations last queued into the two marquees. It is compared on each
         * bind so the same list is not queued twice.
         */
        var marqueeSource: List<EvaluatorBean>? = null
        var tv_impress_number = itemView.findViewById<TextView>(R.id.tv_impress_number)
        var tv_more_impress = itemView.findViewById<TextView>(R.id.tv_more_impress)
        var tv_empty_evaluate = itemView.findViewById<TextView>(R.id.tv_empty_evaluate)
        var tv_loves_hime = itemView.findViewById<TextView>(R.id.tv_loves_hime)
        var iv_ques = itemView.findViewById<ImageView>(R.id.iv_ques)
        var tv_city = itemView.findViewById<TextView>(R.id.tv_city)
    }

    /**
     * Reports a voice play for the viewed user. The request is skipped when no user is set, and
     * both callbacks only defer to the base class.
     */
    internal fun notifyPlay() {
        if (mUserBean != null) {
            HttpHelper.getInstance().notifyPlay(mUserBean!!.userId, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(t: SimpleResponse?) {
                    super.onLogicSuccess(t)
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }
            })
        }
    }

    /**
     * Truncates toward zero. For example, 4.8 becomes "4", while 0.6 and null both become "--". No
     * rebind is triggered, so the value appears on the next header bind.
     */
    fun setScore(totalScore: Double?) {
        score = if (totalScore == null || totalScore.toInt() == 0) {
            "--"
        } else {
            totalScore.toInt().toString()
        }
    }

    /**
     * Only stored; it is read when the full evaluation list is opened, and it does not trigger a
     * rebind.
     */
    fun setUserCount(userCount: Int) {
        this.userCount = userCount.toString()
    }

    /**
     * Stores the count text shown in tv_loves_hime and rebinds the header.
     */
    fun setBeLove(toString: String) {
        beLoveNumber = toString
        notifyItemChanged(0)
    }

    /**
     * Stores the value and rebinds the header.
     */
    fun setScare(fl: Float) {
        scareFloat = fl
        notifyItemChanged(0)
    }
}
