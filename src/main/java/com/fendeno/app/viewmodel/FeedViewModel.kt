package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiClientHolder
import app.network.FormRepository
import app.network.LiveDataObjectCallbackA
import app.network.ListState
import app.network.ObjectResultCallbackC
import app.network.PostRepository
import app.network.RequestRepository
import app.network.SearchRepository
import app.network.UserRepository
import api.model.Feed

class FeedViewModel @ViewModelInject constructor(
    private val feedRepository : ListState ,
    private val feedFilterRepository : SearchRepository ,
    private val postLikeRepository : PostRepository ,
    private val notificationRepository : RequestRepository ,
    private val homeRepository : UserRepository ,
    private val profileRepository : FormRepository ,
    private val eventMeetingRepository : ApiClientHolder? ,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {
    /**
     * Swaps in a new LiveData, so observers attached to the old instance stop receiving updates
     * and getFeedItems returns empty until new data arrives.
     */
    fun resetFeedState() {
        feedRepository.apply {
            resultLiveData = MutableLiveData()
        }
    }

    /**
     * Empty list when no response, no data or no items has arrived yet.
     */
    fun getFeedItems() : List<Feed> {
        return feedRepository.resultLiveData.value?.data?.data ?: ArrayList()
    }

    fun getFilteredItems() : List<Feed> {
        return feedFilterRepository.resultLiveData.value?.data?.data ?: ArrayList()
    }

    /**
     * The request uses the faculties value last set through setSearchFilter, so call that first.
     */
    fun likePost(postId : String?) : MutableLiveData<Any> {

        val feed = MutableLiveData<Any>()
        postLikeRepository.apiClient.H1(
            postLikeRepository.faculties , postId
        ).enqueue(ObjectResultCallbackC(feed))
        return feed
    }

    fun unlikePost(postId : String?) : MutableLiveData<Any> {

        val feed = MutableLiveData<Any>()
        postLikeRepository.apiClient.r(
            postLikeRepository.faculties , postId
        ).enqueue(LiveDataObjectCallbackA(feed))
        return feed
    }

    /**
     * Keeps every repository on the same value; a null eventMeetingRepository throws here, after
     * the other four have already been updated.
     */
    fun setSearchFilter(faculties : String?) {
        feedRepository.faculties = faculties
        feedFilterRepository.faculties = faculties
        postLikeRepository.faculties = faculties
        notificationRepository.faculties = faculties
        eventMeetingRepository!!.baseUrl = faculties
    }

}
