/*
 * Keeps the signed-in user's login result, profile and basic configuration in an MMKV store, so
 * they outlive app restarts. The three objects are stored as Parcelables through MMKVProperty
 * delegates, and the VIP fields and match greeting are stored as plain string and int values.
 * login stores the session, syncs its jwt into ParamRepo, signs into CorgiIM and clears per-user
 * state held by other repos; logout undoes this and routes to the guide page. The update methods
 * read the stored profile, change one field and write the whole object back. The getters return
 * "", an empty list or false when nothing is stored.
 */
package com.ralbenex.corgi.module.basic.repository

import com.tencent.mmkv.MMKV
import com.therouter.TheRouter
import com.ralbenex.corgi.http.entity.ResLogin
import com.ralbenex.corgi.http.entity.ResUserBasicConfig
import com.ralbenex.corgi.http.entity.ResUserInfo
import com.ralbenex.corgi.module.basic.extensions.user.isAvatarVerified
import com.ralbenex.corgi.module.basic.extensions.user.isTiancai
import com.ralbenex.corgi.module.basic.provider.IUserPageProvider
import com.ralbenex.libs.util.toAge
import com.ralbenex.libs.util.mmkv.MMKVOwner
import com.ralbenex.libs.util.mmkv.MMKVProperty
import com.ralbenex.libs.util.mmkv.mmkvInt
import com.ralbenex.libs.util.mmkv.mmkvString
import com.ralbenex.service.easemob.CorgiIM
import java.util.Calendar

@Suppress("unused")
object UserRepo : MMKVOwner {
    /**
     * The three Parcelable delegates below decode from and encode into this store under their
     * property keys.
     */
    override val kv: MMKV = MMKV.mmkvWithID("UserInfo")

    /**
     * 登录信息
     */
    var loginInfo: ResLogin? by MMKVProperty(
        decoder = { key: String ->
            kv.decodeParcelable(key, ResLogin::class.java)
        },
        encoder = {
            kv.encode(first, second)
        }
    )

    /**
     * 用户信息
     */
    var userInfo: ResUserInfo? by MMKVProperty(
        decoder = { key: String ->
            kv.decodeParcelable(key, ResUserInfo::class.java)
        },
        encoder = {
            kv.encode(first, second)
        }
    )

    /**
     * 用户配置
     */
    var userConfig: ResUserBasicConfig? by MMKVProperty(
        decoder = { key: String ->
            kv.decodeParcelable(key, ResUserBasicConfig::class.java)
        },
        encoder = {
            kv.encode(first, second)
        }
    )

    /**
     * 会员到期日
     */
    var vipExpireDate by mmkvString("")

    /**
     * 会员剩余天数
     */
    var vipRemainingDay by mmkvInt(0)

    /**
     * 匹配打招呼语
     */
    private var matchGreetings by mmkvString("")

    /**
     * 用户登录信息保存
     */
    fun login(info: ResLogin) {
        // This write must come before getUserId() below, because getUserId() reads the stored
        // loginInfo.
        loginInfo = info

        // A null jwt runs neither branch, so whatever ParamRepo already holds is kept; an empty
        // jwt clears it.
        loginInfo?.jwt?.let { jwt ->
            if (jwt.isNotEmpty()) {
                ParamRepo.saveJwt(jwt)
            } else {
                ParamRepo.clearJwt()
            }
        }

        // getUserId() gives "" here if the login result carries no userId.
        CorgiIM.get.login(getUserId())

        // 清偿用户状态变量
        resetMatchGreetings()
        // These resets stop a newly signed-in account from seeing the previous account's page
        // parameter, rank-list marker, search history or location type; unlike logout, the filter
        // is not reset here.
        ParamRepo.clearOpenPageParam()
        ParamRepo.clearLastShowTodayRankList()
        CacheRepo.clearHistorySearch()
        LocationRepo.resetLocationType()
    }

    /**
     * 用户退出登录
     */
    fun logout() {
        // The IM session is closed first, while loginInfo is still stored.
        CorgiIM.get.logout()

        // userConfig, vipExpireDate and vipRemainingDay are not touched by logout.
        loginInfo = null
        userInfo = null
        resetMatchGreetings()

        ParamRepo.clearJwt()
        ParamRepo.clearOpenPageParam()
        ParamRepo.clearLastShowTodayRankList()
        CacheRepo.clearHistorySearch()
        LocationRepo.resetLocationType()
        FilterRepo.resetFilter()

        // The safe call means no navigation happens when no IUserPageProvider is registered.
        TheRouter.get(IUserPageProvider::class.java)?.start2Guider()
    }

