/*
 * Holds the publish module's two route paths, both in ARouter's pub group.
 */
package com.fendetra.commonmodule.constant

// 发布模块的路由
class ARouterPublishConstant {
    companion object {
        const val ACTIVITY_PUBLISH = "/pub/main"
        const val ACTIVITY_PUBLISH_DATE = "/pub/date"
    }
}
