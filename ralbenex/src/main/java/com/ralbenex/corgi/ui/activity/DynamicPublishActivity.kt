/*
 * Lets the user compose a post as plain text, images or a single video, with an optional title,
 * topic and nearby place, and then submit it. The companion launchers either open the media picker
 * first or go straight in, passing the mode, a topic ID, the picked media and the source page as
 * Intent extras that the lazy fields read back. onCreate wires the buttons, shows or hides views
 * for text-only mode, fills the topic, place and media lists, and logs a start event. Publishing
 * validates the input; for media posts it then gets an upload token, uploads the video or images,
 * and sends the post with the returned video ID or image URLs. The loading view is shown first and
 * restored on every failure path and when the final request finishes.
 */
package com.ralbenex.corgi.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.therouter.TheRouter
import com.ralbenex.corgi.adapter.MediaGridAdapter
import com.ralbenex.corgi.databinding.ActivityDynamicPublishBinding
import com.ralbenex.corgi.databinding.ItemPublishOptionBinding
import com.ralbenex.corgi.http.entity.ResTopicInfo
import com.ralbenex.corgi.http.entity.ResUploadToken
import com.ralbenex.corgi.http.requestHttp
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.activity.BasicBindingActivity
import com.ralbenex.corgi.module.basic.extensions.dynamic.buildDynamicByImage
import com.ralbenex.corgi.module.basic.extensions.dynamic.buildDynamicByText
import com.ralbenex.corgi.module.basic.extensions.dynamic.buildDynamicByVideo
import com.ralbenex.corgi.module.basic.extensions.dynamic.buildDynamicPublishInfo
import com.ralbenex.corgi.module.basic.extensions.image.getVideoCover
import com.ralbenex.corgi.module.basic.extensions.view.isTextEmpty
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.selector.PictureSelector
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.track.toTrackUserType
import com.ralbenex.corgi.track.track
import com.ralbenex.corgi.ui.dialog.TipsDialog
import com.ralbenex.libs.ui.adapter.RecycleViewAdapter
import com.ralbenex.libs.util.dp2Px
import com.ralbenex.libs.util.getTopActivity
import com.ralbenex.libs.util.toast
import com.ralbenex.libs.util.design.selector
import com.ralbenex.libs.widget.recyclerView.decoration.GridItemDecoration
import com.ralbenex.libs.widget.recyclerView.layoutManager.fully.FullyGridLayoutManager
import com.ralbenex.service.aliyun.oss.OssUtil
import com.ralbenex.service.aliyun.oss.VideoUtil
import com.ralbenex.service.amap.LocationService
import com.ralbenex.service.amap.PoiInfo

/**
 * 发布动态
 */
class DynamicPublishActivity : BasicBindingActivity<ActivityDynamicPublishBinding>() {

    /**
     * Static entry points, so callers can open this screen without holding an Activity reference;
     * the current top activity is used as the launch context.
     */
    companion object {
        /**
         * 发布动态
         */
        fun start(isOnlyText: Boolean = false, from: TrackSource) {
            // For the full mode, the screen only opens once the media picker hands back a
            // selection.
            startBefore(isOnlyText = isOnlyText, from = from)
        }

        /**
         * 通过话题发布动态
         */
        fun startByTopic(topicId: String, from: TrackSource) {
            // Topic entry always uses the full media mode, so the picker runs first; the ID is
            // used later to preselect the matching topic once the topic list loads.
            startBefore(topicId = topicId, from = from)
        }

        /**
         * Text-only mode skips the picker and passes an empty media list. Otherwise the screen is
         * opened from inside the picker's result callback, with whatever list the picker returns.
         */
        private fun startBefore(isOnlyText: Boolean = false, topicId: String = "", from: TrackSource) {
            if (isOnlyText) {
                realStart(isOnlyText = true, topicId = topicId, mediaList = emptyList(), from = from)
            } else {
                PictureSelector.launchSelector(getTopActivity()) { realStart(isOnlyText = false, topicId = topicId, mediaList = it, from = from) }
            }
        }

        private fun realStart(isOnlyText: Boolean, topicId: String = "", mediaList: List<LocalMedia>, from: TrackSource) {
            // These keys must match the ones the lazy fields of the activity read, or those fields
            // silently fall back to their defaults.
            val bundle = bundleOf(
                "fromPage" to from.source,
                "isOnlyText" to isOnlyText,
                "topicId" to topicId,
                "mediaList" to mediaList
            )
            // The top activity is looked up again here rather than reused from startBefore,
            // because in the picker path this runs later, after the picker has returned.
            val topActivity = getTopActivity()
            topActivity.startActivity(Intent(topActivity, DynamicPublishActivity::class.java).putExtras(bundle))
        }
    }

