/*
 * Handles two kinds of click on the job opening form, chosen by action: 0 explains the posting
 * limit, and every other value opens or closes the advanced details section. Views are looked up
 * by id on each click, so the listener keeps no state and the layout must contain rlDetailsAdvance
 * and txtTitleAdvance.
 */
package app.listeners

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendeno.app.activity.AddJobOpeningActivity
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R

class AddJobOpeningClickListener(var activity:AddJobOpeningActivity, var action:Int): View.OnClickListener{

    override fun onClick(p0: View?) {
        when(action){
           0-> {
                       // postLimit is read at click time, so the dialog shows the activity's
                       // current limit rather than one captured when the listener was built.
                       AppUiHelper.showMemberLimitDialog(
                           activity,
                           activity.postLimit,
                           "job vacancies"
                       )
               // Track the post limit info click
               val tracker = GroupEventTracker(activity)
               tracker.trackInfoButtonClicked("post-limit-info")
            }
            else->{
                // Only GONE counts as closed, so an INVISIBLE section is treated as open and this
                // click hides it.
                if (activity.findViewById<RelativeLayout>(R.id.rlDetailsAdvance).visibility==View.GONE)
                {
                    activity.findViewById<RelativeLayout>(R.id.rlDetailsAdvance).visibility=View.VISIBLE
                    // Only the right-hand drawable is set and the zeros clear the other sides; the
                    // up arrow marks an open section.
                    activity.findViewById<TextView>(R.id.txtTitleAdvance).setCompoundDrawablesWithIntrinsicBounds(0,0
                        ,R.drawable.ic_up_arrow_black,0)
                }
                else
                {
                    activity.findViewById<RelativeLayout>(R.id.rlDetailsAdvance).visibility=View.GONE
                    activity.findViewById<TextView>(R.id.txtTitleAdvance).setCompoundDrawablesWithIntrinsicBounds(0,0
                        ,R.drawable.ic_down_arraow_black,0)
                }
            }

        }
    }
}
