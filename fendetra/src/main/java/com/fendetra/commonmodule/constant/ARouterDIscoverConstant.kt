/*
 * Holds the route path of AliyunPlayerActivity, in ARouter's discover group.
 */
package com.fendetra.commonmodule.constant

class ARouterDIscoverConstant {
    companion object {
        const val ACTIVITY_ALI_PLAYER = "/discover/AliyunPlayerActivity"
    }
}
