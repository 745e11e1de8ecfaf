package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ItemsCallback
import app.network.QueryHolder
import api.model.ApiResponse
import api.model.FolderResponse

class GroupDatabaseViewModel @ViewModelInject constructor(
    private val groupDatabaseRepository : QueryHolder ,
    @Assisted savedStateHandle : SavedStateHandle ,
) : ViewModel() {

    /**
     * Page size is fixed at 20; the page number is passed through as given.
     */
    fun loadGroups(page : Int , mode : String?) : MutableLiveData<ApiResponse<FolderResponse>> {
        val data = MutableLiveData<ApiResponse<FolderResponse>>()
        groupDatabaseRepository.apiClient.H(
            groupDatabaseRepository.faculties , mode , page , 20
        ).enqueue(ItemsCallback(data))
        return data
    }

}
