/*
 * Exposes a lazily built ApiService, plus internal shortcuts to the user, location and filter
 * values that CorgiHttp.get.requestParams supplies.
 */
package com.ralbenex.corgi.http.service

import com.ralbenex.corgi.http.CorgiHttp
import com.ralbenex.corgi.http.HttpFactory

/**
 * The service is created once, on first access, with the base URL held at that moment, so
 * CorgiHttp's params must already be set.
 */
val API: ApiService by lazy {
    HttpFactory.buildRetrofit(baseUrl = CorgiHttp.get.httpParams.baseUrl).create(ApiService::class.java)
}

/**
 * Each of these is a getter, so every read calls requestParams again instead of keeping a stored
 * value.
 */
internal val currentUserId
    get() = CorgiHttp.get.requestParams.currentUserId()

internal val currentUserCity
    get() = CorgiHttp.get.requestParams.currentUserCity()

internal val currentUserProvince
    get() = CorgiHttp.get.requestParams.currentUserProvince()

internal val currentUserLatitude
    get() = CorgiHttp.get.requestParams.currentUserLatitude()

internal val currentUserLongitude
    get() = CorgiHttp.get.requestParams.currentUserLongitude()

internal val currentFilterRole
    get() = CorgiHttp.get.requestParams.filterRole()

internal val currentFilterFigure
    get() = CorgiHttp.get.requestParams.filterFigure()

internal val currentFilterAuthUser
    get() = CorgiHttp.get.requestParams.filterAuthUser()

internal val currentFilterAgeStartByStr
    get() = CorgiHttp.get.requestParams.filterAgeStartByStr()

internal val currentFilterAgeEndByStr
    get() = CorgiHttp.get.requestParams.filterAgeEndByStr()
