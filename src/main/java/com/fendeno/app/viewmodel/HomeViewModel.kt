package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiRepository2
import app.network.ApiRepository3
import app.network.FormRepository
import app.network.LiveDataResultCallbackG
import app.network.ProfileResultCallback
import app.network.RequestRepository
import app.network.ResponseLiveDataCallbackB
import app.network.UserRepository
import api.model.ApiResponse
import api.model.Education
import api.model.GroupJoinRequestBody
import api.model.HighSchool
import api.model.HomeResponse
import api.model.ProfileResponse
import api.model.RequestAcceptReject

class HomeViewModel @ViewModelInject constructor(
    private val homeRepository : UserRepository ,
    private val profileRepository : FormRepository ,
    private val notificationRepository : RequestRepository ,
    private val authRepository : ApiRepository3,
    private val workRepository : ApiRepository2,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {
    fun loadUsers(
        pageNumber : Int , pageSize : Int , userStatus : Array<String>
    ) : MutableLiveData<ApiResponse<HomeResponse>> {

        val homeResponseLiveData = MutableLiveData<ApiResponse<HomeResponse>>()
        // includeInactive is only sent for the "core" build
        val includeInactive = if ("acme" == "core") true else null
        homeRepository.client.S1(
            pageNumber = pageNumber ,
            pageSize = pageSize ,
            statusList = userStatus ,
            includeInactive = includeInactive
        ).enqueue(ResponseLiveDataCallbackB(homeResponseLiveData))
        return homeResponseLiveData
    }

    /**
     * sortBy is sent as the faculties argument, so it replaces that filter rather than sorting.
     */
    fun fetchFeed(
        pageNumber : Int ,
        pageSize : Int ,
        search : String? ,
        userStatus : Array<String> ,
        role : Array<String> ,
        sortBy : String? = null
    ) : MutableLiveData<Any> {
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
     * Returns the repository's LiveData each call; whether it is the same instance decides if the
     * setters below persist.
     */
    fun getHomeState() : MutableLiveData<ProfileResponse> {
        return homeRepository.getVersion()
    }

    fun updateProfile(
        request : HashMap<String , Any>?
    ) : MutableLiveData<Any> {

        val feed = MutableLiveData<Any>()
        profileRepository.client.U0(request).enqueue(LiveDataResultCallbackG(feed))

        return feed
    }

    /**
     * Mutates the current value in place and reposts it; if nothing is loaded the assignment is
     * skipped and null is posted.
     */
    fun setHighSchoolList(highSchool : List<HighSchool>) {
        getHomeState().value?.highSchool = highSchool
        getHomeState().postValue(getHomeState().value)
    }

    /**
     * Same in-place update as setHighSchoolList, for the college list.
     */
    fun setCollegeList(college : List<Education>) {
        getHomeState().value?.college = college
        getHomeState().postValue(getHomeState().value)
    }

    fun sendFeedback(
        id : String? , requestBody : GroupJoinRequestBody?
    ) : MutableLiveData<ApiResponse<RequestAcceptReject>> {
        val data = MutableLiveData<ApiResponse<RequestAcceptReject>>()
        homeRepository.client.D2(id , requestBody).enqueue(ProfileResultCallback(data))
        return data
    }


}
