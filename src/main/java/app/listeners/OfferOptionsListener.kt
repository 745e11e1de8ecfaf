/*
 * Provides the offer form's version of the job options, chosen by action: 0 shows the OFFERING tag
 * info dialog, 1 opens the camera attachment option, and any other value shows the contact-mode
 * bottom sheet with the offering message. The activity's contactMode decides which icon starts
 * highlighted. The three rows each receive the sheet and the activity through separate click
 * handler classes.
 */
package app.listeners

import listeners.ViewSponsorClickListener
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.AddYourOfferActivity
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R

class OfferOptionsListener(
    private val activity: AddYourOfferActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                AppUiHelper.showTagInfoDialog(activity, "OFFERING")
            }

            1 -> activity.openAttachmentOption("camera")
            else -> {
                val bottomSheetBlock = activity.layoutInflater.inflate(
                    R.layout.bottom_dialog_advance_option,
                    null as ViewGroup?
                )
                // A new sheet is built on every click. Because the sheet is cancelable, a back
                // press closes it without changing contactMode.
                val popupDialog = BottomSheetDialog(activity)
                popupDialog.setContentView(bottomSheetBlock)

                popupDialog.setCancelable(true)

                popupDialog.findViewById<TextView>(R.id.txtInquiryMessage)
                    ?.setText(activity.getString(R.string.message_people_connect_offering))

                val type = activity.contactMode
                // A null or unknown mode leaves all three icons unselected, and any icon lookup
                // that finds no view is skipped.
                when (type) {
                    "WHATSAPP" -> popupDialog.findViewById<ImageView>(R.id.imgWp)?.isSelected = true
                    "CONTACT" -> popupDialog.findViewById<ImageView>(R.id.imgCall)?.isSelected = true
                    "EMAIL" -> popupDialog.findViewById<ImageView>(R.id.imgEmails)?.isSelected =
                        true
                }


                // Each choice closes the sheet, stores WHATSAPP, CONTACT or EMAIL in contactMode
                // and switches the contact input to match.
                popupDialog.findViewById<RelativeLayout>(R.id.rlWp)
                    ?.setOnClickListener(ClickHandler(2, popupDialog, activity))
                popupDialog.findViewById<RelativeLayout>(R.id.rlCall)
                    ?.setOnClickListener(ClickDispatcher(7, popupDialog, activity))
                popupDialog.findViewById<RelativeLayout>(R.id.rlEmail)
                    ?.setOnClickListener(ViewSponsorClickListener(6, popupDialog, activity))

                // The sheet is shown only after the highlight and the three row handlers are
                // attached.
                popupDialog.show()
            }
        }
    }
}
