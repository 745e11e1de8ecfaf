/*
 * Handles clicks on the contact form. Mode 0 adds another number input, and any other mode saves
 * the form. Saving builds a new ContactDetails on the activity and prepares it with the activity's
 * static helpers. It then sends a create request when the action is "add" and an update request
 * otherwise. The request is made only while online, and its result goes to an observer tied to the
 * activity.
 */
package app.listeners

import android.view.View
import android.widget.EditText
import app.media.NetworkUtils
import com.fendeno.app.activity.AddContactActivity
import com.fendeno.ljuniversity.app.R
import api.model.ContactDetails

/**
 * The mode given at construction fixes the behaviour: 0 adds a field, and every other value saves.
 */
class AddContactClickListener(
    private val activity: AddContactActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                activity.addNumberField(true)
            }

            else -> {
                val title = activity.findViewById<EditText>(R.id.edtNameOfPlace).text.toString()
                val otherDetails = activity.findViewById<EditText>(R.id.edtOtherDetails).text.toString()

                // A fresh ContactDetails replaces the stored contact on each save click, so no
                // value from an earlier attempt carries over before the getters below fill it.
                activity.setContact(ContactDetails())

                activity.getContact().title = title
                activity.getContact().phoneNumber = activity.getPhoneNumbers()
                activity.getContact().emailId = activity.getEmailIDs()
                activity.getContact().otherDetails = otherDetails

                // Any action other than "add" takes the update path below.
                if (activity.getAction() == "add") {
                    val contactDetails = activity.getContact()
                    AddContactActivity.prepareContact(contactDetails)


                    // A null email list counts as empty, so prepareEmails runs only when at least
                    // one address was entered.
                    val emails = contactDetails.emailId ?: emptyList()
                    if (emails.isNotEmpty()) {
                        AddContactActivity.prepareEmails(contactDetails)
                    }

                    // When offline, no progress is shown and no request is made; only the network
                    // error is shown.
                    if (NetworkUtils.isOnline(activity)) {
                        activity.showProgress(1)
                        activity.quickAccessVm.value.createContact(contactDetails)
                            .observe(activity, ContactObserver(3, activity))
                    } else {
                        activity.getString(R.string.internet_error)
                        activity.showNetworkError()
                    }
                } else {
                    val selectedContact = activity.getSelectedContact()
                    // The id comes from the selected contact, so it is null when no contact is
                    // selected.
                    activity.getContact().id = selectedContact?.id
                    val contactId = activity.getSelectedContact()?.id.toString()

                    val contactDetails = activity.getContact()
                    AddContactActivity.prepareContact(contactDetails)

                    // The email check works as in the add path: prepareContact always runs, and
                    // prepareEmails runs only for a non-empty list.
                    val emails = contactDetails.emailId ?: emptyList()
                    if (emails.isNotEmpty()) {
                        AddContactActivity.prepareEmails(contactDetails)
                    }

                    if (NetworkUtils.isOnline(activity)) {
                        activity.showProgress(1)
                        activity.quickAccessVm.value.updateContact(contactId, contactDetails)
                            .observe(activity, ObserverDispatcher(1, activity))
                    } else {
                        activity.getString(R.string.internet_error)
                        activity.showNetworkError()
                    }
                }
            }
        }
    }
}
