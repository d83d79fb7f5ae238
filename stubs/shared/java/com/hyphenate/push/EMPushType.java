// Stand-in for the chat SDK's push channel kinds (com.hyphenate.push.EMPushType).
package com.hyphenate.push;

public enum EMPushType {
    FCM, MIPUSH, HMSPUSH, MEIZUPUSH, OPPOPUSH, VIVOPUSH, NORMAL
}
