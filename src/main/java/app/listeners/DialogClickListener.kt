/*
 * Sends a dialog button press to one of several host screens, picked by the kind code fixed at
 * construction. Most codes hand straight off to a method of the cast host. Codes 2, 3 and 6
 * instead check the network, show a loading state, start a server call and observe its LiveData
 * against the host's lifecycle. Any code outside 0 to 6 goes to the discussion screen's exit
 * confirmation, and the button index passed to onClick is never read.
 */
package app.listeners

import android.app.Activity
import api.model.ResultStatus
import android.content.DialogInterface
import androidx.lifecycle.MutableLiveData
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.network.ListLiveDataCallback
import app.network.RawCallback
import app.network.SuccessLiveDataCallback
import app.network.ObjectLiveDataCallback
import api.model.ApiResponse
import com.fendeno.app.activity.AddHighSchoolActivity
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.AdminToolsActivity
import com.fendeno.app.activity.AppSettingActivity
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.app.activity.MainActivity
import com.fendeno.app.activity.SponsorDetailActivity
import com.fendeno.app.activity.StartDiscussionActivity
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.app.viewmodel.AuthViewModel
import com.fendeno.app.viewmodel.SponsorViewModel
import com.fendeno.ljuniversity.app.R

class DialogClickListener(private val host: BaseActivity, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Each branch casts host to one screen class, so kind and host must be paired at
        // construction; a mismatched pair throws ClassCastException only when the button is
        // clicked.
        when (kind) {
            0 -> (host as AddHighSchoolActivity).onDialogBackPressed(dialog)
            1 -> AddRequirementActivity.dismissDialogAndGoBack(host as AddRequirementActivity, dialog)
            2 -> {
                val activity = host as AdminToolsActivity
                val groupId = activity.itemId
                // Without a network the role is kept and the no-internet dialog is shown instead.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // Loading is switched on here and switched off by the observer on the first
                    // emission of any status.
                    activity.setLoading(1)
                    // The group id is sent as a string, so a null id goes out as the text "null".
                    // The observer is tied to the activity lifecycle, so the result is dropped if
                    // the activity is destroyed first.
                    // Once the role is given up the admin tools no longer apply: the screen closes
                    // with RESULT_OK so the group menu reloads the user's role.
                    activity.viewModel.value.updateRoleToUser(groupId.toString())
                        .observe(activity) { result ->
                            activity.setLoading(0)
                            if (result.status == ResultStatus.SUCCESS) {
                                activity.setResult(Activity.RESULT_OK)
                                activity.finish()
                            } else if (result.status == ResultStatus.ERROR) {
                                activity.showToast(result.message)
                            }
                        }
                } else {
                    activity.getString(R.string.internet_error)
                    activity.showNoInternetDialog()
                }
            }
            3 -> {
                val activity = host as AppSettingActivity
                val map = HashMap<String, Any>()
                // Kotlin's toString turns a null token into the text "null", so the map always
                // carries the refreshToken key.
                map["refreshToken"] = activity.refreshToken.toString()
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.setLoading(1)
                    // The lazy's value is cast to AuthViewModel, so any other view model type
                    // there throws at click time.
                    val viewModel = activity.authViewModelLazy.value as AuthViewModel
                    val repository = viewModel.authRepository
                    val data = MutableLiveData<api.model.ApiResponse<api.model.LogOutResponse>>()
                    // The response reaches the screen only through data. The callback is given
                    // this LiveData, and the activity observes it with ActivityResultObserver code
                    // 6, so delivery is bound to the activity's lifecycle.
                    repository.client.logout(map).enqueue(SuccessLiveDataCallback(data))
                    data.observe(activity, ActivityResultObserver(6, activity))
                } else {
                    activity.getString(R.string.internet_error)
                    activity.showNoInternetDialog()
                }
            }
            4 -> EventMeetingActivity.onDialogBackPressed(host as EventMeetingActivity, dialog)
            // Code 5 ignores the dialog and only opens the notification settings from
            // MainActivity.
            5 -> AppUiHelper.openNotificationSettings(host as MainActivity)
            6 -> {
                val activity = host as SponsorDetailActivity
                // The dialog is dismissed before the network check, so it closes even when the
                // device is offline.
                dialog.dismiss()
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.setLoading(1)
                    val model: SponsorViewModel = activity.viewModel
                    val sponsorId = activity.sponsorId.toString()
                    val repository = model.sponsorRepository
                    val data = MutableLiveData<ApiResponse<Any>>()
                    // Unlike the other deletes, this call passes the group held by the repository
                    // explicitly.
                    repository.client.deleteSponsor(repository.query, sponsorId)
                        .enqueue(ObjectLiveDataCallback(data))
                    data.observe(activity, SponsorDetailObserver(activity, 1))
                } else {
                    // Offline, this branch shows a plain message rather than the no-internet
                    // dialog used by codes 2 and 3.
                    activity.showMessage(activity.getString(R.string.internet_error))
                }
            }
            else -> StartDiscussionActivity.confirmExit(host as StartDiscussionActivity, dialog)
        }
    }
}
