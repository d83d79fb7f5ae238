/*
 * Opens a share popup for an ActivityBean. shareFormat builds the share link from the bean's
 * category and the logged-in user's id, loads the bean's first picture (or a fallback icon) as a
 * bitmap with Glide, and then hands title, description, link and bitmap to share, which shows a
 * ShareActionSimplePop through XPopup. One lazily created instance is reached through get().
 * newIntent passes a returned intent to mShareWeboHelper, when one is set, and shows a toast for
 * failure, cancel or success, while shareCount reports a share of an id to the server.
 */
package com.fendetra.commonmodule.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fendetra.commonmodule.BaseApplication
import com.fendetra.commonmodule.R
import com.fendetra.commonmodule.ShareWeiBoHelper
import com.fendetra.commonmodule.bean.AccountBean
import com.fendetra.commonmodule.bean.ActivityBean
import com.fendetra.commonmodule.bean.response.SimpleResponse
import com.fendetra.commonmodule.http.HttpHelper
import com.fendetra.commonmodule.http.MyBaseHttpRequestCallback
import com.fendetra.commonmodule.widget.hideLoading
import com.fendetra.commonmodule.widget.showLoading
import com.fendetra.commonmodule.widget.ShareActionSimplePop
import com.fendetra.corgi.makeContentSimple
import com.lxj.xpopup.XPopup
import com.sina.weibo.sdk.share.WbShareCallback
import com.tencent.bugly.beta.tinker.TinkerManager

class ShareUtil {
    /**
     * Stays null until assigned from outside this class; while it is null, newIntent does nothing.
     */
    var mShareWeboHelper: ShareWeiBoHelper? = null
    var mPerson = ArrayList<AccountBean>()
    /**
     * The callback overrides no methods, so any handling of the response is whatever
     * MyBaseHttpRequestCallback does by default.
     */
    fun shareCount(id: String) {
        HttpHelper.getInstance().countShare(id, object : MyBaseHttpRequestCallback<SimpleResponse>() {

        })
    }

    companion object {
        /**
         * The custom getter builds the instance on its first read, so every read returns a
         * non-null value and the !! in get() holds.
         */
        private var instance: ShareUtil? = null
            get() {
                if (field == null) {
                    field = ShareUtil()
                }
                return field
            }

        fun get(): ShareUtil = instance!!
    }

    fun share(
        mActivity: Context,
        title: String,
        description: String,//H5页面的描述
        shareUrl: String,
        squreImage: Bitmap,
        mUsrId: String,
        showUserPart: Boolean,
        mDetail: ActivityBean
    ) {
        when {
            mDetail.category == "image" -> {
                val userId = mUsrId
                val activityId = mDetail.id
                val listener = StringBuilder()
                listener.append("https://www.sharesite.example/share?type=image")
                listener.append("&activityId=")
                listener.append(activityId)
                listener.append("&userId=")
                listener.append(userId)
            }
            mDetail.category == "video" -> {
                val userId = mUsrId
                val activityId = mDetail.id
                val listener = StringBuilder()
                listener.append("https://www.sharesite.example/share?type=image")
                listener.append("&activityId=")
                listener.append(activityId)
                listener.append("&userId=")
                listener.append(userId)
            }
            mDetail.category == "attendance" -> {
                val userId = mUsrId
                val activityId = mDetail.id
                val listener = StringBuilder()
                listener.append("https://www.sharesite.example/share?type=image")
                listener.append("&activityId=")
                listener.append(activityId)
                listener.append("&userId=")
                listener.append(userId)
            }
        }

        // The popup receives shareUrl exactly as passed in. Because isDestroyOnDismiss is true, it
        // is destroyed on dismiss, and every call builds a fresh one.
        val pop = ShareActionSimplePop(mActivity, mDetail, mUsrId, title, description, shareUrl, showUserPart, squreImage)
        XPopup.Builder(mActivity)
            .moveUpToKeyboard(false)
            .enableDrag(true)
            .isDestroyOnDismiss(true)
            .asCustom(pop)
            .show()
    }

    fun shareFormat(mContext: Context, bean: ActivityBean) {
        val signUpStartTime = if (bean.signUpTime.isNullOrEmpty()) "" else if (bean.signUpTime!!.length > 10) {
            val split0 = bean.signUpTime!!.substring(0, 10).split("/")
            "${split0[0]}年${split0[1]}月${split0[2]}日${bean.signUpTime!!.substring(11)}"
        } else {
            ""
        }

        var shareUrl = ""
        // Only the category "activity" gets type=active; every other category, including null,
        // gets type=image. The user id comes from the application's userInfo, reached by casting
        // the Tinker application-like object to BaseApplication.
        if (bean.category == "activity") {
            shareUrl =
                    "https://www.sharesite.example/share?type=active" + "&activityId=" + bean.id + "&userId=" + (TinkerManager.getTinkerApplicationLike() as BaseApplication).userInfo.userId
        } else {
            shareUrl =
                    "https://www.sharesite.example/share?type=image" + "&activityId=" + bean.id + "&userId=" + (TinkerManager.getTinkerApplicationLike() as BaseApplication).userInfo.userId
        }

        // The loading indicator is hidden from onResourceReady, after the share popup has
        // been opened, or from onLoadFailed when the picture cannot be loaded.
        showLoading(mContext)
        // When AppUtils returns null or an empty first picture, the bundled icon_corgi is loaded
        // instead. The bitmap is requested at 500 by 500, so share always gets a bitmap of that
        // requested size rather than the source size.
        Glide.with(mContext).asBitmap()
            .load(if (AppUtils.fetchActivityFirstPic(
                    bean
                ).isNullOrEmpty()
            ) R.mipmap.icon_corgi else AppUtils.fetchActivityFirstPic(bean))
            .placeholder(R.mipmap.icon_corgi)
            .override(500, 500)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The loaded bitmap's size is stored on the bean before the bean reaches share
                    // and the popup.
                    bean.width = resource.width.toFloat()
                    bean.height = resource.height.toFloat()
                    // A missing or empty title falls back to the author's nickname, or an empty
                    // string, followed by fixed text. A null content falls back to fixed text, and
                    // makeContentSimple(0) then runs on it. The author's user id falls back to an
                    // empty string.
                    ShareUtil.get().share(
                        mContext,
                        if (bean.title.isNullOrEmpty()) "${bean.userDetail?.nickname
                            ?: ""}正在Corgi分享他的彩虹生活\uD83C\uDF08" else bean.title!!,
                        (bean.content ?: "他在Corgi等你，快来撩他").makeContentSimple(0) {},
                        shareUrl,
                        resource,
                        bean.userDetail?.userId ?: "",
                        true,
                        bean
                    )
                    // The loading indicator is hidden only after share has opened the popup.
                    hideLoading()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // On failure no popup is shown; the only visible effect is that the loading
                    // indicator is hidden.
                    super.onLoadFailed(errorDrawable)
                    hideLoading()
                }
            })
    }

    fun newIntent(intent: Intent, mContext: Context) {
        // The safe call means that with no helper set, the intent is ignored and no toast appears.
        mShareWeboHelper?.doResultIntent(intent, object : WbShareCallback {
            override fun onWbShareFail() {
                ToastUtil.showToast(mContext, "分享失败")
            }

            override fun onWbShareCancel() {
                ToastUtil.showToast(mContext, "分享取消")
            }

            override fun onWbShareSuccess() {
                ToastUtil.showToast(mContext, "分享成功")
            }
        })
    }
}
