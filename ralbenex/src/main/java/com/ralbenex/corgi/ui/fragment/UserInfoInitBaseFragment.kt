/*
 * Runs the basic-profile step of the user info setup: it collects an avatar URL, a nickname and a
 * birthday into one OptionInfo and reports it through selectListener.onSelected(position,
 * optionInfo) after every change. When the view is created it wires the click and text handlers,
 * then asks the server for a default avatar and nickname. An avatar chosen from the cartoon dialog
 * or the picture selector arrives as a local path. uploadAvatar fetches an upload token, sends the
 * file through OssUtil and passes the returned URL to setAvatar.
 */
package com.ralbenex.corgi.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.ralbenex.corgi.databinding.FragmentUserInfoInitBaseBinding
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.module.basic.extensions.image.loadRoundedCorners
import com.ralbenex.corgi.module.basic.extensions.view.chooseBirthday
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.selector.PictureSelector
import com.ralbenex.corgi.ui.dialog.CartoonAvatarDialog
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.util.toast
import com.ralbenex.service.aliyun.oss.OssUtil

/**
 *  初始化信息 -  基本资料
 */
class UserInfoInitBaseFragment : UserInfoInitFragment<FragmentUserInfoInitBaseBinding> {
    constructor() : super()
    constructor(
        position: Int,
        infoType: InfoType,
        selectListener: OnSelectListener
    ) : super(position, infoType, selectListener)

    /**
     * The single object that every setter mutates and re-sends, so each onSelected call carries
     * all fields chosen so far.
     */
    private val optionInfo: OptionInfo = OptionInfo()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnCartoonAvatar.setOnClickListener {
            CartoonAvatarDialog.Builder(requireActivity())
                .setConfirmListener { dialog, path ->
                    uploadAvatar(path)
                    context?.track(TrackEvent.RegisterChoiceCartoonAvatar)
                    dialog.dismiss()
                }.build().show()
        }

        binding.btnPictureAvatar.setOnClickListener {
            PictureSelector.launchImageSelector(requireContext()) {
                if (it.isNotEmpty()) {
                    // Only the first selected picture is uploaded; an empty result does nothing
                    // and is not tracked.
                    uploadAvatar(it[0].realPath)
                    context?.track(TrackEvent.RegisterUploadAvatar)
                }
            }
        }

        binding.iconRefreshNickname.setOnClickListener {

            RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                // One repeat means the spin plays twice, 2 × 500 ms = 1 s in all.
                repeatCount = 1
                duration = 500L
                // Clearing first lets a quick second tap restart the spin from 0°.
                binding.iconRefreshNickname.clearAnimation()
                binding.iconRefreshNickname.animation = this
                start()
            }
            // Each tap fetches a fresh name, which overwrites whatever the user typed.
            getDefaultNicknameByServer()
        }

        binding.textBirthday.setOnClickListener {
            requireContext().chooseBirthday { birthday ->
                setBirthday(birthday)
            }
        }

        binding.inputNickName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // fromInput = true stops setNickname from calling setText, which would fire this
                // watcher again. A null Editable is stored as an empty nickname.
                setNickname(s?.toString() ?: "", true)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })


        // Both defaults are requested on every view creation. If the server returns data, it
        // replaces the values currently shown.
        getDefaultAvatarByServer()
        getDefaultNicknameByServer()
    }

    /**
     * 设置头像
     */
    fun setAvatar(url: String) {
        optionInfo.avatarUrl = url
        // The UI work is posted to the main thread because setAvatar is also reached from the
        // upload completion callback. The 10 dp corner radius becomes pixels by system density;
        // for example, density 3 gives 30 px.
        requireActivity().runOnUiThread {
            selectListener.onSelected(position, optionInfo)
            binding.iconAvatar.loadRoundedCorners(
                url,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics
                ).toInt()
            )
        }
    }

    /**
     * 设置用户名
     */
    private fun setNickname(nickname: String, fromInput: Boolean = false) {
        optionInfo.nickname = nickname
        selectListener.onSelected(position, optionInfo)
        // Only server-supplied names are written into the field. That setText triggers the
        // watcher, so the same name is reported a second time with fromInput = true.
        if (!fromInput) {
            binding.inputNickName.setText(nickname)
        }
    }

    /**
     * 设置生日
     */
    fun setBirthday(birthday: String) {
        optionInfo.birthday = birthday
        selectListener.onSelected(position, optionInfo)
        binding.textBirthday.setText(birthday)
    }

    /**
     * 获取默认头像
     * */
    private fun getDefaultAvatarByServer() {
        requestHttp({
            getDefaultAvatar().apply {
                // A null payload leaves the current avatar unchanged.
                this.data?.let { setAvatar(it) }
            }
        })
    }

    /**
     * 获取默认昵称
     * */
    private fun getDefaultNicknameByServer() {
        requestHttp({
            getDefaultNickname().apply {
                // As with the avatar, a null payload keeps the current nickname.
                this.data?.let { setNickname(it) }
            }
        })
    }

    /**
     * 上传头像
     * */
    fun uploadAvatar(filePath: String) {
        requestHttp(
            request = {
                getUploadToken().apply {
                    // Without a token the request block throws before any upload is attempted.
                    val sts = data ?: throw NullPointerException("token error")
                    OssUtil.instance.uploadFile(
                        requireContext(),
                        UserRepo.getUserId(),
                        filePath,
                        sts.endpoint,
                        sts.bucketName,
                        sts.accessKeyId,
                        sts.accessKeySecret,
                        sts.securityToken,
                        sts.expiration
                    ) { result, url ->
                        if (!result) {
                            // A failed upload throws here instead of calling setAvatar, so the
                            // avatar keeps its previous value.
                            throw NullPointerException("avatar error")
                        } else {
                            setAvatar(url)
                        }
                    }
                }
            },
            onStart =
            {
                showLoadingView()
            },
            onFailure = { _, message ->
                toast(message)
            },
            onFinish =
            {
                showContentView()
            }
        )


    }
}
