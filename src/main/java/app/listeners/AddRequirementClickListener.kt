/*
 * Handles two kinds of click on the requirement-posting screen, chosen by the selector given at
 * construction. Selector 0 shows the post-limit dialog and logs an info-button event; any other
 * value toggles the advanced-details panel. The listener holds no state of its own.
 */
package app.listeners

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.ljuniversity.app.R
import app.media.AppUiHelper
import app.profile.GroupEventTracker

class AddRequirementClickListener(
    val activity: AddRequirementActivity,
    val selector: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (selector) {
            0 -> {
                AppUiHelper.showMemberLimitDialog(
                    activity,
                    activity.postLimit,
                    "needs"
                )
                GroupEventTracker(activity).trackInfoButtonClicked("post-limit-info")
            }

            else -> {
                val detailsView = activity.findCachedViewById(R.id.rlDetailsAdvance) as RelativeLayout
                // The panel's own visibility is the toggle state: GONE becomes VISIBLE with an up
                // arrow, and anything else, VISIBLE or INVISIBLE, becomes GONE with a down arrow.
                if (detailsView.visibility == View.GONE) {
                    detailsView.visibility = View.VISIBLE
                    (activity.findCachedViewById(R.id.txtTitleAdvance) as TextView)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow_black, 0)
                } else {
                    detailsView.visibility = View.GONE
                    (activity.findCachedViewById(R.id.txtTitleAdvance) as TextView)
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arraow_black, 0)
                }
            }
        }
    }
}
