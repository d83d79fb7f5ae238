/*
 * Groups page route paths by feature module in nested constant objects, each path paired with a
 * Desc constant holding a short description of that page. All paths share one scheme and host and
 * differ only by module segment and page name, so adding a page means adding a path and
 * description pair to its module's object.
 */
package com.ralbenex.corgi.module.basic.router

/*
 * 页面路由路径
 * 组织结构：
 *	模块名
 *		|-- 页面路径
 *		|-- 页面功能描述
 */
object RouterPath {
    //module_web
    object WEB {
        /**
         * As const val, each path is inlined wherever it is used and can appear in annotations, so
         * changing a value requires recompiling every referencing module.
         */
        const val Load = "http://corgi.org.cn/android/module_web/load"
        const val LoadDesc = "web加载页"
    }

    //module_map
    object MAP {
        const val DisplayMap = "http://corgi.org.cn/android/module_map/display_map"
        const val DisplayMapDesc = "展示地图"
        const val SelectPoi = "http://corgi.org.cn/android/module_map/select_poi"
        const val SelectPoiDesc = "地图上选择地点名称"
    }

    //module_im
    object IM {
        const val Chat = "http://corgi.org.cn/android/module_im/chat"
        const val ChatDesc = "聊天会话"
        const val MessageFlash = "http://corgi.org.cn/android/module_im/message_flash"
        const val MessageFlashDesc = "聊天闪照查看页"
        const val MessageImage = "http://corgi.org.cn/android/module_im/message_image"
        const val MessageImageDesc = "聊天照片查看页"
    }


    //module_user
    object USER {
        const val Index = "http://corgi.org.cn/android/module_user/index"
        const val IndexDesc = "用户主页"
        const val VipBuy = "http://corgi.org.cn/android/module_user/vip_buy"
        const val VipBuyDesc = "用户VIP购买页"
        const val Wallet = "http://corgi.org.cn/android/module_user/wallet"
        const val WalletDesc = "用户钱包页"
    }

    //module_dynamic
    object DYNAMIC {
        const val Detail = "http://corgi.org.cn/android/module_dynamic/detail"
        const val DetailDesc = "动态详情页"
        const val Publish = "http://corgi.org.cn/android/module_dynamic/publish"
        const val PublishDesc = "动态发布页"
    }
}
