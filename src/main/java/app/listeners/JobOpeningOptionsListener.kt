/*
 * Handles the secondary controls of the job-opening form, chosen by action: 0 shows the JOBS tag
 * info dialog, 1 starts camera attachment picking, and any other value opens a bottom sheet for
 * choosing how people contact the poster. The sheet highlights the current selectedContactType.
 * Each of its three rows closes the sheet and writes WHATSAPP, CONTACT or EMAIL back to the
 * activity, where JobOpeningActionListener reads it to decide between the phone and email fields.
 */
package app.listeners

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.AddJobOpeningActivity
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R

class JobOpeningOptionsListener(
    private val activity: AddJobOpeningActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                AppUiHelper.showTagInfoDialog(activity, "JOBS")
            }

            1 -> activity.handleAttachmentSelection("camera")
            else -> {
                // A new sheet is built on every click, so the earlier choice survives only in
                // selectedContactType.
                val bottomSheetBlock = activity.layoutInflater.inflate(
                    R.layout.bottom_dialog_advance_option,
                    null as ViewGroup?
                )
                val popupDialog = BottomSheetDialog(activity)
                popupDialog.setContentView(bottomSheetBlock)
                popupDialog.setCancelable(true)

                // Each lookup is null-safe, so a missing view simply skips that step.
                popupDialog.findViewById<TextView>(R.id.txtInquiryMessage)
                    ?.setText(activity.getString(R.string.message_people_connect_job))

                val type = activity.selectedContactType
                // A null or unrecognised type leaves all three icons unselected.
                when (type) {
                    "WHATSAPP" -> popupDialog.findViewById<ImageView>(R.id.imgWp)?.isSelected = true
                    "CONTACT" -> popupDialog.findViewById<ImageView>(R.id.imgCall)?.isSelected = true
                    "EMAIL" -> popupDialog.findViewById<ImageView>(R.id.imgEmails)?.isSelected =
                        true
                }


                popupDialog.findViewById<RelativeLayout>(R.id.rlWp)?.setOnClickListener {
                    popupDialog.dismiss()
                    // Only the field is set here and no input view is changed, so the choice takes
                    // effect when the save handler next reads it.
                    activity.selectedContactType = "WHATSAPP"
                }


                popupDialog.findViewById<RelativeLayout>(R.id.rlCall)?.setOnClickListener {
                    popupDialog.dismiss()
                    activity.selectedContactType = "CONTACT"
                }


                popupDialog.findViewById<RelativeLayout>(R.id.rlEmail)?.setOnClickListener {
                    popupDialog.dismiss()
                    activity.selectedContactType = "EMAIL"
                }

                // The sheet is shown last, so its highlight and all three listeners are in place
                // before it appears.
                popupDialog.show()
            }
        }
    }
}
