/*
 * Lazily opens the Room database and routes the conversation read and write through its DAO. The
 * database getter is synchronized and reopens, closing the old instance, whenever the global
 * application object differs from the one it was opened with. Main-thread queries are allowed so
 * callers get results synchronously.
 */
package com.ralbenex.service.easemob.database

import android.app.Application
import androidx.room.Room
import com.ralbenex.libs.util.application
import com.ralbenex.service.easemob.database.entity.ConversationBean

/**
 * 本地 IM 数据库入口：保存会话对方的资料，供没有对方消息时显示头像和昵称。
 * 调用方在主线程同步读写。
 */
object IMDB {

    private var owner: Application? = null
    private var instance: IMDatabase? = null

    /**
     * 按当前 Application 打开，Application 换了就重新打开
     */
    private val database: IMDatabase
        @Synchronized get() {
            val app = application
            // Identity comparison: the cached database is reused only for the very same
            // Application object.
            instance?.takeIf { owner === app }?.let { return it }
            // The old database is closed before reopening so two open handles to im.db are not
            // left behind.
            instance?.close()
            return Room.databaseBuilder(app, IMDatabase::class.java, "im.db")
                .allowMainThreadQueries()
                .build()
                .also {
                    owner = app
                    instance = it
                }
        }

    /**
     * 已有同一会话时覆盖
     */
    fun saveConversation(bean: ConversationBean) {
        database.conversationDao().insert(bean)
    }

    /**
     * 没有保存过时为 null
     */
    fun conversationInfo(conversationId: String): ConversationBean? {
        val bean: ConversationBean? = database.conversationDao().loadByConversation(conversationId)
        return bean
    }
}
