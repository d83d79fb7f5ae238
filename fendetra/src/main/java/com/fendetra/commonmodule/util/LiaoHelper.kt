/*
 * Keeps a per-day list of user ids that have already been sent the "撩一下" message, mirrored in
 * preferences as a JSON string plus the time of the last send. The constructor restores that list
 * only if the stored time falls on today's calendar day, and otherwise clears both preference
 * keys. liaoSbEvent repeats the day check before each send, so a list kept in memory past midnight
 * is reset. A send posts a SendTextMsgEvent on the bus, adds the id, rewrites the JSON and stores
 * the current time. hasLiao reads the same shared companion list.
 */
package com.fendetra.commonmodule.util

import com.alibaba.fastjson.JSON
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.constant.SharePrefrenceConstants
import com.fendetra.commonmodule.event.SendTextMsgEvent
import com.eightbitlab.rxbus.Bus
import com.tencent.bugly.beta.tinker.TinkerManager
import com.umeng.analytics.MobclickAgent
import java.util.Calendar
import kotlin.LazyThreadSafetyMode

class LiaoHelper {
    /**
     * Set by casting the Tinker application-like object, so construction throws ClassCastException
     * if that object is not a BaseApplication.
     */
    var mContext: BaseApplication
    constructor(){
        mContext = TinkerManager.getTinkerApplicationLike() as BaseApplication
        val hasLiaoStr = PreferencesUtils.getString(mContext.application,TODAY_HAS_LIAO)
        val lastCommitTime = PreferencesUtils.getLong(mContext.application, SharePrefrenceConstants.LIAO_TIME, 0L)
        // Replaces the shared companion list, so restored ids come only from preferences and never
        // from an earlier in-memory list.
        TodayLiaoList = ArrayList()
        // A stored time of 0 means nothing was saved or it was cleared, so neither the list nor
        // the preferences are touched.
        if (lastCommitTime != 0L) {
            val lastTime = Calendar.getInstance()
            lastTime.timeInMillis = lastCommitTime
            val nowDay = Calendar.getInstance()
            // Restore today's list only when the stored time is the same calendar day
            if (hasLiaoStr.isNotEmpty()&&lastTime[Calendar.YEAR] == nowDay[Calendar.YEAR]
                    && lastTime[Calendar.MONTH] == nowDay[Calendar.MONTH]
                    && lastTime[Calendar.DAY_OF_MONTH] == nowDay[Calendar.DAY_OF_MONTH]) {
                val resultList = JSON.parseArray(hasLiaoStr,String::class.java)
                TodayLiaoList.addAll(resultList)
            } else {
                PreferencesUtils.putLong(mContext.application, SharePrefrenceConstants.LIAO_TIME, 0)
                PreferencesUtils.putString(mContext.application,TODAY_HAS_LIAO,"")
            }
        }
    }

    companion object {
        @get:JvmName("instanceProperty")
        val instance : LiaoHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ LiaoHelper() }

        // Callers reach the singleton as getInstance().
        @JvmStatic
        fun getInstance(): LiaoHelper = instance
        private const val TODAY_HAS_LIAO = "TODAY_HAS_LIAO"
        /**
         * Shared by every caller of the class rather than held per instance, and written through
         * to preferences under TODAY_HAS_LIAO on each send.
         */
        var TodayLiaoList :ArrayList<String> = ArrayList()
    }

    fun liaoSbEvent(userOther: AccountBean, callback: LiaoCallBack) {
        // Returns without calling either callback, so the caller gets no success or fail in this
        // case.
        if(userOther.isFollowed == "3"){
            return
        }
        MobclickAgent.onEvent(mContext.application, "LIAO_usage")
        val lastCommitTime = PreferencesUtils.getLong(mContext.application, SharePrefrenceConstants.LIAO_TIME, 0L)
        if (lastCommitTime != 0L) {
            val lastTime = Calendar.getInstance()
            lastTime.timeInMillis = lastCommitTime
            val nowDay = Calendar.getInstance()
            // A new day clears the stored list
            if (lastTime[Calendar.YEAR] != nowDay[Calendar.YEAR]
                    || lastTime[Calendar.MONTH] != nowDay[Calendar.MONTH]
                    || lastTime[Calendar.DAY_OF_MONTH] != nowDay[Calendar.DAY_OF_MONTH]) {
                PreferencesUtils.putLong(mContext.application, SharePrefrenceConstants.LIAO_TIME, 0)
                PreferencesUtils.putString(mContext.application,TODAY_HAS_LIAO,"")
                TodayLiaoList = ArrayList()
            }
        }
        // A repeat on the same day only reports failure; no event is sent and nothing is
        // persisted.
        if(TodayLiaoList.contains(userOther.userId)){
            callback.fail("同一用户一天只能撩一次哦~")
        }else{
            val map = HashMap<String, Any>()
            map["type"] = 801
            map["hisNick"] = userOther.nickname
            Bus.send(SendTextMsgEvent("撩一下",userOther,map, true))
            TodayLiaoList.add(userOther.userId)
            // The whole list is serialised again on each send, so preferences always hold every id
            // sent so far today.
            PreferencesUtils.putString(mContext.application,TODAY_HAS_LIAO,JSON.toJSONString(TodayLiaoList))
            // This time becomes the reference for the next day comparison in the constructor and
            // in liaoSbEvent.
            val mDuration = Calendar.getInstance().timeInMillis
            PreferencesUtils.putLong(mContext.application, SharePrefrenceConstants.LIAO_TIME, mDuration)
            callback.success()
        }
    }

    /**
     * Reads only the in-memory list without checking the date, so it reflects the last restore,
     * reset or send.
     */
    fun hasLiao(userOther:String): Boolean {
        return TodayLiaoList.contains(userOther)
    }
}
