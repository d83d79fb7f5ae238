/*
 * Runs a compose screen for a post made of up to nine pictures or one video, text with @mention
 * spans, an optional title, topic, location, venue and activity. onCreate builds the title bar,
 * reads any topic, venue or local files passed in the Intent, then restores a draft stored as
 * NewPubEvent JSON under TEMP_PUBLISH in preferences. getData turns the mention spans in et_pub
 * into the full-text content and the mention lists, so saveContent and publish both call it before
 * building their NewPubEvent. Publishing sends that event on the Bus for other code to upload,
 * shows loading and closes one second later. Pickers for location, activity, topic and cropping
 * report back through onActivityResult, each keyed by its own request code.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.aliyun.svideo.crop.bean.AlivcCropOutputParam
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_PUBLISH_PICS
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.BarBean
import com.fendetra.commonmodule.bean.MentionUserBean
import com.fendetra.commonmodule.bean.TopicBean
import com.fendetra.commonmodule.event.AltSbEvent
import com.fendetra.commonmodule.event.NewPubEvent
import com.fendetra.commonmodule.event.PubImageRealSuccessEvnt
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.commonmodule.util.MediaFileUtil
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.AltSbPop
import com.fendetra.corgi.MyApp
import com.fendetra.corgi.R
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.fragment.NewPageActivityFragment
import com.fendetra.corgi.widget.NineGridChooseImage
import com.fendetra.library_widget.layout.TitleBar
import com.fendetra.library_widget.pop.CancellationConfirmPopup
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.hyphenate.easeui.model.EaseCompat
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.welrenor.x.spedit.insertSpannableString
import com.welrenor.x.spedit.view.SpXEditText

import java.io.File
import java.util.UUID

import kotlinx.android.synthetic.main.activity_publish_image.*

import me.welrenor.spcharedittool.data.MentionUser

import org.jetbrains.anko.onClick

class PublishImageActivity : BaseActivity() {
    /**
     * Request code for PositionActivity; its result fills the province, city, coordinates and
     * address fields in onActivityResult.
     */
    val REQUEST_CODE_FOR_POSITION: Int = 20003
    /**
     * Title bar action for publishing, kept so its view can be found and styled after addAction.
     */
    var action: TitleBar.Action? = null
    var actionSave: TitleBar.Action? = null
    var mBar: BarBean? = null
    /**
     * Mention ids and names, in the order their spans appear in et_pub, rebuilt by getData and
     * written to every NewPubEvent.
     */
    var mMentionIds: ArrayList<String> = arrayListOf()
    var mMentionUsers: ArrayList<MentionUserBean> = arrayListOf()
    var mTempContent: String = ""
    /**
     * The text with each mention expanded to the span's full string by getData. Only publish sends
     * this form.
     */
    var mContent: String = ""


    var isArea: Boolean = false

    /**
     * Set back to true whenever an UploadAvatarEvent arrives on the Bus.
     */
    var mIsUploadFree: Boolean = true

    /**
     * onActivityResult reads picked photos for this code from the "keyOfEasyPhotosResult" extra.
     * catchPic gets its picks through a callback instead.
     */
    val REQUEST_CODE: Int = 10009
    var mClickIndex = 0

    /**
     * Post coordinates. These start from the last stored real position and change when a location
     * is picked or a draft is restored.
     */
    var mLat = 0.0
    var mLng = 0.0
    var mProvince = ""
    var mCity = ""
    var adName = ""
    var addrDetail = ""
    var addrTitle = ""

    var mActivityBean: ActivityBean? = null
    var mTopic: TopicBean? = null

    /**
     * Drops the Bus subscriptions that onCreate tied to this activity with registerInBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_image)


        title_bar.setLeftClickListener {
            beforeFinish()
        }
        // Publish button. It greys its own text before publishing, as a sign that the tap was
        // taken.
        action = object : TitleBar.Action {
            override fun performAction(view: View?) {
                val tv = view as TextView
                tv.setTextColor(resources.getColor(R.color.grey_66))

                publish()
            }

            override fun getDrawable(): Int {
                return -1
            }

            override fun getText(): String {
                return "发布"
            }
        }
        actionSave = object : TitleBar.Action {
            override fun performAction(view: View?) {
                saveContent()
            }

            override fun getDrawable(): Int {
                return -1
            }

            override fun getText(): String {
                return "存草稿"
            }
        }
        // The save action is added before the publish action, which sets their order in the bar.
        // Both must be added before getViewByAction can return their views.
        title_bar.addAction(actionSave)
        title_bar.addAction(action)
        val tvPub = title_bar.getViewByAction(action) as TextView
        tvPub.setTextColor(resources.getColor(R.color.white))
        tvPub.setBackgroundResource(R.drawable.bg_tv_pub)
        tvPub.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        val tvSave = title_bar.getViewByAction(actionSave) as TextView
        tvSave.setTextColor(resources.getColor(R.color.colorPrimary))

        // Opened from a topic: the topic is set before any draft is read, so a topic stored in a
        // draft replaces it later.
        if (intent.getSerializableExtra("topicBean") != null) {
            //话题进入
            mTopic = intent.getSerializableExtra("topicBean") as TopicBean
            tv_topic.text = mTopic!!.topic
        }


        // Opened from a venue: the activity chooser and the activity card are shown, the card is
        // filled with the venue's logo, name and address, and ll_image is hidden.
        if (intent.getSerializableExtra("barDetail") != null) {
            mBar = intent.getSerializableExtra("barDetail") as BarBean

            fl_choose_activity.visibility = View.VISIBLE
            ll_image.visibility = View.GONE

            rl_activity.visibility = View.VISIBLE
            Glide.with(this).load(mBar!!.logo).placeholder(R.mipmap.icon_default).into(riv_avatar)
            tv_title.text = mBar!!.barName
            tv_location_user.text = mBar!!.address
        }


        // Opens the friend picker. The chosen friend comes back as an AltSbEvent, which the
        // subscription below handles.
        alt_friend.setOnClickListener {
            val pop = AltSbPop(this)
            XPopup.Builder(mActivity).moveUpToKeyboard(true)
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(pop)
                .show()
        }

        Bus.bus.ofType(UploadAvatarEvent::class.java).subscribe {
            mIsUploadFree = true


        }.registerInBus(this)
        // Inserts a mention span for the chosen account into et_pub. The span carries the nickname
        // and userId, and replace() puts it into the editor.
        Bus.bus.ofType(AltSbEvent::class.java).subscribe {
            if (null != it.accountBean) {
                val name = it.accountBean.nickname
                val id = it.accountBean.userId
                val mentionUser = MentionUser(name, id, 0)
                replace(mentionUser.spannableString)
            }
        }.registerInBus(this)


        // The grid holds local file paths. It is tied to frame_layout, and tapping an item opens a
        // full-screen viewer over all items, loaded by ImageLoader.
        val nineGridChooseImage = findViewById<NineGridChooseImage>(R.id.nineGridChooseImage)

        nineGridChooseImage.init(frame_layout)
        nineGridChooseImage.setOnNineItemClickListener { view: ImageView, position: Int ->
            XPopup.Builder(mContext)
                .asImageViewer(
                    view,
                    position,
                    nineGridChooseImage.data as List<Any>,
                    { popupView, position -> popupView.updateSrcView(view) },
                    ImageLoader()
                )
                .isShowSaveButton(false)
                .show()
        }


        // Files passed in by the caller. A non-empty list shows the grid and title row with those
        // paths. An empty list gives a text-only post with both hidden. With no extra at all, the
        // layout defaults are left as they are.
        val localPath: ArrayList<String>? = intent.getStringArrayListExtra("localPath")
        if (localPath != null) {
            if (localPath.size > 0) {//带过来本地图片或视频
                nineGridChooseImage.visibility = View.VISIBLE
                et_title.visibility = View.VISIBLE
                view_line_title.visibility = View.VISIBLE
                nineGridChooseImage.addData(localPath)
            } else {
                nineGridChooseImage.visibility = View.GONE
                et_title.visibility = View.GONE
                view_line_title.visibility = View.GONE
            }
        }

        mLng = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLNG, "116.39705658")!!.toDouble()
        mLat = PreferencesUtils.getString(mContext, SharePrefrenceConstants.REALLAT, "39.91757038")!!.toDouble()
        mCity = PreferencesUtils.getString(mContext, SharePrefrenceConstants.NOW_CITY, "上海市")!!
        // Looks up the platform's status bar height by resource name and leaves H at 0 when there
        // is none. The grid receives it through setFixH.
        var H = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")

        if (resourceId > 0) {
            H = resources.getDimensionPixelSize(resourceId)
        }


        nineGridChooseImage.setFixH(H)

        // The grid's add tile opens the album through catchPic.
        nineGridChooseImage.setAddClick(object : NineGridChooseImage.AddClick {
            override fun onAdd() {
                catchPic()
            }
        })

        // Opens the location picker. Its result is handled in onActivityResult under
        // REQUEST_CODE_FOR_POSITION.
        fl_location.onClick {
            val intent = Intent(this@PublishImageActivity, PositionActivity::class.java)
            startActivityForResult(
                intent,
                REQUEST_CODE_FOR_POSITION
            )
        }
        Bus.bus.ofType(PubImageRealSuccessEvnt::class.java).subscribe {
        }


        // Opens the activity chooser with request code 10001. It passes the current ActivityBean
        // when one is set, so the chooser can show it as selected.
        fl_choose_activity.onClick {
            if (mActivityBean != null) {
                startActivityForResult(
                    Intent(mContext, NewPageActivityFragment::class.java)
                        .putExtra("activity", mActivityBean), 10001
                )
            } else {
                startActivityForResult(
                    Intent(mContext, NewPageActivityFragment::class.java),
                    10001
                )
            }

        }

        // Opens the topic chooser with code 10019 and passes the current topic, which may be null.
        rl_topic.onClick {
            startActivityForResult(
                Intent(mContext, ChooseTopicActivity::class.java)
                    .putExtra("chooseTopic", mTopic), 10019
            )
        }

        // 删除定位
        iv_del.setOnClickListener(object : NoMultiClickListener() {
            // Hides the location row and sets the coordinates back to the stored real position. It
            // also clears every address field, city included. Unlike onCreate, it does not reload
            // NOW_CITY, so mCity ends up empty.
            override fun onNoMultiClick(v: View?) {
                rl_location.visibility = View.GONE
                mLng = PreferencesUtils.getString(
                    mContext,
                    SharePrefrenceConstants.REALLNG,
                    "116.39705658"
                )!!.toDouble()
                mLat = PreferencesUtils.getString(
                    mContext,
                    SharePrefrenceConstants.REALLAT,
                    "39.91757038"
                )!!.toDouble()
                addrDetail = ""
                addrTitle = ""
                adName = ""
                mProvince = ""
                mCity = ""
            }
        })

        // 编辑过直接获取缓存
        val result =
            PreferencesUtils.getString(mContext, SharePrefrenceConstants.TEMP_PUBLISH, "")
        // A stored draft fills the grid, title and text, then the topic, coordinates, city,
        // address and activity. Its values replace those taken from the Intent earlier in
        // onCreate.
        if (!result.isNullOrEmpty()) {
            val publish = JSON.parseObject(result, NewPubEvent::class.java)
            if (!publish.localPath.isNullOrEmpty()){
                nineGridChooseImage.addData(publish.localPath)
            }
            if (!publish.title.isNullOrEmpty())et_title.setText(publish.title)


            if (!publish.mContent.isNullOrEmpty()) {
                mContent = publish.mContent
                // The draft has mentions, so the text is rebuilt as plain pieces and spans. Each
                // stored user is found as "@name" searching from the end of the last match. The
                // text before it goes in as plain text, then a span, and the tail after the last
                // mention goes in at the end. Example: "hi @Ann ok" with Ann stored inserts "hi ",
                // the Ann span, then " ok".
                if (publish.mentionUserFull != null && publish.mentionUserFull.size > 0) {
                    //说明有需要at的人名和id
                    mMentionIds = publish.mentionUserIds
                    mMentionUsers = publish.mentionUserFull


                    var getContent = publish.mContent

                    var mPosition = 0
                    for (item in mMentionUsers) {
                        val flag = "@" + item.name
                        val index = getContent.indexOf(flag, mPosition)
                        val newMsgContent = getContent.substring(mPosition, index)
                        replace(newMsgContent)
                        val mentionUser = MentionUser(item.name, item.id, 0)
                        replace(mentionUser.spannableString)
                        mPosition = index + flag.length
                    }
                    replace(getContent.substring(mPosition))
                } else {
                    et_pub.setText(publish.mContent)

                }
            }

            if (publish.mTopic != null){
                mTopic = publish.mTopic
                tv_topic.text = mTopic!!.content
            }
            // The draft always has these coordinates, because saveContent writes mLat and mLng
            // from non-null Doubles.
            mLat = publish.mLat!!
            mLng = publish.mLng!!
            mCity = publish.mCity
            mActivityBean = publish.mActivityBean
            adName = publish.adName
            addrTitle = publish.addrTitle
            addrDetail = publish.addrDetail
            if (addrDetail.isNotEmpty()) {
                rl_location.visibility = View.VISIBLE
                tv_location.text = addrTitle
                tv_addr.text = addrDetail
            }

            if (mActivityBean != null) {
                rl_activity.visibility = View.VISIBLE
                Glide.with(MyApp.instance().application)
                    .load(AppUtils.fetchActivityFirstPic(mActivityBean))
                    .into(riv_avatar)
                tv_title.text = mActivityBean!!.title
                tv_location_user.text = mActivityBean!!.address
            }

            // isShowNine holds the grid's View visibility constant as saved by saveContent. A
            // hidden grid marks a text-only post, so the title is hidden as well.
            nineGridChooseImage.visibility = publish.isShowNine

            if (publish.isShowNine == View.GONE) et_title.visibility = View.GONE
        }


        et_pub.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

  /**
   * Writes the current post to preferences as a draft. getData runs first so that mTempContent and
   * the mention lists match the editor. The draft has no upload keys, and isShowNine records
   * whether this is a picture post or a text-only one.
   */
  private fun saveContent() {
      //取出图片 话题 之类的存到缓存中
      getData()
      val imageUrl: ArrayList<String> = arrayListOf()
      val localPath = ArrayList<String>()
      for (string in nineGridChooseImage.data) {
          localPath.add(string)
      }
    
      // The content slot gets mTempContent, the on-screen text, not the expanded mContent. The
      // restore loop in onCreate depends on this, since it searches for "@name" in that text.
      val newPubEvent = NewPubEvent(
            et_title.text.toString(),
            localPath,
            imageUrl,
            mClickIndex,
            UPLOAD_PUBLISH_PICS,
            mLat,
            mLng,
            mTopic,
            mCity,
            adName,
            addrTitle,
            addrDetail,
            mActivityBean,
            mTempContent,
          mMentionIds,mBar
        )
      newPubEvent.mentionUserFull = mMentionUsers
      // The visibility and full mention list are set after construction, because the constructor
      // call shown does not take them.
      newPubEvent.isShowNine = nineGridChooseImage.getVisibility()

      PreferencesUtils.putString(mContext, SharePrefrenceConstants.TEMP_PUBLISH,JSON.toJSONString(newPubEvent))
    }

    /**
     * Builds mContent by walking the MentionUser spans in their on-screen order. Each span's
     * toString() is split on commas and the last piece is dropped. The first piece loses its first
     * two characters and gets "@" in front, and later pieces are joined back with commas. This
     * gives the text the span shows, e.g. pieces P0,P1,id give "@" + P0.drop(2) + "," + P1. That
     * text is found from mPosition onward and replaced by the span's full string. mPosition then
     * moves past the inserted string, so two identical mentions map to separate spans.
     */
    fun getData() {
        val editable = et_pub.text!!
        val mentions =
            editable.getSpans(0, et_pub.length(), MentionUser::class.java)
                .sortedBy { editable.getSpanStart(it) }

        var allContent: String = et_pub.text.toString()
        // Both lists are cleared first, so repeated calls from saveContent and publish do not add
        // the same mentions twice.
        mMentionIds.clear()
        mMentionUsers.clear()
        var mPosition = 0
        for (user in mentions) {
            val fullContent = user.toString()
            val mentionStrArray = fullContent.split(",")

            var newMsgContent = ""
            for (j in 0..mentionStrArray.size - 1) {
                if (j != mentionStrArray.size - 1) {
                    //忽略最后一个id 只拼接文字
                    if (j == 0) {
                        newMsgContent += "@" + mentionStrArray[j].substring(
                            2,
                            mentionStrArray[j].length
                        )
                    } else {
                        newMsgContent += "," + mentionStrArray[j]
                    }
                }
            }
            val index = allContent.indexOf(newMsgContent, mPosition)
            val newMsgContentLength = newMsgContent.length
            //开始位置加上命令长度字段
            allContent = allContent.substring(0, index) + fullContent + allContent.substring(
                index + newMsgContentLength,
                allContent.length
            )
            mPosition = index + fullContent.length
            mMentionIds.add(user.id)
            mMentionUsers.add(MentionUserBean(user.name, user.id))
        }
        // mTempContent is read from the editor again, so it stays the unexpanded text even after
        // allContent has been rewritten.
        mTempContent = et_pub.text.toString()
        mContent = allContent
    }

    /**
     * Inserts rather than replaces: the text or span goes into et_pub's Editable through
     * insertSpannableString.
     */
    private fun replace(allContent: CharSequence) {
        val editable = et_pub.text!!
        insertSpannableString(
            editable,
            allContent
        )
    }

    /**
     * Checks the post, expands the mentions, builds one upload key per grid item, saves a draft
     * and sends a NewPubEvent on the Bus. The screen closes after a one-second loading delay, so
     * publishing itself runs outside this activity.
     */
    private fun publish() {
        // A picture post needs at least one file, and a text-only post (grid hidden) needs text
        // that is not blank after trimming.
        if (nineGridChooseImage.visibility == View.VISIBLE && nineGridChooseImage.data.size == 0) {
            ToastUtil.showToast(mContext, "请务必选择一张图片")
            return
        }

        if (nineGridChooseImage.visibility == View.GONE && et_pub.text.toString().trim().isEmpty()) {
            ToastUtil.showToast(mContext, "请务必写上您的文字")
            return
        }
        getData()

        val imageUrl: ArrayList<String> = arrayListOf()
        // The first file alone decides the folder for every key: "video/<userId>/<uuid>" if it is
        // a video, otherwise "images/<userId>/<uuid>". Example: three pictures give three
        // "images/…" keys, each with a new random UUID. A text-only post sends an empty list.
        if (nineGridChooseImage.visibility == View.VISIBLE) {
            if (MediaFileUtil.isVideoFileType(nineGridChooseImage.data.get(0))) {
                for (string in nineGridChooseImage.data) {
                    imageUrl.add(
                        "video/" + PreferencesUtils.getString(
                            mContext,
                            "userId"
                        ) + "/" + UUID.randomUUID()
                    )
                }
            } else {
                for (string in nineGridChooseImage.data) {
                    imageUrl.add(
                        "images/" + PreferencesUtils.getString(
                            mContext,
                            "userId"
                        ) + "/" + UUID.randomUUID()
                    )
                }
            }
        }
        val localPath = ArrayList<String>()
        for (string in nineGridChooseImage.data) {
            localPath.add(string)
        }
      // Also stores the post as a draft, so after publishing the draft stays in TEMP_PUBLISH
      // unless other code clears it.
      saveContent();
        // Unlike the draft, this event carries the real upload keys and mContent with its expanded
        // mentions.
        Bus.send(
            NewPubEvent(
                et_title.text.toString(),
                localPath,
                imageUrl,
                mClickIndex,
                UPLOAD_PUBLISH_PICS,
                mLat,
                mLng,
                mTopic,
                mCity,
                adName,
                addrTitle,
                addrDetail,
                mActivityBean,
                mContent,
                mMentionIds,mBar
            )
        )
        // Waits 1000 ms on the main thread's Handler, then hides the loading view and closes the
        // screen.
        showLoading()
        Handler().postDelayed(Runnable {
            hideLoading()
            finish()
        }, 1000)
    }

    /**
     * Asks for camera and storage permission, then opens the album. The album offers at most as
     * many pictures as the grid can still take (9 minus current items, e.g. 4 chosen leaves 5) or
     * one video of 3 to 31 seconds. The paths picked are added to the grid.
     */
    private fun catchPic() {
        PermissionsUtil.getInstance().requestPermission(mContext!!.applicationContext,
            object : PermissionListener {
                override fun permissionGranted(permission: Array<out String>) {
                    EasyPhotos.createAlbum(mActivity, true, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                        .setCleanMenu(false).setPuzzleMenu(false)
                        .setVideo(true)
                        .setVideoCount(1)
                        .setPictureCount(9 - nineGridChooseImage.data.size)
                        .setVideoMaxSecond(31).setCouldSendText(false)
                        .setVideoMinSecond(3)
                        .start(object : SelectCallback() {
                            override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                                val mPicSelectList = ArrayList<String>()
                                for (photo in photos) {
                                    mPicSelectList.add(photo.path)
                                }
                                nineGridChooseImage.addData(mPicSelectList)
                            }

                            override fun onCancel() {
                            }
                        })
                }

                // Without the permissions, the album is not opened and a short toast is shown
                // instead.
                override fun permissionDenied(permission: Array<out String>) {
                    Toast.makeText(
                        mContext,
                        "很抱歉，缺乏相册权限权限",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            },
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * Leaving with no text, no title, no files and no topic clears any stored draft and closes at
     * once. Location and activity are not checked for this. Otherwise a dialog asks whether to
     * keep a draft: confirming saves the current post, and cancelling clears the draft. Both
     * choices close the screen.
     */
    private fun beforeFinish() {
        if (et_pub.text.toString()
                .isEmpty() && et_title.text.toString()
                .isEmpty() && nineGridChooseImage.data.size <= 0 && mTopic == null
        ) {
            //空 图片 话题全是空 不弹窗出来
          PreferencesUtils.putString(
            applicationContext,
            SharePrefrenceConstants.TEMP_PUBLISH,
            ""
          )
          finish()
        } else {
            val friendPopup = CancellationConfirmPopup(
                this@PublishImageActivity,
                "提示",
                "是否要保存草稿",
                "",
                "",
                "确定",
                "取消",
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //保存草稿
                      saveContent();

                        finish()


                    }
                }, object : View.OnClickListener {//不保存草稿
                    override fun onClick(v: View?) {
                        PreferencesUtils.putString(
                            mContext,
                            SharePrefrenceConstants.TEMP_PUBLISH,
                            ""
                        )
                      finish()
                    }
                })
            XPopup.Builder(mContext).moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(friendPopup)
                .show()
        }

    }

    /**
     * Back is handled on key-up and sent through beforeFinish, so the draft prompt also appears
     * for the hardware back key. Returning true stops the default close.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            beforeFinish()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }


    /**
     * Sends each picker result to its handler by request code: album photos, location, activity
     * (10001), topic (10019) and crop (1). A result is used only when resultCode is RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE
            && resultCode == Activity.RESULT_OK && data != null
        ) {
            //图片或者视频回调
            val resultPhotos =
                data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")!!
            var mPicSelectList = ArrayList<String>()
            for (photo in resultPhotos) {
                mPicSelectList.add(photo.path)
            }
            nineGridChooseImage.addData(mPicSelectList)

        } else if (requestCode == REQUEST_CODE_FOR_POSITION
            && resultCode == Activity.RESULT_OK
        ) {
            if (data != null) {
                // Province, city and adName are read with !!, so the location picker must always
                // return them. Title and addrDetail may be missing and get fallbacks.
                mProvince = data.getStringExtra("province")!!
                mCity = data.getStringExtra("city")!!
                mLat = data.getDoubleExtra("lat", 0.0)
                mLng = data.getDoubleExtra("lng", 0.0)
                isArea = data.getBooleanExtra("isArea", false)
                addrTitle = if (data.getStringExtra("title") == null) {
                    ""
                } else {
                    data.getStringExtra("title")!!
                }
                adName = data.getStringExtra("adName")!!
                addrDetail = if (data.getStringExtra("addrDetail") == null) {
                    "123123"
                } else {
                    data.getStringExtra("addrDetail")!!
                }

                // Shows the location row with the picked title and detail, the same way onCreate
                // does for a restored draft.
                rl_location.visibility = View.VISIBLE
                tv_location.text = addrTitle
                tv_addr.text = addrDetail
            }
        } else if (requestCode == 10001
            && resultCode == Activity.RESULT_OK
        ) {
            if (data != null) {
                // A missing "activity" extra leaves the current activity unchanged.
                val activity: ActivityBean? = data.getSerializableExtra("activity") as ActivityBean?

                if (activity != null) {
                    mActivityBean = activity
                    rl_activity.visibility = View.VISIBLE
                    Glide.with(MyApp.instance().application)
                        .load(AppUtils.fetchActivityFirstPic(mActivityBean))
                        .into(riv_avatar)
                    tv_title.text = mActivityBean!!.title
                    tv_location_user.text = mActivityBean!!.address
                }
            }
        } else if (requestCode == 10019
            && resultCode == Activity.RESULT_OK
        ) {
            if (data != null) {
                // A topic is replaced only when the chooser returns one. tv_topic shows its
                // content field here and on draft restore, but the Intent path in onCreate shows
                // the topic field instead.
                val topic = data.getSerializableExtra("chooseTopic") as TopicBean?
                if (null != topic) {
                    mTopic = topic
                    tv_topic.text = mTopic!!.content
                }


            }
        } else if (
            requestCode == 1
            && resultCode == Activity.RESULT_OK
        ) {
            //裁剪回调
            if (data != null) {
                // A cropped video replaces the grid with a single preview frame. Its output path
                // is still added to the grid data so that publish and saveContent include it.
                // Tapping the preview opens an external player through a file URI with read
                // permission granted.
                val outputParam =
                    data.getSerializableExtra("outputParam") as AlivcCropOutputParam

                nineGridChooseImage.visibility = View.GONE
                fl_play.visibility = View.VISIBLE
                Glide.with(this).load(outputParam.outputPath).centerCrop().into(video_view)
                nineGridChooseImage.addData(outputParam.outputPath)
                fl_play.setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW)
                    val uri: Uri = EaseCompat.getUriForFile(mActivity, File(outputParam.outputPath))
                    intent.setDataAndType(uri, "video/*")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(intent)
                }

            }
        }
    }

    private fun saveSpNewImage(title: String) {
    }

    /**
     * Image loading and file download for the XPopup viewer opened from the grid, given local
     * paths or any source Glide accepts.
     */
    inner class ImageLoader : XPopupImageLoader {
        override fun loadImage(
            position: Int,
            uri: Any,
            imageView: ImageView
        ) { //必须指定Target.SIZE_ORIGINAL，否则Glide会自动压缩图片
            Glide.with(imageView)
                .load(uri)
                .apply(
                    RequestOptions()
                        .placeholder(R.mipmap.bg_empty_square)
                        .override(Target.SIZE_ORIGINAL)
                )
                .into(imageView)
        }

        /**
         * Fetches the source as a file for the viewer. submit().get() blocks until Glide finishes,
         * so this must run off the main thread. Any failure is logged and returns null.
         */
        override fun getImageFile(
            context: Context,
            uri: Any
        ): File? {
            return try {
                Glide.with(context).downloadOnly().load(uri).submit().get()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
