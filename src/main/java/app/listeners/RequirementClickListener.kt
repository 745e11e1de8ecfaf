/*
 * Handles three clicks on the add-requirement screen by kind: 0 opens the inline description field
 * with the keyboard, 1 starts a gallery attachment, and any other value shows a bottom sheet of
 * contact options. The sheet marks the activity's current contact type and gives each option row
 * its own listener.
 */
package app.listeners


import listeners.ViewSponsorClickListener
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.media.AppUiHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.ljuniversity.app.R

class RequirementClickListener(
    private val activity: AddRequirementActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Show description input
                activity.findViewById<AutoCompleteTextView>(R.id.edtDescribeRequire).requestFocus()
                AppUiHelper.showKeyboard(
                    activity,
                    activity.findViewById(R.id.edtDescribeRequire)
                )
                activity.findViewById<TextView>(R.id.txtAddDetails).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlRequirementDescription).visibility =
                    View.VISIBLE
            }

            1 -> {
                // Attach image from gallery
                activity.onAttachmentOptionSelected("gallery")
            }

            else -> {
                // Show contact (WP / Call / Email) bottom sheet
                val sheetView: View = activity.layoutInflater.inflate(
                    R.layout.bottom_dialog_advance_option,
                    null
                )
                val dialog = BottomSheetDialog(activity)
                dialog.setContentView(sheetView)
                // Cancelable, so a back press or an outside tap closes the sheet without a choice.
                dialog.setCancelable(true)

                // Views are looked up on the dialog after setContentView, and the safe calls skip
                // any view the sheet layout lacks.
                dialog.findViewById<TextView>(R.id.txtInquiryMessage)?.text =
                    activity.getString(R.string.message_people_connect_requirement)

                val type = activity.contactType
                // Only the three listed contact types preselect an icon; any other value leaves
                // all three icons unselected.
                when (type) {
                    "WHATSAPP" -> dialog.findViewById<ImageView>(R.id.imgWp)?.isSelected = true
                    "CONTACT" -> dialog.findViewById<ImageView>(R.id.imgCall)?.isSelected = true
                    "EMAIL" -> dialog.findViewById<ImageView>(R.id.imgEmails)?.isSelected = true
                }

                // WhatsApp
                dialog.findViewById<RelativeLayout>(R.id.rlWp)?.setOnClickListener(
                    ClickHandler(
                        1,
                        dialog,
                        activity,
                    )
                )

                // Call
                dialog.findViewById<RelativeLayout>(R.id.rlCall)?.setOnClickListener(
                    ClickDispatcher(
                        5,
                        dialog,
                        activity,
                    )
                )

                // Email
                dialog.findViewById<RelativeLayout>(R.id.rlEmail)?.setOnClickListener(
                    ViewSponsorClickListener(
                        5,
                        dialog,
                        activity,
                    )
                )

                dialog.show()
            }
        }
    }
}
