package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiClientHolder1
import app.network.ApiClientHolder2
import api.model.ApiResponse
import api.model.GroupMember2
import api.model.Industry
import api.model.IndustryDomainResponse
import api.model.ProductServicesResponse
import app.network.FormRepository
import app.network.IndustryDomainCallback
import app.network.ItemCallback
import app.network.ModelResponseCallback
import app.network.SummaryResultCallback
import app.network.UserRepository

/**
 * Hilt builds this with the repositories plus the assisted SavedStateHandle.
 */
class ProfileViewModel @ViewModelInject constructor(
        val profileRepository : FormRepository,
        val adminToolsRepository: ApiClientHolder2,
        val groupFeedRepository: ApiClientHolder1,
        val homeRepository : UserRepository,
        @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {
	/**
	 * Runs once per ViewModel instance and discards any formFields left in the shared repository
	 * by an earlier screen.
	 */
	init {
        profileRepository.formFields = ArrayList()
	}

    /** The two repositories under the names the identity dialog reads them by. */
    val repository get() = profileRepository
    val userRepository get() = homeRepository

    /** One page (20 a page, by name) of the industries whose name holds the query. */
    fun getSerachIndustryItems(query: String, page: Int): MutableLiveData<ApiResponse<IndustryDomainResponse>> {
        val result = MutableLiveData<ApiResponse<IndustryDomainResponse>>()
        adminToolsRepository.apiClient.searchIndustries(query, "ASC", page, 20).enqueue(IndustryDomainCallback(result))
        return result
    }

    /** The suggested products and services of an industry. */
    fun getProductResponse(industry: String): MutableLiveData<ApiResponse<ProductServicesResponse>> {
        val result = MutableLiveData<ApiResponse<ProductServicesResponse>>()
        adminToolsRepository.apiClient.getSuggestedProductServices(industry, true).enqueue(ModelResponseCallback(result))
        return result
    }

    fun searchProducts(search: String, industry: String): MutableLiveData<ApiResponse<ProductServicesResponse>> {
        val result = MutableLiveData<ApiResponse<ProductServicesResponse>>()
        adminToolsRepository.apiClient.searchProductServices(search, industry).enqueue(SummaryResultCallback(result))
        return result
    }

    /** Adds a new product or service; the result is the stored entry. */
    fun insertProductEntry(body: HashMap<String, Any>): MutableLiveData<ApiResponse<Industry>> {
        val result = MutableLiveData<ApiResponse<Industry>>()
        adminToolsRepository.apiClient.addProductService(body).enqueue(ItemCallback(result))
        return result
    }

    /** Leaves the group (the signed-in member's own profile). */
    fun fetchBlockedUsers(groupId: String): MutableLiveData<ApiResponse<GroupMember2>> {
        val result = MutableLiveData<ApiResponse<GroupMember2>>()
        adminToolsRepository.apiClient.leaveGroup(groupId).enqueue(app.network.LiveDataResultCallbackH(result))
        return result
    }

    /** Removes a member from the group ({"user", "group"}). */
    fun blockUnblockUser(body: HashMap<String, Any>): MutableLiveData<ApiResponse<GroupMember2>> {
        val result = MutableLiveData<ApiResponse<GroupMember2>>()
        adminToolsRepository.apiClient.removeMember(body).enqueue(LiveDataCallback(result))
        return result
    }

    /** Blocks a member ({"user"}) in the group. */
    fun blockMember(groupId: String, body: HashMap<String, Any?>): MutableLiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        adminToolsRepository.apiClient.blockUser(groupId, body).enqueue(LiveDataCallback(result))
        return result
    }

    /** Changes a member's role ({"user", "group", "role"}), here back to USER. */
    fun removeAdmin(body: HashMap<String, Any>): MutableLiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        adminToolsRepository.apiClient.updateGroupUser(body).enqueue(LiveDataCallback(result))
        return result
    }

    /** Gives up one's own admin role in the group. */
    fun leaveAdmin(groupId: String): MutableLiveData<ApiResponse<GroupMember2>> {
        val result = MutableLiveData<ApiResponse<GroupMember2>>()
        adminToolsRepository.apiClient.updateRoleToUser(groupId).enqueue(LiveDataCallback(result))
        return result
    }
}
