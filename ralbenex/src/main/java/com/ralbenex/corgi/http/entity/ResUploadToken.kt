/*
 * Groups upload credentials, their expiration, the storage endpoint, the bucket name and a
 * workflow id; every field defaults to an empty string.
 */
package com.ralbenex.corgi.http.entity

data class ResUploadToken(
        val accessKeyId: String = "",
        val accessKeySecret: String = "",
        val securityToken: String = "",//Token
        val expiration: String = "", //过期时间
        val endpoint: String = "",//oss路径
        val bucketName: String = "",//空间名称
        val workflowId: String = ""
)
