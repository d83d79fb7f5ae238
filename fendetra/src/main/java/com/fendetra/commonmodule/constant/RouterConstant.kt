/*
 * Holds route path strings, as compile-time constants, for pages opened from other modules.
 */
package com.fendetra.commonmodule.constant

// 跨模块页面的路由
class RouterConstant {
    companion object {
        // 匹配列表
        const val MATCH = "/map/match"
    }
}
