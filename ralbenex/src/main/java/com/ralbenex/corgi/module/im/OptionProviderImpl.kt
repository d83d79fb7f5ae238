/*
 * Supplies fixed IM options: speaker, sound, vibration and notification are always allowed for
 * every message, and neither read nor delivery acknowledgements are required.
 */
package com.ralbenex.corgi.module.im

import com.hyphenate.chat.EMMessage
import com.ralbenex.libs.im.provider.OptionProvider

class OptionProviderImpl : OptionProvider<EMMessage> {

    override fun isMessageSpeakerOpened(): Boolean {
        return true
    }

    override fun isMessageSoundAllowed(message: EMMessage?): Boolean {
        return true
    }

    override fun isMessageVibrateAllowed(message: EMMessage?): Boolean {
        return true
    }

    override fun isMessageNotifyAllowed(message: EMMessage?): Boolean {
        return true
    }

    /**
     * Fixed to false, so read acknowledgements are not requested regardless of message or user.
     */
    override fun isRequireAck(): Boolean {
        return false
    }

    override fun isRequireDeliveryAck(): Boolean {
        return false
    }
}
