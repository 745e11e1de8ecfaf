/*
 * Handles clicks in AddYourOfferActivity in a mode chosen by type. Mode 0 shows the add-details
 * prompt, hides the offer description section and clears its text. Any other type opens the
 * document attachment option.
 */
package app.listeners

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.ljuniversity.app.R

class OfferClickListener(
    val vThis: AddYourOfferActivity,
    val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                vThis.findViewById<TextView>(R.id.txtAddDetails).visibility = View.VISIBLE
                vThis.findViewById<RelativeLayout>(R.id.rlOfferingDescription).visibility =
                    View.GONE
                // Clearing here means a reopened description starts empty.
                vThis.findViewById<AutoCompleteTextView>(R.id.edtDescribeOffer).text.clear()

            }

            else -> {
                vThis.openAttachmentOption("documents")
            }
        }
    }

}
