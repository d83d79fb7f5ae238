/*
 * Builds swipeable profile cards for a ViewPager from a list of AccountBean entries, inflating one
 * card per position and binding its photos, chat button, text lines and voice playback. Each card
 * stores the selected photo in the bean's nowPicPos, so the choice survives when the card is
 * rebuilt. Chat and 'more' taps leave the adapter through Bus events or the OnMoreClickListner
 * callback set with setOnMoreClickListner. Because getItemPosition returns POSITION_NONE, a
 * notifyDataSetChanged call makes the pager destroy every card and re-instantiate it from mList.
 */
package com.fendetra.module_map.adapter

import android.Manifest
import android.content.Context
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.event.OpenChatEvent
import com.fendetra.commonmodule.event.ShowCustomLoadingEvent
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.DateUtil
import com.fendetra.commonmodule.util.DensityUtil
import com.fendetra.commonmodule.util.DistanceUtil
import com.fendetra.commonmodule.util.LiaoCallBack
import com.fendetra.commonmodule.util.LiaoHelper
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.util.VoicePlayer
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.commonmodule.widget.RadiusImageView
import com.fendetra.commonmodule.widget.VoiceWaveView
import com.fendetra.module_map.R
import com.eightbitlab.rxbus.Bus
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent

/**
 * mList may be null; getCount then reports zero, so the pager never asks instantiateItem, which
 * dereferences the list with !!, for a position.
 */
class MViewAdapter(internal var mContext: Context, internal var mList: ArrayList<AccountBean>?, internal var activity: FragmentActivity?) : PagerAdapter() {

    /**
     * Receives the card's user id when the 'more' row is tapped; while it is null, those taps do
     * nothing.
     */
    var mListener: OnMoreClickListner? = null

    fun interface OnMoreClickListner {
        fun clickMore(userId: String)
    }

    fun setOnMoreClickListner(listener: OnMoreClickListner) {
        mListener = listener
    }

