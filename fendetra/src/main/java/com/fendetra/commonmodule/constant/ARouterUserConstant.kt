/*
 * Holds the user module's detail-page route, in ARouter's user group.
 */
package com.fendetra.commonmodule.constant

// 用户模块的路由
class ARouterUserConstant {
    companion object {
        // 用户详情页
        const val ACT_USER_DETAIL = "/user/detail"
    }
}
