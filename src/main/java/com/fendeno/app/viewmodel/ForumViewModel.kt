package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ItemRepository
import app.network.ListState
import app.network.PostRepository
import app.network.ResponseLiveDataCallbackH
import app.network.StatusLiveDataCallback
import app.network.UserRepository
import app.network.VoidResultCallback
import api.model.ApiResponse
import api.model.Event2
import api.model.FeedEntry
import api.model.HomeResponse
import api.model.PostRequest

class ForumViewModel @ViewModelInject constructor(
    val forumRepository : ItemRepository ,
    val postLikeRepository : PostRepository ,
    val homeRepository : UserRepository ,
    feedRepository: ListState,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {

    private val client get() = postLikeRepository.apiClient

    /** The forum repository under the name the post screens' observers read it by. */
    val repository get() = forumRepository

    /**
     * Updates the forum post filterBy (its id) in the group.
     * Sends with forumRepository.faculties, which setSearchTerm must have set beforehand.
     */
    fun createPost(
        filterBy : String? , forum : PostRequest?
    ) : MutableLiveData<ApiResponse<Any>> {
        val response = MutableLiveData<ApiResponse<Any>>()
        client.updateForumPost(
            forumRepository.faculties , filterBy , forum
        ).enqueue(VoidResultCallback(response))
        return response
    }

    /** Publishes a new forum post in the group. */
    fun addPost(post : PostRequest) : MutableLiveData<ApiResponse<FeedEntry>> {
        val response = MutableLiveData<ApiResponse<FeedEntry>>()
        client.createForumPost(forumRepository.query , post).enqueue(ResponseLiveDataCallbackH(response))
        return response
    }

    /** Publishes a self-introduction in the group. */
    fun addIntroduction(post : PostRequest?) : MutableLiveData<ApiResponse<FeedEntry>> {
        val response = MutableLiveData<ApiResponse<FeedEntry>>()
        client.createIntroductionPost(forumRepository.query , post).enqueue(ResponseLiveDataCallbackH(response))
        return response
    }

    /** Saves an edited introduction; the post's own id names it. */
    fun updatePost(post : PostRequest) : MutableLiveData<ApiResponse<Any>> = createPost(post.id , post)

    /** Publishes a new discussion, or with an id other than "null" saves that discussion. */
    fun postDiscussion(id : String , post : PostRequest) : LiveData<out ApiResponse<*>> =
        if (id == "null") MutableLiveData<ApiResponse<FeedEntry>>().also {
            client.createForumDiscussion(forumRepository.query , post).enqueue(ResponseLiveDataCallbackH(it))
        } else MutableLiveData<ApiResponse<Any>>().also {
            client.updateForumDiscussion(forumRepository.query , id , post).enqueue(VoidResultCallback(it))
        }

    /** The discussion being edited. */
    fun getLatestPostDetail(id : String) : MutableLiveData<ApiResponse<Event2>> {
        val response = MutableLiveData<ApiResponse<Event2>>()
        client.getForumDiscussion(forumRepository.query , id).enqueue(StatusLiveDataCallback(response))
        return response
    }

    fun setSearchTerm(faculties : String?) {
        forumRepository.faculties = faculties
        postLikeRepository.faculties = faculties
    }

    /**
     * Despite its name this fetches the first 10 users from homeRepository, same as
     * AdminSectionViewModel.fetchSections.
     */
    fun getForumPosts(
        faculties : String? ,
        statuses : Array<String> ,
        roles : Array<String> ,
        search : String?
    ) : LiveData<ApiResponse<HomeResponse>> {
        return homeRepository.fetchUsers(
            pageNumber = 1 ,
            pageSize = 10 ,
            faculties = faculties ,
            statusList = statuses ,
            roleList = roles ,
            search = search
        )
    }

    /** The same member search with the arguments in the order the introduction screen gives them. */
    fun searchGroupMembers(groupId : String? , roles : Array<String> , statuses : Array<String> , query : String?) =
        getForumPosts(groupId , statuses , roles , query)

}
