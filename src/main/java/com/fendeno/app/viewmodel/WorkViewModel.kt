/*
 * Holds the organisation form's work state. Work entries go into the value of
 * homeRepository.versionLiveData. The selected industry and products go into
 * workRepository.session, which is shared with anything else holding that repository.
 */
package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.Industry
import api.model.Sector
import api.model.WorkExperience
import app.network.ApiRepository2
import app.network.UserRepository

class WorkViewModel @ViewModelInject constructor(
    val workRepository: ApiRepository2,
    val homeRepository: UserRepository,
    @Assisted savedStateHandle: SavedStateHandle
): ViewModel() {
    /** The work repository, as the organisation form reads it. */
    val workInfoRepository: ApiRepository2 get() = workRepository
    /**
     * This returns the same object as workInfoRepository, under the name other screens read.
     */
    val repository: ApiRepository2 get() = workRepository

    var workEntries: MutableList<Industry> = ArrayList()
    /**
     * This sets work on the current value in place and posts that value again. If the value is
     * null, nothing is set and null is posted.
     */
    fun updateWork(work: List<WorkExperience>) {
        homeRepository.versionLiveData.value?.work = work
        homeRepository.versionLiveData.postValue(homeRepository.versionLiveData.value)
    }

    /** The industry of the work entry being edited. */
    fun getSector(): Sector? = workRepository.session.industryDomain

    /**
     * This overwrites the session's industry, which getSector then returns.
     */
    fun saveSector(sector: Sector) {
        workRepository.session.industryDomain = sector
    }

    fun saveProduct(products: List<Industry>) {
        workRepository.session.productOrServices = products
    }
}
