/*
 * Lets the signed-in user edit their profile. refreshUI fills the form from the cached account,
 * text fields open their own editor screens, and onActivityResult reads the answers back by
 * request code. Height, weight and birthday use wheel popups and a date picker, and each choice
 * goes to the server at once through generateThings, which saves the cached account only after the
 * server accepts it. An avatar is picked in an album, cropped, uploaded by OssHelper, and the
 * upload result comes back as a Bus event that calls setUserAvatar. Avatar verification runs from
 * getVerifyToken through RPVerify to getVerifyResult, which share mRequestId and keep the badge in
 * step with avatarCheckStatus.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.aliyunOOSHelper.OssHelper
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_AVATAR_IN_PROFILE
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_FILE_FAIL
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.bean.PicUploadingTokenBean
import com.fendetra.commonmodule.event.ChangeUserAvatarEvent
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.event.UploadAvatarLoadingEvent
import com.fendetra.commonmodule.util.NoMultiClickListener
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.commonmodule.widget.EaseImageView
import com.fendetra.corgi.R
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.bean.response.VerifyResponse
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.library_widget.layout.TitleBar
import com.fendetra.library_widget.pop.PopWindowHelper
import com.fendetra.library_widget.pop.VerifyUserAvatarPopup
import com.fendetra.library_widget.wheel.OnTimeSelectChangeListener
import com.fendetra.library_widget.wheel.OnTimeSelectListener
import com.fendetra.library_widget.wheel.TimePickerBuilder
import com.fendetra.library_widget.wheel.TimePickerView
import com.alibaba.security.realidentity.RPEventListener
import com.alibaba.security.realidentity.RPResult
import com.alibaba.security.realidentity.RPVerify
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.hyphenate.chat.EMClient
import com.lxj.xpopup.XPopup
import com.tencent.bugly.Bugly
import com.umeng.analytics.MobclickAgent
import com.zyyoona7.wheel.WheelView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.UUID
import kotlinx.android.synthetic.main.activity_edit_profile.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class EditProfileActivity : BaseActivity() {


    /**
     * Passed as the index argument to OssHelper.getOos in the 3333 result branch; nothing in this
     * class changes it from 0.
     */
    var mClickIndex: Int = 0

    lateinit var mIvList: ArrayList<EaseImageView>
    lateinit var mPicViewList: ArrayList<FrameLayout>//布局
    lateinit var mLlList: ArrayList<View>
    lateinit var mAccountBean: AccountBean
    /**
     * mHeight and mWeight hold the last known values in cm and kg; refreshUI seeds them from the
     * account and each picker confirm overwrites them.
     */
    var mHeight: Int = 0
    var mWeight: Int = 0
    /**
     * Birthday in yyyy/MM/dd form, as the date picker writes it; the birthday click splits it on
     * "/" to preset the picker, and empty means the 1990/1/1 default.
     */
    var mBirthDay = ""

    lateinit var mUpdateBean: PicUploadingTokenBean


    enum class PicStatus {
        NO_PIC, HAS_PIC, NO_LAYOUT
    }

    /**
     * Wheel positions for weight and height. Each wheel list starts at 0, so a position equals its
     * value, and these defaults open the wheels at 90 kg and 170 cm when the cached value does not
     * match any entry.
     */
    var mWeightSelectedPosition = 90
    var mHeightSelectedPosition = 170
    /**
     * Replaced from the cached user's userPics when the picture-list screen returns OK.
     */
    lateinit var mAvaterList : ArrayList<PicBean>
    lateinit var mPicAllViewList: ArrayList<FrameLayout>//布局
    override fun onResume() {
        super.onResume()
        var user = mApplication.mUserInfo
        // Runs on every return to the screen, so the marker reflects changes made by sub-screens:
        // hidden when the cached user has a non-empty preferGroup or no user is cached, shown when
        // preferGroup is null or empty.
        if (user != null){
            if (user!!.preferGroup != null && !user!!.preferGroup.isEmpty()){
                findViewById<TextView>(R.id.tvWeightStatus).visibility = View.INVISIBLE
            }
            else{
                findViewById<TextView>(R.id.tvWeightStatus).visibility = View.VISIBLE
            }
        }
        else{
            findViewById<TextView>(R.id.tvWeightStatus).visibility = View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        // Falls back to an empty AccountBean when no user is cached, so refreshUI can read fields
        // without null checks on the bean itself.
        mAccountBean = mApplication.mUserInfo?: AccountBean()
        mIvList = ArrayList()
        mLlList = ArrayList()
        mPicViewList = ArrayList()
        mAvaterList = ArrayList()
        mPicAllViewList = ArrayList()
        findViewById<TitleBar>(R.id.title_bar).setLeftClickListener { finish() }
        refreshUI()
        // Each text field opens its own editor with the current label under "key"; the edited
        // value comes back under the same key in onActivityResult, matched by request code.
        fl_nickname.onClick {
            startActivityForResult<MyNickNameActivity>(
                REQUEST_CODE_FOR_NICK,
                "key" to tv_nickname.text
            )
        }
        fl_desc.onClick {
            startActivityForResult<MyDescActivity>(
                REQUEST_CODE_FOR_DESC,
                "key" to tv_desc.text
            )
        }
        fl_role.onClick {
            startActivityForResult<MyRoleActivity>(
                REQUEST_CODE_FOR_ROLE,
                "key" to tv_role.text
            )
        }
        fl_group.onClick {
            startActivityForResult<MyGroupActivity>(
                REQUEST_CODE_FOR_GROUP,
                "key" to tv_group.text
            )
        }
        fl_prefer_group.onClick {
            startActivityForResult<MyPreferGroupActivity>(
                REQUEST_CODE_FOR_GROUP_PREFER,
                "key" to tv_prefer_group.text
            )
        }
        // Sends the current text under "emotion"; onActivityResult reads the answer from the
        // "relation" extra.
        fl_emotion_status.onClick {
            startActivityForResult<EmotionListActivity>(
                REQUEST_CODE_FOR_RELATION,
                "emotion" to tv_emotion_status.text.toString()
            )
        }
        // Started without a request code, so onActivityResult does not handle its return.
        fl_interest.onClick {
            startActivity<MyInterestActivity>()
        }

        rl_choose_avatar.onClick {
            // 4444 is the request code that onActivityResult treats as a cropped profile avatar.
            catchPic(4444)
        }
        // Must run before the birthday click can fire, since that handler uses the lateinit
        // pvTime.
        initTimePicker()
        fl_birthday.onClick {
            var year = 1990
            var month = 1
            var day = 1
            // Three parts a/b/c become year a, month b and day c; for a month part of 7,
            // Calendar.MONTH gets 6 because Calendar months count from 0. Fewer than three parts
            // keep the defaults, and each part must be a whole number for toInt.
            if (mBirthDay.isNotEmpty()) {
                val birthday = mBirthDay.split("/")
                if (birthday.size >= 3) {
                    year = birthday[0].toInt()
                    month = birthday[1].toInt()
                    day = birthday[2].toInt()
                }
            }
            val cal = Calendar.getInstance()
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month - 1)
            cal.set(Calendar.DAY_OF_MONTH, day)
            pvTime.setDate(cal)
            pvTime.show(it)
        }

        // Builds a popup from pop_height whose wheel lists 0 to 220 cm; heightListInt runs in
        // parallel with the labels, so a wheel position maps back to an integer.
        fl_height.onClick {
            val heightList = ArrayList<String>()
            val heightListInt = ArrayList<Int>()
            var helper = PopWindowHelper()
            helper.setActionListener(object : PopWindowHelper.ActionListener {
                override fun cancel() {

                }

                // On confirm, the label, mHeight and the remembered position are updated together
                // and the height is sent to the server; the cached account is saved only if
                // generateThings gets a success.
                override fun confirm(it: View) {
                    val wheel_age_single = it.findViewById<WheelView<String>>(R.id.wv_height)
                    val position = heightListInt[wheel_age_single!!.getSelectedItemPosition()]
                    mHeight = position.toInt()
                    mHeightSelectedPosition = wheel_age_single!!.getSelectedItemPosition()
                    findViewById<TextView>(R.id.tv_height).setText(wheel_age_single.getSelectedItemData().toString())
                    var map = hashMapOf<String, Any>()
                    map["height"] = heightListInt[wheel_age_single!!.getSelectedItemPosition()]
                    val userInfo = mApplication.getUserInfo()
                    userInfo.height = heightListInt[wheel_age_single!!.getSelectedItemPosition()].toString()
                    generateThings(map, userInfo)
                }

                override fun initView(it: View) {
                    val wheel_age_single = it.findViewById<WheelView<String>>(R.id.wv_height)
                    wheel_age_single.setTextSize(this@EditProfileActivity.resources.getDimension(R.dimen.sp_15), false)
                    val userInfo = mApplication.getUserInfo()
                    // Example: a cached height of "175" matches i = 175, so the wheel opens at
                    // position 175; a blank or non-numeric height never matches and the previous
                    // position is kept.
                    for (i in 0..220) {
                        heightList.add("$i cm")
                        heightListInt.add(i)
                        if (i == userInfo.height.toIntOrNull()) {
                            mHeightSelectedPosition = i
                        }
                    }
                    wheel_age_single.setData(heightList)
                    wheel_age_single.setSelectedItemPosition(mHeightSelectedPosition)
                }
            })
            helper.createPop(this@EditProfileActivity, R.layout.pop_height)


        }
        // Reuses the pop_height layout and its wv_height wheel, filled here with 0 to 150 kg.
        fl_weight.onClick {

            var weightList = ArrayList<String>()
            var weightListInt = ArrayList<Int>()
            var helper = PopWindowHelper()
            helper.setActionListener(object : PopWindowHelper.ActionListener {
                override fun cancel() {

                }

                override fun confirm(it: View) {
                    val wheel_age_single = it.findViewById<WheelView<String>>(R.id.wv_height)
                    val position = weightListInt[wheel_age_single!!.getSelectedItemPosition()]
                    mWeight = position.toInt()
                    mWeightSelectedPosition = wheel_age_single!!.getSelectedItemPosition()
                    findViewById<TextView>(R.id.tv_weight).setText(wheel_age_single.getSelectedItemData().toString())
                    var map = hashMapOf<String, Any>()
                    map["weight"] = weightListInt[wheel_age_single!!.getSelectedItemPosition()]
                    val userInfo = mApplication.getUserInfo()
                    userInfo.weight = weightListInt[wheel_age_single!!.getSelectedItemPosition()].toString()
                    generateThings(map, userInfo)
                }

                override fun initView(it: View) {

                    val wheel_age_single = it.findViewById<WheelView<String>>(R.id.wv_height)
                    wheel_age_single.setTextSize(this@EditProfileActivity.resources.getDimension(R.dimen.sp_15), false)
                    // Recreated here, so each initView call starts from empty lists.
                    weightList = ArrayList()
                    weightListInt = ArrayList()
                    val userInfo = mApplication.getUserInfo()
                    for (i in 0..150) {
                        weightList.add("$i kg")
                        weightListInt.add(i)
                        // Example: a cached weight of "60" sets position 60, which is also the
                        // value 60 kg; no match keeps the earlier position.
                        if (i == userInfo.weight.toIntOrNull()) {
                            mWeightSelectedPosition = i
                        }
                    }
                    wheel_age_single.setData(weightList)
                    wheel_age_single.setSelectedItemPosition(70)
                    wheel_age_single.setSelectedItemPosition(mWeightSelectedPosition)

                }

            })
            helper.createPop(this@EditProfileActivity, R.layout.pop_height)
        }

        // Upload results arrive on the Bus as UploadAvatarEvent. The loading indicator is hidden
        // for every event; only UPLOAD_AVATAR_IN_PROFILE leads to setUserAvatar with the first
        // returned URL, and UPLOAD_FILE_FAIL shows a failure toast.
        val subscription=
            Bus.observe<UploadAvatarEvent>().subscribe { t: UploadAvatarEvent ->
                hideLoading()
                if (t.type == UPLOAD_AVATAR_IN_PROFILE){
                    setUserAvatar(t.avatarUrl[0])
                }
                if (t.type == UPLOAD_FILE_FAIL){
                    ToastUtil.showToast(Bugly.applicationContext,"上传失败")
                }
            }
        // registerInBus(this) ties the subscription to this activity, so Bus.unregister(this) in
        // onDestroy disposes it.
        subscription.registerInBus(this)

        // Shows the loading indicator whenever any sender posts UploadAvatarLoadingEvent.
        Bus.observe<UploadAvatarLoadingEvent>().subscribe{
            showLoading()
        }.registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }

    /**
     * Formats a date with both date and time fields and logs its epoch millis first.
     */
    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return format.format(date)
    }

    private lateinit var pvTime: TimePickerView
    /**
     * Builds the birthday picker once and keeps it in pvTime for every later birthday click.
     */
    private fun initTimePicker() {//Dialog 模式下，在底部弹出
        // The range starts in 1930 at Calendar month index 1 and ends at the current date with the
        // year reduced by 18, so only birthdays at least 18 years back can be picked.
        val startDate = java.util.Calendar.getInstance()
        startDate[java.util.Calendar.YEAR] = 1930
        startDate[java.util.Calendar.MONTH] = 1
        startDate[java.util.Calendar.DAY_OF_MONTH] = 1
        val endDate = java.util.Calendar.getInstance()
        endDate[java.util.Calendar.YEAR] = endDate[java.util.Calendar.YEAR] - 18

        // The type array shows only year, month and day. On selection the date is stored as
        // yyyy/MM/dd, the same form the birthday click later splits, shown in tv_picker_date and
        // sent to the server under "birthday".
        pvTime = TimePickerBuilder(this,
            OnTimeSelectListener { date, v ->
                val sdf = SimpleDateFormat("yyyy/MM/dd")
                val dateString = sdf.format(date)
                val instance = Calendar.getInstance()
                instance.time = date
                mBirthDay = dateString
                findViewById<TextView>(R.id.tv_picker_date)?.setText(
                    dateString
                )
                var map = hashMapOf<String, Any>()
                map["birthday"] = mBirthDay
                val userInfo = mApplication.getUserInfo()
                userInfo.birthday = dateString
                generateThings(map, userInfo)
            })
            .setTimeSelectChangeListener(OnTimeSelectChangeListener {
                Log.i(
                    "pvTime",
                    "onTimeSelectChanged"
                )
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setRangDate(startDate, endDate)
            .setLineSpacingMultiplier(resources.getDimension(R.dimen.activity_horizontal_margin))
            .isDialog(true)//默认设置false ，内部实现将DecorView 作为它的父控件
            .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
            .isCyclic(false)
            .setCancelColor(resources.getColor(R.color.black_33))
            .setSubmitColor(resources.getColor(R.color.colorPrimaryDark))
            .setItemVisibleCount(8) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true)
            .build()
        // Moves the dialog to the bottom: its container is set to full width with no side margins,
        // and the window gets a slide animation and a 0.3 dim.
        val mDialog: Dialog = pvTime.getDialog()
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime.getDialogContainerLayout().setLayoutParams(params)
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f)
            }
        }
    }

    /**
     * Asks for camera and storage permissions. When they are granted it opens a single-pick album
     * with a camera button, and the picked photo's URI goes to ClipImageActivity with the caller's
     * request code, so the crop result, not the raw pick, reaches onActivityResult.
     */
    private fun catchPic(requestCode: Int) {
        PermissionsUtil.getInstance().requestPermission(mContext!!.applicationContext, object :
            PermissionListener {
            override fun permissionGranted(permissions: Array<String>) {
                EasyPhotos.createAlbum(
                    mActivity, true, GlideEngine.getInstance()
                ) //参数说明：上下文，是否显示相机按钮，图片加载引擎
                    .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                    .setCount(1)//最大可选数
                    .setPuzzleMenu(false)
                    .setCleanMenu(false)
                    .start(object : SelectCallback() {
                        override fun onResult(photos: ArrayList<Photo>, isOriginal: Boolean) {
                            //photos：返回已选择的图片数据
                            //isOriginal:是否选中原图
                            val path = photos[0].uri

                            mActivity!!.startActivityForResult(
                                intentFor<ClipImageActivity>("path" to path.toString()),
                                requestCode
                            )

                        }
                    })
            }


            override fun permissionDenied(permissions: Array<String>) {
                // Denial only shows a toast; no album opens.
                Toast.makeText(mContext, "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT).show()
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )


    }



    /**
     * Adds the stored userId to the field map and sends it to updateUser. user is the account
     * object the caller already modified; saveUserInfo runs only in onLogicSuccess, so on failure
     * it is not called, while the on-screen label already shows the new value.
     */
    fun generateThings(map: HashMap<String, Any>, user: AccountBean) {
        val userId = PreferencesUtils.getString(mContext, "userId")
        map.put("userId", userId)
        HttpHelper.getInstance().updateUser(
            map,
            object : MyBaseHttpRequestCallback<SimpleResponse>() {
                override fun onLogicSuccess(response: SimpleResponse?) {
                    super.onLogicSuccess(response)
                    mApplication.saveUserInfo(user)
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 3333 takes the paths under "select_result" and uploads each one under a
        // fresh key avatar/<userId>/<random UUID>, passing mClickIndex and type 0 to getOos.
        if (requestCode == 3333 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val resultFileList = data.getStringArrayListExtra("select_result")
                val pathKey = ArrayList<String>()
                for (s in resultFileList) {
                    pathKey.add(s)
                }
                showLoading()
                val key = ArrayList< String>()
                // Builds one key per path, in the same order as pathKey.
                for (i in pathKey) {
                    key.add("avatar/" + PreferencesUtils.getString(mContext, "userId") + "/" + UUID.randomUUID())
                }
                OssHelper().getOos(pathKey, key, mClickIndex, 0)


            }
        } else if (requestCode == 4444 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val resultFileList = data.getStringArrayListExtra("select_result")
                val pathKey = ArrayList<String>()
                for (s in resultFileList) {
                    pathKey.add(s)
                }
                // The crop shows in the avatar view right away; the server is changed only later,
                // in setUserAvatar, after the upload event arrives.
                Glide.with(mContext!!).load(pathKey[0]).centerCrop().into(
                    findViewById<EaseImageView>(R.id.eiv_avatar))
                showLoading()
                val key = ArrayList< String>()
                for (i in pathKey) {
                    key.add("avatar/" + PreferencesUtils.getString(mContext, "userId") + "/" + UUID.randomUUID())
                }
                // UPLOAD_AVATAR_IN_PROFILE is the type the UploadAvatarEvent handler in onCreate
                // checks before calling setUserAvatar.
                OssHelper().getOos(pathKey, key, 0, UPLOAD_AVATAR_IN_PROFILE)


            }
        } else if (requestCode == REQUEST_CODE_FOR_NICK && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val nick = data.getStringExtra("key")
                tv_nickname.setText(nick)

                // The push nickname is updated on a new thread, so the chat client call stays off
                // the main thread; a null or empty nickname is skipped.
                if (nick != null && nick.length > 0) {
                    Thread(Runnable {
                        val pushService = EMClient.getInstance().pushManager()
                        // 更新推送昵称
                        pushService.updatePushNickname(nick)
                    }).start()
                }

            }
        } else if (requestCode == REQUEST_CODE_FOR_DESC && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val desc = data.getStringExtra("key")
                tv_desc.setText(desc)


            }
        } else if (requestCode == REQUEST_CODE_FOR_ROLE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val role = data.getStringExtra("key")
                tv_role.setText(role)

            }
        }

        else if (requestCode == REQUEST_CODE_FOR_GROUP && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val group = data.getStringExtra("key")
                tv_group.setText(group)

            }
        } else if (requestCode == REQUEST_CODE_FOR_GROUP_PREFER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val preferGroup = data.getStringExtra("key")
                // Example: "a,b" becomes the array [a, b], stored under "preferGroup" in
                // profileMap, while the label keeps the comma-joined text.
                val preferGroupList = preferGroup.split(",").toTypedArray()
                profileMap.put("preferGroup", preferGroupList)
                tv_prefer_group.setText(preferGroup)
            }
        } else if (requestCode == REQUEST_CODE_FOR_USERPICLIST && resultCode == Activity.RESULT_OK) {
            // Reloads mAvaterList from the cached user's pictures; the returned intent is not
            // read.
            if (mApplication.getUserInfo()?.userPics != null){
                mAvaterList.clear()
                mAvaterList.addAll(mApplication.getUserInfo()?.userPics!!)
            }

        }
        else if (requestCode == REQUEST_CODE_FOR_RELATION && resultCode == Activity.RESULT_OK) {
            // A missing intent or extra sets the text to null, which the TextView shows as empty.
            val emotion = data?.getStringExtra("relation")
             tv_emotion_status.text =emotion
        }
    }

    /**
     * Fills every field from mAccountBean; called once from onCreate before the click handlers are
     * set.
     */
    private fun refreshUI() {
        tv_nickname.setText(mAccountBean.nickname)
        tv_desc.setText(mAccountBean.desc)
        tv_role.setText(mAccountBean.role)
        tv_group.setText(mAccountBean.group)
        // A blank height leaves mHeight unchanged, but the label still reads " cm"; a non-blank
        // height must be a whole number for toInt.
        if (mAccountBean.height.trim().length > 0) {
            mHeight = mAccountBean.height.toInt()
        }
        if (mAccountBean.relation == null || mAccountBean.relation == ""){
            tv_emotion_status.setText("无")
        }
        else{
            tv_emotion_status.setText(mAccountBean.relation)
        }
        tv_height.setText("${mAccountBean.height} cm")
        if (mAccountBean.weight.trim().length > 0) {
            mWeight = mAccountBean.weight.toInt()
        }
        tv_weight.setText("${mAccountBean.weight} kg")
        mAccountBean.birthday?.let {
            mBirthDay = it
        }
        mAccountBean.preferGroup?.let {
            // Example: [a, b] is joined to "a,b," and then cut to "a,b"; an empty list gives "".
            var preferGroup = ""
            it.forEach {
                preferGroup += it + ","
            }
            // drop the trailing comma
            tv_prefer_group.setText(
                if (preferGroup.isNotEmpty()) preferGroup.substring(
                    0,
                    preferGroup.length - 1
                ) else ""
            )
        }
        tv_city.setText(mAccountBean.city)
        tv_picker_date.setText(mAccountBean.birthday)

        Glide.with(mContext!!)
            .load(mAccountBean.avatar)
            .centerCrop()
            .placeholder(R.mipmap.icon_default)
            .into(findViewById<EaseImageView>(R.id.eiv_avatar))
        // Only "verified" locks the badge. Any other status, including null, shows the
        // not-certified icon and makes the badge start verification, with NoMultiClickListener
        // filtering repeated taps.
        if (mAccountBean.avatarCheckStatus == "verified"){
            findViewById<ImageView>(R.id.iv_avatar_certify).setImageResource(R.mipmap.icon_avatar_normal)
            findViewById<RelativeLayout>(R.id.rl_avatar_certify).setClickable(false)
        }
        else{
            findViewById<ImageView>(R.id.iv_avatar_certify).setImageResource(R.mipmap.icon_avatar_not_certified)
            findViewById<RelativeLayout>(R.id.rl_avatar_certify).setClickable(true)
            findViewById<RelativeLayout>(R.id.rl_avatar_certify).setOnClickListener(object : NoMultiClickListener() {
                override fun onNoMultiClick(v: View?) {
                    getVerifyToken()
                }
            })
        }
    }

    /**
     * Collects the preferGroup array returned by the prefer-group screen.
     */
    var profileMap: HashMap<String, Any> = hashMapOf()

    val REQUEST_CODE = 10009
    /**
     * Request codes matched in onActivityResult to decide which label the returned "key" extra
     * updates.
     */
    val REQUEST_CODE_FOR_NICK = 10003
    val REQUEST_CODE_FOR_DESC = 10004
    val REQUEST_CODE_FOR_ROLE = 10005
    val REQUEST_CODE_FOR_GROUP = 10006
    val REQUEST_CODE_FOR_GROUP_PREFER = 10007
    val REQUEST_CODE_FOR_RELATION = 10010
    val REQUEST_CODE_FOR_USERPICLIST = 10008


    fun refreshMainUI()
    {
    }

    /**
     * Logs an analytics event, then shows a popup with the current avatar; only the popup's click
     * starts the flow. The token response's requestId is stored in mRequestId before RPVerify
     * starts, because getVerifyResult reads it after a pass. An empty token does nothing, failed
     * and not-done audits show toasts, and other results are ignored.
     */
    fun getVerifyToken()
    {
        MobclickAgent.onEvent(mContext,"ACT_my_head_auth")
        XPopup.Builder(mContext).moveUpToKeyboard(false).enableDrag(true).isDestroyOnDismiss(true)
            .asCustom(VerifyUserAvatarPopup(mContext!!,
                mApplication?.getUserAvatar(),
                View.OnClickListener {
                    HttpHelper.getInstance().getVerifyToken(object : MyBaseHttpRequestCallback<VerifyResponse>(){
                        override fun onLogicSuccess(response: VerifyResponse?) {
                            super.onLogicSuccess(response)
                            if (!response?.data?.verifyToken.isNullOrEmpty()){
                                mRequestId = response?.data?.requestId!!
                                RPVerify.start(mContext!!, response?.data?.verifyToken!!, object :
                                    RPEventListener() {
                                    override fun onFinish(
                                        auditResult: RPResult?,
                                        code: String?,
                                        msg: String?
                                    ) {

                                        if(auditResult == RPResult.AUDIT_PASS){
                                            getVerifyResult()

                                        }else if(auditResult == RPResult.AUDIT_FAIL){
                                           Toast.makeText(mContext,"认证失败",Toast.LENGTH_SHORT).show()
                                        }
                                        else if(auditResult == RPResult.AUDIT_NOT){
                                            Toast.makeText(mContext,"未认证",Toast.LENGTH_SHORT).show()
                                        }
                                    }
                                })
                            }
                        }
                        override fun onFailure(errorCode: Int, msg: String?) {
                            super.onFailure(errorCode, msg)

                        }
                    })
                })
            ).show()
    }
    
    /**
     * Set from the token response in getVerifyToken; empty until a token has been received.
     */
    var mRequestId :String = ""
    /**
     * Asks the server for the outcome of mRequestId. A non-blank data string is saved as the
     * cached avatarCheckStatus, and the badge is set the same way refreshUI sets it: locked for
     * "verified", re-armed for any other value. Null or blank data changes nothing.
     */
    fun getVerifyResult() {
        HttpHelper.getInstance().getRequestIdVerifyResult(mRequestId,object : MyBaseHttpRequestCallback<SimpleResponse>(){
            override fun onLogicSuccess(response: SimpleResponse?) {
                super.onLogicSuccess(response)
                if (response?.data != null && response.data.toString().trim().length > 0){
                    val loginBean = mApplication.mUserInfo!!
                    loginBean.avatarCheckStatus = response.data.toString()
                    mApplication.saveUserInfo(loginBean)
                    if (response.data.toString() == "verified"){
                        findViewById<ImageView>(R.id.iv_avatar_certify).setImageResource(R.mipmap.icon_avatar_normal)
                        findViewById<RelativeLayout>(R.id.rl_avatar_certify).setClickable(false)
                    }
                    else{
                        findViewById<ImageView>(R.id.iv_avatar_certify).setImageResource(R.mipmap.icon_avatar_not_certified)
                        findViewById<RelativeLayout>(R.id.rl_avatar_certify).setClickable(true)
                        findViewById<RelativeLayout>(R.id.rl_avatar_certify).setOnClickListener(object : NoMultiClickListener() {
                            override fun onNoMultiClick(v: View?) {
                                getVerifyToken()
                            }
                        })
                    }
                }

            }
            override fun onFailure(errorCode: Int, msg: String?) {
                super.onFailure(errorCode, msg)
            }
        })
    }


    //修改头像
    private fun setUserAvatar(url: String) {
        // Sends only the avatar field, without the userId that generateThings adds.
        val map = hashMapOf<String, Any>()
        map["avatar"] = url

        this@EditProfileActivity.showLoading()
        HttpHelper.getInstance().updateUser(
            map, object :
                MyBaseHttpRequestCallback<SimpleResponse>() {

                // After the server accepts the URL, the cached user is updated and saved, the view
                // reloads from the URL, and ChangeUserAvatarEvent is posted for other listeners.
                override fun onLogicSuccess(response: SimpleResponse?) {
                    super.onLogicSuccess(response)
                    val user = mApplication.mUserInfo!!
                    user?.avatar = url
                    mApplication.saveUserInfo(user)
                    Glide.with(mContext!!).load(url).centerCrop().into(findViewById<EaseImageView>(R.id.eiv_avatar))
                    Bus.send(ChangeUserAvatarEvent())

                    // The check reads mAccountBean, which was loaded when the screen opened.
                    // Example: a verified user who sets a new avatar gets a server comparison, and
                    // any answer other than "verified" sets the status to "fail" and re-arms the
                    // badge.
                    if (mAccountBean.avatarCheckStatus=="verified"){
                        HttpHelper.getInstance().checkAvatarIsSame(url,object : MyBaseHttpRequestCallback<SimpleResponse>(){
                            override fun onLogicSuccess(response: SimpleResponse?) {
                                super.onLogicSuccess(response)
                                if (response?.data.toString() != "verified"){
                                    user?.avatarCheckStatus = "fail"
                                    mApplication.saveUserInfo(user)
                                    findViewById<ImageView>(R.id.iv_avatar_certify).setImageResource(R.mipmap.icon_avatar_not_certified)
                                    findViewById<RelativeLayout>(R.id.rl_avatar_certify).setClickable(true)
                                    findViewById<RelativeLayout>(R.id.rl_avatar_certify).setOnClickListener(object : NoMultiClickListener() {
                                        override fun onNoMultiClick(v: View?) {
                                            getVerifyToken()
                                        }
                                    })
                                }
                            }

                            override fun onFailure(errorCode: Int, msg: String?) {
                                super.onFailure(errorCode, msg)
                            }
                        })
                    }
                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)

                }

                // Hides the loading shown above once the request ends, after success or failure.
                override fun onFinish() {
                    super.onFinish()
                    this@EditProfileActivity.hideLoading()
                }
            })
    }


}
