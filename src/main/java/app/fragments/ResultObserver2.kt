/*
 * Applies admin feed results to an AdminFeedFragment, choosing by function between a feed page
 * result and a post removal result. For a feed page, type 1 rebuilds the whole list and other
 * types append a loaded page. The adapter's footer is then set from whether all items have
 * arrived. For a removal, type is passed on to removePost.
 */
package app.fragments

import androidx.lifecycle.Observer
import api.model.AdminFeedsResponse
import api.model.ApiResponse
import api.model.ResultStatus

class ResultObserver2(private val fragment: AdminFeedFragment, private val type: Int, private val function: Int) : Observer<Any> {

    override fun onChanged(response: Any) {

        // function 0 handles a feed page result, any other value a post removal result
        when (function) {

            0 -> {

                // Unchecked cast; the observed LiveData must carry
                // ApiResponse<AdminFeedsResponse>, or reading its fields throws.
                response as ApiResponse<AdminFeedsResponse>

                when (response.status) {


                    ResultStatus.SUCCESS -> {
                        fragment.setLoading(0)
                        // A success without data stops the loader but leaves the adapter as it
                        // was.
                        val data = response.data ?: return
                        if (type == 1) {
                            fragment.postAdapter?.let {
                                it.feeds = fragment.viewModel.getAdminPosts()
                                it.notifyDataSetChanged()
                            }
                            fragment.updateEmptyView()
                        } else {
                            // Clears the load-more flag and announces one insert at position
                            // itemCount rather than refreshing the list.
                            fragment.isLoadingMore = false
                            fragment.postAdapter?.let {
                                it.notifyItemInserted(it.itemCount)
                            }
                        }


                        // Example: total 20 with 20 items in data means no more pages, so the last
                        // row shows the logo; 10 of 20 keeps the loading row.
                        if (data.data.size == data.total) {
                            fragment.postAdapter?.let {
                                it.loading = false
                                it.showBottomLogo = true
                                it.notifyItemChanged(it.itemCount - 1)
                            }

                        } else {
                            fragment.postAdapter?.let {
                                it.loading = true
                                it.showBottomLogo = false
                                it.notifyItemChanged(it.itemCount - 1)
                            }
                        }
                    }

                    ResultStatus.ERROR -> {
                        // Only a full refresh reports errors; a failed load-more changes nothing
                        // here.
                        if (type == 1) {
                            fragment.setLoading(0)
                            fragment.showToast(response.message)
                        }
                    }

                    ResultStatus.LOADING -> fragment.setLoading(0)

                    else -> {

                    }
                }
            }

            else -> {
                response as ApiResponse<*>
                when (response.status) {

                    ResultStatus.SUCCESS -> {
                        fragment.setLoading(0)
                        // removePost only runs when the response carries data.
                        if (response.data != null) fragment.removePost(type)
                    }

                    ResultStatus.ERROR -> {
                        fragment.setLoading(0)
                        fragment.showToast(response.message)
                    }

                    ResultStatus.LOADING -> fragment.setLoading(0)

                    else -> {

                    }
                }
            }
        }
    }
}
