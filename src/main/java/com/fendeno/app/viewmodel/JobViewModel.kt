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
import app.network.ApiClientHolderB
import app.network.DetailResponseCallback2
import app.network.ItemRepository2
import app.network.PostRepository
import app.network.UserRepository
import app.network.VoidResultCallback

/**
 * Hilt builds this with the four repositories plus the assisted SavedStateHandle; the job
 * editor's calls go to the group that prepare names.
 */
class JobViewModel @ViewModelInject constructor(
    val jobRepository: ApiClientHolderB,
    val homeRepository: UserRepository,
    val postLikeRepository: PostRepository,
    val masterTag: ItemRepository2,
    @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

    /** Points every repository at the group groupId. */
    fun prepare(groupId: String) {
        jobRepository.baseUrl = groupId
        postLikeRepository.userId = groupId
        masterTag.pageToken = groupId
    }

    /** The post of type requestType with this id, for editing. */
    fun requestOfferings(requestType: String, id: String): MutableLiveData<ApiResponse<Event2>> =
        postLikeRepository.requestOfferings(requestType, id)

    /** The group's master tags of one post type, e.g. "JOBS". */
    fun fetchTags(tagPostType: String): MutableLiveData<ApiResponse<TagListResponse>> = masterTag.fetchItems(tagPostType)

    /** A page of the group's members matching search, for @mentions. */
    fun fetchUsers(
        page: Int, pageSize: Int, groupId: String, statuses: Array<String>, roles: Array<String>, search: String
    ): MutableLiveData<ApiResponse<HomeResponse>> =
        homeRepository.fetchUsers(page, pageSize, groupId, statuses, roles, search)

    fun addJob(request: PostRequest): MutableLiveData<ApiResponse<FeedPost>> {
        val result = MutableLiveData<ApiResponse<FeedPost>>()
        jobRepository.client.createJob(jobRepository.baseUrl, request).enqueue(DetailResponseCallback2(result))
        return result
    }

    fun updateJob(id: String, request: PostRequest): MutableLiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        jobRepository.client.updateJob(jobRepository.baseUrl, id, request).enqueue(VoidResultCallback(result))
        return result
    }
}
