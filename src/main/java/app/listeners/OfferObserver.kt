/*
 * Observes LiveData for the add-offer screen in one of two modes set by kind. Kind 0 receives a
 * batch of picked attachments and accepts it only if the total stays within 10 files. Any other
 * kind receives the API response for an existing offer and fills the form from it: title and
 * counter, description, first tag, contact details, discount and an attachment grid. The
 * activity's fields set here, such as contactMode and pendingAttachments, are what the activity
 * works with afterwards.
 */
package app.listeners

import app.profile.AttachmentPicker
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hbb20.CountryCodePicker
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.ljuniversity.app.R
import api.model.ApiResponse
import api.model.Attachment
import api.model.Event2
import api.model.ResultStatus
import app.adapter.AttachmentAdapter
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * Kind 0 expects a List of Attachment values; every other kind expects an ApiResponse.
 */
class OfferObserver(
    val activity: AddYourOfferActivity,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val attachments = value as List<*>
                // The batch is accepted or rejected as a whole. With 7 files, picking 4 gives 11 >
                // 10, so a dialog reports 3 free slots and nothing is added. Picking 3 gives
                // exactly 10 and all are added. files!! throws if files is null.
                if (activity.fileUploadModel.files!!.size + attachments.size > 10) {
                    val limit = 10 - activity.fileUploadModel.files!!.size
                    AttachmentPicker.showFileLimitDialog(activity, "cross_limit_file", limit)
                } else {
                    attachments.forEach { attachment ->
                        activity.addAttachment(attachment as Attachment)
                    }
                }
            }

            else -> {
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // Loading is cleared before the null check, so a success with no data
                        // still ends the loading state.
                        activity.setLoading(0)
                        val event = response.data as Event2?
                        if (event != null) {
                            activity.findViewById<EditText>(R.id.edtOfferTitle).setText(event.title)
                            val textLength = activity.findViewById<EditText>(R.id.edtOfferTitle).getText().toString().trim().length
                            // The counter shows the trimmed title length out of 120: "  Sale "
                            // displays "4 / 120".
                            activity.findViewById<TextView>(R.id.txtOfferingTitleCount).text = "$textLength / 120"
                            // A non-empty description swaps the add-details prompt for the
                            // description field and sets text run through parseMentions. A null
                            // description also passes this check and sets null text.
                            if (event.description != "") {
                                activity.findViewById<TextView>(R.id.txtAddDetails).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.rlOfferingDescription).visibility = View.VISIBLE
                                activity.findViewById<AutoCompleteTextView>(R.id.edtDescribeOffer).setText(event.description?.let {
                                    activity.mentionAutoCompleteController.parseMentions(it)
                                })
                            }
                            if (!event.tags.isNullOrEmpty()) {
                                // Only the first tag is used: its master tag name becomes the
                                // selected option and its id is stored. notifyDataSetChanged then
                                // redraws the options.
                                activity.optionAdapter?.selectedOption = event.tags?.get(0)?.masterTag?.name.toString()
                                activity.selectedItemText = event.tags?.get(0)?.id
                                activity.optionAdapter?.notifyDataSetChanged()
                            }
                            activity.contactMode = event.inquiryType.toString()
                            // The advanced contact section opens with an up arrow only when both a
                            // contact mode and a non-empty inquiry exist. Otherwise it is
                            // collapsed with a down arrow.
                            if (activity.contactMode != "" && event.inquiry != null && event.inquiry != "") {
                                activity.findViewById<RelativeLayout>(R.id.rlDetailsAdvance).visibility = View.VISIBLE
                                activity.findViewById<TextView>(R.id.txtTitleAdvance).setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0, R.drawable.ic_up_arrow_black, 0
                                )
                            } else {
                                activity.findViewById<RelativeLayout>(R.id.rlDetailsAdvance).visibility = View.GONE
                                activity.findViewById<TextView>(R.id.txtTitleAdvance).setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0, R.drawable.ic_down_arraow_black, 0
                                )
                            }
                            if ((activity.contactMode == "WHATSAPP" || activity.contactMode == "CONTACT") && event.inquiry != "" && event.inquiry != null) {
                                val input = event.inquiry
                                val phoneUtil = PhoneNumberUtil.getInstance()
                                try {
                                    // The user's calling code gives the default region for parsing
                                    // (for example 91 gives "IN"), which matters only when the
                                    // inquiry has no leading "+".
                                    val countryCodeInt = activity.currentUser?.countryCode?.let { phoneUtil.getRegionCodeForCountryCode(it.toInt()) }
                                    val numProto = phoneUtil.parse(input, countryCodeInt)
                                    val number = numProto.nationalNumber
                                    // The picker takes the region of the parsed number, and the
                                    // field gets its national part without the country code:
                                    // "+919876543210" gives region IN and 9876543210.
                                    activity.findViewById<CountryCodePicker>(R.id.ccp).setCountryForNameCode(phoneUtil.getRegionCodeForNumber(numProto))
                                    activity.findViewById<EditText>(R.id.edtNumber).setText(number.toString())
                                } catch (e: NumberParseException) {
                                    // A parse failure is only logged, and the picker and number
                                    // field keep their earlier values.
                                    System.err.println("NumberParseException was thrown: $e")
                                }
                            } else {
                                // Any other contact mode, or an empty inquiry, puts the inquiry
                                // into the email field.
                                activity.findViewById<EditText>(R.id.edtEnterEmail).setText(event.inquiry)
                            }
                            activity.findViewById<EditText>(R.id.edtDiscount).setText(event.specialDiscounts)
                            // This runs after contactMode and the contact fields are filled from
                            // the event.
                            activity.updateContactOption()
                            activity.pendingAttachments = event.attachment
                            // The offer's attachments become pendingAttachments and are shown in a
                            // two-column grid through a new AttachmentAdapter.
                            val gridLayoutManager = GridLayoutManager(activity, 2)
                            activity.findViewById<RecyclerView>(R.id.rvAttachment).setLayoutManager(gridLayoutManager)
                            activity.attachmentAdapter = AttachmentAdapter(activity, activity.pendingAttachments, null)
                            activity.findViewById<RecyclerView>(R.id.rvAttachment).setAdapter(activity.attachmentAdapter)
                        }
                    }

                    // Both ERROR and LOADING only clear the loading state; any other status is
                    // ignored.
                    ResultStatus.ERROR -> activity.setLoading(0)
                    ResultStatus.LOADING -> activity.setLoading(0)
                    else -> {}
                }
            }
        }
    }
}