    /**
     * Inflates a card with no parent, sizes its avatar, wires every click handler to this
     * position's bean, then adds the card to the container; the returned view is the key that
     * isViewFromObject compares against.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val holder: View = LayoutInflater.from(mContext).inflate(R.layout.view_card_item, null, false)
        // The avatar height becomes screen width minus this dimension; for example, on a 1080 px
        // wide screen where it resolves to 360 px, the avatar is 720 px tall.
        val padding = mContext.resources.getDimension(R.dimen.dp_120)
        val avatarSize = DensityUtil.getScreenWidth(mContext) - padding
        val params = holder.findViewById<EaseImageView>(R.id.iv_avatar).layoutParams
        params.height = avatarSize.toInt()
        holder.findViewById<EaseImageView>(R.id.iv_avatar).layoutParams = params
        holder.findViewById<EaseImageView>(R.id.iv_avatar).requestLayout()


        val bean = mList!![position]
        val pics = mList!![position].pics
        val views = ArrayList<RadiusImageView>()
        // There are three fixed thumbnail slots, and a slot's index equals a picture's index, so
        // only pictures 0 to 2 ever get a thumbnail.
        views.add(holder.findViewById(R.id.scale_0))
        views.add(holder.findViewById(R.id.scale_1))
        views.add(holder.findViewById(R.id.scale_2))

        // Highlights the remembered picture and loads it large, then hides all slots; the next
        // block shows again only the slots that have a picture.
        if (pics != null && pics.size > 0) {
            views[bean.nowPicPos].setBorderColor(mContext.resources.getColor(R.color.colorPrimary))
            Glide.with(mContext).load(pics[bean.nowPicPos].picUrl + AppUtils.focusPics).centerCrop().placeholder(R.mipmap.icon_default).into(holder.findViewById<EaseImageView>(R.id.iv_avatar))
            for (view in views) {
                view.visibility = View.GONE
            }
        }

        if (pics != null && pics.size > 0) {
            // Tapping the avatar cycles through at most the first three pictures
            holder.findViewById<EaseImageView>(R.id.iv_avatar).setOnClickListener {
                // The old slot is un-highlighted before advancing, so only one slot carries the
                // primary-colour border.
                views[bean.nowPicPos].setBorderColor(mContext.resources.getColor(R.color.white))
                bean.nowPicPos = bean.nowPicPos + 1
                // Wrap rule: with more than three pictures the cycle stops at index 2, otherwise
                // at the last picture; 2 pictures go 0,1,0 and 5 pictures go 0,1,2,0.
                if (pics.size > 3) {
                    if (bean.nowPicPos >= 3) {
                        bean.nowPicPos = 0
                    }
                } else {
                    if (bean.nowPicPos >= pics.size) {
                        bean.nowPicPos = 0
                    }
                }
                views[bean.nowPicPos].setBorderColor(mContext.resources.getColor(R.color.colorPrimary))
                Glide.with(mContext).load(pics[bean.nowPicPos].picUrl + AppUtils.focusPics).centerCrop().placeholder(R.mipmap.icon_default).into(holder.findViewById<EaseImageView>(R.id.iv_avatar))
            }
            for (i in 0..pics.size - 1) {
                // Only indices 0 to 2 have slots; later pictures are reachable neither by
                // thumbnail nor by the avatar cycle.
                if (i <= 2) {
                    views[i].visibility = View.VISIBLE
                    Glide.with(mContext).load(pics[i].picUrl + AppUtils.picthum).centerCrop().placeholder(R.mipmap.icon_default).into(views[i])
                    // Selecting a thumbnail stores its index in the bean and loads the larger
                    // focusPics variant into the avatar, which keeps the avatar cycle in step.
                    views[i].setOnClickListener {
                        views[bean.nowPicPos].setBorderColor(mContext.resources.getColor(R.color.white))
                        bean.nowPicPos = i
                        views[bean.nowPicPos].setBorderColor(mContext.resources.getColor(R.color.colorPrimary))
                        Glide.with(mContext).load(pics[i].picUrl + AppUtils.focusPics).centerCrop().placeholder(R.mipmap.icon_default).into(holder.findViewById<EaseImageView>(R.id.iv_avatar))
                    }
                }
            }
        } else {
            // Without pictures the plain avatar URL is shown, and the thumbnail slots keep the
            // visibility set in the layout.
            Glide.with(mContext).load(bean.avatar).centerCrop().placeholder(R.mipmap.icon_default).into(holder.findViewById<EaseImageView>(R.id.iv_avatar))
        }

        // When LiaoHelper already records a liao with this user, the button opens chat directly;
        // otherwise it first runs liaoSbEvent.
        if(LiaoHelper.getInstance().hasLiao(bean.userId)){
            holder.findViewById<ImageView>(R.id.iv_kick).setImageResource(R.mipmap.icon_real_card_chat_him)
            holder.findViewById<FrameLayout>(R.id.fl_kick_him).setOnClickListener(object : NoMultiClickListener() {
                override fun onNoMultiClick(v: View?) {
                    val app: BaseApplication = TinkerManager.getTinkerApplicationLike() as BaseApplication
                    val mUserInfo: AccountBean? = app.mUserInfo
                    // If the signed-in user's id is missing or empty, the tap posts
                    // ShowCustomLoadingEvent and stops before opening chat.
                    if(mUserInfo?.userId.isNullOrEmpty()){
                        Bus.send(ShowCustomLoadingEvent())
                        return

                    }
                    Bus.send(OpenChatEvent(bean))
                }

            })
        } else{
            holder.findViewById<ImageView>(R.id.iv_kick).setImageResource(R.mipmap.img_card_liao)
            holder.findViewById<FrameLayout>(R.id.fl_kick_him).setOnClickListener(object : NoMultiClickListener() {
                override fun onNoMultiClick(v: View?) {
                    val app: BaseApplication = TinkerManager.getTinkerApplicationLike() as BaseApplication
                    val mUserInfo: AccountBean? = app.mUserInfo
                    if(mUserInfo?.userId.isNullOrEmpty()){
                        Bus.send(ShowCustomLoadingEvent())
                        return

                    }
                    // The analytics event is recorded before the request is made, so attempts that
                    // fail are counted too.
                    MobclickAgent.onEvent(mContext, "LIAO_usage_gidar")
                    // On success the button switches to the chat state in place, so the card needs
                    // no rebuild; the replacement listener posts OpenChatEvent directly.
                    LiaoHelper.getInstance().liaoSbEvent(bean, object :LiaoCallBack() {
                        override fun fail(msg: String) {
                            ToastUtil.showToast(mContext, msg)

                        }

                        override fun success() {
                            holder.findViewById<ImageView>(R.id.iv_kick).setImageResource(R.mipmap.icon_real_card_chat_him)
                            ToastUtil.showToast(mContext, "已撩")
                            holder.findViewById<FrameLayout>(R.id.fl_kick_him).setOnClickListener(object : NoMultiClickListener() {
                                override fun onNoMultiClick(v: View?) {
                                    Bus.send(OpenChatEvent(bean))
                                }

                            })
                        }

                    })
                }

            })
        }
        // The title joins the nickname and the age from the birthday with a comma; the subtitle
        // joins height in cm, weight in kg and the distance computed from the bean's coordinates.
        holder.findViewById<TextView>(R.id.nick).text = bean.nickname + "," + DateUtil.getAge(bean.birthday)
        holder.findViewById<TextView>(R.id.nick).paint.isFakeBoldText = true

        holder.findViewById<TextView>(R.id.sub).text = bean.height + "cm," + bean.weight + "kg," + DistanceUtil.calculateDistance(mContext, bean.lat, bean.lng)
        holder.findViewById<TextView>(R.id.sub).paint.isFakeBoldText = true

        holder.findViewById<LinearLayout>(R.id.more).setOnClickListener { mListener?.clickMore(bean.userId) }

        // Voice controls appear only when the bean has sounds; iv_play and fl_wave swap
        // visibility, so one shows while the other is hidden.
        if (bean.sounds != null) {
            holder.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
            holder.findViewById<FrameLayout>(R.id.fl_wave).visibility = View.GONE
            // This variable is fetched again when permission is granted and is shared with the
            // fl_wave listener, so stop acts on the instance last used for play.
            var voicePlayer: VoicePlayer = VoicePlayer.getInstance(mContext)

            holder.findViewById<ImageView>(R.id.iv_play).setOnClickListener {

                // Playback waits for both RECORD_AUDIO and READ_EXTERNAL_STORAGE; on denial a
                // toast is shown and the controls stay as they were.
                PermissionsUtil.getInstance().requestPermission(mContext.applicationContext, object : PermissionListener {
                    override fun permissionGranted(permissions: Array<String>) {
                        holder.findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
                        holder.findViewById<FrameLayout>(R.id.fl_wave).visibility = View.VISIBLE
                        voicePlayer = VoicePlayer.getInstance(mContext)
                        // The completion listener restores the play button and resets the wave,
                        // the same reset the fl_wave tap performs.
                        voicePlayer.play(bean.sounds.soundUrl, MediaPlayer.OnCompletionListener {
                            holder.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
                            holder.findViewById<FrameLayout>(R.id.fl_wave).visibility = View.GONE
                            holder.findViewById<VoiceWaveView>(R.id.wave).setFinish()
                        })

                        // The wave view is handed the player after play has started, so it can
                        // follow that MediaPlayer.
                        holder.findViewById<VoiceWaveView>(R.id.wave).setPlayer(voicePlayer.player)
                        holder.findViewById<VoiceWaveView>(R.id.wave).play()

                    }

                    override fun permissionDenied(permissions: Array<String>) {

                        Toast.makeText(mContext, "很抱歉，缺乏录音权限", Toast.LENGTH_SHORT).show()
                    }
                }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)

            }

            // Tapping the wave stops playback early and restores the idle controls.
            holder.findViewById<FrameLayout>(R.id.fl_wave).setOnClickListener {
                voicePlayer.stop()

                holder.findViewById<ImageView>(R.id.iv_play).visibility = View.VISIBLE
                holder.findViewById<FrameLayout>(R.id.fl_wave).visibility = View.GONE
                holder.findViewById<VoiceWaveView>(R.id.wave).setFinish()
            }
        } else {
            holder.findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
            holder.findViewById<FrameLayout>(R.id.fl_wave).visibility = View.GONE
        }

        container.addView(holder)
        return holder
    }

    /**
     * Only the card view returned by instantiateItem is removed from the container here.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return mList?.size ?: 0
    }

    /**
     * POSITION_NONE marks every card as changed, so notifyDataSetChanged rebuilds all cards from
     * mList instead of reusing them.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Cards are keyed by the view itself, matching what instantiateItem returns.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    fun topNow() {}
}
