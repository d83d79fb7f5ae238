package com.ralbenex.corgi.module.basic.repository

import com.tencent.mmkv.MMKV
import com.ralbenex.corgi.http.entity.ResConfig
import com.ralbenex.corgi.http.entity.ResOpenPage
import com.ralbenex.libs.util.mmkv.MMKVOwner
import com.ralbenex.libs.util.mmkv.MMKVProperty
import com.ralbenex.libs.util.mmkv.mmkvBool
import com.ralbenex.libs.util.mmkv.mmkvString
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * App-wide parameters: the api address, the jwt, privacy consent, the server config, the cached
 * open page and the once-a-day prompts. Stored under the MMKV ID "Param".
 */
object ParamRepo : MMKVOwner {
    override val kv: MMKV = MMKV.mmkvWithID("Param")

    /**
     * 接口地址：the app's server on this machine's loopback; the system property
     * "ralbenex.api.url" may name another one.
     */
    val urlApi: String = System.getProperty("ralbenex.api.url") ?: "http://127.0.0.1:18081/"

    /**
     * 登录凭证，每个请求都放在 jwt 请求头中
     */
    var jwt by mmkvString("")
        private set

    private var agreePrivacy by mmkvBool(false)
    private var firstInstall by mmkvBool(true)

    /**
     * 服务器配置
     */
    private var config: ResConfig? by MMKVProperty(
        decoder = { key: String ->
            kv.decodeParcelable(key, ResConfig::class.java)
        },
        encoder = {
            kv.encode(first, second)
        }
    )

    /**
     * 下次启动展示的开屏页
     */
    private var openPage: ResOpenPage? by MMKVProperty(
        decoder = { key: String ->
            kv.decodeParcelable(key, ResOpenPage::class.java)
        },
        encoder = {
            kv.encode(first, second)
        }
    )

    /**
     * Days (yyyyMMdd) on which the rank list and the complete-info prompts were last shown.
     */
    private var lastShowTodayRankList by mmkvString("")
    private var lastCompleteUserInfoByRequestMatch by mmkvString("")
    private var lastCompleteUserInfoByPublishDynamic by mmkvString("")

    fun saveJwt(value: String?) {
        jwt = value.orEmpty()
    }

    fun clearJwt() {
        jwt = ""
    }

    fun isAgreePrivacy(): Boolean = agreePrivacy

    fun setAgreePrivacy() {
        agreePrivacy = true
    }

    fun isFirstInstall(): Boolean = firstInstall

    fun setNotFirstInstall() {
        firstInstall = false
    }

    fun saveConfig(value: ResConfig) {
        config = value
    }

    /**
     * 首页是否以热门开始：the server config names "hot" as its front page.
     */
    val isHotPageByConfig: Boolean
        get() = config?.frontPage == "hot"

    val hasOpenPageParam: Boolean
        get() = openPage != null

    fun getOpenPageParam(): ResOpenPage? = openPage

    fun saveOpenPageParam(value: ResOpenPage) {
        openPage = value
    }

    fun clearOpenPageParam() {
        openPage = null
    }

    /**
     * 今日榜单每天只自动展示一次
     */
    fun isShowTodayRankList(): Boolean = lastShowTodayRankList != today()

    fun setLastShowTodayRankList() {
        lastShowTodayRankList = today()
    }

    fun clearLastShowTodayRankList() {
        lastShowTodayRankList = ""
    }

    /**
     * 完善资料提示每天只出现一次：true the first time it is asked on a day.
     */
    fun needShowCompleteUserInfoByRequestMatch(): Boolean {
        if (lastCompleteUserInfoByRequestMatch == today()) return false
        lastCompleteUserInfoByRequestMatch = today()
        return true
    }

    fun needShowCompleteUserInfoByPublishDynamic(): Boolean {
        if (lastCompleteUserInfoByPublishDynamic == today()) return false
        lastCompleteUserInfoByPublishDynamic = today()
        return true
    }

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
}