    /**
     * 用户信息保存
     */
    fun saveUserInfo(info: ResUserInfo) {
        userInfo = info
    }

    /**
     * 用户配置信息保存
     */
    fun saveUserConfig(config: ResUserBasicConfig) {
        userConfig = config
    }

    /**
     * 标记资料已填写完整
     */
    fun completedInfo() {
        // Each read decodes a fresh copy, so the changed object is written back; nothing is stored
        // when no login is.
        loginInfo = loginInfo?.apply {
            // "1" is the exact value isCompletedInfo() compares against.
            status = "1"
        }
    }

    /**
     * 更新头像
     */
    fun updateAvatar(avatar: String) {
        // When no profile is stored, apply is skipped and null is assigned back. The other update
        // methods behave the same way.
        userInfo = userInfo?.apply {
            this.avatar = avatar
        }
    }

    /**
     * 更新昵称
     */
    fun updateNickname(nickname: String) {
        userInfo = userInfo?.apply {
            this.nickname = nickname
        }
    }

    /**
     * 更新简介
     */
    fun updateUserDesc(desc: String) {
        userInfo = userInfo?.apply {
            this.desc = desc
        }
    }

    /**
     * 更新生日
     */
    fun updateBirthday(birthday: String) {
        userInfo = userInfo?.apply {
            this.birthday = birthday
        }
    }

    /**
     * 更新角色
     */
    fun updateRole(role: String) {
        userInfo = userInfo?.apply {
            this.role = role
        }
    }

    /**
     * 更新我的体型
     */
    fun updateGroup(group: String) {
        userInfo = userInfo?.apply {
            this.group = group
        }
    }

    /**
     * 更新偏好体型
     */
    fun updatePreferGroup(preferGroup: List<String>) {
        userInfo = userInfo?.apply {
            this.preferGroup = preferGroup
        }
    }

    /**
     * 更新情感状态
     */
    fun updateRelation(relation: String) {
        userInfo = userInfo?.apply {
            this.relation = relation
        }
    }

    /**
     * 匹配打招呼语
     */
    fun matchGreetings(): String {
        // Returns "" when no greeting has been saved, or after login() or logout() has reset it.
        return matchGreetings
    }

    fun saveMatchGreetings(greetings: String) {
        matchGreetings = greetings
    }

    private fun resetMatchGreetings() {
        matchGreetings = ""
    }

    /**
     * An empty greeting counts as not set, which is also the state that resetMatchGreetings()
     * leaves.
     */
    fun isSetMatchGreetings(): Boolean {
        return matchGreetings.isNotEmpty()
    }

    fun getUserId(): String {
        // Returns "" when nobody is logged in. login() passes this value straight to CorgiIM.
        return loginInfo?.userId ?: ""
    }

    fun getNickname(): String {
        return userInfo?.nickname ?: ""
    }

    fun getAvatarUrl(): String {
        return userInfo?.avatar ?: ""
    }

    fun getAge(): String {
        // The birthday is passed on even when it is null; the result depends on toAge.
        return (userInfo?.birthday).toAge()
    }

    fun getBirthday(): String {
        return userInfo?.birthday ?: ""
    }

    fun getRelation(): String {
        return userInfo?.relation ?: ""
    }

    fun getRole(): String {
        return userInfo?.role ?: ""
    }

    fun getBody(): String {
        return userInfo?.group ?: ""
    }

    fun getPreferBody(): List<String> {
        return userInfo?.preferGroup ?: listOf()
    }

    fun setMatchState(value: String) {
        // Unlike the update methods, nothing is written at all when no profile is stored.
        userInfo?.apply {
            dateStatus = value
            // The changed object is written back through the delegate, as in the update methods above.
            saveUserInfo(this)
        }
    }

    fun getMatchState(): String {
        return userInfo?.dateStatus ?: ""
    }

    fun getUserDesc(): String {
        return userInfo?.desc ?: ""
    }

