/*
 * Collects a price for a paid post (a video or a set of images) and then publishes it. The
 * companion launchers pack the draft into intent extras, and lazy fields read them back with
 * fallbacks. onCreate blurs the first media into a preview cover and loads price options into a
 * grid. The publish button runs a strict chain: upload token, then cover upload, then media
 * upload, then the publish request, with each step started only from the previous step's success
 * callback. currPrice (set by the adapter) and the blur paths (set by async blur callbacks) are
 * shared state that the publish chain reads later.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.color
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.ralbenex.corgi.R
import com.ralbenex.corgi.databinding.ActivityDynamicPublishPayBinding
import com.ralbenex.corgi.databinding.ItemPublishPriceBinding
import com.ralbenex.corgi.http.entity.ResMerchInfo
import com.ralbenex.corgi.http.entity.ResUploadToken
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.dynamic.buildDynamicByImagePay
import com.ralbenex.corgi.module.basic.extensions.dynamic.buildDynamicByVideoPay
import com.ralbenex.corgi.module.basic.extensions.image.getImageByBlur
import com.ralbenex.corgi.module.basic.extensions.image.load
import com.ralbenex.corgi.module.basic.extensions.image.loadAvatarByCircle
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.toTrackUserType
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.dialog.TipsDialog
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.util.finishActivity
import com.ralbenex.libs.util.getTopActivity
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.widget.recyclerView.decoration.GridItemDecoration
import com.ralbenex.service.aliyun.oss.OssUtil
import com.ralbenex.service.aliyun.oss.VideoUtil

/** Converts a dp value to pixels using the system display metrics. */
private val Float.dpToPx: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics).toInt()

class DynamicPublishPayActivity : BasicBindingActivity<ActivityDynamicPublishPayBinding>() {

    // These values are stored under the "mediaType" extra; any other value, including the -1
    // fallback, sends onCreate down its finishing branch.
    companion object {
        private const val mediaTypeVideo = 1
        private const val mediaTypeImage = 2

        /**
         * Launches from whatever getTopActivity returns, so no Context parameter is needed;
         * reqInfo travels as "basicReqInfo" and reaches buildDynamicByVideoPay unchanged.
         */
        fun startByVideo(
            path: String,
            reqInfo: HashMap<String, Any>,
            title: String,
            content: String,
            videoSize: Long,
            topicName: String,
            isChoiceLocation: Boolean
        ) {
            // An empty path returns without starting anything.
            if (path.isEmpty()) return
            val data = arrayOf<Pair<String, Any?>>(
                "mediaType" to mediaTypeVideo,
                "videoPath" to path,
                "basicReqInfo" to reqInfo,
                "dynamicTitle" to title,
                "dynamicContent" to content,
                "videoSize" to videoSize,
                "topicName" to topicName,
                "isChoiceLocation" to isChoiceLocation
            )
            val topActivity = getTopActivity()
            topActivity.startActivity(Intent(topActivity, DynamicPublishPayActivity::class.java).putExtras(bundleOf(*data)))
        }

        /**
         * Passes no "videoSize" extra, so for image posts the videoSize field falls back to 0 and
         * the tracked videoLength is 0.
         */
        fun startByImages(
            pics: List<String>,
            reqInfo: HashMap<String, Any>,
            title: String,
            content: String,
            topicName: String,
            isChoiceLocation: Boolean
        ) {
            // This guard ensures imagePaths[0] in onCreate has an element when the screen is
            // opened through this launcher.
            if (pics.isEmpty()) return
            val data = arrayOf<Pair<String, Any?>>(
                "mediaType" to mediaTypeImage,
                "imagePaths" to pics,
                "basicReqInfo" to reqInfo,
                "dynamicTitle" to title,
                "dynamicContent" to content,
                "topicName" to topicName,
                "isChoiceLocation" to isChoiceLocation
            )
            val topActivity = getTopActivity()
            topActivity.startActivity(Intent(topActivity, DynamicPublishPayActivity::class.java).putExtras(bundleOf(*data)))
        }
    }

