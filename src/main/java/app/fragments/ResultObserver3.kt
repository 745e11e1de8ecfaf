/*
 * Applies profile API results to ProfileFragment and its homeViewModel. The observerId given at
 * construction selects the branch. With 0 it copies the name and bio fields, and with any other
 * value it pushes work data and records how many work entries there are as a user property. Both
 * branches treat the value as an ApiResponse, show its message as a toast on ERROR, and ignore any
 * other status.
 */
package app.fragments

import android.text.TextUtils
import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.ProfileResponse
import api.model.ResultStatus
import app.profile.GroupEventTracker
import org.json.JSONException
import org.json.JSONObject

class ResultObserver3(
    private val owner: ProfileFragment,
    private val observerId: Int
) : Observer<Any> {

    override fun onChanged(result: Any) {
        when (observerId) {
            0 -> {
                // A value that is not an ApiResponse throws ClassCastException here.
                val apiResponse = result as ApiResponse<*>
                when (apiResponse.status) {
                    ResultStatus.SUCCESS -> {
                        val response = apiResponse.data as ProfileResponse?
                        if (response != null) {
                            // Null fields become empty strings, so these fragment fields are never
                            // null. lastName is stored in location and bio in occupation.
                            owner.displayName = response.firstName ?: ""
                            owner.location = response.lastName ?: ""
                            owner.occupation = response.bio ?: ""

                            // First and last name are always pushed, even when empty. An empty bio
                            // is skipped, so the ViewModel keeps its earlier bio.
                            owner.homeViewModel.setFirstName(owner.displayName)
                            owner.homeViewModel.setLastName(owner.location)

                            // Update the bio only if it's not empty
                            if (!TextUtils.isEmpty(owner.occupation)) {
                                owner.homeViewModel.setBio(owner.occupation)
                            }
                        }
                    }
                    ResultStatus.ERROR -> owner.showToast(apiResponse.message)
                    else -> {}
                }
            }
            else -> {
                val apiResponse = result as ApiResponse<*>
                when (apiResponse.status) {
                    ResultStatus.SUCCESS -> {
                        val response = apiResponse.data as ProfileResponse?
                        if (response != null) {
                            val tracker = GroupEventTracker(owner.requireActivity())
                            val userProps = JSONObject()
                            try {
                                // With no work list the value is null, which removes the key, so
                                // setUserProperties gets an empty object. With three entries it
                                // sends work_data 3.
                                userProps.put("work_data", response.work?.size)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            tracker.client.setUserProperties(userProps)
                            // Update work data in ViewModel
                            response.work?.let { work ->
                                owner.homeViewModel.setWorkData(work)
                            }
                        }
                    }
                    ResultStatus.ERROR -> owner.showToast(apiResponse.message)
                    else -> {}
                }
            }
        }
    }
}
