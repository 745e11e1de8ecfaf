package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiRepository
import app.network.ApiClientHolder2
import app.network.UserRepository

/**
 * Hilt injects these; only homeRepository is used in this class.
 */
class MemberDirectoryViewModel @ViewModelInject constructor(
        val memberDirectoryRepository: ApiRepository,
        val homeRepository: UserRepository,
        val adminToolsRepository: ApiClientHolder2,
        @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

    // Loads one page of members, 20 per page
    fun fetchMembers(
            i : Int, state: String, positions: Array<String>, regions: Array<String>,
            name : String? = null, country : String? = null, mobile : String? = null, scannedAt: String? = null
    ) : MutableLiveData<*> {
        // Null filters pass straight through; the result type is a wildcard LiveData, so callers
        // must cast.
        return homeRepository.fetchUsers(i, 20, state, positions, regions, name, country, mobile, scannedAt)
    }

}
