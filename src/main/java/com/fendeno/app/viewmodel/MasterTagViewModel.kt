/*
 * Hilt builds this view model from an ItemRepository2 and the assisted SavedStateHandle, and it
 * declares no members of its own.
 */
package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.network.ItemRepository2

class MasterTagViewModel @ViewModelInject constructor(
        masterTag: ItemRepository2,
        @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

}
