package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.ApiResponse
import api.model.SponsorData
import app.network.ApiRepository3
import app.network.FeedCallback
import app.network.RequestRepository
import app.network.SearchState

/**
 * The sponsors of the group held in sponsorRepository.query: one sponsor's details, marking the
 * notification that opened it as read, and the upload address for a sponsor image.
 */
class SponsorViewModel @ViewModelInject constructor(
    val sponsorRepository: SearchState,
    val notificationRepository: RequestRepository,
    val authRepository : ApiRepository3,
    @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

    /** The sponsor list state under the name the list screen reads. */
    val repository: SearchState get() = sponsorRepository

    /** The group whose sponsors are read and changed (sent as the groupid header). */
    fun setUserId(groupId: String) {
        sponsorRepository.query = groupId
    }

    fun loadSponsorDetail(sponsorId: String): MutableLiveData<ApiResponse<SponsorData>> {
        val result = MutableLiveData<ApiResponse<SponsorData>>()
        sponsorRepository.client.getSponsor(sponsorRepository.query, sponsorId).enqueue(FeedCallback(result))
        return result
    }

    fun getNotification(notificationId: String) = notificationRepository.fetch(notificationId)

    /** Asks where to upload the image named fileName (imageName is its picked file name). */
    fun saveSponsorWithImage(fileName: String, imageName: String, mimeType: String) =
        authRepository.load(fileName, imageName, mimeType)
}
