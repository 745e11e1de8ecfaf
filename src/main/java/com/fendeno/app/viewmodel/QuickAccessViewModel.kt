package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.ContactDetails
import app.network.SearchHolder

/**
 * Edits the list held in the repository's LiveData in place, then reposts it.
 */
class QuickAccessViewModel @ViewModelInject constructor(
    val quickAccessRepository: SearchHolder,
    @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Does nothing while the LiveData value or its data list is null; new entries go to the front.
     */
    fun addQuickAccess(info: ContactDetails) {
        quickAccessRepository.liveData.value?.data?.add(0, info)
        quickAccessRepository.liveData.postValue(quickAccessRepository.liveData.value)
    }

    /**
     * count must be a valid index (0 until size), or removeAt throws; the entry keeps its
     * position.
     */
    fun replaceQuickAccess(count: Int, info: ContactDetails) {
        quickAccessRepository.liveData.value?.data?.removeAt(count)
        quickAccessRepository.liveData.value?.data?.add(count, info)
        // The same list instance is reposted, so observers must not rely on a changed reference.
        quickAccessRepository.liveData.postValue(quickAccessRepository.liveData.value)
    }
}
