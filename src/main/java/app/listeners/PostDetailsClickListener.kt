/*
 * Routes three click actions on the post-details screen by selector: 0 goes back, 1 sends an
 * ATTENDING attendance, and any other value opens the full attendance list.
 */
package app.listeners

import android.view.View
import com.fendeno.app.activity.PostDetailsActivity
import app.media.AppUiHelper

class PostDetailsClickListener(
    val activity: PostDetailsActivity,
    val selector: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (selector) {
            0 -> {
                activity.onBackPressed()
            }

            1 -> {
                activity.sendAttendance("ATTENDING")
            }

            else -> {
                // Group type, role and post id come through the nullable current post, so each is
                // null when no post is loaded.
                AppUiHelper.openAllAttendance(
                    activity,
                    activity.groupId,
                    activity.currentPost?.group?.groupType,
                    activity.currentPost?.loginUserRole,
                    activity.currentPost?.id,
                    "post-details"
                )
            }
        }
    }
}
