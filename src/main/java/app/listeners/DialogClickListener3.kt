/*
 * Handles a dialog button press, and the constructor's kind says what to do. kind also fixes which
 * type owner is cast to. Kinds 0 to 6 hand the dialog to the owning screen's own confirm or back
 * handling. Kind 7 opens this app's system settings page. Any other kind re-requests the current
 * user through the profile repository when online.
 */
package app.listeners





import api.model.ProfileResponse
import api.model.GroupMember2
import api.model.ApiResponse
import androidx.lifecycle.MutableLiveData
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.fragments.ProfileFragment
import app.fragments.ProfileObserver
import app.media.NetworkUtils
import app.network.FetchListCallback
import app.network.VersionResponseCallback
import app.profile.AttachmentPicker
import com.fendeno.app.activity.AddCollegeActivity
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.app.activity.AddWorkDetailsActivity
import com.fendeno.app.activity.AdminToolsActivity
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.SelectFolderActivity
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.ljuniversity.app.R
class DialogClickListener3(val kind: Int, val owner: Any) :
    DialogInterface.OnClickListener {

    /**
     * The pressed button index (adMessage) is ignored, so every button attached to this listener
     * runs the same action.
     */
    override fun onClick(adId: DialogInterface, adMessage: Int) {
        when (kind) {
            // owner must be the type expected for kind; a mismatch throws ClassCastException.
            0 -> (owner as AddCollegeActivity).onDialogBackPressed(adId)
            1 -> (owner as AddDealActivity).onDialogBackPressed(adId)
            2 -> (owner as AddWorkDetailsActivity).onDialogBackPressed(adId)
            3 -> onAdminActionConfirmed(owner as AdminToolsActivity)
            4 -> CreateAdminPostActivity.onDialogConfirmed(owner as CreateAdminPostActivity, adId)
            5 -> SelectFolderActivity.onDialogConfirmed(owner as SelectFolderActivity, adId)
            6 -> WritePostActivity.onDialogConfirmed(owner as WritePostActivity, adId)
            7 -> openAppSettings(owner as AttachmentPicker, adId)
            else -> checkAppVersion(owner as ProfileFragment)
        }
    }

    private fun onAdminActionConfirmed(adId: AdminToolsActivity) {
        val adBody = adId.itemId
        if (NetworkUtils.isConnected(adId)) {
            adId.setLoading(1)
            // Sends the item id as a string to getGroupLeave. ObserverDispatcher kind 9 handles
            // the result while the activity is active.
            adId.viewModel.value.getGroupLeave(adBody.toString()).observe(adId, ObserverDispatcher(9, adId))
        } else {
            adId.getString(R.string.internet_error)
            adId.showNetworkError()
        }

    }

    private fun openAppSettings(adId : AttachmentPicker, adTitle: DialogInterface) {
        // The dialog is cancelled before the settings screen is launched.
        adTitle.cancel()
        val adMessage = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
        adMessage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val adActivity = adId.activity
        // The package: URI points APPLICATION_DETAILS_SETTINGS at this app's own details page.
        adMessage.data = Uri.parse("package:" + adActivity.packageName)
        adActivity.startActivity(adMessage)
    }

    private fun checkAppVersion(adId : ProfileFragment) {
        val adLink = adId.context
        if (NetworkUtils.isConnected(adLink)) {
            val adData = adId.homeViewModel.profileRepository
            val adLocation = MutableLiveData<ApiResponse<ProfileResponse>>()
            // Sends a fixed version string to getCurrentUser. The result is delivered through
            // VersionResponseCallback to ProfileObserver kind 1 on the fragment.
            adData.client.getCurrentUser("1.0.8").enqueue(VersionResponseCallback(adLocation))
            adLocation.observe(adId, ProfileObserver(adId, 1))
        } else {
            adId.getString(R.string.internet_error)
            // When offline, the user gets a retry dialog instead of a request.
            adId.showRetryDialog()
        }

    }
}
