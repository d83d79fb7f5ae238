/*
 * Suspend handler that accepts a remote file URL and ignores it.
 */
package com.ralbenex.corgi.ui.activity

internal class AvatarCompareHandler {

    suspend fun invoke(remoteFileUrl: String) {
        // 返回内容不做处理
    }

}
