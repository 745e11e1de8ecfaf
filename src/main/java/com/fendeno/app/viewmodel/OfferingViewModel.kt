package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.ApiResponse
import api.model.Event2
import api.model.FeedPost
import api.model.HomeResponse
import api.model.PostRequest
import api.model.TagListResponse
import app.network.DetailResponseCallback2
import app.network.ItemRepository2
import app.network.PostRepository
import app.network.RequestHolder
import app.network.UserRepository
import app.network.VoidResultCallback

/**
 * Hilt builds this with four repositories; the offering editor sets the group on each of them and
 * calls these.
 */
class OfferingViewModel @ViewModelInject constructor(
    val offeringRepository: RequestHolder,
    val homeRepository: UserRepository,
    val postLikeRepository: PostRepository,
    val masterTag: ItemRepository2,
    @Assisted savedStateHandle: SavedStateHandle
) :
    ViewModel() {

    /** A page of the group's members matching search, for @mentions. */
    fun fetchUsers(
        pages: Int, perPage: Int, id: String, roles: Array<String>, status: Array<String>, search: String?
    ): MutableLiveData<ApiResponse<HomeResponse>> = homeRepository.fetchUsers(pages, perPage, id, status, roles, search)

    fun addOffering(request: PostRequest): MutableLiveData<ApiResponse<FeedPost>> {
        val result = MutableLiveData<ApiResponse<FeedPost>>()
        offeringRepository.client.createOffering(offeringRepository.query, request).enqueue(DetailResponseCallback2(result))
        return result
    }

    fun updateOffering(id: String, request: PostRequest): MutableLiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        offeringRepository.client.updateOffering(offeringRepository.query, id, request).enqueue(VoidResultCallback(result))
        return result
    }

    /** The post of type requestType with this id, for editing. */
    fun getOfferingDetail(requestType: String, id: String): MutableLiveData<ApiResponse<Event2>> =
        postLikeRepository.requestOfferings(requestType, id)

    /** The group's master tags of one post type, e.g. "OFFERING". */
    fun getTags(tagPostType: String): MutableLiveData<ApiResponse<TagListResponse>> = masterTag.fetchItems(tagPostType)
}
