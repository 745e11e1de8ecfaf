package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiClientHolder1
import app.network.ApiClientHolder2
import app.network.FormRepository
import app.network.UserRepository

/**
 * Hilt builds this with the repositories plus the assisted SavedStateHandle.
 */
class ProfileViewModel @ViewModelInject constructor(
        val profileRepository : FormRepository,
        val adminToolsRepository: ApiClientHolder2,
        val groupFeedRepository: ApiClientHolder1,
        val homeRepository : UserRepository,
        @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {
	/**
	 * Runs once per ViewModel instance and discards any formFields left in the shared repository
	 * by an earlier screen.
	 */
	init {
        profileRepository.formFields = ArrayList<String>()
	}
}
