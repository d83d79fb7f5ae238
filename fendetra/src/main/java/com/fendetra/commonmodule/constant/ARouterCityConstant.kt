/*
 * Holds the same-city module's home route, in ARouter's city group.
 */
package com.fendetra.commonmodule.constant

// 同城模块的路由
class ARouterCityConstant {
    companion object {
        // 同城页面
        const val FRAG_CITY_HOME = "/city/main"
    }
}
