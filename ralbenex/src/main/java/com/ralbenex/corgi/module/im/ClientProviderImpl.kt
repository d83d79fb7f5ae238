/*
 * Backs ClientProvider with the Hyphenate chat SDK, reading the current user from EMClient and the
 * voice file root from PathUtil.
 */
package com.ralbenex.corgi.module.im

import android.widget.ImageView
import com.hyphenate.chat.EMClient
import com.hyphenate.util.PathUtil
import com.ralbenex.libs.im.enums.ImageUrlSource
import com.ralbenex.libs.im.provider.ClientProvider

class ClientProviderImpl : ClientProvider {

    /**
     * Queried on every call; nothing is cached here.
     */
    override fun getCurrentUser(): String {
        return EMClient.getInstance().currentUser
    }

    override fun loadImageUrl(source: ImageUrlSource, imageView: ImageView, url: String) {
    }

    override fun getVoicePathRoot(): String {
        return PathUtil.getInstance().voicePath.toString()
    }

}
