/*
 * Declares storage of match records, read by state as a list, or singly by user id.
 */
package com.ralbenex.service.easemob.database.dao

import com.ralbenex.service.easemob.database.entity.MatchBean

interface MatchDao {

    fun insert(bean: MatchBean): Long

    fun loadByState(state: Int): List<MatchBean>

    fun loadByUser(userId: String): MatchBean

    fun deleteByUser(userId: String): Int

}
