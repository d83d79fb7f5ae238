/*
 * Abstract Room database that hands out two DAO accessors, one for match records and one for
 * conversation records.
 */
package com.ralbenex.service.easemob.database

import androidx.room.RoomDatabase
import com.ralbenex.service.easemob.database.dao.ConversationDao
import com.ralbenex.service.easemob.database.dao.MatchDao

/**
 * DESC：数据库
 */
abstract class IMDatabase : RoomDatabase() {

    abstract fun matchDao(): MatchDao

    abstract fun conversationDao(): ConversationDao

}
