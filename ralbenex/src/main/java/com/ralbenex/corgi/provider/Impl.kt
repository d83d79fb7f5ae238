/*
 * Registers three service factories with TheRouter's @ServiceProvider, so other modules can open
 * this module's screens through the IUserPageProvider, IDynamicProvider and IPublicPageProvider
 * interfaces without referring to the activity classes. Each factory returns a new anonymous
 * implementation. Its methods either start an activity from getTopActivity() or hand off to an
 * activity's or dialog's own start helper. Where a helper takes a TrackSource, the method passes a
 * fixed tag that records where the navigation came from, such as chat or a helper push.
 */
package com.ralbenex.corgi.provider

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.therouter.inject.ServiceProvider
import com.ralbenex.corgi.module.basic.provider.IDynamicProvider
import com.ralbenex.corgi.module.basic.provider.IPublicPageProvider
import com.ralbenex.corgi.module.basic.provider.IUserPageProvider
import com.ralbenex.corgi.track.TrackSource
import com.ralbenex.corgi.ui.activity.DynamicDetailActivity
import com.ralbenex.corgi.ui.activity.DynamicPublishActivity
import com.ralbenex.corgi.ui.activity.GuiderActivity
import com.ralbenex.corgi.ui.activity.ReportActivity
import com.ralbenex.corgi.ui.activity.ReportType
import com.ralbenex.corgi.ui.activity.TopicIndexActivity
import com.ralbenex.corgi.ui.activity.UserIndexActivity
import com.ralbenex.corgi.ui.activity.UserInfoEditActivity
import com.ralbenex.corgi.ui.activity.VideoPlayActivity
import com.ralbenex.corgi.ui.activity.WebActivity
import com.ralbenex.corgi.ui.dialog.TodayRankDialog
import com.ralbenex.libs.util.finishAllActivitiesExcept
import com.ralbenex.libs.util.getTopActivity

@ServiceProvider(returnType = IUserPageProvider::class)
fun userPageProvider(): IUserPageProvider {
    return object : IUserPageProvider {

        /**
         * The guider is started before the other activities are finished, so
         * finishAllActivitiesExcept has a GuiderActivity to keep; when isCloseOther is false the
         * back stack stays as it was.
         */
        override fun start2Guider(isCloseOther: Boolean) {
            val topActivity: Context = getTopActivity()
            topActivity.startActivity(Intent(topActivity, GuiderActivity::class.java).putExtras(bundleOf()))
            if (isCloseOther)
                finishAllActivitiesExcept(GuiderActivity::class.java)
        }

        override fun start2EditInfo() {
            val topActivity: Context = getTopActivity()
            topActivity.startActivity(Intent(topActivity, UserInfoEditActivity::class.java).putExtras(bundleOf()))
        }

        override fun start2UserIndexByChat(userId: String) {
            // The chat and helper variants open the same user page and differ only in the
            // TrackSource passed, ShareByChat-style tagging being Chat here and CorgiHelper below.
            UserIndexActivity.start(userId, TrackSource.Chat)
        }

        override fun start2UserIndexByHelper(userId: String) {
            UserIndexActivity.start(userId, TrackSource.CorgiHelper)
        }

    }
}

@ServiceProvider(returnType = IDynamicProvider::class)
fun dynamicProvider(): IDynamicProvider {
    return object : IDynamicProvider {

        override fun start2VideoPlayByChat(dynamicId: String) {
            VideoPlayActivity.start(dynamicId, TrackSource.ShareByChat)
        }

        override fun start2DynamicDetailByChat(dynamicId: String) {
            DynamicDetailActivity.start(dynamicId, TrackSource.ShareByChat)
        }

        override fun start2PublishByHelper() {
            DynamicPublishActivity.start(from = TrackSource.Push)
        }

        override fun start2TodayRankByHelper() {
            // Precondition: the top activity must be a FragmentActivity, or this cast throws
            // ClassCastException before the dialog is built.
            val activity = getTopActivity() as FragmentActivity
            TodayRankDialog.Builder(activity).build().show()
        }

        override fun start2TopicIndex(topicId: String?, from: TrackSource) {
            // A null topicId becomes the empty string, so TopicIndexActivity.start always receives
            // a non-null id.
            TopicIndexActivity.start(topicId.orEmpty(), from)
        }

    }
}

@ServiceProvider(returnType = IPublicPageProvider::class)
fun publicPageProvider(): IPublicPageProvider {
    return object : IPublicPageProvider {

        override fun start2Web(title: String, url: String) {
            WebActivity.start(title, url)
        }

        override fun start2WebFraud() {
            // Opens the web screen with a fixed title and a fixed address instead of
            // caller-supplied ones.
            WebActivity.start("Corgi防诈骗指南", "https://guide.example/fraud")
        }

        override fun start2ReportChat(userId: String) {
            // Chat reports always use ReportType.ChatContent; only the reported user's id comes
            // from the caller.
            ReportActivity.start(userId = userId,
                reportType = ReportType.ChatContent)
        }

    }
}
