/*
 * Serializable picture record holding its URL, ids, status, result and an activity id.
 */
package com.fendetra.commonmodule.bean

import java.io.Serializable

class PicBean : Serializable {
    var picUrl: String? = ""
    var picId: String? = null
    var dataId: String? = null
    var status: String? = null
    var result: String? = null

    var activityId: String? = null
}
