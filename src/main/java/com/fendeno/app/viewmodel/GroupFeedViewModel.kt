package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiClientHolder1
import app.network.ItemRepository
import app.network.OrderRepository
import app.network.PostRepository
import app.network.RepositoryHolder
import app.network.RequestHolder
import app.network.RequestRepository
import api.model.AdminFeedsResponse
import api.model.ApiResponse
import api.model.FeedEntry
import api.model.FeedItem
import api.model.FeedPost
import api.model.ForumFeedResponse
import api.model.GroupBadgeCounts
import api.model.RequirementsResponse

class GroupFeedViewModel @ViewModelInject constructor(
    private val groupFeedRepository : ApiClientHolder1 ,
    private val adminSectionRepository : OrderRepository ,
    private val forumRepository : ItemRepository ,
    private val requirementRepository : RepositoryHolder ,
    private val offeringRepository : RequestHolder ,
    private val postLikeRepository : PostRepository ,
    private val notificationRepository : RequestRepository,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {



    /**
     * Each repository gets a fresh LiveData on every construction, dropping any earlier result and
     * observers, so the getters below return empty until new loads complete.
     */
    init {
        adminSectionRepository.resultLiveData =
            MutableLiveData<ApiResponse<AdminFeedsResponse>>()
        forumRepository.resultLiveData =
            MutableLiveData<ApiResponse<ForumFeedResponse>>()
        requirementRepository.result =
            MutableLiveData<ApiResponse<RequirementsResponse>>()
        offeringRepository.liveData =
            MutableLiveData<ApiResponse<RequirementsResponse>>()
    }

    val groupState = MutableLiveData<GroupBadgeCounts>()


    /**
     * Each getter returns an empty list when no response, data or item list is present.
     */
    fun getGroupItems() : List<FeedItem> {
        return adminSectionRepository.resultLiveData.value?.data?.data
            ?: ArrayList()
    }

    fun getForumItems() : List<FeedEntry> {
        return forumRepository.resultLiveData.value?.data?.data
            ?: ArrayList()
    }

    fun getRequirementItems() : List<FeedPost> {
        return requirementRepository.result.value?.data?.data ?: ArrayList()
    }

    fun getOfferingItems() : List<FeedPost> {
        return offeringRepository.liveData.value?.data?.data ?: ArrayList()
    }

    /**
     * Keeps all six repositories on the same value so later requests from any of them agree.
     */
    fun setSearchQuery(faculties : String?) {
        adminSectionRepository.faculties = faculties
        forumRepository.faculties = faculties
        requirementRepository.faculties = faculties
        offeringRepository.faculties = faculties
        postLikeRepository.faculties = faculties
        notificationRepository.faculties = faculties
    }

}
