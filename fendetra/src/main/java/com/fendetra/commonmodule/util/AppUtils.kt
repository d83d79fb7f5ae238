/*
 * Builds display URLs for user avatars and activity images by appending one of four fixed query
 * suffixes to a stored URL. It also picks a background drawable for an activity type label. The
 * avatar helpers all follow one order: a non-empty avatar wins, and its check status chooses
 * between an unmasked style and picMask. Otherwise the first entry of a picture list is used, and
 * status "check" or "failed" chooses picMask. With neither, the result is the empty string. The
 * helpers differ only in which list they read (userPics or pics) and which suffix, if any, an
 * unmasked image gets.
 */
package com.fendetra.commonmodule.util

import android.content.Context
import android.widget.TextView
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean

object AppUtils {
    /**
     * Each suffix starts with "?" and is appended directly, so it fits a URL with no query string
     * yet; fetchActivityFirstPic tests for "?" before appending focusPics.
     */
    val pic400 = "?x-oss-process=style/thumbnail"
    val focusPics = "?x-oss-process=style/focusPics"
    val picMask = "?x-oss-process=style/fuzzy2"  //马赛克
    val picthum = "?x-oss-process=style/userpics"
    /**
     * 获取头像
     */
    fun fetchUserAvatar(context: Context, mUserBean: AccountBean?): String {
        // isNullOrEmpty on the safe call is true for a null bean, so a null mUserBean skips both
        // branches and ends at the final empty string.
        if (!mUserBean?.avatar.isNullOrEmpty()) {
            // Only "normal", "no_face" and "verified" count as approved; e.g. avatar "a.jpg" with
            // "verified" gives "a.jpg?x-oss-process=style/userpics", while any other status, null
            // included, gets picMask.
            if (mUserBean?.avatarCheckStatus == "normal" || mUserBean?.avatarCheckStatus == "no_face" || mUserBean?.avatarCheckStatus == "verified") {
                return (mUserBean?.avatar ?: "") + picthum
            } else if (mUserBean?.avatarCheckStatus== "check") {
                return (mUserBean?.avatar ?: "") + picMask
            } else {
                return (mUserBean?.avatar ?: "") + picMask
            }
        }

        // Reached only when avatar is null or empty; only the first entry of userPics is read, and
        // its picUrl must be non-null, as !! throws otherwise.
        if (mUserBean?.userPics != null && mUserBean.userPics.size > 0) {
            if (mUserBean.userPics[0].status == "check" || mUserBean.userPics[0].status == "failed") {
                return mUserBean.userPics[0].picUrl!! + picMask
            } else {
                // Any status other than "check" or "failed", null included, gets pic400.
                return mUserBean.userPics[0].picUrl!! + pic400
            }
        }
        return ""
    }

    /**
     *获取头像
     */
    fun fetchUserAvatar(mUserBean: AccountBean?): String {
        // Gives the same result as the overload taking a Context for every input.
        if (!mUserBean?.avatar.isNullOrEmpty()) {
            if (mUserBean?.avatarCheckStatus == "normal" || mUserBean?.avatarCheckStatus == "no_face" || mUserBean?.avatarCheckStatus == "verified") {
                return (mUserBean?.avatar ?: "") + picthum
            } else if (mUserBean?.avatarCheckStatus == "check") {
                return (mUserBean?.avatar ?: "") + picMask
            } else {
                return (mUserBean?.avatar ?: "") + picMask
            }
        }
        if (mUserBean?.userPics != null && mUserBean.userPics.size > 0) {
            if (mUserBean.userPics[0].status == "check" || mUserBean.userPics[0].status == "failed") {
                return mUserBean.userPics[0].picUrl!! + picMask
            } else {
                return mUserBean.userPics[0].picUrl!! + pic400
            }
        }
        return ""
    }

