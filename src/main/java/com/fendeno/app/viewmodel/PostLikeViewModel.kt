package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.ApiResponse
import app.network.ObjectLiveDataCallbackB2
import app.network.PostRepository
import app.network.RequestRepository
import app.network.UserRepository

/**
 * Hilt builds this; submitLike goes through notificationRepository's client, not
 * postLikeRepository.
 */
class PostLikeViewModel @ViewModelInject constructor(
    val postLikeRepository: PostRepository,
    val notificationRepository: RequestRepository,
    val homeRepository: UserRepository,
    @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

	/**
	 * Returns a fresh LiveData on every call, so each observer sees only its own like request's
	 * result.
	 */
	fun submitLike(body: HashMap<*, *>): MutableLiveData<ApiResponse<Any>> {
		val data = MutableLiveData<ApiResponse<Any>>()
		// The callback is queued asynchronously; data stays empty until the response arrives.
		notificationRepository.client.submitLike(body).enqueue(ObjectLiveDataCallbackB2(data))

		return data
	}

}
