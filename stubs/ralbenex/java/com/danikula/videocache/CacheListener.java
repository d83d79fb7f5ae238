// Stand-in for the video cache proxy (com.danikula.videocache): told when a cached file becomes available.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
