/*
 * Uploads local files to an OSS bucket with temporary federation credentials supplied by the
 * caller, and reports each object's address through a callback. uploadFile checks that the file
 * exists, builds a new client and credential provider from its arguments, stores the file under a
 * fresh random key and calls back once from the SDK's completion callback. uploadFiles starts one
 * uploadFile per path without waiting between them, and gathers the URLs in a list shared by those
 * uploads' callbacks. No state is kept between calls, so callers must pass endpoint, bucket and
 * credentials on every call.
 */
package com.ralbenex.service.aliyun.oss

import android.content.Context

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException

import java.io.File
import java.util.UUID

/**
 * The private constructor leaves the companion's instance as the only way to get an object; it has
 * no fields, so every call works only from its own arguments.
 */
class OssUtil private constructor() {

    companion object {
        /**
         * Created on first access, under a lock, so concurrent first accesses share one object.
         */
        val instance: OssUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OssUtil() }
    }

    /**
     * Uploads run in parallel and finish in any order, so URLs land in completion order, not path
     * order. Each failed path calls back with false and the URLs gathered so far, so one batch can
     * produce several callbacks.
     */
    fun uploadFiles(
        context: Context,
        userId: String,
        localFilePaths: List<String>,
        endpoint: String = "",
        bucketName: String = "",
        accessKeyId: String = "",
        accessKeySecret: String = "",
        securityToken: String = "",
        expiration: String = "",
        callback: (success: Boolean, urls: List<String>) -> Unit
    ) {
        // Every upload's callback writes here, and every access takes the list's own lock.
        val urlList = mutableListOf<String>()
        localFilePaths.forEach { localFilePath ->
            uploadFile(
                context = context,
                userId = userId,
                localFilePath = localFilePath,
                endpoint = endpoint,
                bucketName = bucketName,
                accessKeyId = accessKeyId,
                accessKeySecret = accessKeySecret,
                securityToken = securityToken,
                expiration = expiration
            ) { success: Boolean, url: String ->
                if (success) {
                    // Success is reported only after every path has produced a URL; e.g. 3 paths
                    // report after the third success. An empty list starts no upload and never
                    // calls back. Uploads finish on the SDK's threads, so only one of them may see
                    // the list complete.
                    if (synchronized(urlList) { urlList.add(url); urlList.size == localFilePaths.size }) {
                        callback(true, urlList)
                    }
                } else {
                    // The caller gets a copy, so later successes do not change the list it was
                    // handed.
                    callback(false, synchronized(urlList) { urlList.toList() })
                }
            }
        }
    }


    fun uploadFile(
        context: Context,
        userId: String,
        localFilePath: String,
        endpoint: String = "",
        bucketName: String = "",
        accessKeyId: String = "",
        accessKeySecret: String = "",
        securityToken: String = "",
        expiration: String = "",
        callback: (success: Boolean, url: String) -> Unit
    ) {
        // A missing file fails at once on the caller's thread with an empty URL, before any client
        // or network work.
        if (!File(localFilePath).exists()) {
            callback(false, "")
            return
        }

        // The provider returns these same values every time it is asked; nothing renews them when
        // they expire.
        val credentialProvider = OSSAuthCredentialsProvider(
            CredentialInfo(
                accessKeyId = accessKeyId,
                accessKeySecret = accessKeySecret,
                securityToken = securityToken,
                expirationInGMTFormat = expiration
            )
        )

        val conf = ClientConfiguration()
        conf.connectionTimeout = 30 * 1000 // 连接超时
        conf.socketTimeout = 200 * 1000 // socket超时
        conf.maxConcurrentRequest = 100 // 最大并发请求数
        conf.maxErrorRetry = 3 // 失败后最大重试次数

        val ossEndpoint = if (endpoint.startsWith("http")) endpoint else """https://$endpoint"""
        // The random UUID makes every upload's key unique even for the same file; e.g. user "42"
        // gives "image/42/<uuid>", with no file extension.
        val objectKey = "image/$userId/${UUID.randomUUID()}"

        val put = PutObjectRequest(bucketName, objectKey, localFilePath)
        // Asks the SDK to check the upload with a CRC64 checksum.
        put.crC64 = OSSRequest.CRC64Config.YES
        put.progressCallback =
            OSSProgressCallback<PutObjectRequest> { request: PutObjectRequest, currentSize: Long, totalSize: Long ->

            }
        // A new client per call means no connection or configuration is shared between uploads.
        val oss = OSSClient(context, ossEndpoint, credentialProvider, conf)
        // Returns at once; onSuccess or onFailure later calls back on an SDK thread, not the
        // caller's.
        oss.asyncPutObject(
            put,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    // The SDK's own address of the object (bucket in the host, or in the path for an IP endpoint).
                    val imgUrl = oss.presignPublicObjectURL(bucketName, objectKey)
                    callback(true, imgUrl)
                }

                override fun onFailure(
                    request: PutObjectRequest,
                    clientExcepion: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // Both exceptions are dropped; the caller sees only false and an empty URL.
                    callback(false, "")
                }

            }
        )

    }

    /**
     * Values are passed through unparsed; the expiration string goes to the token exactly as
     * given.
     */
    private data class CredentialInfo(
        val accessKeyId: String,
        val accessKeySecret: String,
        val securityToken: String,
        val expirationInGMTFormat: String
    )

    private inner class OSSAuthCredentialsProvider(private val credentialInfo: CredentialInfo) :
        OSSFederationCredentialProvider() {
        /**
         * Builds a new token from the same four fields on each request.
         */
        override fun getFederationToken(): OSSFederationToken {
            return OSSFederationToken(
                credentialInfo.accessKeyId,
                credentialInfo.accessKeySecret,
                credentialInfo.securityToken,
                credentialInfo.expirationInGMTFormat
            )
        }
    }

}
