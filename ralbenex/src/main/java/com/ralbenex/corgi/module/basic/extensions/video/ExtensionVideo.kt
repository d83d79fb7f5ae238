/*
 * Wraps one lazily built HttpProxyCacheServer that all three extensions share. The server caches
 * video in FileUtil's video directory. cacheVideo reports cache progress for a URL, isVideoCached
 * asks whether it is stored, and videoCachedPath returns the address to load it from.
 */
package com.ralbenex.corgi.module.basic.extensions.video

import android.content.Context

import com.danikula.videocache.CacheListener
import com.danikula.videocache.HttpProxyCacheServer
import com.ralbenex.corgi.module.basic.utils.FileUtil

import java.io.File

/**
 * Null until getProxyCacheServer first runs, then reused by every later call.
 */
private var proxyCacheServer: HttpProxyCacheServer? = null

/**
 * The application context keeps the long-lived server from holding an Activity. The limit is 1024
 * × 1024 × 1024 = 1,073,741,824 bytes.
 */
private fun buildProxyCacheServer(context: Context) = HttpProxyCacheServer.Builder(context.applicationContext)
    .cacheDirectory(FileUtil.getVideoCacheDirectory())
    .maxCacheSize(1024L * 1024 * 1024/*1G*/)
    .build()

private fun getProxyCacheServer(context: Context): HttpProxyCacheServer {
    if (null == proxyCacheServer) {
        proxyCacheServer = buildProxyCacheServer(context)
    }
    return proxyCacheServer!!
}

fun Context.cacheVideo(url: String, success: (File) -> Unit) {
    val server = getProxyCacheServer(this)
    server.registerCacheListener(
        object : CacheListener {
            // success runs on every progress report, so it can fire many times with a partly
            // written file. Unregistering at 100 percent stops further calls.
            override fun onCacheAvailable(cacheFile: File, url: String, percentsAvailable: Int) {
                success(cacheFile)
                if (percentsAvailable >= 100) {
                    server.unregisterCacheListener(this)
                }
            }
        },
        url
    )
}

fun Context.isVideoCached(url: String): Boolean {
    return getProxyCacheServer(this).isCached(url)
}

/**
 * Returns getProxyUrl's result for url, which is an address to play from rather than a verified
 * path on disk.
 */
fun Context.videoCachedPath(url: String): String {
    return getProxyCacheServer(this).getProxyUrl(url)
}
