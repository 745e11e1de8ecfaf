package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ItemRepository2
import app.network.PostRepository
import app.network.RepositoryHolder
import app.network.UserRepository

/**
 * Hilt builds this with four repositories; it adds no logic of its own.
 */
class RequirementViewModel @ViewModelInject constructor(
    val requirementRepository: RepositoryHolder,
    val homeRepository: UserRepository,
    val postLikeRepository: PostRepository,
    val masterTag: ItemRepository2,
    @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

}
