/*
 * A process-wide singleton, reached only through instance, since the constructor is private.
 */
package com.ralbenex.libs.debug

import android.app.Activity

class DebugService private constructor() {

    fun checkVersionUpdate(activity: Activity) {
        //TODO 检查更新
    }

    fun setUserInfo(nickname: String) {
        //TODO 设置用户名称
    }

    companion object {
        /**
         * Created on first access, with the initialization synchronized so that only one instance
         * is ever built.
         */
        val instance: DebugService by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DebugService()
        }
    }
}
