/*
 * Click handler that saves the viewed user's id, nickname and avatar with DemoHelper, then starts
 * ChatMainActivity for that user.
 */
package com.fendetra.corgi.activity

import android.view.View
import com.fendetra.commonmodule.util.AppUtils
import com.fendetra.corgi.util.DemoHelper
import org.jetbrains.anko.internals.AnkoInternals

class RelationStartChatClick(private val owner: UserDetailActivtiyV2) : (View?) -> Unit {
    override fun invoke(view: View?) {
        // Saving is skipped when mUserBean is null, but the chat still opens.
        owner.mUserBean?.let {
            DemoHelper.getInstance().saveUser(it.userId, it.nickname, AppUtils.fetchUserAvatar(owner.mContext!!, it))
        }
        // The chat userId is mUserId with a corgi prefix, so 42 becomes corgi42, and a null
        // nickname falls back to a fixed literal.
        owner.startActivity(
            AnkoInternals.createIntent(
                owner,
                ChatMainActivity::class.java,
                arrayOf(
                    "userId" to "corgi${owner.mUserId}",
                    "userNickname" to (owner.mUserBean?.nickname ?: "\u65e0"),
                    "extra_user_avatar" to AppUtils.fetchUserAvatar(owner.mContext!!, owner.mUserBean)
                )
            )
        )
    }
}
