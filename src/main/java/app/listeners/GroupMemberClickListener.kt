/*
 * Handles taps on a group member's profile screen, with the constructor that is called choosing
 * the action. The two public constructors take the same arguments in a different order, and that
 * order alone sets type to 0 or 1. A phone tap logs an analytics event with group and user details
 * and then dials the member's number. An image tap opens the full-size profile picture, but only
 * when a picture URL exists.
 */
package app.listeners

import android.view.View
import api.model.ProfileResponse
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.app.activity.GroupMemberProfileActivity
import org.json.JSONException
import org.json.JSONObject

class GroupMemberClickListener private constructor(
    private val type: Int,
    private val activity: GroupMemberProfileActivity,
    private val member: ProfileResponse?
) : View.OnClickListener {

    // Click on the member's phone number
    constructor(activity: GroupMemberProfileActivity, member: ProfileResponse?) : this(0, activity, member)

    // Click on the member's profile image
    constructor(member: ProfileResponse?, activity: GroupMemberProfileActivity) : this(1, activity, member)

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val tracker = GroupEventTracker(activity)
                // Any null link in this chain leaves groupType null.
                val groupType = activity.groupData?.groupUser?.group?.groupType
                val properties = JSONObject()
                // A JSONException is only printed, so the event is still logged with whatever keys
                // were added before it.
                try {
                    properties.put(
                        "group_id",
                        activity.groupId
                    ).put("group_type", groupType)
                        .put("user_id", activity.userId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                tracker.client.logEvent("Member Phone Clicked", properties)
                // The number is dialled after the event is logged, even when member is null.
                AppUiHelper.dialNumber(activity, member?.phoneNumber)
            }

            else -> {
                // Only open the image when the member has one
                if (member?.profilePicture?.url != null) {
                    // The null check on the URL above also guarantees that member is non-null
                    // here.
                    AppUiHelper.openFullImage(activity, member!!.profilePicture, "profile_image", null, null)
                }
            }
        }
    }
}
