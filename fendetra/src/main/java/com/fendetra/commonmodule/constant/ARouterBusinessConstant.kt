/*
 * Holds route paths for the bus screens, which ARouter groups under the first segment, bus.
 */
package com.fendetra.commonmodule.constant

class ARouterBusinessConstant {
    companion object{
        const val ACT_BUS_MAIN = "/bus/main"
        const val ACT_BUS_LIST = "/bus/list"
        const val ACT_BUS_ACT_LIST = "/bus/act/list"
    }
}
