/*
 * Applies GroupFeedsActivity updates from several LiveData sources, with the kind set at
 * construction saying what each value holds. Kind 0 takes a bare ProfileResponse and refreshes the
 * group options header and nudges. Kinds 1, 2 and 3 and any higher kind read an ApiResponse and,
 * on success, update the applied count, pass related posts on, rebuild the feed, or record and
 * confirm a post reminder. Errors go to showMessage, and loading states fall to the empty else.
 */
package app.listeners

import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.FeedItem2
import api.model.PendingRequest
import api.model.ProfileResponse
import api.model.ResultStatus
import app.profile.GroupEventTracker
import com.fendeno.app.activity.GroupFeedsActivity

class GroupFeedsObserver(
    private val activity: GroupFeedsActivity,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // Unlike the other kinds, this value is not wrapped in ApiResponse, and a null
                // value throws at this cast.
                val profile = value as ProfileResponse
                activity.currentUser = profile
                // This is true only when groupData, its group and feedOptions are all present and
                // feedOptions has at least one entry.
                val hasOptions = !activity.groupData?.group?.feedOptions.isNullOrEmpty()

                if (hasOptions) {
                    activity.groupOptions?.let {
                        it.imageUrl = activity.currentUser?.profilePicture?.url
                    }
                    activity.groupOptions?.notifyDataSetChanged()
                }

                // The nudges refresh whether or not the options header was touched.
                activity.refreshNudges()
                activity.showInviteNudge()
            }

            1 -> {
                val response = value as ApiResponse<*>

                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        val pendingRequest = response.data as PendingRequest?
                        if (pendingRequest != null) {
                            // A null payload keeps the previous count.
                            activity.groupOptions?.appliedCount = pendingRequest.counts
                            activity.groupOptions?.notifyDataSetChanged()
                        }
                    }

                    // Kinds 1 and 2 never call showLoading, unlike kind 3 and above.
                    ResultStatus.ERROR -> activity.showMessage(response.message)
                    else -> {}
                }
            }

            2 -> {
                val response = value as ApiResponse<*>

                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        val feedItem = response.data as FeedItem2?
                        if (feedItem != null) {
                            activity.updateRelatedPosts(feedItem)
                        }
                    }

                    ResultStatus.ERROR -> activity.showMessage(response.message)
                    else -> {}
                }
            }

            3 -> {
                val response = value as ApiResponse<*>

                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // Loading is reset on success even when the payload is null, in which case
                        // the feed is not rebuilt.
                        activity.showLoading(0)
                        if (response.data != null) {
                            activity.setupAdapter()
                            activity.clearFilterFlags()
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.showLoading(0)
                        activity.showMessage(response.message)
                    }

                    else -> {}
                }
            }

            else -> {
                val response = value as ApiResponse<*>

                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.showLoading(0)
                        if (response.data != null) {
                            // The reminder is tracked before the message and the feed rebuild. A
                            // null payload skips all three.
                            GroupEventTracker(activity).trackPostReminded(
                                activity.groupId,
                                activity.groupData?.group?.groupType,
                                activity.postType
                            )
                            activity.showMessage("Reminder sent successfully!")
                            activity.setupAdapter()
                            activity.clearFilterFlags()
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.showLoading(0)
                        activity.showMessage(response.message)
                    }

                    else -> {}
                }
            }
        }
    }
}
