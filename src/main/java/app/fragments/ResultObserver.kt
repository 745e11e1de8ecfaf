package app.fragments

import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.DataResponse
import api.model.FeedItem2
import api.model.ResultStatus

/**
 * Routes one LiveData result to one of two fragments; index 0 means the owner must be a
 * GroupRequirementsFragment, any other value a GroupOfferingFragment, or the cast throws.
 */
class ResultObserver(private val owner: BaseFragment, private val index: Int) : Observer<Any?> {
    
    override fun onChanged(response: Any?) {
        when (index) {
            0 -> {
                val groupRequirementsFragment = owner as GroupRequirementsFragment
                val it = response as ApiResponse<*>
                when (it.status) {
                    ResultStatus.SUCCESS -> {
                        // A null payload leaves the unread counts unchanged rather than clearing them.
                        val result = it.data as DataResponse?
                        result?.let { groupRequirementsFragment.viewModel.groupState.value = it.unReadCounts }
                    }
                    ResultStatus.ERROR -> {
                        groupRequirementsFragment.showToast(it.message)
                    }
                    else -> Unit
                }
            }
            else -> {
                val groupOfferingFragment = owner as GroupOfferingFragment
                val it = response as ApiResponse<*>
                when (it.status) {
                    ResultStatus.SUCCESS -> {
                        // A null FeedItem2 skips the count update, so the shown counts stay as
                        // they were.
                        val result = it.data as FeedItem2?
                        result?.let { groupOfferingFragment.updateOfferingCounts(it) }
                    }
                    ResultStatus.ERROR -> {
                        groupOfferingFragment.showToast(it.message)
                    }
                    else -> Unit
                }
            }
        }
    }
}
