package com.ralbenex.corgi.http.entity

/**
 * 版本信息
 */
data class ResVersion(
    var userId: String = "",
    var type: String = "",
    var force: String = "",
    var title: String = "",
    var desc: String = "",
    var version: String = "",
    var versionCode: String = "",
    var downloadUrl: String = "",
    var status: String = ""
)
