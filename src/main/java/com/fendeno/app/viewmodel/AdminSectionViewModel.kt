/*
 * Sends a group's official posts and payment or donation collections to the server, and looks up
 * its members. Each call returns a LiveData that its callback fills later. The private client and
 * groupId getters read postLikeRepository on every call, so setGroupId must run before any create
 * or update. Create calls answer with the new FeedItem; update calls answer with an untyped
 * result.
 */
package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.ApiResponse
import api.model.Event2
import api.model.FeedItem
import api.model.HomeResponse
import api.model.PostRequest
import app.network.OrderRepository
import app.network.PostRepository
import app.network.SummaryResponseCallback
import app.network.UserRepository
import app.network.VoidResultCallback

/**
 * The official (admin) post and payment or donation editors; calls go to the group in
 * postLikeRepository.userId (setGroupId).
 */
class AdminSectionViewModel @ViewModelInject constructor(
    val adminSectionRepository: OrderRepository ,
    private val homeRepository: UserRepository ,
    val postLikeRepository: PostRepository ,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {

    /**
     * These are getters, not stored values, so each request uses the client and group id current
     * at that moment.
     */
    private val client get() = postLikeRepository.apiClient
    private val groupId get() = postLikeRepository.userId

    /**
     * Writes the same id to both repositories: adminSectionRepository.query, and
     * postLikeRepository.userId, which every create and update call here reads through groupId.
     */
    fun setGroupId(groupId : String) {
        adminSectionRepository.query = groupId
        postLikeRepository.userId = groupId
    }

    /** The post of type requestType with this id, for editing. */
    fun requestOfferings(requestType : String , id : String) : MutableLiveData<ApiResponse<Event2>> =
        postLikeRepository.requestOfferings(requestType , id)

    fun fetchSections(
        faculties : String? ,
        statuses : Array<String> ,
        roles : Array<String> ,
        search : String?
    ) : LiveData<ApiResponse<HomeResponse>> {
        // Always the first page of ten matches, so no later page can be asked for through this
        // method.
        return homeRepository.fetchUsers(
            pageNumber = 1 ,
            pageSize = 10 ,
            faculties = faculties ,
            statusList = statuses ,
            roleList = roles ,
            search = search
        )
    }

    fun createGroupAdminPost(request : PostRequest) : MutableLiveData<ApiResponse<FeedItem>> {
        val result = MutableLiveData<ApiResponse<FeedItem>>()
        // For example, after setGroupId("g1") this posts the request to group g1, and the new post
        // arrives in result.
        client.createPostAdmin(groupId , request).enqueue(SummaryResponseCallback(result))
        return result
    }

    fun updateGroupAdminPost(id : String , request : PostRequest) : MutableLiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        client.updatePostAdmin(groupId , id , request).enqueue(VoidResultCallback(result))
        return result
    }

    /** Opens a payment or donation collection in the group. */
    fun addCollect(request : PostRequest) : MutableLiveData<ApiResponse<FeedItem>> {
        val result = MutableLiveData<ApiResponse<FeedItem>>()
        client.createPaymentDonation(groupId , request).enqueue(SummaryResponseCallback(result))
        return result
    }

    fun updateCollect(id : String , request : PostRequest) : MutableLiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        client.updatePaymentDonation(groupId , id , request).enqueue(VoidResultCallback(result))
        return result
    }
}
