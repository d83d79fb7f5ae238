package com.fendetra.corgi.bean

/**
 *  图片上传
 */
class UploadPicBean(var picUrl: String, var localUrl: String)
