/*
 * Binds each ContactDetails into a row showing a title, up to three phone numbers, up to three
 * emails and an optional free text block, all made tappable with Linkify. Each bind first hides
 * every optional section, then shows only those the contact fills, so a recycled row never keeps
 * another contact's lines. An action icon, shown only for the ADMIN and SUBADMIN roles, reports
 * back to the activity through ContactClickListener. The call and other icons get per-row listener
 * objects built from the holder and the contact.
 */
package app.adapter

import android.content.Context
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.app.activity.ViewQuickAccessContacts
import com.fendeno.ljuniversity.app.R
import api.model.ContactDetails

/**
 * The activity is passed twice, once as the Context for inflating and once as the click listener;
 * role may be null, which hides the action icon.
 */
class QuickAccessContactsAdapter(
        private val context: ViewQuickAccessContacts,
        items: List<ContactDetails>,
        private val role: String?,
        listener: ViewQuickAccessContacts) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This assignment compiles only because ViewQuickAccessContacts implements
     * ContactClickListener, so the adapter depends on the interface rather than on the activity.
     */
    private val listener: ContactClickListener = listener

    /**
     * toMutableList copies the constructor list, so later changes to the caller's list do not
     * reach the adapter; edits go through this public list instead.
     */
    val items: MutableList<ContactDetails> = items.toMutableList()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; passing parent still gives
     * the row its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.row_quick_access_contact, parent, false)
        return ContactViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always holds, because onCreateViewHolder only ever creates ContactViewHolder.
        val contactsHolder = holder as ContactViewHolder
        val contact = items[position]
        // Reset step: without it, a row last bound to a contact with three numbers would still
        // show the second and third rows when rebound to a contact with one.
        contactsHolder.itemView.findViewById<RelativeLayout>(R.id.rlFirstContact).visibility = GONE
        contactsHolder.itemView.findViewById<RelativeLayout>(R.id.rlSecondContact).visibility = GONE
        contactsHolder.itemView.findViewById<RelativeLayout>(R.id.rlThirdContact).visibility = GONE
        contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstEmail).visibility = GONE
        contactsHolder.itemView.findViewById<TextView>(R.id.txtSecondEmail).visibility = GONE
        contactsHolder.itemView.findViewById<TextView>(R.id.txtThirdEmail).visibility = GONE
        contactsHolder.itemView.findViewById<RelativeLayout>(R.id.rlOther).visibility = GONE

        contactsHolder.itemView.findViewById<TextView>(R.id.txtContactTitle).text = contact.contactTitle

        // A null or empty list matches no branch, so all phone rows stay hidden.
        // With four or more numbers, only the first three are shown.
        when (contact.phoneNUmbersList?.size?.coerceAtMost(3)) {
            // Size 1 means get(0) is in range; Linkify.PHONE_NUMBERS makes the shown number itself
            // tappable, apart from the call icons.
            1 -> {
                contactsHolder.itemView.findViewById<RelativeLayout>(R.id.rlFirstContact).visibility = VISIBLE
                contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstContact).text = contact.phoneNUmbersList?.get(0)
                Linkify.addLinks(contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstContact), Linkify.PHONE_NUMBERS)
            }
            2 -> {
                contactsHolder.itemView.findViewById<RelativeLayout>(R.id.rlFirstContact).visibility = VISIBLE
                contactsHolder.itemView.findViewById<RelativeLayout>(R.id.rlSecondContact).visibility = VISIBLE
                contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstContact).text = contact.phoneNUmbersList?.get(0)
                contactsHolder.itemView.findViewById<TextView>(R.id.txtSecondContact).text = contact.phoneNUmbersList?.get(1)
                Linkify.addLinks(contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstContact), Linkify.PHONE_NUMBERS)
                Linkify.addLinks(contactsHolder.itemView.findViewById<TextView>(R.id.txtSecondContact), Linkify.PHONE_NUMBERS)
            }
            // Indexes 0 to 2 are in range here because the capped size is 3 only when the list has
            // at least three entries.
            3 -> {
                contactsHolder.itemView.findViewById<RelativeLayout>(R.id.rlFirstContact).visibility = VISIBLE
                contactsHolder.itemView.findViewById<RelativeLayout>(R.id.rlSecondContact).visibility = VISIBLE
                contactsHolder.itemView.findViewById<RelativeLayout>(R.id.rlThirdContact).visibility = VISIBLE
                contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstContact).text = contact.phoneNUmbersList?.get(0)
                contactsHolder.itemView.findViewById<TextView>(R.id.txtSecondContact).text = contact.phoneNUmbersList?.get(1)
                contactsHolder.itemView.findViewById<TextView>(R.id.txtThirdContact).text = contact.phoneNUmbersList?.get(2)
                Linkify.addLinks(contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstContact), Linkify.PHONE_NUMBERS)
                Linkify.addLinks(contactsHolder.itemView.findViewById<TextView>(R.id.txtSecondContact), Linkify.PHONE_NUMBERS)
                Linkify.addLinks(contactsHolder.itemView.findViewById<TextView>(R.id.txtThirdContact), Linkify.PHONE_NUMBERS)
            }

        }
        // An empty list and the else branch end the same way: a null list gives a null size, which
        // matches no branch, so the emails stay hidden from the reset. Four or more emails show
        // only the first three.
        if (contact.emailList != null && contact.emailList!!.isEmpty()) {
            contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstEmail).visibility = GONE
            contactsHolder.itemView.findViewById<TextView>(R.id.txtSecondEmail).visibility = GONE
            contactsHolder.itemView.findViewById<TextView>(R.id.txtThirdEmail).visibility = GONE
        } else {
            // Each case sets visibility, text and links for exactly the rows it shows; rows past
            // the count keep the GONE from the reset.
            when (contact.emailList?.size?.coerceAtMost(3)) {
                1 -> {
                    contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstEmail).visibility = VISIBLE
                    contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstEmail).text = contact.emailList?.get(0)
                    Linkify.addLinks(contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstEmail), Linkify.EMAIL_ADDRESSES)
                }
                2 -> {
                    contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstEmail).visibility = VISIBLE
                    contactsHolder.itemView.findViewById<TextView>(R.id.txtSecondEmail).visibility = VISIBLE
                    contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstEmail).text = contact.emailList?.get(0)
                    contactsHolder.itemView.findViewById<TextView>(R.id.txtSecondEmail).text = contact.emailList?.get(1)
                    Linkify.addLinks(contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstEmail), Linkify.EMAIL_ADDRESSES)
                    Linkify.addLinks(contactsHolder.itemView.findViewById<TextView>(R.id.txtSecondEmail), Linkify.EMAIL_ADDRESSES)
                }
                3 -> {
                    contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstEmail).visibility = VISIBLE
                    contactsHolder.itemView.findViewById<TextView>(R.id.txtSecondEmail).visibility = VISIBLE
                    contactsHolder.itemView.findViewById<TextView>(R.id.txtThirdEmail).visibility = VISIBLE
                    contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstEmail).text = contact.emailList?.get(0)
                    contactsHolder.itemView.findViewById<TextView>(R.id.txtSecondEmail).text = contact.emailList?.get(1)
                    contactsHolder.itemView.findViewById<TextView>(R.id.txtThirdEmail).text = contact.emailList?.get(2)
                    Linkify.addLinks(contactsHolder.itemView.findViewById<TextView>(R.id.txtFirstEmail), Linkify.EMAIL_ADDRESSES)
                    Linkify.addLinks(contactsHolder.itemView.findViewById<TextView>(R.id.txtSecondEmail), Linkify.EMAIL_ADDRESSES)
                    Linkify.addLinks(contactsHolder.itemView.findViewById<TextView>(R.id.txtThirdEmail), Linkify.EMAIL_ADDRESSES)
                }
            }
        }

        // Only null and the exact empty string hide the block; text made only of spaces, such as "
        // ", still shows an empty-looking row.
        if (contact.others == null || contact.others == "") {
            contactsHolder.itemView.findViewById<RelativeLayout>(R.id.rlOther).visibility = GONE
        } else {
            contactsHolder.itemView.findViewById<RelativeLayout>(R.id.rlOther).visibility = VISIBLE
            contactsHolder.itemView.findViewById<TextView>(R.id.txtContactDetails).text = contact.others
            // ALL turns web addresses, emails and phone numbers found anywhere in the free text
            // into links.
            Linkify.addLinks(contactsHolder.itemView.findViewById<TextView>(R.id.txtContactDetails), Linkify.ALL)
        }
        // The match is exact and case sensitive, so "admin" or a null role hides the icon.
        contactsHolder.itemView.findViewById<ImageView>(R.id.imgAction).visibility = if (role == "ADMIN" || role == "SUBADMIN") VISIBLE else GONE
        // The listener gets the icon view, the contact and the position captured at bind time.
        contactsHolder.itemView.findViewById<ImageView>(R.id.imgAction).setOnClickListener { listener.onContactAction(holder.itemView.findViewById<ImageView>(R.id.imgAction), contact, position) }
        // Listeners are created anew on every bind, so each holds the contact now in the row.
        // ContactActionListener with mode 0 dials index 0 of the contact's phoneNumber list, while
        // mode 1, used for the third call icon, dials index 2.
        contactsHolder.itemView.findViewById<ImageView>(R.id.imgFirstCall).setOnClickListener(ContactActionListener(contactsHolder, contact, 0))
        contactsHolder.itemView.findViewById<ImageView>(R.id.imgFirstWp).setOnClickListener(ItemLinkClickListener(contactsHolder, contact, 0))
        contactsHolder.itemView.findViewById<ImageView>(R.id.imgSecondCall).setOnClickListener(DispatchingClickListener(14, contactsHolder, contact))
        contactsHolder.itemView.findViewById<ImageView>(R.id.imgSecondWp).setOnClickListener(ActionClickListener5(0, contactsHolder, contact))
        contactsHolder.itemView.findViewById<ImageView>(R.id.imgThirdCall).setOnClickListener(ContactActionListener(contactsHolder, contact, 1))
        contactsHolder.itemView.findViewById<ImageView>(R.id.imgThirdWp).setOnClickListener(ItemLinkClickListener(contactsHolder, contact, 1))
    }

    /**
     * Holds no view references, so every bind looks its views up again with findViewById.
     */
    class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Implemented by ViewQuickAccessContacts, as the constructor's assignment requires; it is
     * called only from the action icon's click in onBindViewHolder.
     */
    interface ContactClickListener {
        fun onContactAction(view: View?, contact: ContactDetails?, position: Int)
    }
}
