/*
 * Handles clicks on the basic profile form. Kind 0 makes Male the only selected gender. Any other
 * kind shows a bottom sheet explaining the privacy of the contact number.
 */
package app.listeners

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.UpdateBasicProfileActivity
import com.fendeno.ljuniversity.app.R

class UpdateProfileClickListener(val activity: UpdateBasicProfileActivity, val kind2: Int) :
    View.OnClickListener {

    override fun onClick(adId: View?) {
        when (kind2) {
            0 -> selectMale(activity)
            else -> showNumberPrivacyInfo(activity)
        }
    }

    private fun selectMale(activity: UpdateBasicProfileActivity) {
        // Other gender choices are cleared first, so llMale ends up the only selected one.
        activity.resetGenderSelection()
        activity.findViewById<LinearLayout>(R.id.llMale).isSelected = true
        activity.gender = "Male"
    }

    private fun showNumberPrivacyInfo(activity: UpdateBasicProfileActivity) {
        val adId = activity.layoutInflater.inflate(R.layout.bottom_dialog_update_basic_profile, null)
        // A new sheet is built on every click and not kept.
        val adBody = BottomSheetDialog(activity)
        adBody.setContentView(adId)
        // The !! throws if the inflated layout has no txtInfoTitle or txtInfoMessage.
        adBody.findViewById<TextView>(R.id.txtInfoTitle)!!.text = "Contact number privacy"
        adBody.findViewById<TextView>(R.id.txtInfoMessage)!!.text =
            activity.resources.getString(R.string.bottom_message_update_profile_number)
        adBody.show()
    }
}