    /**
     * 获取注销保留天数
     */
    fun getDestroyHoldDay(): String {
        // Returns "" unless unregisterDate is exactly in the form dddd-dd-dd; otherwise it returns
        // seven minus the whole days elapsed since that date.
        var destroyHoldDay = ""
        val destroyDate: String = userConfig?.unregisterDate ?: ""
        if (destroyDate.isNotEmpty()) {
            if (Regex("\\d{4}-\\d{2}-\\d{2}").matches(destroyDate)) {
                // Only year, month and day are set, so the current time of day is kept and the
                // difference comes out in whole days. The month is reduced by one because
                // Calendar.MONTH starts at zero.
                val destroyCalendar = Calendar.getInstance().apply {
                    set(Calendar.YEAR, destroyDate.substring(0, 4).toInt())
                    set(Calendar.MONTH, (destroyDate.substring(5, 7).toInt() - 1))
                    set(Calendar.DAY_OF_MONTH, destroyDate.substring(8, 10).toInt())
                }
                val nowCalendar = Calendar.getInstance()
                val difference = nowCalendar.timeInMillis - destroyCalendar.timeInMillis
                // The millisecond difference is divided as a Long and truncated. For a date three
                // days back the result is 7 - 3 = 4. A date one day ahead gives 7 - (-1) = 8, and
                // a date ten days back gives -3.
                val destroyHoldDayIn = (7 - (difference / (1000 * 60 * 60 * 24)).toInt())
                destroyHoldDay = destroyHoldDayIn.toString()
            }
        }
        return destroyHoldDay
    }

    /**
     * 判断用户是否已登录
     * @return true 已登录，false 未登录
     */
    fun isLogin(): Boolean {
        // Both checks are required, so the user counts as logged out after login() until
        // saveUserInfo() has stored a profile.
        return !loginInfo?.jwt.isNullOrEmpty() && null != userInfo
    }

    /**
     * 判断用户是否未登录
     * @return true 未登录，false 已登录
     */
    fun isNotLogin(): Boolean {
        return !isLogin()
    }

    /**
     * 判断用户是否是会员
     * @return true 是会员，false 不是会员
     */
    fun isVip(): Boolean {
        return userInfo?.vip ?: false
    }

    /**
     * 判断用户是否填写天才认证
     * @return true 是天才，false 不是天才
     */
    fun isTiancai(): Boolean {
        // A profile without an avatarStatus counts as false.
        return userInfo?.avatarStatus?.isTiancai() ?: false
    }

    /**
     * 判断用户是否在线
     * @return true 在线，false 不在线
     */
    fun isOnLine(): Boolean {
        // Only the exact string "1" counts as online; a null profile gives false.
        return userInfo?.onlineStatus == "1"
    }

    /**
     * 判断用户是否填写完整个人信息
     * @return true 已完成，false 未完成
     */
    fun isCompletedInfo(): Boolean {
        return loginInfo?.status == "1"
    }

    /**
     * 判断用户是否填写真人认证
     * @return true 已认证，false 未认证
     */
    fun isAvatarVerified(): Boolean {
        // A missing profile or a missing check status gives false.
        return userInfo?.avatarCheckStatus?.isAvatarVerified() ?: false
    }

    /**
     * Property forms of the getters above, as most callers read them.
     */
    @get:JvmName("userIdValue") val userId: String get() = getUserId()
    @get:JvmName("nicknameValue") val nickname: String get() = getNickname()
    @get:JvmName("avatarUrlValue") val avatarUrl: String get() = getAvatarUrl()
    @get:JvmName("ageValue") val age: String get() = getAge()
    @get:JvmName("birthdayValue") val birthday: String get() = getBirthday()
    @get:JvmName("relationValue") val relation: String get() = getRelation()
    @get:JvmName("roleValue") val role: String get() = getRole()
    @get:JvmName("bodyValue") val body: String get() = getBody()
    @get:JvmName("preferBodyValue") val preferBody: List<String> get() = getPreferBody()
    @get:JvmName("userDescValue") val userDesc: String get() = getUserDesc()
    @get:JvmName("destroyHoldDayValue") val destroyHoldDay: String get() = getDestroyHoldDay()
    @get:JvmName("isVipValue") val isVip: Boolean get() = isVip()
    @get:JvmName("isTiancaiValue") val isTiancai: Boolean get() = isTiancai()
    @get:JvmName("isAvatarVerifiedValue") val isAvatarVerified: Boolean get() = isAvatarVerified()
    /**
     * The setter is renamed as well, since setMatchState(String) already exists. The getter and
     * setter can share one name because their parameter lists differ.
     */
    @get:JvmName("matchStateValue") @set:JvmName("matchStateValue")
    var matchState: String
        get() = getMatchState()
        set(value) = setMatchState(value)
}
