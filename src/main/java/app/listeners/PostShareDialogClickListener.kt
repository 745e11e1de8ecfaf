/*
 * Handles the share option in a post's bottom sheet. Type 0 expects GroupFeedsActivity with a
 * Feed, and any other type expects PostDetailsActivity with an Event2; a mismatch throws
 * ClassCastException at the cast. In both cases the sheet is dismissed, the share is recorded for
 * analytics and the title, content and image are handed to the activity's share method.
 */
package app.listeners

import android.view.View
import api.model.Event2
import api.model.Feed
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.PostDetailsActivity
import java.io.Serializable

/**
 * title, content and image are the share texts worked out when the sheet was built.
 */
class PostShareDialogClickListener(
    private val dialog: BottomSheetDialog,
    private val activity: BaseActivity,
    private val data: Serializable,
    private val title: String?,
    private val content: String?,
    private val image: String?,
    private val type: Int
) : View.OnClickListener {

    /**
     * The analytics call runs before the share call in both branches.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val act = activity as GroupFeedsActivity

                val groupFeeds = data as Feed
                dialog.dismiss()

                act.trackPostAction(act.postType, "other")
                // The feed's type is passed along with the texts, so the activity can shape the
                // share for that kind of post.
                act.shareFeed(groupFeeds.feedType, title, content, image)
            }
            else -> {
                val act = activity as PostDetailsActivity
                // Shadows the Serializable field with its cast value for use in the rest of this
                // branch.
                val data = data as Event2
                dialog.dismiss()
                act.trackShareEvent(data, act.analyticsPostType, "wa")
                // Uses the activity's postTypeKey rather than anything read from the Event2.
                act.showMoreOptions(act.postTypeKey, title, content, image)
            }
        }
    }
}
