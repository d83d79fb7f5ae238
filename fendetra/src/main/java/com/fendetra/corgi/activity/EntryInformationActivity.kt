/*
 * Collects a new user's profile (avatar, nickname, birthday and preferred body types) on one pager
 * page and submits it. The pager holds only the inflated fourth-page layout, tagged with page
 * number 3. Building that page wires every click handler and asks the server for a default avatar
 * and nickname. Avatar uploads, loading state and the body-type popup travel as RxBus events,
 * which are subscribed in onCreate and released in onDestroy. Finishing checks the nickname on the
 * server, posts the user, saves the profile locally, registers the avatar picture, and only then
 * opens MainActivity and finishes.
 */
package com.fendetra.corgi.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.fendetra.commonmodule.GlideEngine
import com.fendetra.commonmodule.PermissionListener
import com.fendetra.commonmodule.activity.BaseActivity
import com.fendetra.commonmodule.aliyunOOSHelper.OssHelper
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_FILE_FAIL
import com.fendetra.commonmodule.aliyunOOSHelper.UPLOAD_REGISTER_START
import com.fendetra.commonmodule.bean.PicBean
import com.fendetra.commonmodule.event.ConfirmChooseListEvent
import com.fendetra.commonmodule.event.ShowPopEvent
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.event.UploadAvatarLoadingEvent
import com.fendetra.commonmodule.util.PermissionsUtil
import com.fendetra.commonmodule.util.PreferencesUtils
import com.fendetra.commonmodule.util.ToastUtil
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.response.PicBeanResponse
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.corgi.constant.SharePrefrenceConstants
import com.fendetra.corgi.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback
import com.fendetra.corgi.widget.NoScrollViewPager
import com.fendetra.library_widget.pop.ChooseBodyPopup
import com.fendetra.library_widget.wheel.OnTimeSelectListener
import com.fendetra.library_widget.wheel.TimePickerBuilder
import com.fendetra.library_widget.wheel.TimePickerView
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lxj.xpopup.XPopup
import com.tencent.bugly.Bugly

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.UUID

import org.jetbrains.anko.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * State lives in fields so that HTTP callbacks, bus handlers, the date picker, activity results
 * and the pager's click handlers can all share the same values. The finish handler reads
 * avatarUrl, mNickname, mBirthDay and mBodyLike.
 */
class EntryInformationActivity : BaseActivity() {

    /**
     * Pages shown by EntryPagerAdapter, indexed by pager position. getCount returns its size, and
     * only fourthView is added, so the pager has a single page at position 0.
     */
    var viewList = ArrayList<View>()
    /**
     * Holds the profile form. Every UI update from callbacks reaches it through safe calls, so
     * those updates do nothing while it is null.
     */
    var fourthView: View? = null
    lateinit var pvTime: TimePickerView

    var tvThirdList: ArrayList<TextView>? = null
    var tvSecondList: ArrayList<TextView>? = null
    var tvFirstList: ArrayList<TextView>? = null
    var flThirdList: ArrayList<FrameLayout>? = null
    var flSencondList: ArrayList<FrameLayout>? = null
    var rlFirstList: ArrayList<RelativeLayout>? = null
    /**
     * Birthday text in yyyy/MM/dd form, set only by the picker. It stays null until a date is
     * chosen, and the finish check rejects null.
     */
    var mBirthDay: String? = null

    /**
     * Chosen body types. The list is handed to ChooseBodyPopup, replaced as a whole by
     * ConfirmChooseListEvent, and sent as preferGroup.
     */
    var mBodyLike = ArrayList<String>()

    /**
     * Set while a finish submission is in flight so that repeated taps are ignored. Each
     * validation failure and each shown success or failure callback clears it again.
     */
    var isNexting = false

