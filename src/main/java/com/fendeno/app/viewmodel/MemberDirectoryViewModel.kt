package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.ApiResponse
import api.model.DynamicFormHolder
import api.model.HomeResponse
import api.model.IndustryDomainResponse
import api.model.PendingRequest
import app.network.ApiRepository
import app.network.ApiClientHolder2
import app.network.IndustryDomainCallback
import app.network.ProfileLiveDataCallback
import app.network.ResultCallbackE
import app.network.UserRepository

/**
 * The member directory of a group: its members page by page, its profile-tag filters, the cities
 * and industries its members can be filtered by, and the count of pending join requests.
 */
class MemberDirectoryViewModel @ViewModelInject constructor(
        val memberDirectoryRepository: ApiRepository,
        val homeRepository: UserRepository,
        val adminToolsRepository: ApiClientHolder2,
        @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

    // Loads one page of members, 20 per page
    fun fetchMembers(
            i : Int, state: String, positions: Array<String>, regions: Array<String>,
            name : String? = null, country : String? = null, mobile : String? = null, scannedAt: String? = null
    ) : MutableLiveData<*> {
        // Null filters pass straight through; the result type is a wildcard LiveData, so callers
        // must cast.
        return homeRepository.fetchUsers(i, 20, state, positions, regions, name, country, mobile, scannedAt)
    }

    /** One page (20 a page) of the group's members, optionally searched by name. */
    fun loadMembers(
            page: Int, groupId: String, statuses: Array<String>, roles: Array<String>, nameSearch: String?
    ): MutableLiveData<ApiResponse<HomeResponse>> {
        return homeRepository.fetchUsers(page, 20, groupId, statuses, roles, nameSearch, null, null, null)
    }

    /** The group's profile-tag form, used as the directory's tag filter. */
    fun loadDataTag(groupId: String): MutableLiveData<ApiResponse<DynamicFormHolder>> {
        val result = MutableLiveData<ApiResponse<DynamicFormHolder>>()
        adminToolsRepository.apiClient.getDynamicForm(groupId).enqueue(ResultCallbackE(result))
        return result
    }

    /** The number of join requests waiting for an admin. */
    fun getUsersRequestList(groupId: String): MutableLiveData<ApiResponse<PendingRequest>> {
        val result = MutableLiveData<ApiResponse<PendingRequest>>()
        adminToolsRepository.apiClient.getPendingRequestCount(groupId).enqueue(ProfileLiveDataCallback(result))
        return result
    }

    /** The cities the group's members live in, with their counts. */
    fun getCurrentCityMembers(groupId: String): MutableLiveData<ApiResponse<IndustryDomainResponse>> {
        val result = MutableLiveData<ApiResponse<IndustryDomainResponse>>()
        adminToolsRepository.apiClient.getGroupCurrentCities(groupId).enqueue(IndustryDomainCallback(result))
        return result
    }

    /** The industries the group's members work in, with their counts. */
    fun fetchIndustryDomainFilters(groupId: String): MutableLiveData<ApiResponse<IndustryDomainResponse>> {
        val result = MutableLiveData<ApiResponse<IndustryDomainResponse>>()
        adminToolsRepository.apiClient.getGroupIndustries(groupId).enqueue(IndustryDomainCallback(result))
        return result
    }
}
