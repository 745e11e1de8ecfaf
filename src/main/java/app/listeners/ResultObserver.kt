/*
 * Observes the result of a bookmark or delete request made from the filtered-post screen and
 * updates that screen. Modes 0 and 1 handle a bookmark response: both broadcast the returned
 * FeedBookmark locally under the "bookmarkCount" action. Mode 0 also drops the item at
 * bookmarkPosition when the screen shows the user's own posts. Any other mode handles a post
 * deletion: it clears the loading state, removes the post, filters again and reloads the feed kind
 * the screen is showing.
 */
package app.listeners

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import api.model.ApiResponse
import api.model.FeedBookmark
import api.model.ResultStatus
import com.fendeno.app.activity.FilterPostActivity

class ResultObserver(
    private val activity: FilterPostActivity,
    private val bookmarkPosition: Int,
    private val mode: Int
) : Observer<Any> {

    /**
     * Each branch casts data to ApiResponse. Only that class is checked at runtime, not its type
     * argument, which is why the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(data: Any) {
        when (mode) {

            // Bookmark API result
            0 -> {
                val response = data as ApiResponse<FeedBookmark>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // A success with no data returns early, with no removal and no broadcast.
                        val feedBookmark = response.data ?: return

                        // Remove the item from the list
                        if (activity.hasOwnPosts == true) {
                            // hasOwnPosts is compared with true, so a null value counts as not own
                            // posts and the list keeps the item.
                            activity.adapter?.removeItem(bookmarkPosition)
                        }

                        // Send bookmark count broadcast
                        val intent = Intent("bookmarkCount").apply {
                            putExtra(
                                "data",
                                feedBookmark
                            )
                        }
                        // LocalBroadcastManager delivers only inside this app's process, to
                        // receivers registered for the "bookmarkCount" action.
                        LocalBroadcastManager
                            .getInstance(activity)
                            .sendBroadcast(intent)
                    }

                    ResultStatus.ERROR ->
                        activity.showToast(response.message)

                    else -> Unit
                }
            }

            // Bookmark result without list update
            1 -> {
                val response = data as ApiResponse<FeedBookmark>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        val feedBookmark = response.data ?: return

                        // Send bookmark count broadcast
                        val intent = Intent("bookmarkCount").apply {
                            putExtra(
                                "data",
                                feedBookmark
                            )
                        }
                        LocalBroadcastManager
                            .getInstance(activity)
                            .sendBroadcast(intent)
                    }

                    ResultStatus.ERROR ->
                        activity.showToast(response.message)

                    else -> Unit
                }
            }

            // Delete post result
            else -> {
                val response = data as ApiResponse<Any>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // Loading is cleared first, so even a success without data ends the
                        // loading state before the early return below.
                        activity.setLoading(0)

                        if (response.data == null) return

                        // Remove deleted post
                        activity.adapter?.removeItem(bookmarkPosition)

                        activity.showToast("Post deleted successfully!")

                        // Re-apply filters & refresh UI
                        activity.applyTypeFilter()
                        // After the empty-state update, the reload depends on feedType: the three
                        // post types reload by type, INTRODUCTION reloads groups, and any other
                        // value reloads nothing.
                        activity.updateEmptyState()

                        // Refresh based on feed type
                        when (activity.feedType) {

                            "REQUIREMENTS_POST",
                            "OFFERINGS_POST",
                            "JOB_POST" -> activity.loadFeedsByType()

                            "INTRODUCTION" ->
                                activity.loadGroups()

                            else -> Unit
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        activity.showToast(response.message)
                    }

                    ResultStatus.LOADING ->
                        activity.setLoading(0)

                    else -> Unit
                }
            }
        }
    }
}
