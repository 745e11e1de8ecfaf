package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiClientHolder
import app.network.ApiRepository3
import app.network.PostRepository
import app.network.UserRepository

/**
 * The first parameter is nullable, so construction must tolerate its being absent from the graph.
 */
class EventMeetingViewModel @ViewModelInject constructor(
    private val eventMeetingRepository : ApiClientHolder? ,
    private val postLikeRepository : PostRepository ,
    private val homeRepository : UserRepository ,
    private val authRepository : ApiRepository3 ,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {}
