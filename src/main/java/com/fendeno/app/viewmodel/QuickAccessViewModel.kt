/*
 * Holds the quick-access list in quickAccessRepository.liveData and edits it in place. The
 * contact, link and address calls go to the group in quickAccessRepository.query. The local edits
 * do not call the server, so callers pair them with the matching request.
 */
package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.ApiResponse
import api.model.ContactDetails
import app.network.ContactDetailsCallback
import app.network.ContactDetailsCallbackB
import app.network.ObjectCallbackB
import app.network.ObjectCallbackC
import app.network.SearchHolder

class QuickAccessViewModel @ViewModelInject constructor(
    val quickAccessRepository: SearchHolder,
    @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * The new entry goes in at index 0, so it shows at the top. If the value or its data is null,
     * or the data is not a MutableList, nothing is added.
     */
    fun addQuickAccess(info: ContactDetails) {
        (quickAccessRepository.liveData.value?.data as? MutableList<ContactDetails>)?.add(0, info)
        // The same object is posted again so that observers run after the in-place change. This
        // happens even when nothing was added.
        quickAccessRepository.liveData.postValue(quickAccessRepository.liveData.value)
    }

    /**
     * count must be an index from 0 to size − 1. Otherwise removeAt throws
     * IndexOutOfBoundsException before add runs.
     */
    fun updateItem(count: Int, info: ContactDetails) {
        (quickAccessRepository.liveData.value?.data as? MutableList<ContactDetails>)?.let {
            it.removeAt(count)
            it.add(count, info)
        }
        quickAccessRepository.liveData.postValue(quickAccessRepository.liveData.value)
    }

    // The calls below are made in the group held in quickAccessRepository.query.

    /** Adds an emergency contact. */
    fun createContact(details: ContactDetails): MutableLiveData<ApiResponse<ContactDetails>> {
        val result = MutableLiveData<ApiResponse<ContactDetails>>()
        quickAccessRepository.client.createContact(quickAccessRepository.query, details).enqueue(ContactDetailsCallback(result))
        return result
    }

    fun updateContact(id: String, details: ContactDetails): MutableLiveData<ApiResponse<ContactDetails>> {
        val result = MutableLiveData<ApiResponse<ContactDetails>>()
        quickAccessRepository.client.updateContact(quickAccessRepository.query, id, details).enqueue(ContactDetailsCallbackB(result))
        return result
    }

    fun removeQuickAccessLink(id: String): MutableLiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        quickAccessRepository.client.deleteImplink(quickAccessRepository.query, id).enqueue(ObjectCallbackB(result))
        return result
    }

    fun deleteQuickAccessAddress(id: String): MutableLiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        quickAccessRepository.client.deleteAddress(quickAccessRepository.query, id).enqueue(ObjectCallbackC(result))
        return result
    }
}
