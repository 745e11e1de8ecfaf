package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.RequestRepository

/**
 * Holds notificationRepository for callers; nothing else is done here.
 */
class NotificationViewModel @ViewModelInject constructor(
    val notificationRepository: RequestRepository,
    @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

}
