/*
 * Handles a click on the admin post screen: mode 0 shows the official-post limit dialog and
 * records an info-button event, and any other mode picks the camera as the attachment type.
 */
package app.listeners

import android.view.View
import com.fendeno.app.activity.CreateAdminPostActivity
import app.media.AppUiHelper
import app.profile.GroupEventTracker

class CreatePostClickListener(
    private val activity: CreateAdminPostActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                AppUiHelper.showMemberLimitDialog(
                    activity,
                    activity.postLimit,
                    "official posts"
                )
                GroupEventTracker(activity).trackInfoButtonClicked("post-limit-info")
            }
            else -> {
                activity.onAttachmentTypeSelected("camera")
            }
        }
    }
}
