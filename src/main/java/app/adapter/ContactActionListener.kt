package app.adapter

import android.view.View
import app.media.AppUiHelper
import api.model.ContactDetails

/**
 * Dials a number from the contact's phone list using the holder's context.
 */
class ContactActionListener(
        private val holder: QuickAccessContactsAdapter.ContactViewHolder,
        private val item: ContactDetails,
        private val mode: Int) : View.OnClickListener {

    // Mode 0 dials the first number, any other mode dials the third one
    override fun onClick(v: View) {
        when (mode) {
            // The index is read with get, so a list shorter than the chosen index throws, and only
            // a null list passes null on.
            0 -> AppUiHelper.dialNumber(holder.itemView.context, item.phoneNumber?.get(0))
            else -> AppUiHelper.dialNumber(holder.itemView.context, item.phoneNumber?.get(2))
        }
    }
}
