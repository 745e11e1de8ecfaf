/*
 * Creates and edits a group's events, fetches one event for editing, searches members for mentions
 * and pages through attendance answers. The create, update and attendance requests read the group
 * id from postLikeRepository.userId at call time, so setRequestProperties must run before them.
 * searchUsers takes its group id as an argument instead.
 */
package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.AllLikesResponse
import api.model.ApiResponse
import api.model.Event2
import api.model.FeedItem
import api.model.HomeResponse
import api.model.PostRequest
import app.network.ApiClientHolder
import app.network.ApiRepository3
import app.network.PostRepository
import app.network.SummaryResponseCallback
import app.network.TokenResponseCallback
import app.network.UserRepository
import app.network.VoidResultCallback

/**
 * The first parameter is nullable, so construction must tolerate its being absent from the graph.
 * Calls go to the group that setRequestProperties names.
 */
class EventMeetingViewModel @ViewModelInject constructor(
    private val eventMeetingRepository : ApiClientHolder? ,
    private val postLikeRepository : PostRepository ,
    private val homeRepository : UserRepository ,
    val authRepository : ApiRepository3 ,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {

    /**
     * These are getters, not stored values, so each request picks up the client and id current at
     * that moment.
     */
    private val client get() = postLikeRepository.apiClient
    private val groupId get() = postLikeRepository.userId

    fun setRequestProperties(groupId : String) {
        // The safe call skips this step when no ApiClientHolder was injected, while the post
        // repository below is still updated, so the event calls keep their group.
        eventMeetingRepository?.baseUrl = groupId
        postLikeRepository.userId = groupId
    }

    /** The event being edited. */
    fun getOfferings(eventId : String) : MutableLiveData<ApiResponse<Event2>> =
        postLikeRepository.requestOfferings("EVENT" , eventId)

    /** The first 10 members of the group matching query, for @mentions. */
    fun searchUsers(groupId : String , query : String? , statuses : Array<String> , roles : Array<String>) :
            MutableLiveData<ApiResponse<HomeResponse>> = homeRepository.fetchUsers(1 , 10 , groupId , statuses , roles , query)

    fun addEvent(request : PostRequest) : MutableLiveData<ApiResponse<FeedItem>> {
        val result = MutableLiveData<ApiResponse<FeedItem>>()
        // For example, after setRequestProperties("g1") this posts the event to group g1, and the
        // new FeedItem arrives in result.
        client.createEvent(groupId , request).enqueue(SummaryResponseCallback(result))
        return result
    }

    fun updateEvent(eventId : String , request : PostRequest) : MutableLiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        // eventId names the event within the current group; the reply carries no typed body.
        client.updateEvent(groupId , eventId , request).enqueue(VoidResultCallback(result))
        return result
    }

    /** A page of the members who answered attend (ATTENDING, MAYBE or NOTATTENDING) to the event. */
    fun getAttendance(page : Int , limit : Int , eventId : String , attend : String) : MutableLiveData<ApiResponse<AllLikesResponse>> {
        val result = MutableLiveData<ApiResponse<AllLikesResponse>>()
        // Sorted newest first; page and limit pass through unchanged, and attend selects whose
        // answers come back.
        client.getEventAttendance(groupId , "DESC" , page , limit , eventId , attend).enqueue(TokenResponseCallback(result))
        return result
    }
}
