/*
 * Supplies the activity's default ViewModel factory as a function value, read again on every
 * invocation.
 */
package com.fendeno.app.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class PostDetailsFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
