/*
 * Handles a click on an item of the group about screen, choosing by the index i. Index 0 logs an
 * active-members view and shows the group name in a dialog, and any other index opens the group
 * details page.
 */
package app.listeners

import android.view.View
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.app.activity.AboutGroupActivity
import api.model.GroupInfo

class AboutGroupClickListener(private val activity: AboutGroupActivity, private val groups: GroupInfo, private val i: Int):View.OnClickListener {

    override fun onClick(v: View) {
        when(i){
            0 ->{
                val groupTracker = GroupEventTracker(activity)
                groupTracker.trackActiveMembersViewed(activity.groupId,groups.group.id,"group-details")
                AppUiHelper.showGroupNameDialog(activity,groups.group.name)
            }
            else -> {
                // The icon url and role are passed as null when the group has no icon or the user
                // has no status in the group.
                AppUiHelper.openGroupDetailsPage(activity, activity.groupType, activity.groupId,groups.group.name,groups.group.description,groups.group.id, groups.group.icon?.url,groups.group.membershipApprovalSettings,"group-details-page", groups.userStatusInGroup?.role)

            }

        }

    }


}
