/*
 * Observes API results for the comment screen, with i choosing the handling: 0 loads the user list
 * used for mention autocompletion, and any other value only reports errors as a toast.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.fendeno.app.activity.CommentActivity
import api.model.ApiResponse
import api.model.HomeResponse
import api.model.ResultStatus

class CommentObserver(val activity: CommentActivity, val i: Int): Observer<Any?> {

    override fun onChanged(result: Any?) {

        when(i) {

            0 -> {

                val response = result as ApiResponse<*>

                when (response.status) {

                    // Loading also calls setLoading(0), the same state used on success and on
                    // error.
                    ResultStatus.LOADING -> {

                        activity.setLoading(0)

                    }

                    ResultStatus.SUCCESS -> {

                        activity.setLoading(0)

                        val homeResponse = response.data as HomeResponse?

                        if (homeResponse != null) {

                            // The list inside HomeResponse is handed to the mention controller.
                            // With null data the controller is not called, so its previous list
                            // stays.
                            activity.mentionAutoCompleteController.setUsers(homeResponse.data)

                        }

                    }

                    ResultStatus.ERROR -> {

                        activity.setLoading(0)
                        activity.showToast(response.message)

                    }

                    else -> {}

                }

            }

            else -> {

                val response = result as ApiResponse<*>

                // Success and loading are ignored in this branch, so no loader state changes here.
                when (response.status) {

                    ResultStatus.ERROR -> {

                        activity.showToast(response.message)

                    }

                    else -> {}

                }

            }


        }


    }
}
