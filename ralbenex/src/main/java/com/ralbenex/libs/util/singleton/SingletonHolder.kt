/*
 * Lazily creates one instance with double-checked locking; the first argument wins and later ones
 * are ignored.
 */
package com.ralbenex.libs.util.singleton

/**
 * 带一个构造参数的单例持有者，首次调用 [getInstance] 时创建
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T = instance ?: synchronized(this) {
        instance ?: creator!!(arg).also {
            instance = it
            // Dropping the creator releases whatever it captured.
            creator = null
        }
    }
}
