/*
 * Connects the HTTP layer to this module's repositories at startup. A flow task that depends on
 * the task named TheRouter_activity_splash sets CorgiHttp's base parameters and a login-expiry
 * handler. It also installs JWT and user-info storage callbacks and the provider of user, location
 * and filter values. Every callback only forwards to ParamRepo, UserRepo, LocationRepo or
 * FilterRepo. Because each call evaluates the repository property again, CorgiHttp gets the value
 * current at that call.
 */
package com.ralbenex.corgi.module.basic

import android.content.Context

import com.therouter.app.flowtask.lifecycle.FlowTask
import com.ralbenex.corgi.http.CorgiHttp
import com.ralbenex.corgi.http.HttpDataHandle
import com.ralbenex.corgi.http.HttpHandle
import com.ralbenex.corgi.http.HttpParams
import com.ralbenex.corgi.http.HttpRequestParam
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.module.basic.extensions.channel
import com.ralbenex.corgi.module.basic.repository.FilterRepo
import com.ralbenex.corgi.module.basic.repository.LocationRepo
import com.ralbenex.corgi.module.basic.repository.ParamRepo
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.libs.util.application

/**
 * The initParams call has to run before the first use of API in ApiServiceKt, because API builds
 * the service only once from httpParams.baseUrl.
 */
@FlowTask(dependsOn = "TheRouter_activity_splash", taskName = FlowTaskName.MODULE_BASIC_HTTP_INIT)
fun initHttp(context: Context) {
    CorgiHttp.get.initParams(
        HttpParams(
            baseUrl = ParamRepo.urlApi,
            channel = channel,
            versionName = application.packageManager.getPackageInfo(application.packageName, 0).versionName
        )
    )
    CorgiHttp.get.handleHttp = object : HttpHandle {
        // The logout itself routes to the guide page.
        override fun handleLoginExpired() {
            UserRepo.logout()
        }
    }
    // Saving, reading and clearing the JWT all go through ParamRepo, while user info and VIP
    // fields go to UserRepo.
    CorgiHttp.get.handleData = object : HttpDataHandle {
        override fun handleSaveJwt(value: String) = ParamRepo.saveJwt(value)
        override fun handleGetJwt() = ParamRepo.jwt
        override fun handleClearJwt() = ParamRepo.clearJwt()
        override fun handleSaveUserInfo(value: ResUserInfo) = UserRepo.saveUserInfo(value)
        // The expiry date and the remaining-day count are stored as two separate UserRepo
        // properties.
        override fun handleSaveUserVipInfo(vipExpireDate: String, vipRemainingDay: Int) {
            UserRepo.vipExpireDate = vipExpireDate
            UserRepo.vipRemainingDay = vipRemainingDay
        }
    }
    // Each method returns the matching repository property when it is called. The age bounds are
    // offered both as Int and as String, and the distance bounds only as Int.
    CorgiHttp.get.requestParams = object : HttpRequestParam {
        override fun currentUserId(): String = UserRepo.getUserId()

        override fun currentUserCity(): String = LocationRepo.city

        override fun currentUserProvince(): String = LocationRepo.province

        override fun currentUserLatitude(): Double = LocationRepo.userLatitude

        override fun currentUserLongitude(): Double = LocationRepo.userLongitude

        override fun currentUserMatchGreetings(): String = UserRepo.matchGreetings()

        override fun filterRole(): Set<String> = FilterRepo.filterRole

        override fun filterFigure(): Set<String> = FilterRepo.filterFigure

        override fun filterAuthUser(): String = FilterRepo.filterAuthUser

        override fun filterAgeStartByInt(): Int = FilterRepo.filterAgeStartByInt

        override fun filterAgeStartByStr(): String = FilterRepo.filterAgeStartByStr

        override fun filterAgeEndByInt(): Int = FilterRepo.filterAgeEndByInt

        override fun filterAgeEndByStr(): String = FilterRepo.filterAgeEndByStr

        override fun filterDistanceStartByInt(): Int = FilterRepo.filterDistanceStartByInt

        override fun filterDistanceEndByInt(): Int = FilterRepo.filterDistanceEndByInt

        override fun isFilterAuthUser(): Boolean = FilterRepo.isFilterAuthUser

        override fun filterMatchState(): Set<String> = FilterRepo.filterMatchState

        override fun filterIncome(): Set<String> = FilterRepo.filterIncome

        override fun filterProfession(): Set<String> = FilterRepo.filterProfession

        override fun filterEducation(): Set<String> = FilterRepo.filterEducation

        override fun filterXP(): Set<String> = FilterRepo.filterXP
    }
}
