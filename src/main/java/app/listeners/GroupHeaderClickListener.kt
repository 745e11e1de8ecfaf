/*
 * Handles two taps in the group feed header, with the constructor used deciding which. One tap
 * records an active-members event and shows the active-members dialog; the other opens the group
 * icon full screen.
 */
package app.listeners

import android.view.View
import api.model.GroupInfo
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.app.activity.GroupFeedsActivity

class GroupHeaderClickListener : View.OnClickListener {

    private val kind: Int
    private val groupData: GroupInfo?
    private val groupActivity: GroupFeedsActivity

    /** Active-members click */
    constructor(activity: GroupFeedsActivity, group: GroupInfo?) {
        // The two constructors take the same arguments in opposite order, and the order alone
        // picks kind 0 or 1, so swapping the arguments at a call site swaps the behavior.
        kind = 0
        groupActivity = activity
        groupData = group
    }

    /** Group icon click */
    constructor(group: GroupInfo?, activity: GroupFeedsActivity) {
        kind = 1
        groupData = group
        groupActivity = activity
    }

    override fun onClick(v: View) {
        when (kind) {

            // Active-members dialog
            0 -> {
                // The group type comes from the activity's own groupData, while the percentage
                // below comes from the group passed in.
                GroupEventTracker(groupActivity).trackActiveMembersViewed(
                    groupId = groupActivity.groupId,
                    groupType = groupActivity.groupData?.group?.groupType,
                    location = "group-header"
                )
                AppUiHelper.showActiveMembersDialog(
                    groupActivity,
                    groupData?.group?.activePercentage
                )
            }

            // Open the group icon in full screen
            else -> {
                // Does nothing when the icon or its url is missing.
                groupData?.group?.icon?.url?.let {
                    AppUiHelper.openFullImage(
                        groupActivity,
                        groupData.group?.icon,
                        "profile_image",
                        null,
                        null
                    )
                }
            }
        }
    }
}
