/*
 * Collects a feedback text, an optional contact and up to three images, then sends them to the
 * server. submit checks the text first. With images, it fetches an upload token, sends the images'
 * real paths to OSS, and passes the callback's data on to submitByServer. Without images, it calls
 * submitByServer with an empty list. submit stores the text and contact in fields, which
 * submitByServer reads later inside its request block, and both requests show a loading view until
 * they end.
 */
package com.ralbenex.corgi.ui.activity

import android.os.Bundle
import com.luck.picture.lib.entity.LocalMedia
import com.ralbenex.corgi.adapter.MediaGridAdapter
import com.ralbenex.corgi.databinding.ActivityFeedbackBinding
import com.ralbenex.corgi.http.entity.ResUploadToken
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.selector.PictureSelector
import com.ralbenex.libs.util.dp2Px
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.GridItemDecoration
import com.ralbenex.libs.widget.recyclerView.layoutManager.fully.FullyGridLayoutManager
import com.ralbenex.service.aliyun.oss.OssUtil

/**
 * <pre>
 *     desc  : 反馈意见页面
 * </pre>
 */
class FeedbackActivity : BasicBindingActivity<ActivityFeedbackBinding>() {
    private val maxPictureNum = 3  //照片最大数量
    /**
     * The adapter gets the same limit that sets the grid's span count, and its data list is the
     * only source of images to upload.
     */
    private val mediaGridAdapter = MediaGridAdapter(maxPictureNum)
    private var textContent = ""
    private var textContact = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("意见反馈")

        binding.listPicture.apply {
            layoutManager =
                FullyGridLayoutManager(this@FeedbackActivity, maxPictureNum, FullyGridLayoutManager.VERTICAL, false)
            addItemDecoration(GridItemDecoration(maxPictureNum, dp2Px(10)))
            adapter = mediaGridAdapter
        }
        mediaGridAdapter.apply {
            addListener { _, selectedMedias ->
                PictureSelector.launchImageSelector(this@FeedbackActivity, maxPictureNum, selectedMedias){
                    this@apply.setDataList(it)
                }
            }
            previewListener { i, medias ->
                @Suppress("UNCHECKED_CAST")
                PictureSelector.previewBySelector(this@FeedbackActivity, i, medias as ArrayList<LocalMedia>)
            }
        }
        binding.btnSubmit.setOnClickListener {
            submit()
        }
    }

    private fun submit() {
        textContact = binding.inputContact.text.toString().trim()

        val  text = binding.inputContent.text.toString().trim()
        textContent = text
        // Length is counted after trim, so "  too short  " counts 9 characters and is rejected
        // with the toast below.
        if (!text.isNullOrEmpty() && text.length >=10) {
            if (mediaGridAdapter.getDataList().isNotEmpty()) {
                //上传图片到服务器
                uploadPicture()
            } else {
                //无图片，直接提交
                submitByServer(emptyList())
            }
        } else {
            toast("请描述您遇到的问题（最少10个字）\n以便我们可以及时解决")
        }
    }

    private fun uploadPicture() {
        //添加图片到服务器
        requestHttp(
            {
                val res = getUploadToken()
                // A response without a token body throws here, so no upload is attempted.
                val realEntity: ResUploadToken =
                    res.data ?: throw NullPointerException("token error")
                OssUtil.instance.uploadFiles(
                    this@FeedbackActivity,
                    UserRepo.userId,  //用户id
                    mediaGridAdapter.getDataList().map { it.realPath },
                    realEntity.endpoint,
                    realEntity.bucketName,
                    realEntity.accessKeyId,
                    realEntity.accessKeySecret,
                    realEntity.securityToken,
                    realEntity.expiration
                ) { isSuccess, data ->
                    if (!isSuccess) throw NullPointerException("upload error")
                    // The feedback request starts from the upload callback, so it is sent only
                    // after the upload reports success.
                    submitByServer(data)
                }
                // The block returns the token response, not an upload result, because the feedback
                // request is started from the callback instead.
                res
            },
            {
                showLoadingView()
            },
            { _, message ->
                toast(message)
            },
            {
                showContentView()
            }
        )
    }

    /**
     * server接口
     */
    fun submitByServer(pics: List<String>) {
        requestHttpByFlow(
            {
                // pics is the data from the upload callback, or an empty list when no image was
                // chosen.
                val map = hashMapOf(
                    "userId" to UserRepo.userId,
                    "content" to textContent,
                    "telNo" to textContact,
                    "pics" to pics
                )
                feedback(map)   //意见反馈
            },
            {
                showLoadingView()
            },
            { _ -> //接受到数据
                toast("感谢您的支持与反馈")
                // The page closes only after the server accepts the feedback, and an error leaves
                // the input in place for a retry.
                finish()
            },
            { _, s ->
                toast(s)
            },
            {
                showContentView()
            }
        )
    }
}
