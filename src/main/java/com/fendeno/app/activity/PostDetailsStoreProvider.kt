/*
 * Supplies the activity's ViewModelStore as a function value, read again on every invocation.
 */
package com.fendeno.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class PostDetailsStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