    /**
     * Empty means there is no avatar yet. It is filled by the default-avatar request or by a
     * finished upload, and the finish check requires it to be non-empty.
     */
    var avatarUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entry_information)

        //这个是第四页的布局
        fourthView = View.inflate(this, R.layout.fragment_entry_fourth_page, null)
        // The value 3, stored under key R.color.black_33, is the page number the next button
        // reads. Page 3 counts as the last page, so next does not advance from it.
        fourthView?.setTag(R.color.black_33, 3)
        viewList.add(fourthView!!)

        val vp = findViewById<NoScrollViewPager>(R.id.vp_entry)
        vp.adapter = EntryPagerAdapter()



        // Handles the result of the OSS upload started in catchPic. It hides the loader, then, for
        // the register type, takes the first returned URL as the avatar.
        Bus.observe<UploadAvatarEvent>().subscribe {
            hideLoading()
            if (it.type == UPLOAD_REGISTER_START) {
                avatarUrl = it.avatarUrl!![0]
                // The image view is looked up in the activity hierarchy, which finds it once the
                // page is attached to the pager. An empty URL or a missing view shows a retry
                // toast instead.
                if (avatarUrl.isNotEmpty() && mContext != null && findViewById<CircleImageView>(R.id.iv_image) != null) {
                    Glide.with(mContext!!).load(avatarUrl).into(findViewById<CircleImageView>(R.id.iv_image))
                }
                else {
                    ToastUtil.showToast(mContext, "头像上传有问题，请重试")
                }
            }
            if (it.type == UPLOAD_FILE_FAIL) {
                com.fendetra.commonmodule.widget.hideLoading()
                ToastUtil.showToast(Bugly.applicationContext, "上传失败")
            }

        }.registerInBus(this)

        // Shows the loader on request; the UploadAvatarEvent handler above hides it again.
        Bus.observe<UploadAvatarLoadingEvent>().subscribe {
            showLoading()
        }.registerInBus(this)

        // Raised when the body-type row is tapped. The popup receives the current mBodyLike list.
        Bus.observe<ShowPopEvent>().subscribe {
            XPopup.Builder(this)
                .moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
                .enableDrag(true)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .asCustom(ChooseBodyPopup(this, mBodyLike)).show()
        }.registerInBus(this)

        // The popup's confirmed choice replaces mBodyLike. An empty list restores the grey
        // placeholder; otherwise the items are shown comma-joined, so [A, B] shows "A,B" in black.
        Bus.observe<ConfirmChooseListEvent>().subscribe {event->
            mBodyLike = event.numChoose
            if (mBodyLike.size == 0) {
                fourthView?.findViewById<TextView>(R.id.tv_body_love)?.text = "我可的身材"
                fourthView?.findViewById<TextView>(R.id.tv_body_love)?.setTextColor(resources.getColor(R.color.grey_cc))
            }
            else {
                fourthView?.findViewById<TextView>(R.id.tv_body_love)?.text = mBodyLike.joinToString(",")
                fourthView?.findViewById<TextView>(R.id.tv_body_love)?.setTextColor(resources.getColor(R.color.black_33))
            }

        }.registerInBus(this)

        // Builds pvTime, which the date row's click handler needs. That handler is the only reader
        // and cannot run before onCreate returns, so the lateinit is set by then.
        initTimePicker()
    }

    /**
     * Nickname to submit. It starts empty, is filled by the default-nickname request or by
     * UpdateNameActivity's result, and is rejected by the finish check when null or empty.
     */
    var mNickname:String?=""
    /**
     * Asks the server for a suggested nickname and, if the form's image view exists, stores it and
     * shows it bold in black. It runs when the page is built and from the refresh icon, so each
     * call overwrites any earlier name.
     */
    fun getDefaultNickname() {
        HttpHelper.getInstance().getDefaultNick(object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                if (fourthView?.findViewById<CircleImageView>(R.id.iv_image) != null) {
                    mNickname = t?.data.toString()
                    fourthView?.findViewById<TextView>(R.id.tv_name)?.textColor = resources.getColor(R.color.black_33)
                    fourthView?.findViewById<TextView>(R.id.tv_name)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    fourthView?.findViewById<TextView>(R.id.tv_name)?.text = mNickname
                }

            }
        })
    }

    /**
     * Fetches a default avatar URL so the finish check can pass without an upload. The URL is
     * stored in avatarUrl and loaded into the form image.
     */
    private fun getDefaultAvatar() {
        HttpHelper.getInstance().getDefaultAvatar(object : MyBaseHttpRequestCallback<SimpleResponse>() {
            override fun onLogicSuccess(t: SimpleResponse?) {
                super.onLogicSuccess(t)
                if (fourthView?.findViewById<CircleImageView>(R.id.iv_image) != null) {
                    avatarUrl = t?.data.toString()
                    Glide.with(this@EntryInformationActivity).load(t?.data.toString()).into(fourthView?.findViewById<CircleImageView>(R.id.iv_image)!!)
                }

            }
        })
    }




    override fun onDestroy() {
        super.onDestroy()
        // Drops every subscription tied to this activity by registerInBus, so bus events are no
        // longer delivered to it after destruction.
        Bus.unregister(this)
    }

    //初始化时间选择器
    private fun initTimePicker() {
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        val startDate = Calendar.getInstance()
        startDate[Calendar.YEAR] = 1930
        // MONTH 1 is February, because months are 0-based.
        startDate[Calendar.MONTH] = 1
        startDate[Calendar.DAY_OF_MONTH] = 1
        val endDate = Calendar.getInstance()
        // The latest selectable date is today moved back 18 years. So in year Y the range ends on
        // today's day and month of year Y-18, and only birthdays at least 18 years old can be
        // picked.
        endDate[Calendar.YEAR] = endDate.get(Calendar.YEAR) - 18

        // On confirm, the date is formatted as yyyy/MM/dd (day 5 of month 3 becomes yyyy/03/05).
        // It is stored in mBirthDay and shown bold in black.
        pvTime = TimePickerBuilder(this,
            OnTimeSelectListener { date, _ ->
                val df = SimpleDateFormat("yyyy/MM/dd")
                //TimePickerView选择的事件
                val cal = Calendar.getInstance()
                cal.time = date
                val birthday = df.format(date)
                mBirthDay = birthday
                fourthView?.findViewById<TextView>(R.id.tv_picker_date)?.text = birthday
                fourthView?.findViewById<TextView>(R.id.tv_picker_date)?.textColor = resources.getColor(R.color.black_33)
                fourthView?.findViewById<TextView>(R.id.tv_picker_date)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            })
            .setTimeSelectChangeListener { Log.i("pvTime", "onTimeSelectChanged") }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setRangDate(startDate, endDate)
            .setLineSpacingMultiplier(resources.getDimension(R.dimen.activity_horizontal_margin))
            .isDialog(true)
            .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
            .isCyclic(false)
            .setCancelColor(resources.getColor(R.color.black_33))
            .setSubmitColor(resources.getColor(R.color.black_33))
            .setItemVisibleCount(8)
            .setLineSpacingMultiplier(2f)
            .isAlphaGradient(true)
            .build()

        // The picker runs as a dialog (isDialog true). Its container is stretched to full width at
        // the bottom with no side margins, and the window slides in at the bottom over a 0.3 dim.
        val mDialog: Dialog = pvTime.getDialog()
        var params: FrameLayout.LayoutParams? = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)

        params!!.leftMargin = 0
        params.rightMargin = 0
        pvTime.dialogContainerLayout.layoutParams = params
        val dialogWindow: Window? = mDialog.getWindow()
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            dialogWindow.setDimAmount(0.3f)
        }
    }


    /**
     * Last step of finishing: registers the avatar URL as the user's picture, then opens
     * MainActivity and closes this screen. On failure the user stays on this screen, and onFinish
     * hides the loader.
     */
    fun addPicUrl(url: String) {
        showLoading()
        HttpHelper.getInstance()
            .postAddPicUrl(url, object : MyBaseHttpRequestCallback<PicBeanResponse>() {
                override fun onLogicSuccess(t: PicBeanResponse?) {
                    super.onLogicSuccess(t)
                    val photoBean = PicBean()
                    photoBean.picUrl = url
                    photoBean.picId = t?.data?.picId
                    val userInfo = mApplication.mUserInfo

                    // The picture list is replaced rather than appended to, so the saved profile
                    // then holds only this one picture.
                    userInfo?.userPics = ArrayList()

                    userInfo?.userPics?.add(photoBean)


                    mApplication.saveUserInfo(userInfo!!)

                    startActivity(Intent(this@EntryInformationActivity, MainActivity::class.java))
                    finish()


                }

                override fun onFailure(errorCode: Int, msg: String?) {
                    super.onFailure(errorCode, msg)
                }

                override fun onFinish() {
                    super.onFinish()
                    hideLoading()
                }
            })
    }


    /**
     * Requests camera and storage permissions, then opens a single-photo picker with a camera
     * button. The chosen photo is uploaded with type UPLOAD_REGISTER_START, which is the type the
     * UploadAvatarEvent handler in onCreate acts on.
     */
    fun catchPic() {
        PermissionsUtil.getInstance().requestPermission(mContext!!.applicationContext,
            object : PermissionListener {
                override fun permissionGranted(permissions: Array<String>) {
                    EasyPhotos.createAlbum(
                        mActivity,
                        true,
                        GlideEngine.getInstance()
                    ) //参数说明：上下文，是否显示相机按钮，图片加载引擎
                        .setFileProviderAuthority("com.fendetra.corgi.fileProvider")
                        .setCount(1) //最大选择数量
                        .setCleanMenu(false)
                        .setPuzzleMenu(false)
                        .start(object : SelectCallback() {
                            override
                            fun onResult(
                                photos: java.util.ArrayList<Photo>,
                                isOriginal: Boolean
                            ) {
                                // paths and arrNewName are built in the same order with one entry
                                // per photo, so index i in each refers to the same photo.
                                val paths = ArrayList<String>()
                                for (photo in photos) {
                                    paths.add(photo.path)
                                }
                                showLoading()
                                val ossHelper = OssHelper()

                                var arrNewName = ArrayList<String>()
                                for (photo in photos) {
                                    // Each object name is avatar/<userId>/<random UUID>, so
                                    // repeated uploads by the same user get distinct names.
                                    arrNewName.add("avatar/" + PreferencesUtils.getString(mContext, "userId") + "/" + UUID.randomUUID())
                                }
                                ossHelper.getOos(paths, arrNewName, 0, UPLOAD_REGISTER_START)

                            }
                        })
                }

                override fun permissionDenied(permissions: Array<String>) {
                    Toast.makeText(mContext, "很抱歉，缺乏相册权限权限", Toast.LENGTH_SHORT).show()
                }
            }, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    }

    var REQUEST_CODE = 1001

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
        } else if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            // 9999 is the request code used when the name row opens UpdateNameActivity. A missing
            // key extra leaves mNickname null, which the finish check rejects.
            mNickname = data?.getStringExtra("key")
            fourthView?.findViewById<TextView>(R.id.tv_name)?.text = mNickname
            fourthView?.findViewById<TextView>(R.id.tv_name)?.textColor = resources.getColor(R.color.black_33)
            fourthView?.findViewById<TextView>(R.id.tv_name)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }


    /**
     * Builds each page on demand and wires its controls to the activity's fields. Each call for
     * position 0 registers the listeners and fetches the defaults again.
     */
    inner class EntryPagerAdapter : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(viewList[position])

            with(viewList[position]){
                if (findViewById<FrameLayout>(R.id.fl_next) != null) {
                    findViewById<FrameLayout>(R.id.fl_next)?.onClick {
                        // The page number comes from the tag set in onCreate. Page 3 has no next
                        // page; any other page moves to its number plus one, so tag 1 moves to
                        // item 2.
                        val pageNum = viewList[position].getTag(R.color.black_33) as Int
                        if (pageNum != 3) {
                            this@EntryInformationActivity.findViewById<NoScrollViewPager>(R.id.vp_entry).setCurrentItem(viewList[position].getTag(R.color.black_33) as Int + 1)
                        }
                    }
                }

                // Position 0 is fourthView, the only page, so the profile form is wired here.
                if (position == 0) {
                    with(viewList[position]){
                        // Underlines the two policy links and makes each open its page in
                        // SingleWebPageActivity.
                        findViewById<TextView>(R.id.tv_user_protocol).paint.flags = Paint.UNDERLINE_TEXT_FLAG
                        findViewById<TextView>(R.id.tv_user_protocol).paint.isAntiAlias = true
                        findViewById<TextView>(R.id.tv_user_protocol).onClick {
                            startActivity<SingleWebPageActivity>("title" to "用户协议", "url" to "https://www.app-site.example/agreement")
                        }

                        findViewById<TextView>(R.id.tv_self_protocol).paint.flags = Paint.UNDERLINE_TEXT_FLAG
                        findViewById<TextView>(R.id.tv_self_protocol).paint.isAntiAlias = true
                        findViewById<TextView>(R.id.tv_self_protocol).onClick {
                            startActivity<SingleWebPageActivity>("title" to "隐私政策", "url" to "https://www.app-site.example/privacy")
                        }

                        findViewById<CircleImageView>(R.id.iv_image).onClick {
                            catchPic()
                        }

                        // This view is looked up in the activity rather than the page. A view
                        // keeps only one click listener, so if both lookups return the same view,
                        // the listener set further down on the page's iv_refresh_nick replaces
                        // this one.
                        this@EntryInformationActivity.findViewById<ImageView>(R.id.iv_refresh_nick).onClick {
                            getDefaultNickname()
                        }

                    }

                    // Opens the birthday picker preset to year 1990, month 0 (January), day 1.
                    viewList[position].findViewById<LinearLayout>(R.id.ll_date).onClick {
                        val selectedDate: java.util.Calendar = java.util.Calendar.getInstance()

                        selectedDate[java.util.Calendar.YEAR] = 1990
                        selectedDate[java.util.Calendar.MONTH] = 0
                        selectedDate[java.util.Calendar.DAY_OF_MONTH] = 1
                        pvTime.setDate(selectedDate)
                        pvTime.show(it)
                    }

                    viewList[position].findViewById<TextView>(R.id.tv_name).onClick {
                        // Opens the name editor with the current nickname; the result arrives in
                        // onActivityResult under code 9999.
                        startActivityForResult(Intent(this@EntryInformationActivity, UpdateNameActivity::class.java).putExtra("key", mNickname ?: ""),9999)
                    }

                    // The tap goes through the bus to the ShowPopEvent handler in onCreate, which
                    // opens the body-type popup.
                    findViewById<LinearLayout?>(R.id.ll_body_love)?.onClick {
                        Bus.send(ShowPopEvent())
                    }


                    with(viewList[position]){
                        findViewById<FrameLayout>(R.id.fl_finish).onClick {
                            // Ignores taps while a submission is already running.
                            if (isNexting) {
                                return@onClick
                            }
                            isNexting = true

                            if (avatarUrl.isEmpty()) {
                                ToastUtil.showToast(mContext, "请上传一张头像")
                                isNexting = false
                                return@onClick
                            }

                            if (mNickname == null || mNickname == "") {
                                ToastUtil.showToast(mContext, "请填写昵称")
                                isNexting = false
                                return@onClick
                            }

                            if (mBirthDay.isNullOrEmpty()) {
                                ToastUtil.showToast(mContext, "请选择您的生日")
                                isNexting = false
                                return@onClick
                            }

                            // The loader stays up through both the nickname check and the user
                            // post. It is hidden when the nickname check fails or when postAddUser
                            // finishes.
                            showLoading()

                            // The server checks the nickname first; errorCode 300 reports it as
                            // already taken. The user is posted only after the check succeeds.
                            HttpHelper.getInstance().checkUserNickName(mNickname!!, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                override fun onLogicSuccess(t: SimpleResponse?) {
                                    super.onLogicSuccess(t)
                                    // The birthday is not part of this request; it is written only
                                    // to the local user info below.
                                    val param = HashMap<String, Any>()
                                    param["userId"] = PreferencesUtils.getString(mContext, "userId")
                                    param["nickname"] = mNickname!!
                                    param["avatar"] = avatarUrl
                                    param["preferGroup"] = mBodyLike

                                    HttpHelper.getInstance().postAddUser(param, object : MyBaseHttpRequestCallback<SimpleResponse>() {
                                        override fun onLogicSuccess(t: SimpleResponse?) {
                                            super.onLogicSuccess(t)
                                            //用户资料完善了
                                            isNexting = false
                                            // Status "1" and the finish flag mark the profile as
                                            // complete locally before the avatar picture is
                                            // registered.
                                            val userInfo = mApplication.userInfo
                                            userInfo.status = "1"
                                            userInfo.nickname = mNickname
                                            userInfo.birthday = mBirthDay
                                            userInfo.preferGroup = mBodyLike
                                            mApplication.saveUserInfo(userInfo)
                                            PreferencesUtils.putBoolean(mContext, SharePrefrenceConstants.LOGIN_USER_INFORMATION_FINISH, true)
                                            // addPicUrl shows its own loader and opens
                                            // MainActivity on success.
                                            addPicUrl(avatarUrl)
                                        }

                                        override fun onFailure(errorCode: Int, msg: String?) {
                                            super.onFailure(errorCode, msg)
                                            isNexting = false
                                        }

                                        override fun onFinish() {
                                            super.onFinish()

                                            hideLoading()
                                        }
                                    })
                                }

                                override fun onFailure(errorCode: Int, msg: String?) {
                                    super.onFailure(errorCode, msg)
                                    isNexting = false
                                    if (errorCode == 300) {
                                        ToastUtil.showToast(mContext, "昵称已存在")
                                    }
                                    hideLoading()
                                }
                            })
                        }


                        findViewById<ImageView>(R.id.iv_refresh_nick).onClick {
                            getDefaultNickname()
                            // Spins the refresh icon one full turn around its centre. With
                            // repeatCount 1 it plays twice, so 2 × 500 ms = 1 s in all.
                            val animation = RotateAnimation(
                                0.0f,
                                360.0f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f,
                                Animation.RELATIVE_TO_SELF,
                                0.5f
                            )


                            animation.repeatCount=1

                            animation.duration = 500
                            // Clearing first restarts the spin if a tap arrives while the previous
                            // spin is still running.
                            this@with.findViewById<ImageView>(R.id.iv_refresh_nick).clearAnimation()
                            this@with.findViewById<ImageView>(R.id.iv_refresh_nick).animation = animation
                            animation.start()

                        }
                        // Prefills the avatar and nickname so the form can be finished without
                        // entering either.
                        getDefaultAvatar()
                        getDefaultNickname()
                    }
                }
            }
            return viewList[position]
        }

        /**
         * Only detaches the view; it stays in viewList so that instantiateItem can add it again.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(viewList[position])
        }

        override fun getCount(): Int {
            return viewList.size
        }

        /**
         * instantiateItem returns the page view itself, so comparing the view with the key object
         * is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }

}
