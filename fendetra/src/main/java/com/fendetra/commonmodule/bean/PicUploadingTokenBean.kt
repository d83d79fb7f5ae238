/*
 * Non-serializable string holder for upload token, keys, expiry, endpoint, bucket and workflow.
 */
package com.fendetra.commonmodule.bean

class PicUploadingTokenBean {
    var securityToken = ""
    var accessKeySecret = ""
    var accessKeyId = ""
    var expiration = ""
    var endpoint = ""
    var bucketName = ""
    var workflowId = ""
}
