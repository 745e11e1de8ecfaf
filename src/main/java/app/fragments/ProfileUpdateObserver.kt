/*
 * Applies the profile returned by a profile-changing request to the shared home view model that
 * ProfileFragment reads. Success and error both clear the loader; an error shows the server's
 * message.
 */
package app.fragments

import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.ProfileResponse
import api.model.ResultStatus

/**
 * kind 0: the profile picture or cover image was saved; kind 1: a high-school entry was removed.
 * Either way the profile the server returns is shown.
 */
class ProfileUpdateObserver(
    private val fragment: ProfileFragment,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val response = value as ApiResponse<*>
        when (response.status) {
            ResultStatus.SUCCESS -> {
                fragment.setLoading(0)
                // A success without data stops here, after the loader is cleared.
                val profile = response.data as ProfileResponse? ?: return
                if (kind == 0) {
                    fragment.homeViewModel.homeState.value?.profilePicture = profile.profilePicture
                    fragment.homeViewModel.homeState.value?.coverImage = profile.coverImage
                    // Both fields are set on the current state object, then that same object is
                    // posted so its observers run again.
                    fragment.homeViewModel.homeState.postValue(fragment.homeViewModel.homeState.value)
                } else {
                    fragment.homeViewModel.setHighSchoolList(profile.highSchool)
                }
            }
            ResultStatus.ERROR -> {
                fragment.setLoading(0)
                fragment.showToast(response.message)
            }
            else -> {}
        }
    }
}
