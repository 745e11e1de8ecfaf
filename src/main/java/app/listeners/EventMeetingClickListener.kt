/*
 * On click, shows the member-limit dialog for the event meetings screen with the constructor's
 * type, then logs an info-button click under the post-limit-info title.
 */
package app.listeners

import android.view.View
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.app.activity.EventMeetingActivity

class EventMeetingClickListener(
    private val activity: EventMeetingActivity,
    private val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val args = "event/meetings"
        AppUiHelper.showMemberLimitDialog(activity, type, args)
        val title = "post-limit-info"
        val tracker = GroupEventTracker(activity)
        tracker.trackInfoButtonClicked(title)

    }
}
