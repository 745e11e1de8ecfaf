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
import app.network.UserRepository
import app.network.VoidResultCallback
import api.model.ApiResponse
import api.model.PostRequest

class ForumViewModel @ViewModelInject constructor(
    private val forumRepository : ItemRepository,
    private val postLikeRepository : PostRepository,
    private val homeRepository : UserRepository,
    feedRepository: ListState,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {

    /**
     * Sends with forumRepository.faculties, which setSearchTerm must have set beforehand.
     */
    fun createPost(
        filterBy : String? , forum : PostRequest?
    ) : MutableLiveData<ApiResponse<Any>> {
        val response = MutableLiveData<ApiResponse<Any>>()
        forumRepository.client.y1(
            forumRepository.faculties , filterBy , forum
        ).enqueue(VoidResultCallback(response))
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
        search : String? ,
        statuses : Array<String>? ,
        roles : Array<String>? ,
        faculties : String?
    ) : LiveData<Any> {
        return homeRepository.fetchUsers(
            pageNumber = 1 ,
            pageSize = 10 ,
            search = search ,
            statusList = statuses ,
            roleList = roles ,
            faculties = faculties
        )
    }

}
