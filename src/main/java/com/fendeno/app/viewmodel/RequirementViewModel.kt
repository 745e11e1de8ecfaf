/*
 * The requirement editor's create and update calls go to the group in requirementRepository.query.
 * setUserId sets that group, and the same id on the post and tag repositories, so the editor calls
 * it before anything else. Each call returns a LiveData that its callback fills later.
 */
package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.ApiResponse
import api.model.FeedPost
import api.model.PostRequest
import app.network.DetailResponseCallback2
import app.network.ItemRepository2
import app.network.PostRepository
import app.network.RepositoryHolder
import app.network.UserRepository
import app.network.VoidResultCallback

/**
 * Hilt builds this with four repositories; the requirement editor's calls go to the group that
 * setUserId names.
 */
class RequirementViewModel @ViewModelInject constructor(
    val requirementRepository: RepositoryHolder,
    val homeRepository: UserRepository,
    val postLikeRepository: PostRepository,
    val masterTag: ItemRepository2,
    @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

    /** Points every repository at the group groupId. */
    fun setUserId(groupId: String) {
        // The three assignments are independent of each other, so their order does not matter.
        // Skipping one leaves that repository on its previous group.
        requirementRepository.query = groupId
        postLikeRepository.userId = groupId
        masterTag.pageToken = groupId
    }

    /**
     * The query is read now, so the group has to be set before this call. The result carries the
     * created FeedPost.
     */
    fun addRequirement(request: PostRequest): MutableLiveData<ApiResponse<FeedPost>> {
        val result = MutableLiveData<ApiResponse<FeedPost>>()
        requirementRepository.client.createRequirement(requirementRepository.query, request)
            .enqueue(DetailResponseCallback2(result))
        return result
    }

    /**
     * The update result is ApiResponse<Any>, so it carries no post body.
     */
    fun updateRequirement(id: String, request: PostRequest): MutableLiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        requirementRepository.client.updateRequirement(requirementRepository.query, id, request)
            .enqueue(VoidResultCallback(result))
        return result
    }
}
