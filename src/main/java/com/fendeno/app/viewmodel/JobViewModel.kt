package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ApiClientHolderB
import app.network.ItemRepository2
import app.network.PostRepository
import app.network.UserRepository

/**
 * Hilt builds this with the four repositories plus the assisted SavedStateHandle; it holds them
 * for callers and adds no logic of its own.
 */
class JobViewModel @ViewModelInject constructor(
    val jobRepository: ApiClientHolderB,
    val homeRepository: UserRepository,
    val postLikeRepository: PostRepository,
    val masterTag: ItemRepository2,
    @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

}
