/*
 * Returns the ProfileViewModel held by the owner dialog's activity, so every call for that
 * activity gets the same instance.
 */
package app.profile

import androidx.lifecycle.ViewModelProvider
import com.fendeno.app.viewmodel.ProfileViewModel

class ProfileViewModelProvider(val owner: IdentityDialog) : () -> ProfileViewModel {
    override fun invoke(): ProfileViewModel  {
        return ViewModelProvider(owner.activity).get(
            ProfileViewModel::class.java)
    }
}
