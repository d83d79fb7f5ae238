/*
 * Subclasses the JPush common service without overriding any of its behaviour.
 */
package com.fendetra.corgi.service

import cn.jpush.android.service.JCommonService

class PushService : JCommonService() {
}
