package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.ApiResponse
import api.model.Group
import api.model.GroupInfo
import api.model.GroupMember2
import api.model.GroupUserResponse
import api.model.HomeResponse
import api.model.PendingRequest
import api.model.RequestAcceptReject
import app.network.ApiClientHolder1
import app.network.ApiClientHolder2
import app.network.FormRepository
import app.network.ItemListCallback
import app.network.ItemListResponseCallback
import app.network.ListLiveDataCallback
import app.network.ListState
import app.network.ProfileLiveDataCallback
import app.network.RequestRepository
import app.network.ResponseLiveDataCallbackB
import app.network.ResponseLiveDataCallbackD
import app.network.UserCallback
import app.network.UserDetailCallback
import app.network.UserRepository
import app.network.VoidResultCallback
import app.model.MembershipStatus

class AdminToolsViewModel @ViewModelInject constructor(
    val adminToolsRepository : ApiClientHolder2 ,
    private val groupFeedRepository : ApiClientHolder1 ,
    private val feedRepository : ListState,
    private val profileRepository : FormRepository ,
    private val notificationRepository : RequestRepository ,
    private val homeRepository : UserRepository ,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {
    /**
     * Accepts a join request ({user, group}). Each call returns a fresh LiveData that the callback
     * fills when the request completes.
     */
    fun sendAdminAction(body : Map<String , Any?>) : MutableLiveData<ApiResponse<RequestAcceptReject>> {
        val result = MutableLiveData<ApiResponse<RequestAcceptReject>>()
        adminToolsRepository.apiClient.acceptJoinRequest(HashMap(body)).enqueue(UserCallback(result))
        return result
    }
    /**
     * Rejects a join request.
     * Same pattern as sendAdminAction but with a different endpoint and callback type, so the two
     * results are not interchangeable.
     */
    fun sendAdminBulkAction(body : Map<String , Any?>) : MutableLiveData<ApiResponse<RequestAcceptReject>> {
        val result = MutableLiveData<ApiResponse<RequestAcceptReject>>()
        adminToolsRepository.apiClient.rejectJoinRequest(HashMap(body)).enqueue(UserDetailCallback(result))
        return result
    }

    /** The group's record: name, image, settings, the user's role and the member counts. */
    fun getGroupInfo(groupId : String) : MutableLiveData<ApiResponse<Group>> {
        val result = MutableLiveData<ApiResponse<Group>>()
        groupFeedRepository.apiClient.getGroup(groupId).enqueue(ResponseLiveDataCallbackD(result))
        return result
    }

    fun getAdminData(groupId : String) = getGroupMenu(groupId)

    /** The group with the user's membership and its counts (members, admins, files), for the group menu. */
    fun getGroupMenu(groupId : String) : MutableLiveData<ApiResponse<GroupInfo>> {
        val result = MutableLiveData<ApiResponse<GroupInfo>>()
        groupFeedRepository.apiClient.getGroupDetails(groupId , true).enqueue(ItemListCallback(result))
        return result
    }

    /** Saves the group's about text ({about}); answers with the updated group. */
    fun updateGroupAbout(groupId : String , body : Map<String , Any>) : MutableLiveData<ApiResponse<GroupInfo>> {
        val result = MutableLiveData<ApiResponse<GroupInfo>>()
        groupFeedRepository.apiClient.updateGroupAbout(groupId , HashMap<String , Any>(body)).enqueue(ItemListCallback(result))
        return result
    }

    /** How many join requests wait for the admins. */
    fun getPendingRequests(groupId : String) : MutableLiveData<ApiResponse<PendingRequest>> {
        val result = MutableLiveData<ApiResponse<PendingRequest>>()
        adminToolsRepository.apiClient.getPendingRequestCount(groupId).enqueue(ProfileLiveDataCallback(result))
        return result
    }

    /** A page of 20 of the group's members whose status is one of statuses, newest first. */
    fun fetchRequests(groupId : String , page : Int , statuses : Array<String>) : MutableLiveData<ApiResponse<HomeResponse>> {
        val result = MutableLiveData<ApiResponse<HomeResponse>>()
        adminToolsRepository.apiClient.getGroupUsers(page , 20 , groupId , statuses , "DESC" , "createTime")
            .enqueue(ResponseLiveDataCallbackB(result))
        return result
    }

    /** One applicant's membership record with the answers to the joining questions. */
    fun getGroupJoiningAnswer(groupId : String , userId : String) : MutableLiveData<ApiResponse<GroupUserResponse>> {
        val result = MutableLiveData<ApiResponse<GroupUserResponse>>()
        adminToolsRepository.apiClient.getGroupUser(groupId , userId).enqueue(ItemListResponseCallback(result))
        return result
    }

    fun markNotificationRead(notificationId : String) = notificationRepository.fetch(notificationId)

    /** Sets whether the user's mobile number and WhatsApp show to the group ({group, isMobileVisible, ...}). */
    fun updateGroupPreference(body : HashMap<String , Any>) : MutableLiveData<ApiResponse<GroupMember2>> {
        val result = MutableLiveData<ApiResponse<GroupMember2>>()
        groupFeedRepository.apiClient.updateMobileVisibility(body).enqueue(ListLiveDataCallback(result))
        return result
    }

    fun getGroupLeave(groupId : String) : MutableLiveData<ApiResponse<GroupMember2>> {
        val result = MutableLiveData<ApiResponse<GroupMember2>>()
        groupFeedRepository.apiClient.leaveGroup(groupId).enqueue(ListLiveDataCallback(result))
        return result
    }

    /** Gives up the user's admin or co-admin role in the group. */
    fun updateRoleToUser(groupId : String) : MutableLiveData<ApiResponse<GroupMember2>> {
        val result = MutableLiveData<ApiResponse<GroupMember2>>()
        adminToolsRepository.apiClient.updateRoleToUser(groupId).enqueue(ListLiveDataCallback(result))
        return result
    }

    /** Changes a member's role in the group ({user, group, role}: ADMIN, SUBADMIN or USER). */
    fun updateGroupUser(body : HashMap<String , Any>) : MutableLiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        adminToolsRepository.apiClient.updateGroupUser(body).enqueue(VoidResultCallback(result))
        return result
    }

    /** A page of 20 of the group's members with the given role (ADMIN or SUBADMIN). */
    fun fetchTeam(groupId : String , role : String , page : Int) : MutableLiveData<ApiResponse<HomeResponse>> =
        homeRepository.fetchUsers(page , 20 , groupId , MembershipStatus.getStatuses() , arrayOf(role))
}
