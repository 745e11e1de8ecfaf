package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.ApiResponse
import api.model.GroupUserResponse
import api.model.NewNotificationListResponse
import app.network.ItemListResponseCallback
import app.network.ObjectResponseCallbackC
import app.network.RequestRepository

/**
 * The notification list of the notifications tab and a group's notification settings. The
 * repository's query holds the id of the group whose settings are shown.
 */
class NotificationViewModel @ViewModelInject constructor(
    val notificationRepository: RequestRepository,
    @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

    @JvmName("notificationRepositoryOf")
    fun getNotificationRepository(): RequestRepository = notificationRepository

    /** One page (newest first, 20 a page) of the notifications of the given section types. */
    fun fetchUserNotifications(page: Int, sectionTypes: Array<String>): MutableLiveData<ApiResponse<NewNotificationListResponse>> {
        val result = MutableLiveData<ApiResponse<NewNotificationListResponse>>()
        notificationRepository.client.getNewNotifications("DESC", page, 20, sectionTypes).enqueue(LiveDataCallback(result))
        return result
    }

    /** The user's membership in the repository's group, with its notification settings. */
    fun getMyGroupList(userId: String): MutableLiveData<ApiResponse<GroupUserResponse>> {
        val result = MutableLiveData<ApiResponse<GroupUserResponse>>()
        notificationRepository.client.getGroupUser(notificationRepository.query, userId).enqueue(ItemListResponseCallback(result))
        return result
    }

    /** Turns one feed type's notifications on or off in the repository's group. */
    fun setNotificationSettingPost(params: MutableMap<String, Any>): MutableLiveData<ApiResponse<Any>> {
        val result = MutableLiveData<ApiResponse<Any>>()
        notificationRepository.client.updateNotificationSettings(notificationRepository.query, HashMap(params)).enqueue(ObjectResponseCallbackC(result))
        return result
    }
}
