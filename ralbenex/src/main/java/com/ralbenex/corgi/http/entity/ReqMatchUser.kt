package com.ralbenex.corgi.http.entity

import com.ralbenex.corgi.http.CorgiHttp

/**
 * <pre>
 *     desc   : 请求匹配用户筛选条件
 * </pre>
 */
data class ReqMatchUser(
    val lat: Double = CorgiHttp.get.requestParams.currentUserLatitude(),
    val lng: Double = CorgiHttp.get.requestParams.currentUserLongitude(),
    val startAge: Int = CorgiHttp.get.requestParams.filterAgeStartByInt(),
    val endAge: Int = CorgiHttp.get.requestParams.filterAgeEndByInt(),
    val range: Int = CorgiHttp.get.requestParams.filterDistanceEndByInt(),
    val group: Set<String> = CorgiHttp.get.requestParams.filterFigure(),
    val role: Set<String> = CorgiHttp.get.requestParams.filterRole(),
    val dateStatus: Set<String> = CorgiHttp.get.requestParams.filterMatchState(),
    val type: String = if (CorgiHttp.get.requestParams.isFilterAuthUser()) "verify" else "",
    val income: Set<String> = CorgiHttp.get.requestParams.filterIncome(),

    val education: Set<String> = CorgiHttp.get.requestParams.filterEducation(),
    val profession: Set<String> = CorgiHttp.get.requestParams.filterProfession(),
    val xp: Set<String> = CorgiHttp.get.requestParams.filterXP()
)
