package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ObjectResultCallbackC
import app.network.ApiClientHolder1
import app.network.ItemRepository
import app.network.OrderRepository
import app.network.PageAppendCallback
import app.network.PagedCallback
import app.network.PagedResponseCallback
import app.network.PostRepository
import app.network.RepositoryHolder
import app.network.RequestHolder
import app.network.RequestRepository
import api.model.AdminFeedsResponse
import api.model.ApiResponse
import api.model.DataResponse
import api.model.FeedEntry
import api.model.FeedItem
import api.model.FeedPost
import api.model.ForumFeedResponse
import api.model.GroupBadgeCounts
import api.model.RequirementsResponse

/**
 * The sections of a group (official updates, forum, requirements, offerings), shared by their
 * fragments through the activity. Every request is sent for the group set with setSearchQuery.
 */
class GroupFeedViewModel @ViewModelInject constructor(
    private val groupFeedRepository : ApiClientHolder1 ,
    private val adminSectionRepository : OrderRepository ,
    private val forumRepository : ItemRepository ,
    val requirementRepository : RepositoryHolder ,
    private val offeringRepository : RequestHolder ,
    val postLikeRepository : PostRepository ,
    val notificationRepository : RequestRepository,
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

    /** The official updates loaded so far; the section fills it page by page. */
    private val adminPosts = ArrayList<FeedItem>()

    private val client get() = postLikeRepository.apiClient
    private val groupId get() = postLikeRepository.userId

    fun getAdminPosts() : MutableList<FeedItem> = adminPosts

    /**
     * Each getter returns an empty list when no response, data or item list is present.
     */
    fun getForumItems() : MutableList<FeedEntry> {
        return forumRepository.resultLiveData.value?.data?.data
            ?: ArrayList()
    }

    val allRequirements : MutableList<FeedPost>
        get() = requirementRepository.result.value?.data?.data ?: ArrayList()

    val offeringItems : MutableList<FeedPost>
        get() = offeringRepository.liveData.value?.data?.data ?: ArrayList()

    /**
     * One page of official updates after the post with id cursor (empty for the first page).
     */
    fun fetchAdminPostsFlow(page : Int , sort : String , cursor : String) : MutableLiveData<ApiResponse<AdminFeedsResponse>> {
        val data = MutableLiveData<ApiResponse<AdminFeedsResponse>>()
        client.getAdminFeeds(groupId , sort , 10 , if (page == 1) "" else cursor).enqueue(LiveDataCallback(data))
        return data
    }

    /**
     * Forum pages; page 1 replaces the list, later pages are appended to it.
     */
    fun loadPosts(page : Int , sort : String , limit : Int , lastId : String) : MutableLiveData<ApiResponse<ForumFeedResponse>> {
        client.getForums(groupId , sort , limit , if (page == 1) "" else lastId)
            .enqueue(PageAppendCallback(page , forumRepository))
        return forumRepository.resultLiveData
    }

    fun loadRequirements(page : Int , lastId : String) : MutableLiveData<ApiResponse<RequirementsResponse>> {
        client.getRequirements(groupId , "DESC" , 10 , if (page == 1) "" else lastId)
            .enqueue(PagedResponseCallback(page , requirementRepository))
        return requirementRepository.result
    }

    fun getOfferings(page : Int , lastId : String) : MutableLiveData<ApiResponse<RequirementsResponse>> {
        client.getOfferings(groupId , "DESC" , 10 , if (page == 1) "" else lastId)
            .enqueue(PagedCallback(page , offeringRepository))
        return offeringRepository.liveData
    }

    /** Deletes a forum post of this group. */
    fun deletePost(id : String) : MutableLiveData<ApiResponse<Any>> = postLikeRepository.requestByType("FORUM_POST" , id)

    /** Deletes an offering of this group. */
    fun deleteOffer(id : String) : MutableLiveData<ApiResponse<Any>> = postLikeRepository.requestByType("OFFERINGS_POST" , id)

    /** Deletes a forum discussion of this group. */
    fun deleteDiscussion(id : String) : MutableLiveData<ApiResponse<Any>> {
        val data = MutableLiveData<ApiResponse<Any>>()
        client.deleteForumDiscussion(groupId , id).enqueue(ObjectResultCallbackC(data))
        return data
    }

    /**
     * Clears the unread badge of a section; body holds its tabsType.
     */
    fun markSectionRead(body : HashMap<String , Any>) : MutableLiveData<ApiResponse<DataResponse>> {
        val data = MutableLiveData<ApiResponse<DataResponse>>()
        client.markSectionRead(groupId , body).enqueue(LiveDataCallback(data))
        return data
    }

    /**
     * Keeps all six repositories on the same group so later requests from any of them agree.
     */
    fun setSearchQuery(faculties : String?) {
        adminSectionRepository.query = faculties.toString()
        forumRepository.query = faculties.toString()
        requirementRepository.query = faculties.toString()
        offeringRepository.query = faculties.toString()
        postLikeRepository.userId = faculties.toString()
        notificationRepository.query = faculties.toString()
    }

}
