package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.ApiResponse
import api.model.Folder
import api.model.FolderResponse
import api.model.GroupDbDetailsResponse
import api.model.GroupDbRequest
import app.network.ArticleCallback
import app.network.ItemsCallback
import app.network.LiveDataResultCallbackB
import app.network.QueryHolder

/**
 * The group's documents: its folders, and the files and links of each section. Calls go to the
 * group in groupDatabaseRepository.lastQuery.
 */
class GroupDatabaseViewModel @ViewModelInject constructor(
    val groupDatabaseRepository : QueryHolder ,
    @Assisted savedStateHandle : SavedStateHandle ,
) : ViewModel() {

    private val client get() = groupDatabaseRepository.apiClient
    private val groupId get() = groupDatabaseRepository.lastQuery

    fun setCurrentQuery(groupId : String) {
        groupDatabaseRepository.lastQuery = groupId
    }

    /**
     * A page of the group's folders with their file counts. Page size is fixed at 20; the page
     * number is passed through as given.
     */
    fun loadGroups(page : Int , mode : String?) : MutableLiveData<ApiResponse<FolderResponse>> {
        val data = MutableLiveData<ApiResponse<FolderResponse>>()
        client.getFolderAttachmentCounts(groupId , mode , page , 20).enqueue(ItemsCallback(data))
        return data
    }

    /** Creates the folder {name}, or renames folderId to it. */
    fun saveFolder(folderId : String? , name : String) : MutableLiveData<ApiResponse<Folder>> {
        val data = MutableLiveData<ApiResponse<Folder>>()
        val body = hashMapOf<String , Any>("name" to name)
        (if (folderId == null) client.createFolder(groupId , body) else client.updateFolder(groupId , folderId , body))
            .enqueue(LiveDataResultCallbackB(data))
        return data
    }

    fun deleteFolder(folderId : String) : MutableLiveData<ApiResponse<Folder>> {
        val data = MutableLiveData<ApiResponse<Folder>>()
        client.deleteFolder(groupId , folderId).enqueue(LiveDataResultCallbackB(data))
        return data
    }

    /** A page of the files and media of a section, or of a folder of the official posts. */
    fun getResponseForType(type : String? , param : GroupDbRequest) : MutableLiveData<ApiResponse<GroupDbDetailsResponse>> {
        val data = MutableLiveData<ApiResponse<GroupDbDetailsResponse>>()
        when (type) {
            "OFFERING_SECTION" -> client.getOfferingAttachments(groupId , param.sort , param.page , param.limit)
            "FORUM_SECTION" -> client.getForumFeedAttachments(groupId , param.sort , param.page , param.limit)
            "REQUIREMENT_SECTION" -> client.getRequirementAttachments(groupId , param.sort , param.page , param.limit)
            "ADMIN_SECTION" -> client.getFolderAttachments(groupId , param.sort , param.page , param.limit , param.folderId , param.fileStatus)
            else -> client.getJobAttachments(groupId , param.sort , param.page , param.limit)
        }.enqueue(ArticleCallback(data))
        return data
    }
}
