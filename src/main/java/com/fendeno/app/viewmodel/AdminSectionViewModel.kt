package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.OrderRepository
import app.network.PostRepository
import app.network.UserRepository

class AdminSectionViewModel @ViewModelInject constructor(
    private val adminSectionRepository: OrderRepository ,
    private val homeRepository: UserRepository ,
    private val postLikeRepository: PostRepository ,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {


    /**
     * Always requests the first page of 10 users, so callers get no paging; faculties is passed
     * straight through rather than read from a repository field.
     */
    fun fetchSections(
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
