/*
 * Serves the offer form's click targets, switched on action: 0 shows the posting-limit dialog
 * labelled offerings and records the tap, while any other value flips the advanced details panel
 * between shown and hidden. Nothing is cached between clicks, since each view is found by id when
 * needed.
 */
package app.listeners

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendeno.app.activity.AddYourOfferActivity
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R

class AddYourOfferClickListener(var activity:AddYourOfferActivity, var action:Int) :View.OnClickListener {
    override fun onClick(p0: View?) {
     when(action){
         0->{
             AppUiHelper.showMemberLimitDialog(
                 activity,
                 activity.postLimit,
                 "offerings"
             )
             // Track the post limit info click
             val tracker = GroupEventTracker(activity)
             tracker.trackInfoButtonClicked("post-limit-info")
         }
         else->{
             // Same toggle rule as the job opening form: only GONE counts as closed, and the
             // title's right-hand arrow is swapped to match the new state.
             if (activity.findViewById<RelativeLayout>(R.id.rlDetailsAdvance).visibility==View.GONE)
             {
                 activity.findViewById<RelativeLayout>(R.id.rlDetailsAdvance).visibility=View.VISIBLE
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
