/*
 * Handles the two buttons on the app settings screen: one logs a support click tagged
 * "app-settings" and opens the support dialog, the other asks the user to confirm logging out.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View
import com.fendeno.app.activity.AppSettingActivity
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R

// variant 0 opens support, other variants ask to log out
class AppSettingClickListener(val activity: AppSettingActivity, val variant: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (variant) {
            0 -> {
                GroupEventTracker(activity).trackAppSupportButtonClicked("app-settings")
                AppUiHelper.showCustomerSupportDialog(activity)
            }
            else -> {
                val builder = AlertDialog.Builder(activity, R.style.CustomDialogTheme)
                builder.setMessage(activity.resources.getString(R.string.are_you_log_out))
                // Not cancelable, so back or an outside tap cannot close it; the user must pick
                // yes, handled by DialogClickListener variant 3, or no.
                builder.setCancelable(false)
                builder.setPositiveButton(activity.resources.getString(R.string.yes), DialogClickListener(activity, 3))
                builder.setNegativeButton(activity.resources.getString(R.string.no), DismissDialogListener(3))
                val alertDialog = builder.create()
                alertDialog.show()
            }
        }
    }
}
