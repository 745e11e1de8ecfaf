/*
 * Handles API responses on the post details screen, and the constructor's kind picks which result
 * is expected. Kind 0 only shows errors. Kind 1 updates the bookmark state and broadcasts it
 * in-app. Kind 2 passes the updated post to the activity. Other kinds handle deletion: they set
 * the session refresh flags and close the screen.
 */
package app.listeners

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.model.ApiResponse
import api.model.FeedBookmark
import api.model.FeedItem2
import api.model.ResultStatus
import com.fendeno.app.activity.PostDetailsActivity

class PostDetailsObserver4(val activity: PostDetailsActivity, val kind: Int) :
    Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            // Each branch casts without a check, so the LiveData must emit the type that matches
            // kind.
            0 -> onResult(value as ApiResponse<*>)
            1 -> onBookmarkResult(value as ApiResponse<FeedBookmark>)
            2 -> onLikeResult(value as ApiResponse<FeedItem2>)
            else -> onDeleteResult(value as ApiResponse<*>)
        }
    }

    private fun onResult(adId: ApiResponse<*>) {
        when (adId.status) {
            // Only errors are shown; a success needs no UI change here.
            ResultStatus.ERROR -> activity.showMessage(adId.message)
            else -> {}
        }
    }

    private fun onBookmarkResult(adId: ApiResponse<FeedBookmark>) {
        when (adId.status) {
            ResultStatus.SUCCESS -> {
                val adMessage = adId.data
                if (adMessage != null) {
                    activity.updateBookmark(adMessage.isBookMarked)
                    // The "bookmarkCount" broadcast carries the returned FeedBookmark under "data"
                    // to local receivers in this app.
                    val adTail = Intent("bookmarkCount")
                    adTail.putExtra("data", adMessage)
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(adTail)
                }
            }
            ResultStatus.ERROR -> activity.showMessage(adId.message)
            else -> {}
        }
    }

    private fun onLikeResult(adId: ApiResponse<FeedItem2>) {
        when (adId.status) {
            ResultStatus.SUCCESS -> {
                // A success with null data is ignored.
                adId.data?.let { activity.onLikeUpdated(it) }
            }
            ResultStatus.ERROR -> activity.showMessage(adId.message)
            else -> {}
        }
    }

    private fun onDeleteResult(adId: ApiResponse<*>) {
        when (adId.status) {
            ResultStatus.SUCCESS -> {
                // The loader is cleared before the data check, so a SUCCESS with null data still
                // hides it but keeps the screen open.
                activity.setLoading(0)
                if (adId.data != null) {
                    activity.showMessage("Post deleted successfully!")
                    // Flag the feed of the deleted post's type for refresh
                    when (activity.postType) {
                        "OFFERINGS_POST" -> activity.session?.current()?.setRefreshOfferings(true)
                        "REQUIREMENTS_POST" -> activity.session?.current()?.setRefreshRequirements(true)
                        "INTRODUCTION" -> activity.session?.current()?.setRefreshIntroductions(true)
                        "FORUM_POST" -> activity.session?.current()?.setRefreshForum(true)
                        "EVENT" -> activity.session?.current()?.setRefreshEvents(true)
                        "ADMIN_POST" -> activity.session?.current()?.setRefreshAdminPosts(true)
                        else ->  activity.session?.current()?.setRefreshOtherPosts(true)
                    }
                    // The general feed flag is set in addition to the type-specific one. With a
                    // null session neither is set, but the screen still closes.
                    activity.session?.current()?.setRefreshFeed(true)
                    activity.finish()
                }
            }
            ResultStatus.ERROR -> {
                activity.setLoading(0)
            }
            ResultStatus.LOADING -> activity.setLoading(0)
            else -> {}
        }
    }

}
