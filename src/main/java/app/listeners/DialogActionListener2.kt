/*
 * Runs a confirmed dialog action for one of three screens, chosen by action: 0 deletes a
 * quick-access address, 1 changes an admin's role, and any other value deletes an offering.
 * Because activity and data are untyped, each branch casts them to the screen and model it
 * expects, and a mismatched pair throws ClassCastException. Each branch checks connectivity first.
 * It then switches the screen to loading and observes the returned result, or shows the retry
 * dialog when offline.
 */
package app.listeners


import com.fendeno.app.listeners.IntroObserver
import android.content.DialogInterface
import com.fendeno.app.activity.ViewQuickAccessAddressActivity
import api.model.ContactDetails
import api.model.FeedPost
import app.fragments.AdminsFragment
import app.fragments.AdminsObserver
import app.fragments.GroupOfferingFragment
import app.fragments.PostStateObserver
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R
import java.io.Serializable

class DialogActionListener2(
    private val activity: Any,
    private val data: Serializable,
    private val apiCallId: Int,
    private val action: Int
) : DialogInterface.OnClickListener {
    /**
     * p1, the pressed button, is never read, so every button this listener is set on runs the
     * action.
     */
    override fun onClick(p0: DialogInterface?, p1: Int) {
        when (action) {
            0 -> {
                // Delete quick-access address
                (activity as ViewQuickAccessAddressActivity).apply {
                    val address = data as ContactDetails
                    if (NetworkUtils.isNetworkAvailable(this)) {
                        setLoading(1)
                        // The address id is sent as text, and the result is observed on the
                        // activity with apiCallId and 7.
                        viewModel.value.deleteQuickAccessAddress(address.id.toString())
                            .observe(
                                this,
                                IntroObserver(apiCallId, 7, this)
                            )
                    } else {
                        getString(R.string.internet_error)
                        showRetryDialog()
                    }
                }
            }
            1 -> {
                // Change the selected admin's role to USER, or delete when it is the current user
                (activity as AdminsFragment).apply {
                    val adminId = data as String
                    // The ids are compared as strings, so an admin id equal to currentUserId goes
                    // to updateRoleToUser, and any other id goes to updateGroupUser.
                    if (currentUserId != adminId) {
                        // The map's keys user, group and role form the body sent to
                        // updateGroupUser, and memberId supplies the group.
                        val requestData: HashMap<String, Any> = HashMap()
                        requestData["user"] = adminId.toString()
                        requestData["group"] = memberId.toString()
                        requestData["role"] = "USER"

                        if (NetworkUtils.isNetworkAvailable(requireContext())) {
                            setLoading(1)
                            // The fragment observers use viewLifecycleOwner, so a result arriving
                            // after the fragment's view is destroyed is not delivered.
                            adminToolsViewModel.value.updateGroupUser(requestData)
                                .observe(
                                    viewLifecycleOwner,
                                    AdminsObserver(this, apiCallId, 1)
                                )
                        } else {
                            getString(R.string.internet_error)
                            showRetryDialog()
                        }
                    } else {
                        val groupId = memberId
                        if (NetworkUtils.isNetworkAvailable(requireContext())) {
                            setLoading(1)
                            // Only the group id is sent here, and the result goes to
                            // ActivityResultObserver with 24 rather than apiCallId.
                            adminToolsViewModel.value.updateRoleToUser(groupId.toString())
                                .observe(
                                    viewLifecycleOwner,
                                    ActivityResultObserver(24, this)
                                )
                        } else {
                            getString(R.string.internet_error)
                            showRetryDialog()
                        }
                    }
                }
            }
            else -> {
                (activity as GroupOfferingFragment).apply {
                    val dialog = p0
                    val offer = data as FeedPost
                    if (dialog != null) {
                        // This is the only branch that dismisses the dialog explicitly; when p0 is
                        // null, nothing is closed.
                        dialog.dismiss()
                    }
                    if (NetworkUtils.isNetworkAvailable(requireContext())) {
                        setLoading(1)
                        // The offer id is sent as text, and the result goes to PostStateObserver
                        // with apiCallId and 1.
                        viewModel.deleteOffer(offer.id.toString())
                            .observe(
                                viewLifecycleOwner,
                                PostStateObserver(this, apiCallId, 1)
                            )
                    } else {
                        getString(R.string.internet_error)
                        showRetryDialog()
                    }
                }
            }
        }
    }
}
