/*
 * Builds image URLs by appending a processing-style query suffix to the first picture of an
 * account or activity, and sets a TextView background from an activity-type label. The two account
 * helpers pick the mask suffix when the first picture's status is "check" or "failed" and the
 * thumbnail suffix otherwise. All three URL helpers return "" when the bean or its picture list is
 * null or empty.
 */
package com.fendetra.corgi.util

import android.content.Context
import android.widget.TextView
import com.fendetra.corgi.R
import com.fendetra.corgi.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean

object AppUtils {
    /**
     * Query suffix for the thumbnail-style processed image, used for pictures whose status is not
     * "check" or "failed".
     */
    val pic400 = "?x-oss-process=style/thumbnail"
    /**
     * Query suffix used for pictures whose status is "check" or "failed".
     */
    val picMask = "?x-oss-process=style/mask"

    /**
     * 获取appuserbeans第一位
     */
    fun fetchUserAvatar(context: Context, mUserBean: AccountBean?): String? {
        // A null bean or a null or empty userPics list gives "". A null picUrl on the first entry
        // throws at the !! assertion.
        return if (mUserBean != null && !mUserBean.userPics.isNullOrEmpty()) {
            // For example, status "check" gives picUrl + picMask, while status "ok" or a null
            // status gives picUrl + pic400.
            if (mUserBean.userPics!![0].status != "check" && mUserBean.userPics!![0].status != "failed") {
                mUserBean.userPics!![0].picUrl!! + pic400
            } else {
                mUserBean.userPics!![0].picUrl!! + picMask

            }

        } else ""
    }

    /**
     * 获取apppicsbeans第一位
     */
    fun fetchUserOnlyPicsAvatar(context: Context, mUserBean: AccountBean?): String? {
        // Uses the same status rule as fetchUserAvatar, but reads pics instead of userPics.
        return if (mUserBean != null && !mUserBean.pics.isNullOrEmpty()) {
            if (mUserBean.pics!![0].status != "check" && mUserBean.pics!![0].status != "failed") {
                mUserBean.pics!![0].picUrl!! + pic400
            } else {
                mUserBean.pics!![0].picUrl!! + picMask
            }
        } else ""
    }

    fun fetchActivityFirstPic(mActivityBean: ActivityBean?): String? {
        // A null or empty pics list falls back to "".
        return if (mActivityBean != null && !mActivityBean.pics.isNullOrEmpty())
            // There is no status check here, so the thumbnail suffix is always appended.
            mActivityBean.pics!![0].picUrl!! + pic400
        else ""
    }

    /**
     * Matches the label exactly against the listed Chinese strings and assigns that type's
     * drawable as the background.
     */
    fun generateActivityType(context: Context, activityType: String, tv: TextView) {
        when (activityType) {
            "健身" -> {
                tv.background = context.resources.getDrawable(R.drawable.bg_btn_jianshen)
            }

            "唱歌" -> {
                tv.background = context.resources.getDrawable(R.drawable.bg_btn_changge)
            }

            "密室" -> {
                tv.background = context.resources.getDrawable(R.drawable.bg_btn_mishi)
            }

            "旅游" -> {
                tv.background = context.resources.getDrawable(R.drawable.bg_btn_lvyou)
            }

            "桌游" -> {
                tv.background = context.resources.getDrawable(R.drawable.bg_btn_zhuoyou)
            }

            "游戏" -> {
                tv.background = context.resources.getDrawable(R.drawable.bg_btn_game)
            }

            "温泉" -> {
                tv.background = context.resources.getDrawable(R.drawable.bg_btn_wenquan)
            }

            "电影" -> {
                tv.background = context.resources.getDrawable(R.drawable.bg_btn_dianying)
            }

            "聚餐" -> {
                tv.background = context.resources.getDrawable(R.drawable.bg_btn_jucan)
            }

            "购物" -> {
                tv.background = context.resources.getDrawable(R.drawable.bg_btn_gouwu)
            }

            "酒吧" -> {
                tv.background = context.resources.getDrawable(R.drawable.bg_btn_jiuba)
            }
            "下午茶" -> {
                tv.background = context.resources.getDrawable(R.drawable.bg_btn_xiawucha)
            }
            else -> {
                // Any label not listed, including "", gets the generic background.
                tv.background = context.resources.getDrawable(R.drawable.bg_btn_others)
            }
        }
    }
}
