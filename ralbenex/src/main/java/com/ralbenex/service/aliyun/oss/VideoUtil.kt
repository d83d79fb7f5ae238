/*
 * Uploads a video together with a cover image through the VOD short-video upload client, using
 * temporary STS values from the caller. Each call creates and initialises its own client, sets
 * retry and timeout limits, reads the video once with MediaMetadataRetriever, and starts an
 * asynchronous upload whose result comes back through the callback. On success the callback gets
 * the service's video ID in its url parameter, not a web address.
 */
package com.ralbenex.service.aliyun.oss

import android.content.Context
import android.media.MediaMetadataRetriever
import android.os.Environment

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo

import java.io.File

/**
 * The constructor is public, so the companion's instance is shared but other instances can still
 * be created; the class has no fields.
 */
class VideoUtil {
    companion object {
        val instance: VideoUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VideoUtil() }
    }

    fun uploadFile(
        context: Context,
        userId: String,
        coverFilePath: String,
        videoFilePath: String,
        workflowId: String,
        accessKeyId: String,
        accessKeySecret: String,
        securityToken: String,
        expiration: String,
        callback: (success: Boolean,url: String) -> Unit
    ) {
        // init() is called before the upload is started on this client.
        val vodUploadClient = VODSVideoUploadClientImpl(context)
        vodUploadClient.init()

        // Despite its name, this holds the finished configuration handed to setVodHttpClientConfig
        // below.
        val builder: VodHttpClientConfig = VodHttpClientConfig.builder()
            .setMaxRetryCount(2) // 设置整个上传过程的最大重试次数
            .setConnectionTimeout(15 * 1000)
            .setSocketTimeout(15 * 1000) // 每次分片上传超时
            .build()

        val info = SvideoInfo()
        // For userId "42" the title is "UserUploadSelf42".
        info.title = "UserUploadSelf${userId}"
        info.desc = "视频"
        info.cateId = 1

        val mmr = MediaMetadataRetriever()
        // If setDataSource throws, the finally block still releases the retriever and the
        // exception reaches the caller before any upload starts.
        try {
            mmr.setDataSource(videoFilePath)
            mmr.getFrameAtTime(1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } finally {
            mmr.release()
        }

        val outDirFile = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "videoFlush")
        // mkdir creates only the last level, and its result is not checked.
        if (!outDirFile.exists()) {
            outDirFile.mkdir()
        }

        // The expiration string is passed through unchanged, and transcoding runs under the given
        // workflow ID.
        val vodInfo: VodSessionCreateInfo = VodSessionCreateInfo.Builder()
            .setImagePath(coverFilePath) //选填，封面地址
            .setVideoPath(videoFilePath) //必填，视频文件路径
            .setAccessKeyId(accessKeyId) //STS
            .setAccessKeySecret(accessKeySecret) //STS
            .setSecurityToken(securityToken) //STS
            .setExpriedTime(expiration) //STS
            .setIsTranscode(true)
            .setWorkFlowId(workflowId)
            .setSvideoInfo(info) //设置视频标题，描述等
            .setVodHttpClientConfig(builder) //设置重试次数和超时时间
            .build()
        vodUploadClient.uploadWithVideoAndImg(vodInfo, object : VODSVideoUploadCallback {

                override fun onUploadSucceed(videoId: String?, imageUrl: String?) {
                    // A null video ID becomes an empty string, so success can arrive with ""; the
                    // cover's imageUrl is ignored.
                    callback(true, videoId ?: "")
                }

                override fun onUploadFailed(code: String?, message: String?) {
                    // The failure code and message are dropped; the caller sees only false.
                    callback(false, "")
                }

                override fun onUploadProgress(uploadedSize: Long, totalSize: Long) {

                }

                override fun onSTSTokenExpried() {
                }

                override fun onUploadRetry(code: String?, message: String?) {
                    // 上传重试的通知
                }

                override fun onUploadRetryResume() {
                    //上传重试成功的通知
                }

            }
        )
    }
}
