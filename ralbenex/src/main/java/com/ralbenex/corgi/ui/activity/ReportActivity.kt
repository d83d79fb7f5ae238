/*
 * Lets the user file a report against a user or a piece of content. The screen is opened through
 * the companion start, which carries two ids and a report type value in intent extras. onCreate
 * resolves that value to a ReportType and finishes if none matches. It then preselects the type
 * and wires pickers for type, reason and up to six pictures, each of which fills the accuse
 * fields. submit checks those fields before uploadPicture sends the pictures to OSS with a fetched
 * token, and only a completed upload leads reportByServer to post the report and show a dialog
 * that closes the screen.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.luck.picture.lib.entity.LocalMedia
import com.ralbenex.corgi.adapter.MediaGridAdapter
import com.ralbenex.corgi.databinding.ActivityReportBinding
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.selector.PictureSelector
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.dialog.TipsDialog
import com.ralbenex.libs.util.design.selector
import com.ralbenex.libs.util.dp2Px
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.topActivity
import com.ralbenex.libs.widget.recyclerView.decoration.GridItemDecoration
import com.ralbenex.libs.widget.recyclerView.layoutManager.fully.FullyGridLayoutManager
import com.ralbenex.service.aliyun.oss.OssUtil

class ReportActivity : BasicBindingActivity<ActivityReportBinding>() {

    companion object {
        /**
         * reportId defaults to empty, so a screen opened without it can only set an accuseId for
         * types whose isUser is true. The extra keys must match the ones read by the lazy
         * properties below.
         */
        fun start(userId: String, reportId: String = "", reportType: ReportType) {
            val bundle = bundleOf(
                "userId" to userId,
                "reportId" to reportId,
                "reportTypeValue" to reportType.value,
            )
            topActivity.startActivity(Intent(topActivity, ReportActivity::class.java).putExtras(bundle))
        }
    }

    private var reportType: ReportType? = null

    /**
     * Missing or wrongly typed extras fall back to "" for the ids and -1 for the type value.
     * onCreate finishes on -1 unless some ReportType uses that value.
     */
    private val userId by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("userId") as? String ?: "" }
    private val reportId by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("reportId") as? String ?: "" }
    private val reportTypeValue by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("reportTypeValue") as? Int ?: -1 }

    /**
     * Each pair is (isUser, label). isUser makes setAccuseType take userId or reportId as
     * accuseId, and the label itself is what gets posted as accuseType.
     */
    private val accuseTypeList: ArrayList<Pair<Boolean, String>> = arrayListOf(Pair(ReportType.User.isUser, ReportType.User.text),
        Pair(true, "用户昵称"),
        Pair(true, "用户签名"),
        Pair(true, "用户封面"),
        Pair(false, "动态图片"),
        Pair(ReportType.DynamicContent.isUser, ReportType.DynamicContent.text),
        Pair(ReportType.DynamicComment.isUser, ReportType.DynamicComment.text),
        Pair(ReportType.ChatContent.isUser, ReportType.ChatContent.text),
        Pair(ReportType.FriendEvaluation.isUser, ReportType.FriendEvaluation.text)
    )
    private val accuseReasonList: ArrayList<String> = arrayListOf("垃圾营销",
        "涉黄信息",
        "用户未成年",
        "人身攻击",
        "有害信息",
        "违法信息",
        "欺诈信息",
        "肖像侵权",
        "政治言论",
        "好友印象"
    )

    /**
     * The same cap goes to the adapter and to the image selector, so both enforce one limit.
     */
    private val maxPictureNum = 6
    private val mediaGridAdapter = MediaGridAdapter(maxPictureNum)

    /**
     * An empty string means not chosen yet, and submit rejects any of these four that is still
     * empty.
     */
    private var accuseId = ""
    private var accuseType = ""
    private var accuseReason = ""
    private var accuseDesc = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("举报")

        // The loop never breaks, so if two types shared a value the later one would win.
        ReportType.values().forEach {
            if (it.value == reportTypeValue) reportType = it
        }
        if (reportType == null) {
            finish()
            return
        }

        binding.layoutReportType.setOnClickListener {
            selector(accuseTypeList.map { it.second }) { dialog, which ->
                setAccuseType(accuseTypeList[which].first, accuseTypeList[which].second)
                dialog.dismiss()
            }
        }

        binding.layoutReportReason.setOnClickListener {
            selector(accuseReasonList) { dialog, which ->
                setReason(accuseReasonList[which])
                dialog.dismiss()
            }
        }

        // Preselects the type the screen was launched with, using the same id rule as a manual
        // pick.
        reportType?.let { setAccuseType(it.isUser, it.text) }
        val textReportReason = binding.textReportReason
        val inputReportDesc = binding.inputReportDesc

        binding.listPicture.layoutManager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        binding.listPicture.addItemDecoration(GridItemDecoration(3, dp2Px(10)))
        binding.listPicture.adapter = mediaGridAdapter
        // The selector receives the current list, and its result replaces the adapter's data as a
        // whole rather than appending to it.
        mediaGridAdapter.addListener { _, list ->
            PictureSelector.launchImageSelector(this@ReportActivity, maxPictureNum, list) {
                mediaGridAdapter.setDataList(it)
            }
        }
        mediaGridAdapter.previewListener { position, list ->
            PictureSelector.previewBySelector(
                this@ReportActivity, position, list as ArrayList<LocalMedia>
            )
        }

        binding.btnSubmit.setOnClickListener { submit() }
    }

    private fun setAccuseType(isUser: Boolean, accuseType: String) {
        // If the needed id is empty, accuseId is cleared but accuseType and its label keep their
        // previous value. For example, picking the non-user "动态图片" with no reportId leaves the old
        // label shown, and submit then stops at the accuseId check.
        this.accuseId = when {
            isUser && userId.isNotEmpty() -> userId
            !isUser && reportId.isNotEmpty() -> reportId
            else -> {
                // The outer assignment never runs on this branch because of the return, so the
                // reset has to happen here.
                this.accuseId = ""
                toast("id 错误")
                return
            }
        }
        this.accuseType = accuseType
        binding.textReportType.text = accuseType
    }

    private fun setReason(reason: String) {
        binding.apply {
            textReportReason.text = reason
            accuseReason = reason
        }
    }

    private fun submit() {
        // Trimming makes a description of only spaces count as empty.
        accuseDesc = binding.inputReportDesc.text.toString().trim()

        // The checks run in this order. The first one that fails shows its toast and returns from
        // submit, so only one message appears per tap.
        when {
            accuseType.isEmpty() -> toast("请选择举报类型").also { return }
            accuseReason.isEmpty() -> toast("请选择举报原因").also { return }
            accuseDesc.isEmpty() -> toast("请输入举报内容的描述").also { return }
            mediaGridAdapter.getDataList().isEmpty() -> toast("请上传举报内容的相关图片").also { return }
            accuseId.isEmpty() -> toast("id 错误").also { return }
        }

        uploadPicture()
    }

    private fun uploadPicture() {
        requestHttp({
            val res = getUploadToken()
            // A response without data throws before any upload starts.
            val ossInfo = res.data ?: throw NullPointerException("token error")

            // Each picture is uploaded by its realPath under the reporter's UserRepo.userId, not
            // under the accused id.
            OssUtil.instance.uploadFiles(this@ReportActivity,
                UserRepo.userId,
                mediaGridAdapter.getDataList().map { d -> d.realPath },
                ossInfo.endpoint,
                ossInfo.bucketName,
                ossInfo.accessKeyId,
                ossInfo.accessKeySecret,
                ossInfo.securityToken,
                ossInfo.expiration
            ) { complete, pics ->
                if (complete) {
                    reportByServer(pics)
                } else {
                    throw NullPointerException("upload error")
                }
            }
            res
        },
            onStart = {
                showLoadingView()
            },
            onFailure = { code, msg ->
                toast(msg)
            },
            onFinish = {
                showContentView()
            })
    }

    /**
     * Sends the reporter's id and nickname from UserRepo together with the fields submit validated
     * and the picture list the upload callback passed in.
     */
    private fun reportByServer(pics: List<String>) {
        requestHttpByFlow({
            postReport(postData = hashMapOf(
                "reportUserId" to UserRepo.userId,
                "reportUserName" to UserRepo.nickname,
                "accuseId" to accuseId,//被举报人ID
                "accuseType" to accuseType,//被举报人类型
                "desc" to accuseDesc,
                "reason" to accuseReason,
                "pics" to pics
            ))
        },
            onStart = {
                showLoadingView()
            },
            onSuccess = {
                track(TrackEvent.UserActionReport)
                TipsDialog.Builder(this@ReportActivity).center()
                    .setTitle("举报成功")
                    .setContent("你的举报信息我们已收到，会有人工进行审核处理，核实后会给予相应的措施。谢谢反馈！")
                    .setButtonConfirmText("知道了")
                    .setConfirmListener { dialog, _ ->
                        dialog.dismiss()
                        // The screen closes only after the user confirms the success dialog.
                        finish()
                    }
                    .build().show()
            },
            onFailure = { code, msg -> toast(msg) },
            onFinish = { showContentView() }
        )
    }

}
