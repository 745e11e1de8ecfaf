/*
 * Observer for filter-post API results, where the mode passed at construction decides how a
 * response is handled. Both modes cast the emitted value to ApiResponse and show its message as a
 * toast on ERROR. Only the non-zero mode acts on SUCCESS, passing the FeedItem2 payload to
 * updateMatchingItems. LOADING is ignored in both modes.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.fendeno.app.activity.FilterPostActivity
import api.model.ApiResponse
import api.model.FeedItem2
import api.model.ResultStatus

class FilterPostObserver3(
    private val activity: FilterPostActivity,
    private val mode: Int
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (mode) {
            0 -> {
                // The value is typed Any?, so this non-null cast throws if the observed data emits
                // anything other than an ApiResponse, including null.
                val dataResponse = it as ApiResponse<*>
                when (dataResponse.status) {
                    ResultStatus.SUCCESS -> {

                    }

                    ResultStatus.ERROR -> {
                        activity.showToast(dataResponse.message)
                    }

                    ResultStatus.LOADING -> {

                    }
                }
            }

            else -> {
                val dataResponse = it as ApiResponse<*>
                when (dataResponse.status) {
                    ResultStatus.SUCCESS -> {
                        // The nullable cast lets a SUCCESS response with no data reach the null
                        // check and be skipped rather than throw.
                        val dataModel = dataResponse.data as FeedItem2?
                        if (dataModel != null) {
                            activity.updateMatchingItems(dataModel)
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.showToast(dataResponse.message)
                    }

                    ResultStatus.LOADING -> {

                    }
                }
            }
        }
    }
}
