package app.listeners

import android.view.View
import android.widget.EditText
import app.media.NetworkUtils
import com.fendeno.app.activity.AddContactActivity
import com.fendeno.ljuniversity.app.R
import api.model.ContactDetails

/**
 * Mode 0 only switches the activity into saving; any other mode builds the contact from the form
 * and sends it.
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

                // A fresh ContactDetails is set on each click, so no field from an earlier attempt
                // carries into this request.
                activity.addContactRequest = ContactDetails()

                activity.addContactRequest.title = title
                activity.addContactRequest.phoneNumber = activity.numbers
                activity.addContactRequest.emailId = activity.emails
                activity.addContactRequest.otherDetails = otherDetails

                // An action other than "add" is treated as an update of the selected contact.
                if (activity.type == "add") {
                    val contactDetails = activity.addContactRequest
                    AddContactActivity.removeBlankNumbers(contactDetails)


                    // A null email list is read as empty, so removeBlankLinks runs only when there is
                    // at least one email.
                    val emails = contactDetails.emailId ?: emptyList()
                    if (emails.isNotEmpty()) {
                        AddContactActivity.removeBlankLinks(contactDetails)
                    }

                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.setLoading(1)
                        activity.viewModel.createContact(contactDetails)
                            .observe(activity, ContactObserver(3, activity))
                    } else {
                        // The string returned here is not used; the user only sees the error from
                        // showNetworkError.
                        activity.getString(R.string.internet_error)
                        activity.showRetryDialog()
                    }
                } else {
                    val selectedContact = activity.editedContact
                    activity.addContactRequest.id = selectedContact?.id
                    // With no selected contact this becomes the text "null", and that text is what
                    // goes into the update call.
                    val contactId = activity.editedContact?.id.toString()

                    val contactDetails = activity.addContactRequest
                    AddContactActivity.removeBlankNumbers(contactDetails)

                    val emails = contactDetails.emailId ?: emptyList()
                    if (emails.isNotEmpty()) {
                        AddContactActivity.removeBlankLinks(contactDetails)
                    }

                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.setLoading(1)
                        activity.viewModel.updateContact(contactId, contactDetails)
                            .observe(activity, ObserverDispatcher(1, activity))
                    } else {
                        activity.getString(R.string.internet_error)
                        activity.showRetryDialog()
                    }
                }
            }
        }
    }
}
