package com.ralbenex.corgi.ui.activity

import com.ralbenex.corgi.http.entity.BasicRes
import com.ralbenex.corgi.http.entity.ResFeedInfo
import com.ralbenex.corgi.http.service.ApiService

/**
 * Loads one dynamic's detail by id; only activityId is passed to getActivityDetail.
 */
suspend fun ApiService.fetchDynamicDetail(id: String): BasicRes<ResFeedInfo?> {
    // the first parameter keeps its default value
    return getActivityDetail(activityId = id)
}
