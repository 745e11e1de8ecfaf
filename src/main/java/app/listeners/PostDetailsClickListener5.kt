/*
 * Click handler for an event card on the post details screen, where the mode picks the action
 * taken on the Event2 data. Mode 0 tracks the advanced button and shows special discounts. Mode 1
 * toggles a like, and modes 2 and 3 both open comments. Any other mode builds a contact bottom
 * sheet whose action depends on the post type, tracks the inquiry click, then shows the sheet.
 */
package app.listeners

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.PostDetailsActivity
import app.media.AppUiHelper
import api.model.Event2
import api.model.FeedFilter
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R

class PostDetailsClickListener5(
    private val activity: PostDetailsActivity,
    private val data: Event2,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(mode){
            0 -> {
                GroupEventTracker(activity).trackPostAdvancedButtonClicked("post-detail")
                AppUiHelper.showDiscountDialog(activity, data.specialDiscounts)
            }
            1 -> {
                val filter = FeedFilter()
                // Admin posts put the id in the filter's post field. Every other post type is
                // liked as a payment donation, with the id placed in donations.
                if (activity.postType == "ADMIN_POST") {
                    filter.post = data.id
                    activity.toggleLike(data, "ADMIN_POST", filter)
                } else {
                    filter.donations = data.id
                    activity.toggleLike(data, "PAYMENT_DONATION", filter)
                }
            }

            2 -> activity.openComments(data)
            3 -> activity.openComments(data)
            else -> {
                // The layout is inflated without a parent and set on a new bottom sheet each time
                // this is clicked.
                val view = activity.layoutInflater.inflate(R.layout.bottom_dialog_contact_on, null)
                val dialog = BottomSheetDialog(activity)
                dialog.setContentView(view)

                // Requirement posts use the response fields, while offering and job posts use the
                // inquiry fields. Any other post type leaves the sheet without a contact action
                // and keeps the previous analyticsPostType.
                when (activity.postType) {
                    "REQUIREMENTS_POST" -> {
                        activity.analyticsPostType = "requirement"
                        activity.setupContactAction(dialog, data.responseType, data.response)
                    }

                    "OFFERINGS_POST" -> {
                        activity.analyticsPostType = "offering"
                        activity.setupContactAction(dialog, data.inquiryType, data.inquiry)
                    }
                    "JOB_POST" -> {
                        activity.analyticsPostType = "job"
                        activity.setupContactAction(dialog, data.inquiryType, data.inquiry)
                    }
                }
                // The inquiry click is tracked for every post type, so an unmatched type reports
                // whatever analyticsPostType was last set.
                GroupEventTracker(activity).trackPostInquiryButtonClicked(
                    activity.groupId,
                    data.group?.groupType,
                    data.id,
                    activity.analyticsPostType,
                    "post-detail"
                )
                dialog.show()

            }
        }
    }
}
