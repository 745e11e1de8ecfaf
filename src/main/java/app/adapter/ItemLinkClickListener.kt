/*
 * Opens WhatsApp in the row's context for one of a contact's phone numbers: action 0 takes the
 * first entry of phoneNumber and any other action takes the entry at index 2, while a null list
 * passes null on.
 */
package app.adapter

import android.view.View
import api.model.ContactDetails
import app.media.AppUiHelper

/**
 * View click listener for contact item actions.
 */
internal class ItemLinkClickListener internal constructor(
    private val holder: QuickAccessContactsAdapter.ContactViewHolder,
    private val item: ContactDetails,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> AppUiHelper.openWhatsApp(holder.itemView.context, item.phoneNumber?.get(0))
            else -> AppUiHelper.openWhatsApp(holder.itemView.context, item.phoneNumber?.get(2))
        }
    }
}
