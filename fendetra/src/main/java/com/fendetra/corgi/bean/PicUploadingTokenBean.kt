/*
 * Plain holder for upload credentials and target bucket details, every field defaulting to an
 * empty string.
 */
package com.fendetra.corgi.bean

class PicUploadingTokenBean {
    var securityToken: String = ""
    var accessKeySecret: String = ""
    var accessKeyId: String = ""
    var expiration: String = ""
    var endpoint: String = ""
    var bucketName: String = ""
}
