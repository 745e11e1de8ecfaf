/*
 * Click listener for post-detail views whose action code picks the behaviour. Code 0 opens the
 * likes list, 1 toggles a like, and 2 opens the poster's profile or a limited profile sheet. Any
 * other code shares the post. Every path reads the activity's groupId or postType, or calls back
 * into PostDetailsActivity.
 */
package app.listeners

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import api.model.Event2
import api.model.FeedFilter
import com.fendeno.app.activity.PostDetailsActivity
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R

class PostDetailClickListener : View.OnClickListener {
    @JvmField val activity: PostDetailsActivity
    @JvmField val data: Event2
    @JvmField val action: Int

    constructor(activity: PostDetailsActivity, data: Event2, action: Int) {
        this.activity = activity
        this.data = data
        this.action = action
    }

    /**
     * Same fields as the other constructor, with the first two arguments in reverse order.
     */
    constructor(data: Event2, activity: PostDetailsActivity, action: Int) {
        this.data = data
        this.activity = activity
        this.action = action
    }

    override fun onClick(view: View) {
        when (action) {
            0 -> AppUiHelper.openViewAllLikes(
                activity,
                activity.groupId,
                data.id,
                activity.postType,
                "post-detail"
            )

            // The post id always goes into the filter's post field. Only FORUM_POST keeps its own
            // type, and any other postType is liked as INTRODUCTION.
            1 -> {
                val feedParamsData = FeedFilter()
                feedParamsData.post = (data.id)
                if (activity.postType == "FORUM_POST") {
                    activity.toggleLike(data, "FORUM_POST", feedParamsData)
                } else {
                    activity.toggleLike(data, "INTRODUCTION", feedParamsData)
                }
            }

            // Runs only when isNotGroupMember is exactly false. A true or null value makes the
            // click do nothing.
            2 -> if (data.isNotGroupMember == false) {
                // A null status, from a missing userStatusInGroup, falls to the else branch and
                // opens the full profile.
                val status = data.userStatusInGroup?.userStatus
                val userId = data.createdBy?.id
                when (status) {
                    // Users with these statuses only get the profile option dialog
                    "INVITED", "REQUESTED", "LEFT", "REJECTED", "REQUEST REJECTED", "REMOVED" -> {
                        val inflate: View = LayoutInflater.from(activity)
                            .inflate(R.layout.bottom_dialog_remove_user, null)
                        val bottomSheetDialog = BottomSheetDialog(activity)
                        bottomSheetDialog.setContentView(inflate)
                        // The not-null assertion requires the inflated layout to contain
                        // txtProfileView.
                        val txtProfileView = bottomSheetDialog.findViewById<TextView?>(R.id.txtProfileView)!!
                        // Code 2, the sheet, the activity and the poster's id, which may be null,
                        // are passed on to DispatchClickListener.
                        txtProfileView.setOnClickListener(DispatchClickListener(2, bottomSheetDialog, activity, userId))
                        bottomSheetDialog.show()
                    }

                    else -> AppUiHelper.openMemberProfileLocation(
                        activity,
                        userId,
                        activity.groupId,
                        "posted-by"
                    )
                }
            }

            else -> activity.sharePost(data)
        }
    }
}
