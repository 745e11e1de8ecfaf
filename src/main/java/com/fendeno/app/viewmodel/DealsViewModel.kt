package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.ApiResponse
import api.model.CategoryItem
import api.model.Deal
import api.model.DealResponse
import app.network.ApiRepository3
import app.network.CategoryItemCallback
import app.network.DealResponseCallback
import app.network.RecordResultCallback
import app.network.RequestRepository
import app.network.SessionHolder

/**
 * The deals of the group held in dealsRepository.query: the list, one deal, the categories to
 * choose from, and marking the notification that opened a deal as read.
 */
class DealsViewModel @ViewModelInject constructor(
    val dealsRepository : SessionHolder ,
    private val notificationRepository : RequestRepository ,
    private val authRepository : ApiRepository3 ,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {

    fun setMemberId(groupId : String) {
        dealsRepository.query = groupId
    }

    /** One page (20, newest first) of the group's deals, older than createTime when it is given. */
    fun loadDeals(createTime : String?) : MutableLiveData<ApiResponse<DealResponse>> {
        val result = MutableLiveData<ApiResponse<DealResponse>>()
        dealsRepository.client.getDeals(dealsRepository.query , "DESC" , 20 , createTime?.ifEmpty { null })
            .enqueue(DealResponseCallback(result))
        return result
    }

    fun getDealDetails(dealId : String) : MutableLiveData<ApiResponse<Deal>> {
        val result = MutableLiveData<ApiResponse<Deal>>()
        dealsRepository.client.getDeal(dealsRepository.query , dealId).enqueue(RecordResultCallback(result))
        return result
    }

    fun getDealCategories(sort : String , limit : Int) : MutableLiveData<ApiResponse<CategoryItem>> {
        val result = MutableLiveData<ApiResponse<CategoryItem>>()
        dealsRepository.client.getDealCategories(sort , limit).enqueue(CategoryItemCallback(result))
        return result
    }

    /** Asks where to upload the image at path (named fileName) as the deal's logo. */
    fun uploadFile(path : String , fileName : String , mimeType : String) = authRepository.load(path , fileName , mimeType)

    /** Deletes the deal. */
    fun getDealsCount(dealId : String) : MutableLiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        dealsRepository.client.deleteDeal(dealsRepository.query , dealId).enqueue(app.network.ObjectCallbackOne(result))
        return result
    }

    fun markNotificationAsRead(notificationId : String) : MutableLiveData<ApiResponse<Any>> =
        notificationRepository.fetch(notificationId)
}
