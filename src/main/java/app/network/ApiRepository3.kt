package app.network

import androidx.lifecycle.MutableLiveData
import api.model.ApiResponse
import api.model.FileUploadResponse
import app.api.GroupApi

/**
 * Wraps GroupApi calls so each one returns LiveData that the callback fills once the enqueued
 * request finishes.
 */
class ApiRepository3(val client: GroupApi) {
    fun load(
        groupId: String,
        fileName: String,
        fileType: String
    ): MutableLiveData<ApiResponse<FileUploadResponse>> = MutableLiveData<ApiResponse<FileUploadResponse>>().apply {
        // enqueue is asynchronous, so the returned LiveData starts empty and is set later by the
        // callback.
        client.getFileUploadUrl(groupId,fileName,fileType).enqueue(LiveDataFileUploadCallback(this))
    }

    /** The same upload address, under the name the quick profile screen asks for it by. */
    fun uploadPhoto(groupId: String, fileName: String, fileType: String) = load(groupId, fileName, fileType)
}
