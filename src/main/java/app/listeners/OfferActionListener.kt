/*
 * Handles two clicks on the offer form, chosen by action. Action 0 focuses the offer description,
 * shows the keyboard for it, hides the add-details prompt and reveals the description block. Any
 * other value asks the activity to open the gallery attachment option.
 */
package app.listeners

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendeno.app.activity.AddYourOfferActivity
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R

class OfferActionListener(
    private val activity: AddYourOfferActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Focus comes before showKeyboard, so the keyboard opens for this field.
                activity.findViewById<AutoCompleteTextView>(R.id.edtDescribeOffer).requestFocus()
                AppUiHelper.showKeyboard(
                    activity,
                    activity.findViewById<AutoCompleteTextView>(R.id.edtDescribeOffer)
                )
                activity.findViewById<TextView>(R.id.txtAddDetails).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlOfferingDescription).visibility =
                    View.VISIBLE
            }

            else -> activity.openAttachmentOption("gallery")
        }
    }
}
