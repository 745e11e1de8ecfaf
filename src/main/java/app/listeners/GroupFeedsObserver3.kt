/*
 * Observes API results for the group feed screen, with i choosing the handling: 0 only shows error
 * messages as a toast, and any other value handles a profile request.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.fendeno.app.activity.GroupFeedsActivity
import api.model.ApiResponse
import api.model.ProfileResponse
import api.model.ResultStatus

class GroupFeedsObserver3(
        val activity: GroupFeedsActivity,
        val i: Int
): Observer<Any?> {

    override fun onChanged(result: Any?) {

        when(i) {

            0 -> {

                val response = result as ApiResponse<*>

                when (response.status) {

                    ResultStatus.ERROR -> {

                        activity.showToast(response.message)

                    }

                    else -> {}
                }

            }

            else -> {

                val response = result as ApiResponse<*>

                when (response.status) {

                    ResultStatus.SUCCESS -> {

                        // Loading states change nothing, so the loader is turned off only on
                        // success or on error.
                        activity.setLoading(0)

                        val profileResponse = response.data as ProfileResponse?

                        if (profileResponse != null) {

                            // The profile is pushed into the repository's versionLiveData, so that
                            // LiveData's observers receive it. Null data leaves its value
                            // unchanged.
                            activity.feedViewModel.homeRepository.versionLiveData.value = profileResponse

                        }

                    }

                    ResultStatus.ERROR -> {

                        activity.setLoading(0)
                        activity.showToast(response.message)

                    }

                    else -> {}
                }

            }


        }


    }
}