    /**
     *获取头像详情
     */
    fun fetchUserAvatarDetail(mUserBean: AccountBean?): String {

        if (!mUserBean?.avatar.isNullOrEmpty()) {
            if (mUserBean?.avatarCheckStatus == "normal" || mUserBean?.avatarCheckStatus == "no_face" || mUserBean?.avatarCheckStatus == "verified") {
                // An approved avatar is returned exactly as stored, with no suffix, unlike
                // fetchUserAvatar; unapproved ones still get picMask.
                return (mUserBean?.avatar ?: "")
            } else {
                if (mUserBean?.avatarCheckStatus == "check") {
                    return (mUserBean?.avatar ?: "") + picMask
                } else {
                    return (mUserBean?.avatar ?: "") + picMask
                }
            }
        }

        // The fallback matches fetchUserAvatar: first userPics entry, picMask for "check" or
        // "failed", pic400 otherwise.
        if (mUserBean?.userPics != null && mUserBean.userPics.size > 0) {
            if (mUserBean.userPics[0].status == "check" || mUserBean?.userPics?.get(0)?.status == "failed") {
                return mUserBean.userPics[0].picUrl!! + picMask
            } else {
                return mUserBean.userPics[0].picUrl!! + pic400

            }
        }
        return ""
    }

    /**
     * 获取用户获取首图列表头像
     */
    fun fetchUserAvatarThum(context: Context?, mUserBean: AccountBean?): String {

        if (!mUserBean?.avatar.isNullOrEmpty()) {
            if (mUserBean?.avatarCheckStatus == "normal" || mUserBean?.avatarCheckStatus == "no_face" || mUserBean?.avatarCheckStatus == "verified") {
                // Same avatar rule as fetchUserAvatar.
                return (mUserBean?.avatar ?: "") + picthum

            } else {
                if (mUserBean?.avatarCheckStatus == "check") {
                    return (mUserBean?.avatar ?: "") + picMask
                } else {
                    return (mUserBean?.avatar ?: "") + picMask
                }
            }
        }

        // Falls back to pics rather than userPics, and an unmasked picture gets picthum instead of
        // pic400.
        if (mUserBean?.pics != null && mUserBean.pics.size > 0) {
            if (mUserBean.pics[0].status == "check" || mUserBean?.pics?.get(0)?.status == "failed") {
                return mUserBean.pics[0].picUrl!! + picMask
            } else {
               return mUserBean.pics[0].picUrl!! + picthum
            }
        }
        return ""

    }

    /**
     * 获取用户获取首图列表头像
     */
    fun fetchUserOnlyPicsAvatar(context: Context, mUserBean: AccountBean?): String {

        // Returns the same string as fetchUserAvatarThum for every bean.
        if (!mUserBean?.avatar.isNullOrEmpty()) {
            if (mUserBean?.avatarCheckStatus == "normal" || mUserBean?.avatarCheckStatus == "no_face" || mUserBean?.avatarCheckStatus == "verified") {
                return (mUserBean?.avatar ?: "") + picthum

            } else {
                if (mUserBean?.avatarCheckStatus == "check") {
                    return (mUserBean?.avatar ?: "") + picMask
                } else {
                    return (mUserBean?.avatar ?: "") + picMask
                }
            }
        }

        if (mUserBean?.pics != null && mUserBean.pics.size > 0) {
            if (mUserBean.pics[0].status == "check" || mUserBean?.pics?.get(0)?.status == "failed") {
                return mUserBean.pics[0].picUrl!! + picMask
            } else {
                return mUserBean.pics[0].picUrl!! + picthum
            }
        }
        return ""
    }

    /**
     * 获取用户获取首图
     */
    fun fetchUserOnlyPicsAvatarMoreDetail(context: Context, mUserBean: AccountBean?): String {
        // Branches on avatar like the other helpers, so an empty avatar falls back to pics.
        if (!mUserBean?.avatar.isNullOrEmpty()) {
            // An approved avatar gets pic400 here, where the list helpers use picthum; e.g.
            // "a.jpg" becomes "a.jpg?x-oss-process=style/thumbnail".
            if (mUserBean?.avatarCheckStatus == "normal" || mUserBean?.avatarCheckStatus == "no_face" || mUserBean?.avatarCheckStatus == "verified") {
                return (mUserBean?.avatar ?: "") + pic400

            } else {
                if (mUserBean?.avatarCheckStatus == "check") {
                    return (mUserBean?.avatar ?: "") + picMask
                } else {
                    return (mUserBean?.avatar ?: "") + picMask
                }
            }
        }
        // The first pics entry gets pic400 when its status is neither "check" nor "failed".
        if (mUserBean?.pics != null && mUserBean.pics.size > 0) {
            if (mUserBean.pics[0].status == "check" || mUserBean?.pics?.get(0)?.status == "failed") {
                return mUserBean.pics[0].picUrl!! + picMask
            } else {
                return mUserBean.pics[0].picUrl!! + pic400
            }
        }
        return ""
    }

