/*
 * Declares getters an implementation supplies for the current user's id, city, province,
 * coordinates and greeting, plus match filter sets, an auth flag and value, and age and distance
 * bounds.
 */
package com.ralbenex.corgi.http

/**
 * 应用请求接口动态参数接口
 */
interface HttpRequestParam {
    fun currentUserId(): String
    fun currentUserCity(): String
    fun currentUserProvince(): String
    fun currentUserLatitude(): Double
    fun currentUserLongitude(): Double
    fun currentUserMatchGreetings(): String
    fun filterMatchState(): Set<String>
    fun filterRole(): Set<String>
    fun filterXP(): Set<String>
    fun filterFigure(): Set<String>
    fun filterProfession(): Set<String>
    fun filterEducation(): Set<String>
    fun filterIncome(): Set<String>
    fun isFilterAuthUser(): Boolean
    fun filterAuthUser(): String
    /**
     * Each age bound has an Int and a String getter, and nothing here ties the two together.
     */
    fun filterAgeStartByInt(): Int
    fun filterAgeEndByInt(): Int
    fun filterAgeStartByStr(): String
    fun filterAgeEndByStr(): String
    fun filterDistanceStartByInt(): Int
    fun filterDistanceEndByInt(): Int
}
