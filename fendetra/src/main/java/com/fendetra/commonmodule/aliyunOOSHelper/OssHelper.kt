/*
 * Uploads local media to Aliyun using a temporary token fetched from the app's server. getOos
 * stores the object names and the starting index, then getOssToken requests the token and retries
 * every second while the response has no data. A video goes to createUploadDess, which saves a
 * cover frame and uploads the video with it through the VOD short-video client. Anything else goes
 * to initOSS, which builds an OSS client, compresses images and passes each file to OssService.
 * Results go back through UIDisplayer or Bus events tagged with the caller's type.
 */
package com.fendetra.commonmodule.aliyunOOSHelper

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Handler
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.bean.PicUploadingTokenBean
import com.fendetra.commonmodule.bean.response.PicTokenResponse
import com.fendetra.commonmodule.event.FailHideLoading
import com.fendetra.commonmodule.event.FailPubEvent
import com.fendetra.commonmodule.event.UploadAvatarEvent
import com.fendetra.commonmodule.event.UploadAvatarLoadingEvent
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.util.MediaFileUtil
import com.fendetra.commonmodule.util.ToastUtil
import com.eightbitlab.rxbus.Bus
import com.tencent.bugly.beta.tinker.TinkerManager
import com.zs.easy.imgcompress.EasyImgCompress
import com.zs.easy.imgcompress.bean.ErrorBean
import com.zs.easy.imgcompress.listener.OnCompressMultiplePicsListener
import com.zs.easy.imgcompress.util.GBMBKBUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class OssHelper{

    /**
     * Object names, one per file, in path order. getOos sets this and initOSS reads it, so getOos
     * must run first. The compressed-image loop reads mName[position], so there must be at least
     * as many names as compressed files.
     */
    lateinit var mName :ArrayList<String>
    /**
     * Token data from the server. getOssToken assigns it before either upload path starts, and
     * both paths read from it.
     */
    lateinit var mUpdateBean : PicUploadingTokenBean
    /**
     * Offset added to each file's position when uploads are reported. For example, with index 2,
     * three files report as 2, 3 and 4.
     */
    var mIndex:Int=0
    /**
     * createUploadDess creates a new client on every video upload.
     */
    lateinit var vodsVideoUploadClient:VODSVideoUploadClient

    fun getOos(localPath:ArrayList<String>,name:ArrayList<String>,index:Int,type:Int){
        this.mName=name
        this.mIndex=index
      getOssToken(localPath,type)
    }

    fun initOSS(localPath: ArrayList<String>,type:Int){
        val provider = OSSAuthCredentialsProvider(mUpdateBean)

        val editBucketName = mUpdateBean.bucketName
        val conf = ClientConfiguration().apply {
            connectionTimeout = 30 * 1000 // 连接超时时间
            socketTimeout = 200 * 1000     // socket超时时间
            maxConcurrentRequest = 100     // 最大并发请求数量
            maxErrorRetry = 3              // 失败后最大重试次数
        }
        val endpoint=if (mUpdateBean.endpoint.startsWith("http")){
            mUpdateBean.endpoint
        }else{
            "http://${mUpdateBean.endpoint}"
        }
        val context = (TinkerManager.getTinkerApplicationLike() as BaseApplication).context
        val oss =OSSClient(context,endpoint,provider,conf)
        // Holds one address per name, in mName order, all built before any upload starts so
        // UIDisplayer gets them up front.
        val urlList=arrayListOf<String>()
        mName.forEach {
            // the object's address as the SDK puts it (bucket in the host, or in the path for an IP endpoint)
            val realUrl=oss.presignPublicObjectURL(editBucketName, it)
            urlList.add(realUrl)
        }
        // Takes the whole path count as the batch size and mIndex as the first position.
        val mUIDisplayer = UIDisplayer(urlList,mIndex,localPath.size,type,localPath)
        // Only the first path is checked. If it is an image, every path is compressed and
        // uploaded; otherwise only the first file is sent, uncompressed.
        if(MediaFileUtil.isImageFileType(localPath[0])){
            // Every path in the list is compressed before anything is uploaded.
            EasyImgCompress.withMultiPics((TinkerManager.getTinkerApplicationLike() as BaseApplication).context,localPath)
                .maxPx(1200)
                .maxSize(1000)
                .enableLog(true)
                .setOnCompressMultiplePicsListener(object : OnCompressMultiplePicsListener {
                    override fun onStart() {
                        Log.i("EasyImgCompress", "onStart")
                    }

                    override fun onSuccess(successFiles: MutableList<File>) {
                        // One OssService handles the whole batch and shares the client, bucket and
                        // displayer.
                        val ossService =OssService(oss,editBucketName,mUIDisplayer)
                        for (position in 0..successFiles.size-1) {
                            // The position is shifted by mIndex. With mIndex 3, the first
                            // compressed file uploads under mName[0] and is reported as position
                            // 3.
                            ossService.asyncPutImage(mName[position],position+mIndex,successFiles[position].absolutePath)
                        }
                    }

                    // When any image fails to compress, nothing is uploaded, even the ones that
                    // succeeded. The results are logged and reported as a failed upload.
                    override fun onHasError(successFiles: MutableList<File>,
                                            errorImages: MutableList<ErrorBean>)
                    {
                        for (successFile in successFiles) {
                            Log.i("EasyImgCompress", "onHasError: successFile  size = " + GBMBKBUtil.getSize(successFile.length()) + "path = " + successFile.absolutePath)
                        }
                        for (errorImg in errorImages) {
                            Log.e("EasyImgCompress", "onHasError: errorImg url = " + errorImg.errorImgUrl)
                            Log.e("EasyImgCompress", "onHasError: errorImg msg = " + errorImg.errorMsg)
                        }
                        mUIDisplayer.uploadFail("")
                    }
                }).start()
        } else{
            // For a non-image file, only mName[0] at mIndex is uploaded, with no compression.
            val ossService =OssService(oss,editBucketName,mUIDisplayer)
            ossService.asyncPutImage(mName[0],mIndex,localPath[0])
        }


    }


    fun getOssToken(localPath:ArrayList<String>,type:Int){
        HttpHelper.getInstance().getPickToken(object : MyBaseHttpRequestCallback<PicTokenResponse>() {
            override fun onSuccess(t: PicTokenResponse) {
                super.onSuccess(t)
                val data = t.data
                // The retry reuses the same paths and type. It repeats with no limit for as long
                // as data stays null.
                if (data==null){
                    //token为空时延迟重新获取
                    Handler().postDelayed(Runnable {
                        getOssToken(localPath,type)
                    },1000)
                }else{
                    mUpdateBean = data
                    // The first path alone decides the route: a video goes to the VOD upload, and
                    // everything else goes to OSS.
                    if(MediaFileUtil.isVideoFileType(localPath[0])){
                        createUploadDess(localPath,type)
                    }else{
                        initOSS(localPath,type)
                    }
                }
            }

            // A failed request only sends FailHideLoading. Unlike the empty-data case, nothing is
            // retried here.
            override fun onFailure(errorCode: Int, msg: String) {
                super.onFailure(errorCode, msg)
                Bus.send(FailHideLoading())
            }
        })
    }



    fun createUploadDess(localPath: ArrayList<String>,type:Int){
        // A new client is created and initialised on every call, replacing any earlier one in the
        // field.
        vodsVideoUploadClient = VODSVideoUploadClientImpl(TinkerManager.getTinkerApplicationLike().application)
        vodsVideoUploadClient.init()

        // Uses two retries and 15-second connection and socket timeouts for the VOD session.
        val config = VodHttpClientConfig.builder()
            .setMaxRetryCount(2)
            .setConnectionTimeout(15 * 1000)
            .setSocketTimeout(15 * 1000)
            .build()
        // Throws if no user info is set. The user id becomes part of the video title.
        val mUserInfo = (TinkerManager.getTinkerApplicationLike() as BaseApplication).mUserInfo!!
        val userId= mUserInfo.userId

        val info = SvideoInfo()
        info.setTitle("UserUploadSelf"+userId)
        info.setDesc("视频")
        info.setCateId(1)


        val media = MediaMetadataRetriever()
        media.setDataSource(localPath[0])
        // Takes the sync frame nearest to 1 microsecond as the cover. A null frame ends the upload
        // with FailPubEvent before any file is written.
        val frame = media.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        media.release()
        if (frame == null) {
            Bus.send(FailPubEvent(type))
            return
        }
        // Covers are saved in a videoflush folder under the app's external Pictures directory.
        // Each file is named by the current milliseconds, so every call writes a new file.
        var path = TinkerManager.getTinkerApplicationLike().application.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        var outputFile = java.io.File(path, "videoflush")
        if (!outputFile.exists()) {
            outputFile.mkdir()
        }

        val imgName=System.currentTimeMillis().toString()+".jpg"
        // Writing the cover needs mounted external storage. Otherwise the else branch only writes
        // a log line, sends no event and starts no upload.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                val file = java.io.File(outputFile, imgName)
                if (!file.exists()) {
                    file.parentFile.mkdirs()
                    file.createNewFile()
                }
                val bos = FileOutputStream(file)
                // Saves the cover as a JPEG at quality 100. The stream is flushed and closed
                // before the session builder is given the file path.
                frame.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                bos.flush()
                bos.close()
                // The session carries the access key, secret, security token and expiry from
                // mUpdateBean, plus its workflow id, with transcoding turned on.
                val sessionInfo = VodSessionCreateInfo.Builder()
                    .setImagePath(file.absolutePath ?: "") //上传封面图
                    .setVideoPath(localPath[0])
                    .setAccessKeyId(mUpdateBean.accessKeyId)
                    .setAccessKeySecret(mUpdateBean.accessKeySecret)
                    .setSecurityToken(mUpdateBean.securityToken)
                    .setExpriedTime(mUpdateBean.expiration)
                    .setIsTranscode(true)
                    .setWorkFlowId(mUpdateBean.workflowId)
                    .setSvideoInfo(info)
                    .setVodHttpClientConfig(config)
                    .build()
                vodsVideoUploadClient.uploadWithVideoAndImg(sessionInfo, object : VODSVideoUploadCallback{
                    override fun onUploadSucceed(p0: String?, pec: String?) {
                      Log.e("onUploadSucceed","p0 is${p0}p1 is$pec")
                        val imgList= arrayListOf<String>()
                        // Both callback strings go into the list in callback order, with null
                        // becoming an empty string. The event reports position 0 together with the
                        // original paths.
                        imgList.add(p0 ?: "")
                        imgList.add(pec ?: "")
                        Bus.send(UploadAvatarEvent(type,0,imgList,localPath))
                    }

                    override fun onUploadFailed(p0: String?, p1: String?) {
                        Bus.send(FailPubEvent(type))
                        ToastUtil.showToast(TinkerManager.getTinkerApplicationLike().application,"上传失败"+p0+p1)
                    }

                    override fun onUploadProgress(p0: Long, p1: Long) {
                        // The percentage is truncated to a whole number. For example, p0 512 and
                        // p1 2048 give 25.
                        val num100 =(p0*100/p1).toInt()
                        Bus.send(UploadAvatarLoadingEvent(num100,0,type,1))
                        Log.e("onUploadProgress","p0 is${p0}p1 is${p1}num100 is$num100")
                    }

                    // The retry, retry-resume and token-expiry callbacks take no action.
                    override fun onUploadRetry(p0: String?, p1: String?) {
                    }

                    override fun onUploadRetryResume() {
                    }

                    override fun onSTSTokenExpried() {
                    }
                })

            } catch (e: IOException) {
                // An IOException while writing the cover sends the same FailPubEvent as a missing
                // frame.
                Log.e("tag", "saveBitmap: " + e.message)
                Bus.send(FailPubEvent(type))
            }
        } else {
            Log.e("tag", "saveBitmap failure : sdcard not mounted")
        }
    }
}
