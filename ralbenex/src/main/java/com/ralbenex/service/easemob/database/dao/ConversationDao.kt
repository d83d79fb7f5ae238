/*
 * Declares storage of conversation records, with lookup and deletion both keyed by conversation
 * id.
 */
package com.ralbenex.service.easemob.database.dao

import com.ralbenex.service.easemob.database.entity.ConversationBean

interface ConversationDao {
    fun insert(bean: ConversationBean): Long

    fun loadByConversation(conversationId: String): ConversationBean

    fun deleteByConversation(conversationId: String): Int
}
