/*
 * Handles two taps on a group member's profile. Mode 0 records an event and opens the filtered
 * post list for this member. Any other mode records a tag-form event and shows the identity
 * dialog.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import app.profile.GroupEventTracker

class MemberProfileClickListener(
    private val activity: GroupMemberProfileActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                GroupEventTracker(activity).trackAllPostsByMemberViewed(
                    activity.groupId,
                    activity.groupData?.groupUser?.group?.groupType,
                    "member-profile",
                    activity.profileType,
                    activity.userId
                )
                // Group values come through the nullable groupData chain, so missing group data
                // puts nulls in group_type, user_role and group_slug.
                Intent(activity, FilterPostActivity::class.java).apply {
                    putExtra("groupId",activity.groupId)
                    putExtra("group_type",activity.groupData?.groupUser?.group?.groupType)
                    putExtra("user_role",activity.groupData?.loginUserStatus?.role)
                    putExtra("id",activity.userId)
                    putExtra("memberProfile",true)
                    putExtra("group_slug",activity.groupData?.groupUser?.group?.slug)
                    activity.startActivity(this)
                }
            }
            else -> {
                GroupEventTracker(activity).trackAddMoreProfileTags(
                    activity.groupId,
                    activity.groupData?.groupUser?.group?.groupType,
                    "form-viewed"
                )
                // Nothing is shown when identityDialog is null, though the event is still
                // recorded.
                activity.identityDialog?.showIdentityDialog()
            }
        }
    }
}
