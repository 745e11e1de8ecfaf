/*
 * Turns ApiResponse emissions into updates of GroupForumFragment's forum list. With case 0 it
 * handles feed loads: position 1 replaces the whole list and shows errors, while any other
 * position is handled as an appended page. Any other case handles a delete and removes the row at
 * position on success. Every status, LOADING included, hides the loading indicator.
 */
package app.fragments

import androidx.lifecycle.Observer

import api.model.ApiResponse
import api.model.ForumFeedResponse
import api.model.ResultStatus

class ResponseObserver(
    private val groupForumFragment: GroupForumFragment,
    private val position: Int,
    private val case: Int
) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (case) {
            0 -> {
                // Casting throws ClassCastException if the LiveData emits anything other than
                // ApiResponse.
                val activityJoinState = t as ApiResponse<*>
                val currentState = activityJoinState.status
                when (currentState) {
                    ResultStatus.LOADING -> {
                        groupForumFragment.setLoading(false)
                    }
                    ResultStatus.ERROR -> {
                        // On a load-more error nothing changes, not even isLoadingMore or the
                        // loading state.
                        if (position == 1) {
                            groupForumFragment.setLoading(false)
                            groupForumFragment.showToast(activityJoinState.message)
                        }

                    }
                    ResultStatus.SUCCESS -> {
                        groupForumFragment.setLoading(false)
                        val result =
                            activityJoinState.data as ForumFeedResponse?
                        if (result != null) {

                            if (position == 1) {
                                groupForumFragment.forumAdapter?.run {
                                    // The adapter gets the view model's full item list, then the
                                    // empty layout is updated to match.
                                    forumPosts = groupForumFragment.getViewModel().getForumItems()
                                    notifyDataSetChanged()
                                }

                                groupForumFragment.showEmptyLayout()

                            } else {
                                groupForumFragment.isLoadingMore = false
                                groupForumFragment.forumAdapter?.run {
                                    notifyItemInserted(itemCount)
                                }
                            }

                            // The last row switches from progress to the bottom logo once this
                            // response's data size equals total. For example, 20 items with a
                            // total of 20 shows the logo, while 20 of 45 keeps the progress row.
                            // Null data never counts as equal to a non-null total.
                            if (result.data?.size == result.total) {
                                groupForumFragment.forumAdapter?.run {
                                    showProgress = false
                                    showBottomLogo = true
                                    notifyItemChanged(itemCount - 1)
                                }
                            } else {
                                groupForumFragment.forumAdapter?.run {
                                    showProgress = true
                                    showBottomLogo = false
                                    notifyItemChanged(itemCount - 1)
                                }
                            }

                        }
                    }
                    else -> {
                    }
                }
            }
            else -> {
                // Delete results: errors are always shown here, with no check on position.
                val activityJoinState = t as ApiResponse<*>
                val currentState = activityJoinState.status
                when (currentState) {
                    ResultStatus.LOADING -> {
                        groupForumFragment.setLoading(false)
                    }
                    ResultStatus.ERROR -> {
                        groupForumFragment.setLoading(false)
                        groupForumFragment.showToast(activityJoinState.message)
                    }
                    ResultStatus.SUCCESS -> {
                        groupForumFragment.setLoading(false)
                        val result =
                            activityJoinState.data

                        // The row is removed only when the success response carries non-null data.
                        if (result != null) {
                            groupForumFragment.removePostAt(position)
                        }
                    }
                    else -> {
                    }
                }
            }
        }

    }
}
