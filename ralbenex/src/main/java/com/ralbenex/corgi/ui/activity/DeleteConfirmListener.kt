/*
 * Handles the answer to the delete dialog for the shown dynamic. Picking the first option sends a
 * delete request through the activity. On success, it tracks the deletion with the current user's
 * fields and the dynamic's fields, then closes the screen. On failure, it shows the returned
 * message as a toast.
 */
package com.ralbenex.corgi.ui.activity

import android.content.DialogInterface
import com.ralbenex.corgi.http.requestHttpByFlow
import com.ralbenex.corgi.module.basic.repository.UserRepo
import com.ralbenex.corgi.track.TrackEvent
import com.ralbenex.corgi.track.track
import com.ralbenex.libs.util.toAge
import com.ralbenex.libs.util.toast

internal class DeleteConfirmListener(private val activity: DynamicDetailActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, which: Int) {
        // Only index 0 starts the delete. Any other index just closes the dialog.
        if (which == 0) {
            activity.requestHttpByFlow(
                { deleteDynamic(activity.info.activityId) },
                onSuccess = {
                    activity.track(TrackEvent.DynamicDeleted, mapOf(
                        "source" to activity.fromPage,
                        "myId" to UserRepo.userId,
                        "MyAge" to UserRepo.age,
                        "myBody" to UserRepo.body,
                        // dynamic
                        "activityId" to activity.info.activityId,
                        "category" to activity.info.category,
                        "status" to activity.info.status,
                        "userBody" to (activity.info.userDetail?.group ?: ""),
                        "userAge" to (activity.info.userDetail?.birthday.toAge())
                    ))
                    activity.finish()
                },
                onFailure = { _, msg -> activity.toast(msg) }
            )
        }
        // Runs for every option and right away, so the dialog closes before the request finishes.
        dialogInterface.dismiss()
    }
}
