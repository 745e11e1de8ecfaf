/*
 * Runs the confirmed action of a dialog button, casting host and payload according to mode. Mode 0
 * on a member profile either demotes an admin to USER or, when the payload matches the viewed
 * member's id, calls leaveAdmin for the group. Mode 1 on group settings either turns the role back
 * to user or leaves the group. Any other mode deletes an education entry from the profile. Every
 * path checks the network first and shows a no-internet or retry dialog instead of calling the
 * view model.
 */
package app.listeners

import android.content.DialogInterface
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.app.activity.GroupSettingsActivity
import api.model.Education
import app.fragments.ProfileFragment
import app.fragments.ProfileObserver
import app.media.NetworkUtils
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.app.viewmodel.ProfileViewModel
import com.fendeno.ljuniversity.app.R
import java.io.Serializable
import java.util.HashMap

class MultiActionDialogListener(
    private val host: Any,
    private val payload: Serializable,
    private val mode: Int
) : DialogInterface.OnClickListener {

    /**
     * Settings screens pass the action type string, which the mode 1 branch compares against
     * "leave_admin_sub_admin" (give up the admin role); any other string leaves the group.
     */
    constructor(types: String, activity: GroupSettingsActivity) :
        this(activity, types, 1)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> (host as GroupMemberProfileActivity).let { screen ->
                val adminId = payload as String
                // A null memberProfile counts as different from the payload, so the demote request
                // is sent.
                if (screen.memberProfile?.id != adminId) {
                    // Demote the viewed member back to a regular user
                    val parameters = HashMap<String, Any>()
                    parameters["user"] = adminId.toString()
                    parameters["group"] = screen.groupId.toString()
                    parameters["role"] = "USER"
                    if (NetworkUtils.isNetworkAvailable(screen)) {
                        val viewModel: ProfileViewModel = screen.profileViewModel
                        // The response goes to GroupMemberProfileObserver in mode 1; unlike the
                        // leaveAdmin path, no loader is started here.
                        viewModel.removeAdmin(parameters)
                            .observe(screen, GroupMemberProfileObserver(screen, 1))
                    } else {
                        screen.getString(R.string.internet_error)
                        screen.showNoInternetDialog()
                    }
                } else {
                    val groupId = screen.groupId
                    if (NetworkUtils.isNetworkAvailable(screen)) {
                        // The loader is turned on before the request, and nothing in this listener
                        // turns it off; that is left to the code handling the observed result,
                        // ActivityResultObserver with code 16.
                        screen.setLoaderState(1)
                        val viewModel: ProfileViewModel = screen.profileViewModel
                        viewModel.leaveAdmin(groupId.toString())
                            .observe(screen, ActivityResultObserver(16, screen))
                    } else {
                        screen.getString(R.string.internet_error)
                        screen.showNoInternetDialog()
                    }
                }
            }
            1 -> (host as GroupSettingsActivity).let { screen ->
                val types = payload as String
                if (types == "leave_admin_sub_admin") {
                    if (NetworkUtils.isNetworkAvailable(screen)) {
                        screen.setLoaderState(1)
                        val viewModel: AdminToolsViewModel = screen.adminToolsViewModel
                        // A null groupInfo or group gives the string "null" as the id, because
                        // toString is called on the nullable chain.
                        val groupId = screen.groupInfo?.group?.id.toString()
                        viewModel.updateRoleToUser(groupId)
                            .observe(screen, ActivityResultObserver(17, screen))
                    } else {
                        screen.getString(R.string.internet_error)
                        screen.showNoInternetDialog()
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable(screen)) {
                        screen.setLoaderState(1)
                        val viewModel: AdminToolsViewModel = screen.adminToolsViewModel
                        val groupId = screen.groupInfo?.group?.id.toString()
                        // Leaving the group reports through ObserverRouter with code 11 instead of
                        // ActivityResultObserver.
                        viewModel.getGroupLeave(groupId)
                            .observe(screen, ObserverRouter(11, screen))
                    } else {
                        screen.getString(R.string.internet_error)
                        screen.showNoInternetDialog()
                    }
                }
            }
            else -> (host as ProfileFragment).let { screen ->
                val college = payload as Education
                val id = college.id
                val context = screen.context
                // Context is null when the fragment is not attached; it is passed as is to the
                // network check.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    val viewModel: HomeViewModel = screen.homeViewModel
                    // Observing with the fragment's view lifecycle owner stops delivery once that
                    // view is destroyed; ProfileObserver in mode 1 handles the result.
                    viewModel.deleteEducation(id)
                        .observe(screen.viewLifecycleOwner, ProfileObserver(screen, 1))
                } else {
                    screen.getString(R.string.internet_error)
                    screen.showRetryDialog()
                }
            }
        }
    }
}
