package app.listeners

import android.app.Activity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import api.model.ApiResponse
import api.model.ContactDetails
import api.model.ResultStatus
import app.fragments.AddMembersFragment
import com.fendeno.app.activity.AddContactActivity
import com.fendeno.app.activity.CollectPaymentDonationActivity
import com.fendeno.app.activity.SelectFolderActivity
import com.fendeno.app.viewmodel.QuickAccessViewModel
import com.fendeno.ljuniversity.app.R

/**
 * Observes a create request; kind picks the screen (the host): 3 a new emergency contact, 9 a
 * new payment or donation collection, 20 a new folder, 27 an invitation by phone number. Each
 * result clears the loader; an error shows its message.
 */
class ContactObserver(private val kind: Int, private val host: Any) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val res = value as ApiResponse<*>
        // Any kind not listed, 27 included, casts the host to AddMembersFragment.
        when (kind) {
            3 -> {
                val activity = host as AddContactActivity
                // Cleared before the status is checked, so every emission, loading included, hides
                // the loader.
                activity.setLoading(0)
                when (res.status) {
                    // A success with no data neither adds the contact nor closes the screen.
                    ResultStatus.SUCCESS -> (res.data as ContactDetails?)?.let {
                        // The new contact goes to the front of the shared quick-access list.
                        ViewModelProvider(activity)[QuickAccessViewModel::class.java].addQuickAccess(it)
                        activity.finish()
                    }
                    ResultStatus.ERROR -> activity.showToast(res.message)
                    else -> {}
                }
            }
            9 -> {
                val activity = host as CollectPaymentDonationActivity
                activity.setLoading(0)
                when (res.status) {
                    ResultStatus.SUCCESS -> {
                        // RESULT_OK tells the opening screen that a collection was created.
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                    ResultStatus.ERROR -> {
                        // The submit button was disabled when the request went out.
                        activity.submitButton?.isEnabled = true
                        activity.showToast(res.message)
                    }
                    else -> {}
                }
            }
            20 -> {
                val activity = host as SelectFolderActivity
                activity.setLoading(0)
                when (res.status) {
                    // The list is loaded again from the first page, so the new folder shows in order.
                    ResultStatus.SUCCESS -> activity.refreshData()
                    ResultStatus.ERROR -> activity.showToast(res.message)
                    else -> {}
                }
            }
            else -> {
                val fragment = host as AddMembersFragment
                fragment.setLoading(0)
                when (res.status) {
                    // The invitation went out: the inputs clear for the next one.
                    ResultStatus.SUCCESS -> {
                        fragment.showToast(fragment.getString(R.string.invite_sent))
                        // The fragment stays open after a sent invite.
                        fragment.clearInputs()
                    }
                    ResultStatus.ERROR -> fragment.showToast(res.message)
                    else -> {}
                }
            }
        }
    }
}
