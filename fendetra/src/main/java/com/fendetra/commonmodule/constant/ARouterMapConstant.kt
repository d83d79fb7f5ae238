/*
 * Holds the map module's home route, in ARouter's map group.
 */
package com.fendetra.commonmodule.constant

// 地图模块的路由
class ARouterMapConstant {
    companion object {
        const val FRAG_MAP_HOME = "/map/home"
    }
}