    /**
     * 动态类型
     *  Text：仅文本 & Image：图片动态
     *  Video：视频动态
     */
    enum class DynamicType {
        /**
         * The chosen value decides which build function publishDynamic2Server wraps the shared
         * post info with.
         */
        Text,
        Image,
        Video
    }

    // 来源页面，用于埋点
    private val fromPage: String by lazy(LazyThreadSafetyMode.NONE) {
        // Read from the Intent on first access only; a missing extra, or one that is not a String,
        // gives an empty source in the tracking events.
        intent?.extras?.get("fromPage") as? String ?: ""
    }

    // 是否仅发布纯文本
    private val isOnlyText: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        // A missing flag means the full mode, with the media grid, title and paid-publish buttons
        // shown.
        intent?.extras?.get("isOnlyText") as? Boolean ?: false
    }

    // 话题ID
    private val topicId: String by lazy(LazyThreadSafetyMode.NONE) {
        intent?.extras?.get("topicId") as? String ?: ""
    }

    // 传入的媒体文件
    private val mediaList: MutableList<LocalMedia> by lazy(LazyThreadSafetyMode.NONE) {
        // The cast is unchecked; if the extra is absent or not a mutable list, the grid simply
        // starts empty. It is read once, when initMediaList fills the grid.
        intent?.extras?.get("mediaList") as? MutableList<LocalMedia> ?: mutableListOf()
    }

    // 已选中的话题
    private var checkedTopicInfo: ResTopicInfo? = null

    // 已选中的附近位置
    private var checkedPoiInfo: PoiInfo? = null

    // 最多显示的媒体数量
    private val maxMediaNum = 9

    // 媒体文件列表显示适配器
    private val mediaGridAdapter = MediaGridAdapter(maxMediaNum)

    // 话题列表显示适配器
    private val topicAdapter = TopicAdapter()

    // 位置列表显示适配器
    private val locationAdapter = LocationAdapter()

    // 得到当前媒体文件列表
    private fun getCurrMediaList() = mediaGridAdapter.getDataList()

    // 判断当前媒体文件是否为视频
    private val currMediaIsVideo: Boolean get() = if (getCurrMediaList().isNotEmpty()) PictureMimeType.isHasVideo(getCurrMediaList()[0].mimeType) else false


    /**
     * Event handlers are attached first, then visibility is set for the mode, then the lists are
     * set up and filled, and finally the start event is tracked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Closes immediately, with no confirmation, discarding whatever was typed or selected.
        binding.iconClose.setOnClickListener { finish() }
        binding.textSaveDraft.setOnClickListener {
            //TODO 保存草稿
        }
        binding.textMentionFriends.setOnClickListener {
            //TODO 提及好友
        }
        binding.textFlowHelp.setOnClickListener {
            // Static tips dialog with left-aligned 12sp content and a single confirm button; it
            // has no effect on the post.
            TipsDialog.Builder(this)
                .center()
                .setTitle("如何掌握流量密码？")
                .setContent(
                    "1.清晰的图片配上带有互动性的标题以及文案，会获得更多的流量！ \n" +
                            "2.务必添加标签，才可以让你的菜看到你！ \n" +
                            "3.累积三个点赞以上，会开启惊喜流量池哦！ \n" +
                            "4.头像认证/VIP会员/天菜创始人都是从不缺流量的宝宝！ \n\n" +
                            "当然，含有色情，低俗，不文明用语，联系方式及广告的动态将不予通过，多次发布该内容可能会导致封号处理。"
                )
                .setContentSize(12F)
                .setContentGravity(Gravity.START)
                .setButtonConfirmText("知道了")
                .build()
                .show()

        }
        binding.btnPublish.setOnClickListener {
            // Free publish: validates, uploads any media here, then sends the post from this
            // screen.
            publishDynamic()
        }
        binding.btnPublishPay.setOnClickListener {
            // Uses the same validation as free publish, so paid publish in full mode also needs at
            // least one media item.
            if (!checkContent()) {
                return@setOnClickListener
            }
            val title2Server = binding.inputTitle.text.toString().trim()
            val content2Server = binding.inputContent.text.toString().trim()
            // Media is not uploaded here: the request info is built with an empty list in the
            // fourth position, and the raw local paths go to the paid-publish screen instead.
            val dynamic = buildDynamicPublishInfo(
                title = title2Server,
                content = content2Server,
                topicId = checkedTopicInfo?.topicId ?: "",
                emptyList(),
                poi = checkedPoiInfo
            )
            // The first item's MIME type decides the branch. For video, only that first item's
            // path and size are forwarded; for images, every grid item's path is forwarded in grid
            // order.
            if (currMediaIsVideo) {
                DynamicPublishPayActivity.startByVideo(
                    path = getCurrMediaList()[0].realPath,
                    reqInfo = dynamic,
                    title = title2Server,
                    content = content2Server,
                    videoSize = getCurrMediaList()[0].size,
                    topicName = checkedTopicInfo?.topic ?: "",
                    isChoiceLocation = checkedPoiInfo != null
                )
            } else {
                DynamicPublishPayActivity.startByImages(
                    pics = getCurrMediaList().map { it.realPath },
                    reqInfo = dynamic,
                    title = title2Server,
                    content = content2Server,
                    topicName = checkedTopicInfo?.topic ?: "",
                    isChoiceLocation = checkedPoiInfo != null
                )
            }
        }

        // Text-only mode hides the media grid, the title and both paid-publish views, which is why
        // checkContent requires only the content text in that mode.
        binding.listMedia.visibility = if (isOnlyText) View.GONE else View.VISIBLE
        binding.inputTitle.visibility = if (isOnlyText) View.GONE else View.VISIBLE
        binding.btnPublishPay.visibility = if (isOnlyText) View.GONE else View.VISIBLE
        binding.btnPublishPayIcon.visibility = if (isOnlyText) View.GONE else View.VISIBLE

        initEdit()
        initTopic()
        initLocation()
        // The media grid is set up last, and it displays the list handed over by the launcher.
        initMediaList()

        // 初始化 - 获取位置列表
        LocationService.searchPoiAsyn(this, lat = LocationRepo.userLatitude, lng = LocationRepo.userLongitude) {
            locationAdapter.setDataList(it as MutableList<PoiInfo>)
        }

        // The page type is reported as text-only or normal; the save field is always sent as "1".
        track(
            this,
            TrackEvent.PublishStarted, mapOf(
                "source" to fromPage,
                "type" to if (isOnlyText) "纯文字发布页" else "正常发布页",
                "save" to "1"
            )
        )
    }

    /**
     * 初始化：编辑框
     */
    private fun initEdit() {
        val titleInput = binding.inputTitle
        val contentInput = binding.inputContent
    }

    /**
     * 初始化：媒体列表
     */
    private fun initMediaList() {
        binding.listMedia.apply {
            // Three columns with 10dp spacing. A "fully" layout manager is used, so the grid is
            // presumably laid out at full height inside its parent; this is not verified here.
            layoutManager = FullyGridLayoutManager(this@DynamicPublishActivity, 3, GridLayoutManager.VERTICAL, false)
            addItemDecoration(GridItemDecoration(3, dp2Px(10)))
            adapter = mediaGridAdapter
        }
        // Tapping an existing item opens the selector's preview at that position over the current
        // selection.
        mediaGridAdapter.previewListener { position, selectedMedias ->
            PictureSelector.previewBySelector(this@DynamicPublishActivity, position, selectedMedias as ArrayList<LocalMedia>)
        }
        // The add tile relaunches the picker seeded with the current selection, and the returned
        // list replaces the grid contents wholesale rather than being appended.
        mediaGridAdapter.addListener { position, selectedMedias ->
            PictureSelector.launchSelector(this@DynamicPublishActivity, selectedMedias) {
                mediaGridAdapter.setDataList(it)
            }
        }
        // 有可能是传过来的图片列表，因此需要显示出来
        mediaGridAdapter.setDataList(mediaList)
    }

    /**
     * 初始化：话题列表
     */
    private fun initTopic() {
        binding.listTopic.apply {
            // Topics appear as a horizontal strip of chips.
            layoutManager = LinearLayoutManager(this@DynamicPublishActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = topicAdapter
        }
        topicAdapter.setItemClickListener(object : RecycleViewAdapter.OnItemClickListener<ResTopicInfo> {
            override fun onItemClick(position: Int, bean: ResTopicInfo) {
                // Tapping the topic that is already checked passes null and clears the selection.
                // For example, tapping chip 2 checks it; tapping chip 2 again unchecks it and
                // restores the placeholder label.
                checkedTopic(if (checkedTopicInfo == bean) null else bean)
            }
        })
        binding.layoutTopic.setOnClickListener {
            // While no topics have loaded, tapping the topic row retries the fetch instead of
            // opening an empty selector.
            if (topicAdapter.dataList.isEmpty()) {
                getTopicByServer()
                return@setOnClickListener
            }
            // The selector dialog lists each topic's content field, while the chips show the topic
            // field; either way, the choice is made by position.
            val titles = topicAdapter.dataList.map { it.content }
            selector(titles) { _, position ->
                checkedTopic(topicAdapter.dataList[position])
            }
        }
        // Topics are fetched once on creation; the row tap above covers the case where that first
        // fetch produced nothing.
        getTopicByServer()
    }

    /**
     * 初始化：位置列表
     */
    private fun initLocation() {
        // 位置
        binding.listLocation.apply {
            // Places appear as a horizontal strip of chips.
            layoutManager = LinearLayoutManager(this@DynamicPublishActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = locationAdapter
        }
        // checkedPoiInfo is still null here, because only the click listeners registered below
        // ever set it. So the checked-place card starts hidden and the list starts visible.
        binding.layoutLocationChecked.visibility = if (checkedPoiInfo == null) View.GONE else View.VISIBLE
        // The list and the checked card are kept mutually exclusive: exactly one of them is
        // visible.
        binding.listLocation.isVisible = binding.layoutLocationChecked.isGone
        binding.iconDeleteLocation.setOnClickListener {
            // Clearing the place also drops it from the post, since the post info reads
            // checkedPoiInfo at publish time.
            checkedPoiInfo = null
            binding.listLocation.visibility = View.VISIBLE
            binding.layoutLocationChecked.visibility = View.GONE
        }
        locationAdapter.setItemClickListener(object : RecycleViewAdapter.OnItemClickListener<PoiInfo> {
            override fun onItemClick(position: Int, bean: PoiInfo) {
                // The chosen place is stored for the post, and the strip is swapped for a card
                // showing its title and address.
                checkedPoiInfo = bean
                binding.listLocation.visibility = View.GONE
                binding.layoutLocationChecked.visibility = View.VISIBLE
                binding.textLocationName.text = bean.title
                binding.textLocationAddress.text = bean.address
            }
        })
        binding.layoutLocation.setOnClickListener {
            // Opens the map module's place-selection route, passing a four-argument lambda as the
            // "callback" object.
            TheRouter.build("http://corgi.org.cn/android/module_map/select_poi")
                .withObject("callback", { lat: Double, lng: Double, name: String, address: String -> })
                .navigation()
        }
    }

    /**
     * 获取话题列表
     */
    private fun getTopicByServer() {
        requestHttp({
            // Runs inside requestHttp; the block returns the response so the helper receives it
            // after the adapter has been filled.
            val result = getTopics()
            topicAdapter.setDataList(result.data as MutableList<ResTopicInfo>)
            //是否有传入的话题ID，如果有，自适应选中
            checkedTopic(topicAdapter.dataList.find { it.topicId == topicId })
            result
        })
    }

    /**
     * 选中了某个话题
     */
    private fun checkedTopic(topicInfo: ResTopicInfo?) {
        // The label falls back to the placeholder text when null is passed. The chip index is
        // looked up by topicId, and a result of -1 means no chip is highlighted.
        checkedTopicInfo = topicInfo
        binding.textTopic.text = checkedTopicInfo?.content ?: "标签能让更多小哥哥看到你哟!"
        // setCheckedItem does nothing when this index is already checked, which avoids undoing the
        // toggle the adapter has just made on a chip tap.
        topicAdapter.setCheckedItem(topicAdapter.dataList.indexOfFirst { it.topicId == topicInfo?.topicId })
    }

    /**
     * 检查发布笔记的信息
     */
    private fun checkContent(): Boolean {
        // Media mode needs at least one grid item and text-only mode needs non-empty content; the
        // title is never required. For example, a media post with no images fails here even if
        // text was entered.
        if (!isOnlyText && getCurrMediaList().isEmpty()) {
            toast("请至少选择一张照片或视频")
            return false
        }
        if (isOnlyText && binding.inputContent.isTextEmpty()) {
            toast("请输入文字")
            return false
        }
        return true
    }

    /**
     * 发布动态
     */
    private fun publishDynamic() {
        // Title and content are read only after validation passes, and both are trimmed.
        if (!checkContent()) {
            return
        }
        val title2Server = binding.inputTitle.text.toString().trim()
        val content2Server = binding.inputContent.text.toString().trim()

        // 通过无图发布页打开的，直接去发布就好了
        if (isOnlyText) {
            // Text posts have nothing to upload; the loading view comes from the onStart callback
            // of publishDynamic2Server.
            publishDynamic2Server(DynamicType.Text, title2Server, content2Server)
        }
        // 通过正常发布页打开的，需要先上传资源，再发布
        else {
            // The loading view stays up across the token request, the upload and the publish
            // request. Each failure callback restores the content view, and so does the final
            // request's onFinish.
            showLoadingView()
            // The type is recomputed inside the media branch, and imageCount is 0 for video posts.
            // videoLength takes the first item's size field, and location is sent as "1" or "0".
            track(
                this@DynamicPublishActivity,
                TrackEvent.PublishClick,
                mapOf(
                    "myId" to UserRepo.userId,
                    "myType" to toTrackUserType(UserRepo.isTiancai, UserRepo.isVip),
                    "type" to if (isOnlyText) "text" else if (currMediaIsVideo) "video" else "image",
                    "titleLength" to title2Server.length,
                    "contentLength" to content2Server.length,
                    "ATCount" to "0",
                    "imageCount" to if (currMediaIsVideo) 0 else getCurrMediaList().size,
                    "videoLength" to if (currMediaIsVideo) getCurrMediaList()[0].size else 0L,
                    "topic" to (checkedTopicInfo?.topic ?: ""),
                    "location" to if (checkedPoiInfo != null) "1" else "0"
                )
            )
            // 1、先请求 token
            getUploadTokenByServer {
                // 2、看当前媒体文件是否为视频
                if (currMediaIsVideo) {
                    // 2.1、是视频，就当做视频动态进行处理
                    uploadVideo2Server(it) { videoId ->
                        // 3.1、视频资源上传完成后，并获取到视频ID，就可以发布动态的请求啦~~~~~
                        publishDynamic2Server(DynamicType.Video, title2Server, content2Server, videoId = videoId)
                    }
                } else {
                    // 2.2、否则当做图片动态进行处理
                    uploadImage2Server(it) { imageUrls ->
                        // 3.2、图片资源上传完成后，并获取到图片接口地址，就可以发布动态的请求啦~~~~~
                        publishDynamic2Server(DynamicType.Image, title2Server, content2Server, imageUrls)
                    }
                }
            }
        }
    }

    /**
     * 上传前先获取上传 token
     */
    private fun getUploadTokenByServer(success: (result: ResUploadToken) -> Unit) {
        // A success with a null token is treated as an error: a toast is shown, the content view
        // is restored, and the callback is never invoked.
        requestHttpByFlow(
            request = { getUploadToken() },
            onSuccess = {
                if (it != null) {
                    success(it)
                } else {
                    toast("token error")
                    showContentView()
                }
            },
            onFailure = { code, msg ->
                toast(msg)
                showContentView()
            }
        )
    }

    /**
     * A cover image is first extracted from the first grid item's file; the cover and the video
     * are then uploaded together, using the token's workflow ID and temporary credentials.
     */
    private fun uploadVideo2Server(token: ResUploadToken, onSuccess: (videoId: String) -> Unit) {
        getVideoCover(getCurrMediaList()[0].realPath) { coverImg ->
            VideoUtil.instance.uploadFile(
                context = this,
                userId = UserRepo.userId,
                coverFilePath = coverImg,
                videoFilePath = getCurrMediaList()[0].realPath,
                workflowId = token.workflowId,
                accessKeyId = token.accessKeyId,
                accessKeySecret = token.accessKeySecret,
                securityToken = token.securityToken,
                expiration = token.expiration
            ) { isSuccess, value ->
                if (isSuccess) {
                    // On success, value is the server-side video ID that the post will reference.
                    onSuccess(value)
                } else {
                    toast("media error")
                    showContentView()
                }
            }
        }
    }

    /**
     * Uploads every grid item in order with the token's endpoint, bucket and temporary
     * credentials; on success, value is the list of resulting URLs handed to the post.
     */
    private fun uploadImage2Server(token: ResUploadToken, onSuccess: (imageUrls: List<String>) -> Unit) {
        OssUtil.instance.uploadFiles(
            context = this,
            userId = UserRepo.userId,
            localFilePaths = getCurrMediaList().map { it.realPath },
            endpoint = token.endpoint,
            bucketName = token.bucketName,
            accessKeyId = token.accessKeyId,
            accessKeySecret = token.accessKeySecret,
            securityToken = token.securityToken,
            expiration = token.expiration
        ) { isSuccess, value ->
            if (isSuccess) {
                onSuccess(value)
            } else {
                toast("image error")
                showContentView()
            }
        }
    }

    /**
     * 发布动态笔记
     *
     * @param type 动态类型
     * @param pics 图片路径列表
     * @param videoId 视频ID
     */
    private fun publishDynamic2Server(type: DynamicType, title: String, content: String, pics: List<String> = emptyList(), videoId: String = "") {
        // 组装发布信息
        val dynamic = buildDynamicPublishInfo(
            title = title,
            content = content,
            topicId = checkedTopicInfo?.topicId ?: "",
            emptyList(),
            poi = checkedPoiInfo
        )
        // 发往服务器
        requestHttpByFlow(
            onStart = { showLoadingView() },
            request = {
                when (type) {
                    // All three types go to the same addImageActivity request; only the payload
                    // builder differs. Text adds nothing to the shared info, Image adds the
                    // uploaded URLs, and Video adds the video ID.
                    DynamicType.Text -> addImageActivity(buildDynamicByText(dynamic))
                    DynamicType.Image -> addImageActivity(buildDynamicByImage(dynamic, pics))
                    DynamicType.Video -> addImageActivity(buildDynamicByVideo(dynamic, videoId))
                }
            },
            onSuccess = { toast("发布成功"); finish() },
            onFailure = { code, msg -> toast(msg) },
            onFinish = { showContentView() }
        )
    }

    /**
     * Highlights at most one chip. checkedIndex is -1 when no chip is highlighted.
     */
    inner class TopicAdapter : RecycleViewAdapter<ItemPublishOptionBinding, ResTopicInfo>() {
        private var checkedIndex: Int = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ItemPublishOptionBinding> {
            return ViewHolder(ItemPublishOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        /**
         * A tap (isItemClick true) toggles: tapping index 2 when 2 is checked sets -1, and tapping
         * another index moves the highlight. A programmatic call with the index already checked
         * returns early.
         */
        fun setCheckedItem(position: Int, isItemClick: Boolean = false) {
            if (isItemClick.not() && checkedIndex == position) {
                return
            }
            val lastIndex = checkedIndex
            checkedIndex = if (lastIndex == position) -1 else position
            // Both the old and the new positions are refreshed, so the previous chip loses its
            // highlight and the new one gains it.
            notifyItemChanged(lastIndex)
            notifyItemChanged(checkedIndex)
        }

        override fun onBindViewHolder(holder: ViewHolder<ItemPublishOptionBinding>, position: Int, binding: ItemPublishOptionBinding, bean: ResTopicInfo) {
            holder.binding.root.text = bean.topic
            // The selected state drives the chip's highlighted look.
            holder.binding.root.isSelected = checkedIndex == position
            holder.binding.root.setOnClickListener {
                // The highlight is toggled before the listener runs, so when checkedTopic then
                // calls setCheckedItem with the same index, that call returns early.
                setCheckedItem(position, true)
                itemClickListener?.onItemClick(position, bean)
            }
        }
    }

    /**
     * Unlike TopicAdapter, this adapter keeps no selection state; the activity swaps in the
     * checked-place card instead.
     */
    inner class LocationAdapter : RecycleViewAdapter<ItemPublishOptionBinding, PoiInfo>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<ItemPublishOptionBinding> {
            return ViewHolder(ItemPublishOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder<ItemPublishOptionBinding>, position: Int, binding: ItemPublishOptionBinding, bean: PoiInfo) {
            holder.binding.root.text = bean.title
            holder.binding.root.setOnClickListener {
                // Forwards the tapped place, which the activity's listener stores as the post's
                // location.
                itemClickListener?.onItemClick(position, bean)
            }
        }
    }
}
