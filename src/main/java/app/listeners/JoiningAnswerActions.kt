package app.listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import api.model.GroupUserResponse
import api.model.ResultStatus
import app.media.NetworkUtils
import com.fendeno.app.activity.GroupJoiningAnswerActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.ljuniversity.app.R

/*
 * Actions of the join-request answer screen (GroupJoiningAnswerActivity), bound by ObserverRouter
 * case 9 once the applicant's answers are shown.
 */

/** Opens the applicant's profile within the group, marked as opened from a join request. */
fun navigateToQuickProfile(activity: GroupJoiningAnswerActivity, userId: String?, groupId: String?) {
    val intent = Intent(activity, GroupMemberProfileActivity::class.java)
    intent.putExtra("id", userId)
    // Falls back to the screen's own group when no group id is passed.
    intent.putExtra("groupId", groupId ?: activity.groupId)
    // Marks the profile as opened from a join request.
    intent.putExtra("groupJoining", true)
    activity.startActivity(intent)
}

/** The accept / reject body: the applicant and the group. */
private fun requestBody(activity: GroupJoiningAnswerActivity, response: GroupUserResponse): Map<String, Any?> =
    hashMapOf(
        "user" to response.groupUser.user?.id,
        "group" to (response.groupUser.group?.id ?: activity.groupId)
    )

/**
 * Accepts the join request. On success the approval buttons are hidden, and the caller is told
 * that a request was handled so its pending count is reloaded.
 */
fun onApproveClicked(activity: GroupJoiningAnswerActivity, response: GroupUserResponse) {
    // Offline, the request is not sent at all; the retry dialog lets the user try again.
    if (!NetworkUtils.isNetworkAvailable(activity)) {
        activity.getString(R.string.internet_error)
        activity.showRetryDialog()
        return
    }
    // The loader is shown before the request goes out. The observer clears it on every emission,
    // loading ones included.
    activity.setLoading(1)
    // The observer is bound to the activity's lifecycle, so it stops when the screen is destroyed.
    activity.viewModel.value.sendAdminAction(requestBody(activity, response)).observe(activity) { result ->
        activity.setLoading(0)
        if (result.status == ResultStatus.SUCCESS) {
            // The screen keeps the approved state, and the approval buttons are hidden below.
            activity.isApproved = true
            activity.showToast("Request approved successfully")
            activity.findViewById<LinearLayout>(R.id.llApproval).visibility = View.GONE
            // The is_accept_reject extra tells the caller to reload its pending count.
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("is_accept_reject", true))
        } else if (result.status == ResultStatus.ERROR) {
            activity.showToast(result.message)
        }
    }
}

/** Rejects the join request; ObserverDispatcher case 15 reports it and closes the screen. */
fun onRejectClicked(activity: GroupJoiningAnswerActivity, response: GroupUserResponse) {
    if (!NetworkUtils.isNetworkAvailable(activity)) {
        activity.getString(R.string.internet_error)
        activity.showRetryDialog()
        return
    }
    // The result is set before the request goes out, so closing the screen early still reports a
    // handled request.
    activity.setResult(Activity.RESULT_OK, Intent().putExtra("is_accept_reject", true))
    // Unlike approval, this shows no loader here; case 15 handles the outcome.
    activity.viewModel.value.sendAdminBulkAction(requestBody(activity, response))
        .observe(activity, ObserverDispatcher(15, activity))
}
