package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.ApiResponse
import api.model.FileUploadResponse
import api.model.LoginResponse
import app.network.ApiRepository3
import app.network.LiveDataLoginCallback

/**
 * Sign-in requests: asking for a one-time code and getting an upload address for a picture. The
 * screens also reach the repository directly for the verify, resend, profile and logout calls.
 */
class AuthViewModel @ViewModelInject constructor(
    val authRepository : ApiRepository3 ,
    @Assisted savedStateHandle : SavedStateHandle,
) : ViewModel() {

    /**
     * Asks the server (auth/login) to text a sign-in code to params' countryCode and phoneNumber;
     * the reply arrives in the returned LiveData.
     */
    fun sendOTP(params: HashMap<String, String>): LiveData<ApiResponse<LoginResponse>> =
        MutableLiveData<ApiResponse<LoginResponse>>().apply {
            authRepository.client.login(HashMap<String, Any>(params)).enqueue(LiveDataLoginCallback(this))
        }

    /**
     * Gets an upload address for the compressed image at path, named by fileName.
     */
    fun postImage(path: String, mimeType: String, fileName: String): LiveData<ApiResponse<FileUploadResponse>> =
        authRepository.load(path, fileName, mimeType)
}
