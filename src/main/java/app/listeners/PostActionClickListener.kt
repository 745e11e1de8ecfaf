/*
 * Click listener for a post's detail screen that sends each click to one post action chosen by the
 * action code. The codes cover like, comment, share, options menu and file, and any other code
 * opens the group database details. The like path reads the activity's postType to pick which
 * FeedFilter field carries the post id. Most branches call back into PostDetailsActivity, so that
 * activity does the real work.
 */
package app.listeners

import android.content.Intent
import android.view.View
import api.model.Event2
import api.model.FeedFilter
import com.fendeno.app.activity.GroupDatabaseDetailsActivity
import com.fendeno.app.activity.PostDetailsActivity
import app.media.AppUiHelper

class PostActionClickListener : View.OnClickListener {
    @JvmField val data: Event2
    @JvmField val activity: PostDetailsActivity
    @JvmField val action: Int

    /**
     * The two-argument form fixes action at 0, which equals COMMENT_ACTION, so such a listener
     * only opens comments or the locked dialog.
     */
    constructor(data: Event2, activity: PostDetailsActivity) {
        this.data = data
        this.activity = activity
        this.action = 0
    }

    constructor(activity: PostDetailsActivity, data: Event2, action: Int) {
        this.activity = activity
        this.data = data
        this.action = action
    }

    override fun onClick(view: View) {
        when (action) {
            LIKE_ACTION -> {

                val feedParamsData = FeedFilter()

                // The post type decides which single filter field holds the id. Any type other
                // than the three named ones, including null, is treated as a job post.
                when (activity.postType) {
                    "EVENT" -> {
                        feedParamsData.event = (data.id)
                        activity.toggleLike(data, "EVENT", feedParamsData)
                    }

                    "REQUIREMENTS_POST" -> {
                        feedParamsData.requirements = (data.id)
                        activity.toggleLike(data, "REQUIREMENTS_POST", feedParamsData)
                    }

                    "OFFERINGS_POST" -> {
                        feedParamsData.offerings = (data.id)
                        activity.toggleLike(data, "OFFERINGS_POST", feedParamsData)
                    }

                    else -> {
                        feedParamsData.job = (data.id)
                        activity.toggleLike(data, "JOB_POST", feedParamsData)
                    }
                }
            }

            COMMENT_ACTION -> {
                // Comparing with true means a null flag counts as comments being off, so the
                // locked dialog is shown.
                if (data.isCommentOnOff == true) {
                    activity.openComments(data)
                } else {
                    AppUiHelper.showLockedDialog(activity)
                }
            }

            SHARE_ACTION -> activity.sharePost(data)
            OPTION_MENU_ACTION -> activity.showOptionsDialog(data)
            FILE_ACTION -> {
                // Only the first link is opened, so links must hold at least one entry here.
                AppUiHelper.openWebView(activity, data.links[0].url)
            }

            else -> {
                // Reached for any action code outside 0 to 4, for example 5.
                val intent = Intent(activity, GroupDatabaseDetailsActivity::class.java)
                intent.putExtra("groupId", data.group?.id)
                intent.putExtra("type", "ADMIN_SECTION")
                intent.putExtra("folderID", data.folder?.id)
                // A post with no folder, or a folder without an id, is shown as the unassigned
                // general folder. Otherwise the folder's own id and name are used.
                if (data.folder?.id == null) {
                    intent.putExtra("fileType", "UNASSIGNED")
                    intent.putExtra("name", "General folder")
                } else {
                    intent.putExtra("fileType", "FOLDER")
                    intent.putExtra("name", data.folder?.name)
                }
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Codes run from 0 to 4 and are matched against action in onClick.
     */
    companion object {
        private const val LIKE_ACTION = 2
        private const val COMMENT_ACTION = 0
        private const val SHARE_ACTION = 1
        private const val OPTION_MENU_ACTION = 3
        private const val FILE_ACTION = 4
    }
}
