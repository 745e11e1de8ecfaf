/*
 * Click handler for the post details screen whose action code picks one of three responses to the
 * current post. Action 0 opens the cover photo full screen. Action 1 records a register click and
 * opens the registration link. Any other value starts the join-group screen, carrying the deeplink
 * data the activity holds.
 */
package app.listeners

import android.content.Intent
import android.view.View
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.app.activity.PostDetailsActivity
import app.media.AppUiHelper

class PostDetailsActionListener(
    private val activity: PostDetailsActivity,
    private val action: Int
) : View.OnClickListener{

    override fun onClick(p0: View?) {
        when(action){
            0 -> {
                AppUiHelper.openFullImage(
                    activity,
                    activity.currentPost?.coverPhoto,
                    "feed_image",
                    activity.groupId,
                    activity.currentPost?.group?.groupType
                )
            }
            1 -> {
                activity.trackAttendanceStatus("click-to-register")
                // The tracking event is sent even when the post or its registration link is null;
                // in that case no URL is opened.
                activity.currentPost?.registrationLink?.let { url ->
                    AppUiHelper.openUrl(activity, url)
                }
            }
            else -> {
                // The extras pass on the post's group id and the deeplink fields unchanged, and
                // any of them may be null when the activity holds no value.
                val intent = Intent(activity, FinalJoinGroupActivity::class.java)
                intent.putExtra("groupId", activity.currentPost?.group?.id)
                intent.putExtra("ref_id", activity.deeplinkRefId)
                intent.putExtra("utm_source", activity.deeplinkUtmSource)
                intent.putExtra("link_type", activity.deeplinkLinkType)
                intent.putExtra("is_from_deeplink", activity.isFromDeeplink)
                activity.startActivity(intent)
            }
        }

    }
}
