package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiRepository3
import app.network.RequestRepository
import app.network.SessionHolder

/**
 * Declares its repositories for injection but exposes no methods yet.
 */
class DealsViewModel @ViewModelInject constructor(
    private val dealsRepository : SessionHolder ,
    private val notificationRepository : RequestRepository ,
    private val authRepository : ApiRepository3 ,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {

}
