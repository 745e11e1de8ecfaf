/*
 * Routes clicks on a post in the post details screen to the activity, with kind choosing comments,
 * item open, a filtered forum view or the post action.
 */
package app.listeners

import android.view.View
import com.fendeno.app.activity.PostDetailsActivity
import api.model.Event2
import api.model.FeedFilter
import app.media.AppUiHelper

class PostDetailsClickListener2(
    private val activity: PostDetailsActivity,
    private val data: Event2,
    private val kind: Int,
) : View.OnClickListener {

    /**
     * This constructor takes the arguments in swapped order and defaults to kind 2, the filtered
     * forum view.
     */
    constructor(data: Event2, activity: PostDetailsActivity) : this(activity, data, 2)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // For ADMIN_POST only, comments open just when isCommentOnOff is true; false or
                // null shows the locked dialog.
                if (activity.postType == "ADMIN_POST") {
                    if (data.isCommentOnOff == true) {
                        activity.openComments(data)
                    } else {
                        AppUiHelper.showLockedDialog(activity)
                    }
                } else {
                    activity.openComments(data)
                }
            }
            1 -> activity.onPostItemClick(data)
            2 -> {
                // The filter carries only this post's id and is passed with the "FORUM_POST" type.
                val postFilterData = FeedFilter()
                postFilterData.post = data.id
                activity.openPostWithFilter(data, "FORUM_POST", postFilterData)
            }
            3 -> activity.openComments(data)
            else -> activity.onPostActionClick(data)
        }
    }
}
