/*
 * Relays status results to a GroupOfferingFragment. On success with a payload it updates the view
 * model or the offering counts, on error it shows the response message, and it ignores loading
 * states. Unlike PostStateObserver, it never calls setLoading.
 */
package app.fragments

import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.DataResponse
import api.model.FeedItem2
import api.model.ResultStatus

/**
 * tag 0 puts the unread counts of a markSectionRead result into the view model's groupState; any
 * other tag passes the payload to updateOfferingCounts.
 */
class ProfileStateObserver(private val owner: GroupOfferingFragment, private val tag : Int) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        when (tag) {
            0 -> {
                val response = result as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // A success with null data changes nothing. A payload that is not a
                        // DataResponse throws ClassCastException.
                        response.data?.let { profile ->
                            val data = profile as DataResponse
                            owner.viewModel.groupState.value = data.unReadCounts
                        }
                    }
                    ResultStatus.LOADING -> {
                    }
                    ResultStatus.ERROR -> {
                        owner.showToast(response.message)
                    }
                }
            }
            else-> {
                val response = result as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // Same handling as above, with FeedItem2 as the expected payload type.
                        response.data?.let { profile ->
                            val data = profile as FeedItem2
                            owner.updateOfferingCounts(data)
                        }
                    }
                    ResultStatus.LOADING -> {
                    }
                    ResultStatus.ERROR -> {
                        owner.showToast(response.message)
                    }
                }
            }
        }

    }
}
