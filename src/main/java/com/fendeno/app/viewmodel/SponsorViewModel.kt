package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiRepository3
import app.network.RequestRepository
import app.network.SearchState

/**
 * Holds the sponsor, notification and auth repositories for callers; no logic here.
 */
class SponsorViewModel @ViewModelInject constructor(
    val sponsorRepository: SearchState,
    val notificationRepository: RequestRepository,
    val authRepository : ApiRepository3,
    @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

}
