/*
 * Click handler on a member profile that saves contact-visibility preferences for the current
 * group. It sends the mobile and email flags given at construction and takes the WhatsApp flag
 * from the activity's lastIndex. With network available it shows loading and observes the save
 * through MultiObserver, passing mode 1 and the bottom sheet. Without network it shows the retry
 * dialog.
 */
package app.listeners

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.GroupMemberProfileActivity
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R
import java.util.HashMap

class ProfileVisibilityListener(
    private val mobileVisible: Int,
    private val emailVisible: Int,
    private val dialog: BottomSheetDialog,
    private val activity: GroupMemberProfileActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val jsonObject = HashMap<String, Any>()
        jsonObject["group"] = "${activity.groupId}"
        jsonObject["isMobileVisible"] = mobileVisible
        // A null lastIndex is sent as 0.
        jsonObject["isWhatsappVisible"] = activity.lastIndex ?: 0
        jsonObject["isEmailVisible"] = emailVisible
        // isPreference is fixed at 1 for every save made from this listener.
        jsonObject["isPreference"] = 1

        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.setLoading(1)
            activity.profileViewModel.profileRepository.saveProfilePref(jsonObject).observe(
                activity,
                MultiObserver(1, activity, dialog)
            )
        } else {
            activity.getString(R.string.internet_error)
            activity.showRetryDialog()
        }
    }
}
