package app.listeners

import android.content.DialogInterface
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.ljuniversity.app.R
import app.fragments.ProfileFragment
import app.fragments.ProfileUpdateObserver
import app.fragments.ResultObserver3
import app.media.NetworkUtils
import api.model.HighSchool
import api.model.WorkExperience
import java.io.Serializable
import java.util.HashMap

/**
 * Dialog click listener for member profile actions.
 *
 * mode 0 — group-member profile action: a group request when the selected user is the
 *          shown profile, otherwise a request for the user within the group
 * mode 1 — remove a high school entry from a profile
 * mode 2 — remove a work experience entry from a profile
 */
class MemberActionListener(
    private val target: Any,
    private val payload: Serializable?,
    private val mode: Int,
) : DialogInterface.OnClickListener {

    /**
     * The mode fixes the cast of both target and payload, so a listener built with a mode that
     * does not match its target fails with a ClassCastException on the first click.
     */
    override fun onClick(dialog: DialogInterface?, position: Int) {
        when (mode) {
            // ── mode 0: group member profile action ──────────────────────────────
            0 -> {
                val activity = target as GroupMemberProfileActivity
                val userId = payload as String?
                val UNBLOCK = GroupMemberProfileActivity.UNBLOCK
                val gmProfile = activity.memberProfile
                // A null gmProfile gives a null id, which equals a null userId, so that case also
                // takes the group-request branch.
                if (gmProfile?.id == userId) {
                    val userType = activity.groupId
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // The progress indicator is shown before the request, and GroupMemberObserver
                        // is expected to hide it when the result arrives.
                        activity.toggleProgress(1)
                        activity.getProfileViewModel().fetchBlockedUsers(userType.toString()).observe(
                            activity,
                            GroupMemberObserver(activity, 1),
                        )
                    } else {
                        // The looked-up string is never used; only the no-internet dialog is
                        // shown.
                        activity.getString(R.string.internet_error)
                        activity.showNoInternetDialog()
                    }
                } else {
                    val map = HashMap<String, Any>()
                    // toString on a null userId gives the text "null", which would then be sent as
                    // the user value.
                    map["user"] = userId.toString()
                    // The group key carries the activity's userType, the same value the other
                    // branch passes to fetchBlockedUsers.
                    map["group"] = activity.groupId.toString()
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.toggleProgress(1)
                        activity.getProfileViewModel().blockUnblockUser(map).observe(
                            activity,
                            GroupMemberProfileObserver(activity, 2),
                        )
                    } else {
                        activity.getString(R.string.internet_error)
                        activity.showNoInternetDialog()
                    }
                }
            }

            // ── mode 1: remove a high school entry ───────────────────────────────
            1 -> {
                val fragment = target as ProfileFragment
                // A null payload fails here because the cast is non-nullable.
                val highSchool = payload as HighSchool
                val UNSET = ProfileFragment.DEFAULT_STATE3
                val id = highSchool.id
                // No progress toggle is made in this branch, unlike mode 0.
                if (NetworkUtils.isNetworkAvailable(fragment.context)) {
                    fragment.getHomeViewModel().removeHighSchool(id).observe(
                        fragment.viewLifecycleOwner,
                        ProfileUpdateObserver(fragment, 1),
                    )
                } else {
                    fragment.getString(R.string.internet_error)
                    fragment.showRetryDialog()
                }
            }

            // ── mode 2: remove a work experience entry ────────────────────────────
            else -> {
                val fragment = target as ProfileFragment
                val workExperience = payload as WorkExperience
                val UNSET = ProfileFragment.DEFAULT_STATE3
                // The id is turned into a string here, while the high school id is passed to
                // removeHighSchool as it is.
                val id = workExperience.getId().toString()
                if (NetworkUtils.isNetworkAvailable(fragment.context)) {
                    fragment.getHomeViewModel().removeWork(id).observe(
                        fragment.viewLifecycleOwner,
                        ResultObserver3(fragment, 1),
                    )
                } else {
                    fragment.getString(R.string.internet_error)
                    fragment.showRetryDialog()
                }
            }
        }
    }
}

/** The screens' view models under the getter names this listener calls. */
private fun GroupMemberProfileActivity.getProfileViewModel() = profileViewModel
private fun ProfileFragment.getHomeViewModel() = homeViewModel
