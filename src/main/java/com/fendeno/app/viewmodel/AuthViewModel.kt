package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiRepository3

/**
 * Holds only the injected repository; it exposes no methods of its own.
 */
class AuthViewModel @ViewModelInject constructor(
    private val authRepository : ApiRepository3 ,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel()
