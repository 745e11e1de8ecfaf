/*
 * Handles popup menu choices for three screens, chosen by kind, and always returns false. Kind 0
 * copies the chosen title into the poll-ended label. Kind 1 runs member actions on a group member
 * profile: leave or remove, block, report by email, or role handling. Any other kind sets the
 * posting-limit label and a sentence built from the number at the start of the title.
 */
package app.listeners

import android.app.AlertDialog
import android.content.Intent
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.TextView
import com.fendeno.app.activity.AskQuestionActivity
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.app.activity.GroupTeamAssignRoleActivity
import com.fendeno.app.activity.PostingLimitActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R
import java.util.HashMap

class PopupMenuItemClickListener(
    private val host: BaseActivity,
    private val kind: Int
) : PopupMenu.OnMenuItemClickListener {

    /**
     * The kind fixes the host type: 0 needs AskQuestionActivity, 1 needs
     * GroupMemberProfileActivity, and any other needs PostingLimitActivity; a different host
     * throws ClassCastException at the cast.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            0 -> {
                (host as AskQuestionActivity).findViewById<TextView>(R.id.txtPollEndedValue).text =
                    item.title
            }

            1 -> {
                val activity = host as GroupMemberProfileActivity
                when (item?.itemId) {

                    R.id.leaveGroup -> {
                        val userId = activity.userId
                        val builder = AlertDialog.Builder(activity, R.style.CustomDialogTheme)

                        val id = activity.memberProfile?.id
                        // When the profile id equals userId the leave-group message is used,
                        // otherwise the remove-member message; a null profile id matches only a
                        // null userId.
                        if (id == userId) {
                            builder.setMessage(activity.resources.getString(R.string.are_you_leave_group))
                        } else {
                            builder.setMessage(activity.resources.getString(R.string.remove_member))
                        }
                        // Back presses and outside taps do not close this dialog, so it ends only
                        // through Yes or No.
                        builder.setCancelable(false)
                        builder.setPositiveButton(
                            activity.resources.getString(R.string.yes),
                            MemberActionListener(activity, userId, 0)
                        )
                        builder.setNegativeButton(
                            activity.resources.getString(R.string.no),
                            ActivityDialogDismissListener(4)
                        )
                        builder.create().show()
                    }

                    R.id.blockUser -> {
                        val requestMap = HashMap<String, Any?>()
                        // A null userId is sent as an empty string rather than being left out of
                        // the request.
                        val userId = activity.userId ?: ""
                        requestMap["user"] = userId

                        // The block is requested only when online, and the observer built with
                        // kind 16 handles the response; when offline, a retry dialog is shown
                        // instead.
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            activity.setLoading(1)
                            activity.profileViewModel.blockMember(
                                activity.groupId.toString(),
                                requestMap
                            ).observe(
                                activity,
                                ObserverDispatcher(16, activity)
                            )
                        } else {
                            activity.getString(R.string.internet_error)
                            activity.showRetryDialog()
                        }
                    }

                    R.id.reportUser -> {
                        // Calling toString on a null first name yields "null", so a missing
                        // profile gives "null null" as the name.
                        val memberName: String = activity.memberProfile?.firstName
                            .toString() + " " + activity.memberProfile?.lastName
                        // The email goes to the support_email string, and its body names the
                        // reporter, their id and the reported member.
                        AppUiHelper.openEmailApp(
                            activity,
                            activity.resources.getString(R.string.support_email),
                            activity.getString(R.string.member_report_title),
                            "Hello,\n\nI, " + memberName +
                                    ", with user ID " + activity.memberProfile?.id + " wants to report the member " + activity.memberName
                                    + ", with " + activity.groupData?.groupUser?.user?.id + " for the following reason: Community Hatred / Spamming / Suspicious Content / Other\n\nPlease take necessary actions.\n\nThank you!",
                        )
                    }

                    else -> {
                        // Any other menu item is treated as role handling: on the user's own
                        // profile it offers to remove the role.
                        if (activity.memberProfile?.id == activity.userId) {
                            activity.showRemoveRoleDialog(activity.userId)
                        } else {
                            // Only a logged-in ADMIN may act on other members; any other role gets
                            // a toast.
                            if (activity.groupData?.loginUserStatus?.role == "ADMIN") {
                                // A target who is neither ADMIN nor SUBADMIN is sent to the
                                // assign-role screen; a target already holding either role gets
                                // the remove-role dialog.
                                if (activity.groupData?.groupUser?.role != "ADMIN" && activity.groupData?.groupUser?.role != "SUBADMIN") {
                                    val profileImage =
                                        activity.groupData?.groupUser?.user?.profilePicture?.url
                                    val activityIntent = Intent(
                                        activity,
                                        GroupTeamAssignRoleActivity::class.java
                                    )
                                    // The target's picture, first and last names, the group id and
                                    // userId are passed as extras under these keys.
                                    activityIntent.putExtra("image", profileImage)
                                    activityIntent.putExtra(
                                        "first_name",
                                        activity.groupData?.groupUser?.user?.firstName
                                    )
                                    activityIntent.putExtra(
                                        "last_name",
                                        activity.groupData?.groupUser?.user?.lastName
                                    )
                                    activityIntent.putExtra("groupId", activity.groupId)
                                    activityIntent.putExtra("id", activity.userId)
                                    activity.startActivity(activityIntent)
                                } else {
                                    activity.showRemoveRoleDialog(activity.userId)
                                }
                            } else {
                                activity.showToast("Sorry! Only Admins can do this action.")
                            }
                        }
                    }
                }
            }

            else -> {
                (host as PostingLimitActivity).findViewById<TextView>(R.id.txtOfferingLimit).text =
                    item.title
                // count stays null for a null title, which gives the text "null Offerings every
                // day".
                var count: String? = null
                val title = item.title
                if (title != null) {
                    // The count is the text before the first space: the title "3 Offerings" gives
                    // "One member can post only 3 Offerings every day", while "1 Offering" gives
                    // "1 Offering every day".
                    val spaceIndex = title.indexOf(' ')
                    count = item.title?.subSequence(0, spaceIndex)?.toString()
                }
                val offeringText =
                    "$count" + if (count == "1") " Offering every day" else " Offerings every day"
                (host).findViewById<TextView>(R.id.txtMessageOfferingLimit).text =
                    "One member can post only $offeringText"
            }
        }
        // Returning false reports the item as not handled to PopupMenu.
        return false
    }
}
