/*
 * Handles two clicks on the join group screen, chosen by type. Type 0 opens the core committee
 * through a helper, passing "joinGroup" as both of the last two arguments. Any other value records
 * a group-opened event, stores the group id as a string in the application-wide label, starts the
 * group feeds screen and finishes this screen.
 */
package app.listeners

import android.content.Intent
import android.view.View
import api.model.GroupInfo
import com.fendeno.app.FendenoApplication
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.app.activity.GroupFeedsActivity
import app.media.AppUiHelper
import app.profile.GroupEventTracker

class GroupJoinClickListener(
    val activity: FinalJoinGroupActivity,
    val groupJoin: GroupInfo,
    val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                AppUiHelper.openCoreCommittee(
                    activity,
                    groupJoin,
                    "joinGroup",
                    "joinGroup"
                )
            }
            else -> {
                GroupEventTracker(activity).trackGroupOpened(groupJoin.group.id, groupJoin.group.groupType)
                activity.startActivity(
                    Intent(
                        activity,
                        GroupFeedsActivity::class.java
                    ).also {
                        // The label is set inside also, so it is already in place before
                        // startActivity is called.
                        FendenoApplication.instance.label = groupJoin.group.id.toString()
                    }
                )
                activity.finish()
            }
        }
    }
}
