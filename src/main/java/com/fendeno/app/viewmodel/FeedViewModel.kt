package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiClientHolder
import app.network.DetailCallback
import app.network.FormRepository
import app.network.ItemListCallback
import app.network.ItemPageCallback2
import app.network.ItemResponseCallback
import app.network.LiveDataObjectCallbackA
import app.network.ListState
import app.network.ObjectResultCallbackC
import app.network.PostRepository
import app.network.ProfileCallback
import app.network.ProfileLiveDataCallback
import app.network.RequestRepository
import app.network.SearchRepository
import app.network.UserRepository
import api.model.ApiResponse
import api.model.DataResponse
import api.model.Feed
import api.model.FeedBookmark
import api.model.FeedFilter
import api.model.FeedHighLightResponse
import api.model.GroupFeedsResponse
import api.model.GroupInfo
import api.model.PendingRequest
import api.model.ProfileResponse
import api.model.TagListResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import text.ErrorMessageParser

class FeedViewModel @ViewModelInject constructor(
    val feedRepository : ListState ,
    val feedFilterRepository : SearchRepository ,
    val postLikeRepository : PostRepository ,
    val notificationRepository : RequestRepository ,
    val homeRepository : UserRepository ,
    val profileRepository : FormRepository ,
    private val eventMeetingRepository : ApiClientHolder? ,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {

    /** The group's all-feed: every page loaded so far, newest first, in feedList. */
    var feedLiveData = MutableLiveData<ApiResponse<GroupFeedsResponse>>()
    private val feedList = ArrayList<Feed>()

    /** The caller's contact visibility in the group, as its membership last said. */
    var mobileVisibility = 0
    var whatsappVisibility = 0
    var emailVisibility = 0

    private val client get() = postLikeRepository.apiClient
    private val groupId get() = postLikeRepository.userId

    /**
     * Swaps in a new LiveData, so observers attached to the old instance stop receiving updates
     * and getFeedItems returns empty until new data arrives.
     */
    fun resetFeedState() {
        feedLiveData = MutableLiveData()
        feedList.clear()
    }

    /**
     * Empty list when no response, no data or no items has arrived yet.
     */
    fun getFeedItems() : List<Feed> {
        return feedList
    }

    fun getFilteredItems() : List<Feed> {
        return feedFilterRepository.resultLiveData.value?.data?.data ?: ArrayList()
    }

    /** The filtered posts, and the repository holding the post to jump to, as the filter screen reads them. */
    val feeds get() = getFilteredItems()
    val repository get() = postLikeRepository
    /** The all-feed posts loaded so far, as the group feed screen reads them. */
    fun feeds() : List<Feed> = getFeedItems()

    /**
     * One page of the group's all-feed, after the item created at queryString (page 1 starts
     * over); a search text asks for the matching posts only.
     */
    fun getFeeds(
        page : Int , queryString : String , orderBy : String , limit : Int , feedType : Array<String> ,
        search : String
    ) : MutableLiveData<ApiResponse<GroupFeedsResponse>> {
        val cursor = if (page == 1 || queryString.isEmpty() || queryString == "null") null else queryString
        val call = if (search.isEmpty()) feedRepository.client.getGroupFeeds(groupId , orderBy , limit , cursor , null , null , feedType)
        else feedRepository.client.getSearchedFeeds(groupId , orderBy , limit , cursor , feedType , search)
        call.enqueue(PageCallback(feedLiveData , feedList , page))
        return feedLiveData
    }

    /**
     * One page of a section: the posts of feedTypes, by createdBy, with a tag; or, for
     * savedOnly, the saved posts.
     */
    fun getFeedPage(
        page : Int , cursor : String , createdBy : String? , tag : String? , feedTypes : Array<String> ,
        savedOnly : Boolean?
    ) : MutableLiveData<ApiResponse<GroupFeedsResponse>> {
        val after = if (page == 1 || cursor.isEmpty() || cursor == "null") null else cursor
        val call = if (savedOnly == true) client.getBookmarks(groupId , "DESC" , 10 , after , feedTypes)
        else client.getGroupFeeds(groupId , "DESC" , 10 , after , createdBy , tag , feedTypes)
        call.enqueue(ItemPageCallback2(page , feedFilterRepository))
        return feedFilterRepository.resultLiveData
    }

    /**
     * The tags the posts of a section can be filtered by.
     */
    fun loadTagsByType(feedType : String) : MutableLiveData<ApiResponse<TagListResponse>> {
        val data = MutableLiveData<ApiResponse<TagListResponse>>()
        val call = when (feedType) {
            "REQUIREMENTS_POST" -> client.getRequirementTags(groupId , "ASC")
            "OFFERINGS_POST" -> client.getOfferingTags(groupId , "ASC")
            else -> client.getJobTags(groupId , "ASC")
        }
        call.enqueue(ProfileCallback(data))
        return data
    }

    fun bookmarkPost(filter : FeedFilter) : MutableLiveData<ApiResponse<FeedBookmark>> {
        val data = MutableLiveData<ApiResponse<FeedBookmark>>()
        client.addBookmark(groupId , filter).enqueue(ItemResponseCallback(data))
        return data
    }

    fun removeBookmark(filter : FeedFilter) : MutableLiveData<ApiResponse<FeedBookmark>> {
        val data = MutableLiveData<ApiResponse<FeedBookmark>>()
        client.removeBookmark(groupId , filter).enqueue(ItemResponseCallback(data))
        return data
    }

    /**
     * The group with the caller's membership, its settings and feed sections.
     */
    fun getMyPost() : MutableLiveData<ApiResponse<GroupInfo>> {
        val data = MutableLiveData<ApiResponse<GroupInfo>>()
        client.getGroupDetails(groupId , true).enqueue(ItemListCallback(data))
        return data
    }

    /**
     * How many join requests wait for the admins.
     */
    fun getGroupInfo() : MutableLiveData<ApiResponse<PendingRequest>> {
        val data = MutableLiveData<ApiResponse<PendingRequest>>()
        client.getPendingRequestCount(groupId).enqueue(ProfileLiveDataCallback(data))
        return data
    }

    /**
     * Clears the unread badge of a section; body holds its tabsType.
     */
    fun markSectionRead(body : MutableMap<String , Any>) : MutableLiveData<ApiResponse<DataResponse>> {
        val data = MutableLiveData<ApiResponse<DataResponse>>()
        client.markSectionRead(groupId , HashMap(body)).enqueue(LiveDataCallback(data))
        return data
    }

    /**
     * Hides a highlight card of the feed; body holds its _id and isEnabled false.
     */
    fun hidePost(body : HashMap<String , Any>) : MutableLiveData<ApiResponse<FeedHighLightResponse>> {
        val data = MutableLiveData<ApiResponse<FeedHighLightResponse>>()
        client.updateFeedHighlight(groupId , body).enqueue(LiveDataCallback(data))
        return data
    }

    /**
     * Which profile chips (work, education) the feed's profile card still asks for.
     */
    fun updateChips(body : HashMap<String , Any>) : MutableLiveData<ApiResponse<ProfileResponse>> {
        val data = MutableLiveData<ApiResponse<ProfileResponse>>()
        client.updateChips(body).enqueue(DetailCallback(data))
        return data
    }

    /**
     * Records that the member is not working, so the work nudge stops.
     */
    fun updateProfileInfo(body : HashMap<String , Any>) : MutableLiveData<ApiResponse<Any>> {
        val data = MutableLiveData<ApiResponse<Any>>()
        client.updateNotWorking(body).enqueue(ObjectResultCallbackC(data))
        return data
    }

    /**
     * The request uses the group last set through setSearchFilter, so call that first.
     */
    /** Closes the self-introduction nudge for this member (selfIntroOption in the body). */
    fun addSelfIntroduction(body : HashMap<String , Any>) : MutableLiveData<ApiResponse<Any>> {
        val data = MutableLiveData<ApiResponse<Any>>()
        client.updateSelfIntro(body).enqueue(ObjectResultCallbackC(data))
        return data
    }

    fun pinFeed(postId : String?) : MutableLiveData<ApiResponse<Any>> {

        val feed = MutableLiveData<ApiResponse<Any>>()
        client.pinFeed(groupId , postId).enqueue(ObjectResultCallbackC(feed))
        return feed
    }

    fun unpinFeed(postId : String?) : MutableLiveData<ApiResponse<Any>> {

        val feed = MutableLiveData<ApiResponse<Any>>()
        client.unpinFeed(groupId , postId).enqueue(LiveDataObjectCallbackA(feed))
        return feed
    }

    /**
     * Keeps every repository on the same group; a null eventMeetingRepository throws here, after
     * the other four have already been updated.
     */
    fun setSearchFilter(faculties : String?) {
        feedFilterRepository.lastQuery = faculties.toString()
        postLikeRepository.userId = faculties.toString()
        notificationRepository.query = faculties.toString()
        eventMeetingRepository!!.baseUrl = faculties.toString()
    }

    /**
     * Page 1 replaces the items; a later page is appended to them. The adapter shows the same list.
     */
    private class PageCallback(
        private val target : MutableLiveData<ApiResponse<GroupFeedsResponse>> ,
        private val items : ArrayList<Feed> ,
        private val page : Int
    ) : Callback<GroupFeedsResponse> {

        override fun onFailure(call : Call<GroupFeedsResponse> , t : Throwable) {
            target.value = ApiResponse.error("Something went wrong, please try again!")
        }

        override fun onResponse(call : Call<GroupFeedsResponse> , response : Response<GroupFeedsResponse>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                if (page == 1) items.clear()
                items.addAll(body.data)
                target.value = ApiResponse.success(GroupFeedsResponse(items , page , body.total , body.lastPage))
            } else {
                try {
                    target.value = ApiResponse.error(ErrorMessageParser.parse(response.errorBody()?.string()))
                } catch (e : Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