    // Each extra is read once, on first access, and is type-checked; a missing or mistyped value
    // yields "", 0 or false. LazyThreadSafetyMode.NONE has no locking, so the first access must
    // not race across threads.
    private val dynamicTitle by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("dynamicTitle").let { if (it is String) it else "" } }
    private val dynamicContent by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("dynamicContent").let { if (it is String) it else "" } }
    private val videoSize by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("videoSize").let { if (it is Long) it else 0.toLong() } }
    private val isChoiceLocation by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("isChoiceLocation").let { if (it is Boolean) it else false } }
    private val topicName by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("topicName").let { if (it is String) it else "" } }

    // The -1 fallback matches neither media constant.
    private val mediaType by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("mediaType").let { if (it is Int) it else -1 } }
    private val videoPath by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("videoPath").let { if (it is String) it else "" } }
    private val imagePaths by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("imagePaths").let { if (it is List<*>) it as List<String> else listOf() } }
    private val basicReqInfo by lazy(LazyThreadSafetyMode.NONE) { intent?.extras?.get("basicReqInfo").let { if (it is HashMap<*, *>) it as HashMap<String, Any> else hashMapOf() } }
    // Set from mediaType in onCreate; the cover choice, upload path, tracking fields and publish
    // payload all branch on this value.
    private var currMediaType = -1

    // Stays null until a price tile is tapped; while null, toPublish shows a toast and
    // publishDynamic2Server returns early. Its id is sent as merchId.
    private var currPrice: ResMerchInfo? = null
    // Only its length is used, for the counter shown before any typing.
    private val slogan = "快来解锁他的精彩瞬间"
    // Inner class instance, so its click handler can reach the activity's bindings and fields.
    private val priceAdapter = PriceAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds a right-hand toolbar action that opens a TipsDialog with fixed rule text.
        setToolbar("付费阅读") {
            rightText("规则") {
                TipsDialog.Builder(this@DynamicPublishPayActivity)
                    .setTitle("提现规则")
                    .setContent("提现仅限本人，每月最多申请3次，最低提现金额50元（指扣除平台手续费之后，显示的可提现金额）。为了您的资金安全，所有提现需走人工审核机制，具体建议添加会员客服微信后1对1与您服务沟通。")
                    .setButtonConfirmText("我知道了")
                    .build()
                    .show()
            }
        }

        // The blur runs asynchronously. Until its callback fires, videoCoverBlurPath or
        // firstImageBlurPath holds "", which is the value later uploads would read.
        currMediaType = mediaType
        when (currMediaType) {
            mediaTypeVideo -> {
                // The target size is 320dp converted with system metrics; for example, density 3.0
                // gives 960×960 px.
                getImageByBlur(videoPath, width = 320f.dpToPx, height = 320f.dpToPx) {
                    videoCoverBlurPath = it
                    binding.layoutDynamicPreview.imageView.load(videoCoverBlurPath)
                }
            }
            mediaTypeImage -> {
                getImageByBlur(url = imagePaths[0], width = 320f.dpToPx, height = 320f.dpToPx) {
                    firstImageBlurPath = it
                    binding.layoutDynamicPreview.imageView.load(firstImageBlurPath)
                }
            }
            else -> {
                // Finishes and returns, so initView, the price request and the started event never
                // run.
                finish()
                return
            }
        }

        initView()
        initDynamicView()

        // Runs after initView has attached the adapter, so setDataList has a list to fill.
        getPriceByServer()

        track(
            TrackEvent.PublishPayReadStarted,
            mapOf(
                "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip)
            )
        )
    }

    private fun initView() {
        // A three-column grid with 10dp spacing, passed to GridItemDecoration as its span count.
        binding.listPrice.layoutManager = GridLayoutManager(this, 3)
        binding.listPrice.addItemDecoration(GridItemDecoration(3, 10f.dpToPx))
        binding.listPrice.adapter = priceAdapter
        // The adapter calls this only when a different tile becomes checked. It stores the choice
        // and shows the price with toInt, then tracks the choice.
        priceAdapter.itemClickListener = object : RecycleViewAdapter.OnItemClickListener<ResMerchInfo> {
            override fun onItemClick(position: Int, bean: ResMerchInfo) {
                currPrice = bean
                binding.textPrice.text = "￥ ".plus(bean.price.toInt())
                track(
                    TrackEvent.PublishPayReadChoicePrice,
                    mapOf(
                        "price" to bean.price,
                        "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip)
                    )
                )
            }
        }

        binding.btnPublish.setOnClickListener { toPublish() }
    }

    private fun initDynamicView() {
        binding.inputCoverText.hint = defaultCoverText
        // After every edit, rebuilds the "6<n<12" counter, with n as the current length in the
        // primary color; typing eight characters shows 6<8<12. Nothing here blocks input outside
        // that range.
        binding.inputCoverText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                s ?: return
                binding.textSloganLength.text = SpannableStringBuilder().apply {
                    color(ContextCompat.getColor(this@DynamicPublishPayActivity, R.color.gray_999)) {
                        append("6<")
                    }
                    color(ContextCompat.getColor(this@DynamicPublishPayActivity, R.color.color_primary)) {
                        append(s.length.toString())
                    }
                    color(ContextCompat.getColor(this@DynamicPublishPayActivity, R.color.gray_999)) {
                        append("<12")
                    }
                }.run { SpannedString(this) }
            }
        })
        // The initial counter uses slogan's length, because the field itself starts empty, with
        // only the hint showing.
        binding.textSloganLength.text = SpannableStringBuilder().apply {
            color(ContextCompat.getColor(this@DynamicPublishPayActivity, R.color.gray_999)) {
                append("6<")
            }
            color(ContextCompat.getColor(this@DynamicPublishPayActivity, R.color.color_primary)) {
                append(slogan.length.toString())
            }
            color(ContextCompat.getColor(this@DynamicPublishPayActivity, R.color.gray_999)) {
                append("<12")
            }
        }.run { SpannedString(this) }

        // Reassigns the modified params so the preview image is laid out again as a 180dp square.
        binding.layoutDynamicPreview.imageView.layoutParams = binding.layoutDynamicPreview.imageView.layoutParams.apply {
            width = 180f.dpToPx
            height = 180f.dpToPx
        }
        binding.layoutDynamicPreview.iconAvatar.loadAvatarByCircle(UserRepo.avatarUrl)
        binding.layoutDynamicPreview.textNickName.text = UserRepo.nickname
        // Puts the preview into a locked, paid look: an empty like state, visible unlock controls,
        // the money type icon, and the description hidden.
        binding.layoutDynamicPreview.btnLike.setDynamicInfo("", false, 0)
        binding.layoutDynamicPreview.btnUnlockDynamic.isVisible = true
        binding.layoutDynamicPreview.iconUnlockDynamic.isVisible = true
        binding.layoutDynamicPreview.iconType.isVisible = true
        binding.layoutDynamicPreview.iconType.setImageResource(R.mipmap.ic_type_money)
        binding.layoutDynamicPreview.textDesc.isGone = true
    }

    // Requests merchandise for "activity"; null data leaves the grid empty, and the list is cast
    // to MutableList for setDataList.
    private fun getPriceByServer() {
        requestHttp({
            getMerchandises("activity").also { res ->
                res.data?.let { priceAdapter.setDataList(it as MutableList<ResMerchInfo>) }
            }
        })
    }

    private fun toPublish() {
        if (currPrice == null) {
            toast("请选择付费金额")
            return
        }
        // The loading view stays up through the whole chain. Every failure callback below calls
        // showContentView to take it down.
        showLoadingView()

        // ATCount and payTitleLength are sent as fixed values, and imageCount is 0 for video
        // posts.
        track(
            TrackEvent.PublishPayReadClick,
            mapOf(
                "myId" to UserRepo.userId,
                "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip),
                "type" to if (currMediaType == mediaTypeVideo) "video" else "image",
                "titleLength" to dynamicTitle.length,
                "contentLength" to dynamicContent.length,
                "ATCount" to "0",
                "imageCount" to if (currMediaType == mediaTypeVideo) { 0 } else { imagePaths.size },
                "videoLength" to videoSize,
                "topic" to topicName,
                "location" to (if (isChoiceLocation) "1" else "0"),
                "payTitleLength" to 0,
                "price" to (currPrice?.price ?: 0)
            )
        )
        // Each step starts only inside the previous step's success callback, so the order is
        // token, cover, media, publish. The same token credentials serve every upload.
        getUploadTokenByServer { token ->
            when (currMediaType) {
                mediaTypeVideo -> uploadCover2Server(videoCoverBlurPath, token) { coverUrl ->
                    uploadVideo2Server(token) { videoId -> publishDynamic2Server(coverUrl, videoId = videoId) }
                }
                mediaTypeImage -> uploadCover2Server(firstImageBlurPath, token) { coverUrl ->
                    uploadImage2Server(token) { pics -> publishDynamic2Server(coverUrl, pics) }
                }
            }
        }
    }

    // A successful response with a null body is handled like a failure: a toast, then the content
    // view is restored, and success is not called.
    private fun getUploadTokenByServer(success: (token: ResUploadToken) -> Unit) {
        requestHttpByFlow<ResUploadToken?>(
            request = { getUploadToken() },
            onSuccess = {
                if (it == null) {
                    toast("token error")
                    showContentView()
                } else {
                    success(it)
                }
            },
            onFailure = { _, msg ->
                toast(msg)
                showContentView()
            }
        )
    }

    // Sends the blurred cover path along with the video; only the returned videoId is passed on to
    // publishing.
    private fun uploadVideo2Server(token: ResUploadToken, onSuccess: (videoId: String) -> Unit) {
        VideoUtil.instance.uploadFile(
            context = this@DynamicPublishPayActivity,
            userId = UserRepo.userId,
            coverFilePath = videoCoverBlurPath,
            videoFilePath = videoPath,
            workflowId = token.workflowId,
            accessKeyId = token.accessKeyId,
            accessKeySecret = token.accessKeySecret,
            securityToken = token.securityToken,
            expiration = token.expiration
        ) { isSuccess, videoId ->
            if (isSuccess) onSuccess.invoke(videoId) else {
                toast("media error")
                showContentView()
            }
        }
    }

    // Uploads every path in imagePaths in one call; on success the callback's list of results
    // becomes the post's pics.
    private fun uploadImage2Server(token: ResUploadToken, onSuccess: (pics: List<String>) -> Unit) {
        OssUtil.instance.uploadFiles(
            context = this@DynamicPublishPayActivity,
            userId = UserRepo.userId,
            localFilePaths = imagePaths,
            endpoint = token.endpoint,
            bucketName = token.bucketName,
            accessKeyId = token.accessKeyId,
            accessKeySecret = token.accessKeySecret,
            securityToken = token.securityToken,
            expiration = token.expiration
        ) { isSuccess, pics ->
            if (isSuccess) onSuccess.invoke(pics) else {
                toast("image error")
                showContentView()
            }
        }
    }

    // Used for both media types, with the blur path chosen by toPublish; the result comes back as
    // coverUrl.
    private fun uploadCover2Server(coverPath: String, token: ResUploadToken, onSuccess: (coverUrl: String) -> Unit) {
        OssUtil.instance.uploadFile(
            context = this@DynamicPublishPayActivity,
            userId = UserRepo.userId,
            localFilePath = coverPath,
            endpoint = token.endpoint,
            bucketName = token.bucketName,
            accessKeyId = token.accessKeyId,
            accessKeySecret = token.accessKeySecret,
            securityToken = token.securityToken,
            expiration = token.expiration
        ) { isSuccess, pic ->
            if (isSuccess) onSuccess.invoke(pic) else {
                toast("image error")
                showContentView()
            }
        }
    }

    // The defaults let each branch pass only its own media argument: pics for images, videoId for
    // video.
    private fun publishDynamic2Server(
        coverUrl: String = "",
        pics: List<String> = listOf(),
        videoId: String = "",
    ) {
        // Without a selected price this returns before any request is made.
        val merchId = currPrice?.id ?: return
        // The trimmed input becomes payTitle, and the comparison against defaultCoverText is what
        // selects "" instead.
        val payTitle = if (binding.inputCoverText.text == defaultCoverText) "" else binding.inputCoverText.text.toString().trim()
        // The lambdas are passed by position: the request body, one that shows the loading view,
        // the success handler, one that toasts the failure message, and one that restores the
        // content view.
        requestHttpByFlow(
            {
                val data = when (currMediaType) {
                    mediaTypeVideo -> {
                        buildDynamicByVideoPay(basicReqInfo, videoId, coverUrl, payTitle, merchId)
                    }
                    mediaTypeImage -> {
                        buildDynamicByImagePay(basicReqInfo, pics, coverUrl, payTitle, merchId)
                    }
                    else -> {
                        // After onCreate, currMediaType holds one of the two constants, so this
                        // throw is reached only if that value changes.
                        throw IllegalArgumentException("argument error")
                    }
                }
                addPayingActivity(data)
            },
            { showLoadingView() },
            {
                // Closes DynamicPublishActivity as well as this screen, so neither is left open
                // after a successful publish.
                finishActivity(DynamicPublishActivity::class.java)
                toast("发布成功")
                finish()
            },
            { _, msg -> toast(msg) },
            { showContentView() }
        )
    }

    // Keeps a single selection: checkedIndex is the selected position, or -1 before any tap.
    inner class PriceAdapter : RecycleViewAdapter<ItemPublishPriceBinding, ResMerchInfo>() {

        private var checkedIndex = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ItemPublishPriceBinding> {
            val binding = ItemPublishPriceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder<ItemPublishPriceBinding>, position: Int, binding: ItemPublishPriceBinding, bean: ResMerchInfo) {
            holder.binding.root.text = "￥".plus(bean.price.toInt())
            // The selected state is recomputed on every bind, so rebinding an old position clears
            // its highlight.
            holder.binding.root.isSelected = checkedIndex == position
            holder.binding.root.setOnClickListener {
                // Tapping the checked tile does nothing. Moving from tile 0 to tile 2 rebinds 0
                // (clearing it), sets checkedIndex to 2, rebinds 2, and then notifies the
                // listener.
                if (position != checkedIndex) {
                    if (checkedIndex >= 0) notifyItemChanged(checkedIndex)
                    checkedIndex = position
                    notifyItemChanged(checkedIndex)
                    itemClickListener?.onItemClick(position, bean)
                }
            }
        }
    }

    // Filled by the blur callbacks in onCreate and read by toPublish and uploadVideo2Server.
    private var videoCoverBlurPath = ""
    private var firstImageBlurPath = ""

    // Used as the input hint and as the comparison value when building payTitle.
    private val defaultCoverText = "快来解锁他的精彩瞬间"

}
