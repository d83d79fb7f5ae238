package com.ralbenex.corgi.module.im.provider

import com.therouter.inject.ServiceProvider
import com.ralbenex.corgi.module.basic.provider.IIMProvider
import com.ralbenex.libs.im.RalbenexIm

/**
 * Registered with the router as the IIMProvider factory taking one String; the returned login
 * forwards each call's own userId to RalbenexIm.
 */
@ServiceProvider(params = [String::class], returnType = IIMProvider::class)
fun login(userId: String): IIMProvider {
    return object : IIMProvider {
        override fun login(userId: String) {
            RalbenexIm.get.login(userId)
        }
    }
}
