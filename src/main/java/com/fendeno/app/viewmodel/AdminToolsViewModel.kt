package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiClientHolder1
import app.network.ApiClientHolder2
import app.network.FormRepository
import app.network.ListState
import app.network.RequestRepository
import app.network.UserCallback
import app.network.UserDetailCallback
import app.network.UserRepository

class AdminToolsViewModel @ViewModelInject constructor(
    private val adminToolsRepository : ApiClientHolder2 ,
    private val groupFeedRepository : ApiClientHolder1 ,
    private val feedRepository : ListState,
    private val profileRepository : FormRepository ,
    private val notificationRepository : RequestRepository ,
    private val homeRepository : UserRepository ,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {

    /**
     * Each call returns a fresh LiveData that the callback fills when the request completes; a
     * null body is passed through to the client unchanged.
     */
    fun sendAdminAction(body : HashMap<String , Any>?) : MutableLiveData<Any> {
        val result = MutableLiveData<Any>()
        adminToolsRepository.apiClient.i1(body).enqueue(UserCallback(result))
        return result
    }

    /**
     * Same pattern as sendAdminAction but with a different endpoint and callback type, so the two
     * results are not interchangeable.
     */
    fun sendAdminBulkAction(body : HashMap<String , Any>?) : MutableLiveData<Any> {
        val result = MutableLiveData<Any>()
        adminToolsRepository.apiClient.V2(body).enqueue(UserDetailCallback(result))
        return result
    }
}
