/*
 * Backs the home, profile and group-landing screens: it lists the user's groups and members, loads
 * and edits the profile, and sends join, invite, upload and committee requests. Most methods build
 * a fresh LiveData, enqueue one call on a repository client and return that LiveData for the
 * callback to fill. The profile itself is the LiveData from homeRepository.getVersion(). The
 * setters change that object in place and repost it, so screens observing it see the edit.
 */
package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiRepository2
import app.network.ApiRepository3
import app.network.FormRepository
import app.network.ItemListCallback
import app.network.ValueResponseCallback
import app.network.LiveDataResultCallbackG
import app.network.ProfileResultCallback
import app.network.RequestRepository
import app.network.ResponseLiveDataCallbackB
import app.network.UserRepository
import api.model.ApiResponse
import api.model.Education
import api.model.Group
import api.model.GroupInfo
import api.model.GroupSearchResponse
import api.model.GroupJoinRequestBody
import api.model.HighSchool
import api.model.HomeResponse
import api.model.ProfileResponse
import api.model.RequestAcceptReject

class HomeViewModel @ViewModelInject constructor(
    val homeRepository : UserRepository ,
    val profileRepository : FormRepository ,
    val notificationRepository : RequestRepository ,
    val authRepository : ApiRepository3,
    val workRepository : ApiRepository2,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {
    /**
     * One page of the groups the user belongs to, filtered by membership status; each call gets a
     * new LiveData.
     */
    fun loadUsers(
        pageNumber : Int , pageSize : Int , userStatus : Array<String>
    ) : MutableLiveData<ApiResponse<HomeResponse>> {

        val homeResponseLiveData = MutableLiveData<ApiResponse<HomeResponse>>()
        // includeInactive is only sent for the "core" build
        val includeInactive = if ("acme" == "core") true else null
        homeRepository.client.searchUserGroups(
            pageNumber ,
            pageSize ,
            userStatus ,
            includeInactive
        ).enqueue(ResponseLiveDataCallbackB(homeResponseLiveData))
        return homeResponseLiveData
    }

    fun fetchFeed(
        pageNumber : Int ,
        pageSize : Int ,
        search : String? ,
        userStatus : Array<String> ,
        role : Array<String> ,
        sortBy : String? = null
    ) : MutableLiveData<ApiResponse<HomeResponse>> {
        // sortBy is passed through as the repository's faculties argument; the other values map
        // one to one.
        return homeRepository.fetchUsers(
            pageNumber = pageNumber ,
            pageSize = pageSize ,
            search = search ,
            statusList = userStatus ,
            roleList = role ,
            faculties = sortBy
        )
    }

    /**
     * Hands back whatever getVersion() returns. The setters below call this more than once per
     * edit and rely on getting the same LiveData each time.
     */
    fun getHomeState() : MutableLiveData<ProfileResponse> {
        return homeRepository.getVersion()
    }

    /** The same LiveData as a property, as the screens read it (its JVM name keeps it apart from getHomeState). */
    @get:JvmName("homeStateLiveData")
    val homeState : MutableLiveData<ProfileResponse> get() = getHomeState()

    fun updateProfile(
        request : HashMap<String , Any>?
    ) : MutableLiveData<ApiResponse<ProfileResponse>> {

        val feed = MutableLiveData<ApiResponse<ProfileResponse>>()
        // The request map goes to the server as given, and the updated profile arrives in feed.
        profileRepository.client.updateProfile(request).enqueue(LiveDataResultCallbackG(feed))

        return feed
    }

    fun setHighSchoolList(highSchool : List<HighSchool>) {
        // Changes the current profile object in place. When no profile is loaded yet, the list is
        // dropped and null is reposted.
        getHomeState().value?.highSchool = highSchool
        // postValue may be called from any thread and delivers later on the main thread. Observers
        // receive the same object, now holding the new list.
        getHomeState().postValue(getHomeState().value)
    }

    fun setCollegeList(college : List<Education>) {
        getHomeState().value?.college = college
        getHomeState().postValue(getHomeState().value)
    }

    fun sendFeedback(
        id : String? , requestBody : GroupJoinRequestBody?
    ) : MutableLiveData<ApiResponse<RequestAcceptReject>> {
        val data = MutableLiveData<ApiResponse<RequestAcceptReject>>()
        // Both arguments may be null and are passed to the client unchanged; the reply arrives in
        // data.
        homeRepository.client.requestToJoinGroup(id , requestBody).enqueue(ProfileResultCallback(data))
        return data
    }

    /**
     * One group by id, for opening it from the group list.
     */
    fun getGroupDetail(groupId : String) : MutableLiveData<ApiResponse<Group>> {
        val data = MutableLiveData<ApiResponse<Group>>()
        authRepository.client.getGroup(groupId).enqueue(LiveDataCallback(data))
        return data
    }

    /**
     * A group's landing details; isAll asks for the full record (questions, counts, admins).
     */
    fun getGroup(groupId : String , isAll : Boolean) : MutableLiveData<ApiResponse<GroupInfo>> {
        val data = MutableLiveData<ApiResponse<GroupInfo>>()
        // isAll true asks for the full record, and false for the lighter landing details.
        authRepository.client.getGroupDetails(groupId , isAll).enqueue(ItemListCallback(data))
        return data
    }

    /**
     * Published groups whose name matches search, one page at a time.
     */
    fun searchUserForGroupInvite(
        page : Int , limit : Int , isPublished : Boolean , status : String , search : String ,
        isGroupSearchable : Boolean
    ) : MutableLiveData<ApiResponse<GroupSearchResponse>> {
        val data = MutableLiveData<ApiResponse<GroupSearchResponse>>()
        // All six filters go to the server unchanged, with page and limit selecting the slice.
        authRepository.client.searchGroups(page , limit , isPublished , status , search , isGroupSearchable)
            .enqueue(LiveDataCallback(data))
        return data
    }

    /**
     * Marks the notification that opened a screen as read.
     */
    fun fetchNotification(notificationId : String) : MutableLiveData<ApiResponse<Any>> {
        val data = MutableLiveData<ApiResponse<Any>>()
        // For example, a screen opened from notification n1 passes "n1" here to mark it read; the
        // reply has no typed body.
        notificationRepository.client.markNotificationRead(notificationId).enqueue(LiveDataCallback(data))
        return data
    }

    fun joinGroup(groupId : String , body : HashMap<String , Any>) : MutableLiveData<ApiResponse<RequestAcceptReject>> {
        val data = MutableLiveData<ApiResponse<RequestAcceptReject>>()
        // body is sent as given, and the reply holds the resulting join state.
        authRepository.client.joinGroup(groupId , body).enqueue(ValueResponseCallback(data))
        return data
    }

    /**
     * Declines the invitation to the group.
     */
    fun joinGroupSubmitForFree(groupId : String) : MutableLiveData<ApiResponse<RequestAcceptReject>> {
        val data = MutableLiveData<ApiResponse<RequestAcceptReject>>()
        // Uses the same reply type and callback as joinGroup, so screens can handle both answers
        // alike.
        authRepository.client.rejectInvite(groupId).enqueue(ValueResponseCallback(data))
        return data
    }

    /** Sets the profile picture or cover image ({"profilePicture"|"coverImage": {"fileName"}}). */
    fun updateProfileImage(request : HashMap<String , Any>) : MutableLiveData<ApiResponse<ProfileResponse>> {
        val data = MutableLiveData<ApiResponse<ProfileResponse>>()
        authRepository.client.updateProfileImage(request).enqueue(app.network.ResponseLiveDataCallbackA(data))
        return data
    }

    /** Name, gender, birth date, city, hometown and email from UpdateBasicProfileActivity. */
    fun updateBasicProfile(request : HashMap<String , Any?>) : MutableLiveData<ApiResponse<ProfileResponse>> {
        val data = MutableLiveData<ApiResponse<ProfileResponse>>()
        authRepository.client.updateBasicInfo(request).enqueue(app.network.ResponseLiveDataCallbackC(data))
        return data
    }

    fun removeHighSchool(id : String?) : MutableLiveData<ApiResponse<ProfileResponse>> {
        val data = MutableLiveData<ApiResponse<ProfileResponse>>()
        // A null id is passed to the server unchanged.
        authRepository.client.removeHighSchool(id).enqueue(app.network.DetailCallback(data))
        return data
    }

    fun removeWork(id : String) : MutableLiveData<ApiResponse<ProfileResponse>> {
        val data = MutableLiveData<ApiResponse<ProfileResponse>>()
        authRepository.client.removeWork(id).enqueue(app.network.SearchCallback(data))
        return data
    }

    /** Removes a college entry. */
    fun deleteEducation(id : String?) : MutableLiveData<ApiResponse<ProfileResponse>> {
        val data = MutableLiveData<ApiResponse<ProfileResponse>>()
        authRepository.client.removeCollege(id).enqueue(app.network.VersionResponseCallbackB(data))
        return data
    }

    /** Where to upload a picked profile or cover image (key is the file's name or path). */
    fun uploadFile(key : String , fileType : String , mimeType : String) : MutableLiveData<ApiResponse<api.model.FileUploadResponse>> {
        val data = MutableLiveData<ApiResponse<api.model.FileUploadResponse>>()
        // The reply gives the address and name to upload to; the bytes themselves are sent by a
        // separate call.
        authRepository.client.getFileUploadUrl(key , fileType , mimeType).enqueue(app.network.LiveDataFileUploadCallback(data))
        return data
    }

    /** The group's committees (for the core-committee filter). */
    fun getCommittees(groupId : String , sort : String , limit : Int , status : Array<String>) : MutableLiveData<ApiResponse<api.model.CommitteeTypeResponse>> {
        val data = MutableLiveData<ApiResponse<api.model.CommitteeTypeResponse>>()
        // status filters the committees, while sort and limit pass through unchanged.
        authRepository.client.getCommitteeTypes(groupId , sort , limit , status).enqueue(app.network.LiveDataCommitteeTypeCallback(data))
        return data
    }

    /** One page of the group's committee members, of one committee when committeeId is set. */
    fun getCommitteeMembers(page : Int , limit : Int , sort : String , groupId : String , committeeId : String?) : MutableLiveData<ApiResponse<api.model.CoreCommitteeResponse>> {
        val data = MutableLiveData<ApiResponse<api.model.CoreCommitteeResponse>>()
        authRepository.client.getCommitteeMembers(page , limit , sort , groupId , committeeId).enqueue(app.network.LiveDataCommitteeMembersCallback(data))
        return data
    }

    // The setters below change the loaded profile in place and repost it, like setCollegeList.
    fun setFirstName(firstName : String?) {
        // homeState calls getHomeState() on each read, so both lines act on one LiveData only
        // while getVersion() keeps returning the same instance.
        homeState.value?.firstName = firstName
        homeState.postValue(homeState.value)
    }

    fun setLastName(lastName : String?) {
        homeState.value?.lastName = lastName
        homeState.postValue(homeState.value)
    }

    fun setBio(bio : String?) {
        homeState.value?.bio = bio
        homeState.postValue(homeState.value)
    }

    fun setWorkData(work : List<api.model.WorkExperience>) {
        // Replaces the work list as a whole; when no profile is loaded, the new list is lost.
        homeState.value?.work = work
        homeState.postValue(homeState.value)
    }
}
