/*
 * Uploads a batch of local image files to Aliyun OSS. getOos stores the remote object names and
 * the starting index, then asks the server for an upload token. Only when that request succeeds
 * does initOSS build a client from the token's bucket, endpoint and credentials. It then queues
 * one asynchronous put per local path and hands the precomputed public URLs to a UIDisplayer.
 * mName, mIndex and mUpdateBean are shared between these calls, so initOSS needs getOos to have
 * run and a token to have arrived.
 */
package com.fendetra.corgi.aliyunOOSHelper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.OSSLog
import com.fendetra.commonmodule.aliyunOOSHelper.OSSAuthCredentialsProvider
import com.fendetra.commonmodule.aliyunOOSHelper.OssService
import com.fendetra.commonmodule.aliyunOOSHelper.UIDisplayer
import com.fendetra.commonmodule.bean.PicUploadingTokenBean
import com.fendetra.commonmodule.bean.response.PicTokenResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.corgi.http.MyBaseHttpRequestCallback

import java.io.ByteArrayOutputStream

/**
 * OSS
 */
class OssHelper(context: Context) {

    /**
     * Entry i names the object for localPath[i], so this list needs at least as many entries as
     * localPath.
     */
    lateinit var mName: ArrayList<String>
    /**
     * Offset of this batch; file i is reported as mIndex + i.
     */
    var mIndex: Int = 0

    lateinit var mContext: Context
    /**
     * Set only in the token success callback; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mUpdateBean: PicUploadingTokenBean

    init {
        mContext = context
    }

    /**
     * @param localPath 本地的url
     * @param name 路径
     */
    fun getOos(localPath: ArrayList<String>, name: ArrayList<String>, index: Int, type: Int) {
        this.mName = name
        this.mIndex = index
        getOssToken(localPath, type)
    }


    fun initOSS(localPath: ArrayList<String>, type: Int) {
        val credentialsProvider = OSSAuthCredentialsProvider(mUpdateBean)

        val oosBucket = mUpdateBean.bucketName
        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时

        conf.socketTimeout = 30 * 1000 // socket超时

        conf.maxConcurrentRequest = 100 // 最大并发请求数

        conf.maxErrorRetry = 2 // 失败后最大重试次数

        var endPoint = if (!mUpdateBean.endpoint.startsWith("http")) {
            "http://" + mUpdateBean.endpoint
        } else {
            mUpdateBean.endpoint
        }
        val urlList = ArrayList<String>()
        mName.onEach {
            val url = if (!mUpdateBean.endpoint.startsWith("http")) {
                "http://" + mUpdateBean.bucketName + "." + mUpdateBean.endpoint + "/" + it
            } else {
                // replaceFirst changes only the first "://", so the path part of the endpoint is
                // not touched.
                mUpdateBean.endpoint.replaceFirst("://", "://" + mUpdateBean.bucketName + ".") + "/" + it
            }
            urlList.add(url)
        }
        // The application context is used, so the client keeps no reference to an Activity.
        val oss = OSSClient(mContext.applicationContext, endPoint, credentialsProvider, conf)
        OSSLog.enableLog()
        val displayer = UIDisplayer(
            urlList, mIndex, localPath.size, type, localPath
        )
        val task = OssService(oss, oosBucket, displayer)

        // The loop runs over localPath, indexing mName with the same i.
        for (i in localPath.indices) {
            task.asyncPutImage(mName[i], (mIndex + i), localPath[i])
        }
    }

    /**
     * Bitmap转化为byte集合
     */
    private fun Bitmap2Bytes(bm: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    /**
     * 获取token
     */
    fun getOssToken(localPath: ArrayList<String>, type: Int) {
        HttpHelper.getInstance().getPickToken(object : MyBaseHttpRequestCallback<PicTokenResponse>() {
            override fun onSuccess(t: PicTokenResponse) {
                super.onSuccess(t)
                // A response without data throws here, before any upload starts.
                mUpdateBean = t.data!!
                initOSS(localPath, type)
            }

            // After a failure no client is built and no upload is queued, and mUpdateBean stays
            // unset.
            override fun onFailure(errorCode: Int, msg: String) {
                super.onFailure(errorCode, msg)

            }
        })
    }
}