    /**
     * Returns the first picture's URL, adding focusPics only when it has no "?"; e.g. "p.jpg"
     * becomes "p.jpg?x-oss-process=style/focusPics" while "p.jpg?v=1" is returned unchanged. With
     * a null bean or null or empty pics it returns coverUrl, or "" if that is null too. A null
     * first picUrl throws through !!.
     */
    fun fetchActivityFirstPic(mActivityBean: ActivityBean?) : String{
        if (mActivityBean != null && !mActivityBean.pics.isNullOrEmpty()) {
            if(!mActivityBean.pics!![0].picUrl!!.contains("?")){
                return mActivityBean.pics!![0].picUrl+focusPics
            }else{
                return mActivityBean.pics!![0].picUrl!!
            }
        }
        else {
            return  mActivityBean?.coverUrl?:""
        }
    }

    /**
     * Appends picthum to the first picture's URL whatever its prefix; there is no coverUrl
     * fallback, so a bean without pictures gives "".
     */
    fun fetchActivityFirstPicThum(mActivityBean: ActivityBean?) : String{
        if (mActivityBean != null && !mActivityBean.pics.isNullOrEmpty()) {
            if (mActivityBean.pics!![0].picUrl!!.startsWith("http") ) {
                return mActivityBean.pics!![0].picUrl!! + picthum
            } else {
                return mActivityBean.pics!![0].picUrl!! + picthum
            }
        }
        else {
            return  ""
        }
    }

    /**
     * Falls back to content only when title is null or empty, and returns "" when content is null
     * as well.
     */
    fun getActivityTitle(bean: ActivityBean): String {
        if (!bean.title.isNullOrEmpty()){
            return bean.title?:""
        }else{
            return bean.content?:""
        }
    }

    /**
     * Sets tv's background by exact match on activityType; any other value, the empty string
     * included, gets the same drawable as "酒吧". The Context only supplies resources.
     */
    fun generateActivityType(context: Context,activityType: String, tv: TextView){
        when(activityType){
            "密室" -> tv.background= context.resources.getDrawable(R.drawable.bg_btn_mishi)
            "唱歌" -> tv.background= context.resources.getDrawable(R.drawable.bg_btn_changge)
            "健身" -> tv.background= context.resources.getDrawable(R.drawable.bg_btn_jianshen)
            "聚餐" -> tv.background= context.resources.getDrawable(R.drawable.bg_btn_jucan)
            "购物" -> tv.background= context.resources.getDrawable(R.drawable.bg_btn_gouwu)
            "酒吧" -> tv.background= context.resources.getDrawable(R.drawable.bg_btn_jiuba)
            "下午茶" -> tv.background= context.resources.getDrawable(R.drawable.bg_btn_xiawucha)
            "旅游" -> tv.background= context.resources.getDrawable(R.drawable.bg_btn_lvyou)
            "游戏" -> tv.background= context.resources.getDrawable(R.drawable.bg_btn_game)
            "电影" -> tv.background= context.resources.getDrawable(R.drawable.bg_btn_dianying)
            "泡汤" -> tv.background= context.resources.getDrawable(R.drawable.bg_btn_wenquan)
            "桌游" -> tv.background= context.resources.getDrawable(R.drawable.bg_btn_zhuoyou)
            else -> tv.background= context.resources.getDrawable(R.drawable.bg_btn_jiuba)
        }
    }

}
