package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ItemRepository2
import app.network.PostRepository
import app.network.RequestHolder
import app.network.UserRepository

/**
 * Hilt builds this with four repositories; it adds no logic, so callers use the fields directly.
 */
class OfferingViewModel @ViewModelInject constructor(
    val offeringRepository: RequestHolder,
    val homeRepository: UserRepository,
    val postLikeRepository: PostRepository,
    val masterTag: ItemRepository2,
    @Assisted savedStateHandle: SavedStateHandle
) :

    ViewModel() {


}
