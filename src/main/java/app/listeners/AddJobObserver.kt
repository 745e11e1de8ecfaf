/*
 * Observes the server responses of the job-opening screen, with one mode per response. Mode 0
 * loads users for mentions, and mode 1 fills the form from an existing job post. Mode 2 handles a
 * newly created post: it sends an analytics event, then leaves the screen. Every other mode
 * handles a saved update by setting the refresh flags and closing. Each branch casts the response
 * to ApiResponse and switches on its status. Modes 0 and 1 hide progress with showProgress(0), and
 * the others use showProgressDialog(0).
 */
package app.listeners

import analytics.AnalyticsClient
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AttachmentAdapter
import app.profile.GroupEventTracker
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.hbb20.CountryCodePicker
import com.fendeno.app.activity.AddJobOpeningActivity
import com.fendeno.app.activity.MainActivity
import com.fendeno.ljuniversity.app.R
import api.model.ApiResponse
import api.model.Event2
import api.model.FeedPost
import api.model.HomeResponse
import api.model.ResultStatus
import org.json.JSONException
import org.json.JSONObject

/**
 * The mode must match the response being observed, because each branch casts the data to one type.
 * A mismatch throws ClassCastException.
 */
class AddJobObserver(
    private val activity: AddJobOpeningActivity,
    private val mode: Int
): Observer<Any?> {

    /**
     * The value arrives as Any?, so each branch casts it to ApiResponse. Any other value throws.
     */
    override fun onChanged(response: Any?) {
        when (mode) {
            0 -> {
                val apiResponse = response as ApiResponse<*>
                // The non-null assertion throws NullPointerException when a response has no
                // status.
                when (apiResponse.status!!) {
                    ResultStatus.SUCCESS -> {
                        activity.showProgress(0)
                        val resource = apiResponse.data as HomeResponse?
                        if (resource != null) {
                            // Null data leaves the mention controller's current users unchanged.
                            activity.mentionAutoCompleteController.setUsers(resource.data)
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.showProgress(0)
                        activity.showMessage(apiResponse.message)
                    }

                    // In this mode progress is hidden for every status, LOADING included.
                    ResultStatus.LOADING -> {
                        activity.showProgress(0)
                    }
                }
            }
            1 -> {
                val apiResponse = response as ApiResponse<*>
                when (apiResponse.status!!) {
                    ResultStatus.SUCCESS -> {
                        activity.showProgress(0)
                        // Mode 1 expects the data to be an Event2, the post being edited.
                        val resource = apiResponse.data as Event2?
                        if (resource != null) {
                            activity.findViewById<EditText>(R.id.edtJobOpening)
                                .setText(resource.title)
                            // The counter uses the trimmed field text against the fixed limit 120.
                            // For example, a title of "  Cook " shows "4 / 120".
                            activity.findViewById<TextView>(R.id.txtJobTitleCount).text =
                                activity.findViewById<EditText>(R.id.edtJobOpening).text.trim()
                                    .length.toString() + " / " + "120"
                            // A non-empty description collapses the "add description" prompt and
                            // shows the description box. The text passes through parseMentions
                            // before it is set.
                            if (resource.description != "") {
                                activity.findViewById<TextView>(R.id.txtAddDescription).visibility =
                                    View.GONE
                                activity.findViewById<RelativeLayout>(R.id.rlJobDescription)
                                    .visibility = View.VISIBLE
                                activity.findViewById<AutoCompleteTextView>(R.id.edtJobDescription)
                                    .setText(
                                        resource.description?.let {
                                            activity.mentionAutoCompleteController.parseMentions(
                                                it
                                            )
                                        })
                            }
                            // Only the first tag is used. Its master tag name becomes the
                            // adapter's selected option, and its id becomes selectedValue. The
                            // adapter is then told to redraw.
                            if (resource.tags?.isNotEmpty() ?: false) {
                                if (activity.placeAdapter != null) {
                                    activity.placeAdapter!!.selectedOption = resource.tags?.get(0)?.masterTag?.name.toString()
                                }
                                activity.selectedValue = resource.tags?.get(0)?.id
                                if (activity.placeAdapter != null) activity.placeAdapter!!.notifyDataSetChanged()
                            }

                            // The inquiry type is stored on the activity because the contact-field
                            // choice below and updateContactOption read it from there.
                            activity.selectedContactType=resource.inquiryType.toString()

                            // The advanced details are collapsed with a down arrow when the type
                            // or inquiry is missing. Otherwise they are expanded with an up arrow.
                            if (activity.selectedContactType=="" || resource.inquiry==null ||  resource.inquiry=="") {
                                activity.findViewById<RelativeLayout>(R.id.rlDetailsAdvance).visibility =
                                    View.GONE
                                activity.findViewById<TextView>(R.id.txtTitleAdvance)
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.drawable.ic_down_arraow_black,
                                        0
                                    )
                            } else {
                            activity.findViewById<RelativeLayout>(R.id.rlDetailsAdvance).visibility =
                                View.VISIBLE
                            activity.findViewById<TextView>(R.id.txtTitleAdvance)
                                .setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_up_arrow_black,
                                    0
                                )
                            }

                            // Phone and WhatsApp inquiries are split into country and national
                            // number; every other case puts the inquiry into the email field.
                            if ((activity.selectedContactType=="WHATSAPP" ||activity.selectedContactType=="CONTACT") && (resource?.inquiry!="" && resource?.inquiry!=null)){
                                val numberString = resource?.inquiry
                                val phoneUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

                                try {
                                    // Region of the profile's country code, used for numbers without an international prefix
                                    val defaultRegion: String? = if (activity.profile?.countryCode != null && activity.profile != null) {
                                        // The profile's country code is turned into a region for
                                        // numbers written without an international prefix; for
                                        // example, code 44 gives region "GB".
                                        phoneUtil.getRegionCodeForCountryCode(activity.profile?.countryCode?.toInt()!!)
                                    } else {
                                        null

                                    }
                                    // With a null region, libphonenumber only accepts numbers that
                                    // start with "+"; any other number throws
                                    // NumberParseException.
                                    val phoneNumber: Phonenumber.PhoneNumber = phoneUtil.parse(numberString, defaultRegion)
                                    val nationalNumber: Long = phoneNumber.nationalNumber
                                    // The picker takes the region of the parsed number, and the
                                    // field gets only the national digits, without the country
                                    // code.
                                    activity.findViewById<CountryCodePicker>(R.id.ccp).setCountryForNameCode(phoneUtil.getRegionCodeForNumber(phoneNumber))
                                    activity.findViewById<EditText>(R.id.edtNumber).setText(nationalNumber.toString())
                                } catch (e: NumberParseException) {
                                    // A parse failure is only logged, so the picker and number
                                    // field keep their current values.
                                    System.err.println("NumberParseException was thrown: $e")
                                }
                            }else{
                                // Any other type puts the inquiry into the email field.
                                activity.findViewById<EditText>(R.id.edtEnterEmail).setText(resource?.inquiry)
                            }

                            // A null location leaves the field with no text.
                            activity.findViewById<EditText>(R.id.edtLocation).setText(
                                resource.location?.displayName()
                            )
                            // This runs after the contact type and contact fields are set, so it
                            // sees the loaded values.
                            activity.updateContactOption()

                            // The post's attachments are kept on the activity and shown in a
                            // two-column grid through a new AttachmentAdapter.
                            activity.existingAttachments = resource.attachment
                            val mLayoutManager: RecyclerView.LayoutManager =
                                GridLayoutManager(activity, 2)
                            activity.findViewById<RecyclerView>(R.id.rvAttachment)
                                .setLayoutManager(mLayoutManager)
                            activity.attachmentAdapter = AttachmentAdapter(activity,activity.existingAttachments,null)
                            activity.findViewById<RecyclerView>(R.id.rvAttachment)
                                .setAdapter(activity.attachmentAdapter)
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.showProgress(0)
                        activity.showMessage(apiResponse.message)
                    }

                    // LOADING changes nothing here, so progress stays as the caller set it until
                    // SUCCESS or ERROR.
                    ResultStatus.LOADING -> {}
                }
            }

            2 -> {
                val apiResponse = response as ApiResponse<*>
                when (apiResponse.status!!) {
                    ResultStatus.SUCCESS -> {
                        activity.showProgressDialog(0)
                        // Mode 2 expects the created FeedPost. Null data only dismisses the dialog
                        // and keeps the screen open.
                        val postData = apiResponse.data as FeedPost?
                        if (postData != null) {
                            val groupTracker = GroupEventTracker(activity)
                            val currentGroupId = activity.groupId
                            val currentGroupType = activity.groupType

                            val postProps = JSONObject().apply {
                                try {

                                    // The group id and type come from the activity, not from the
                                    // post.
                                    put("group_id", currentGroupId)
                                    put("group_type", currentGroupType)
                                    put("post_id", postData.id)
                                    // title_text is always true. Each other flag is true only when
                                    // its value is present. For example, contact_email needs a
                                    // non-empty inquiry with type "EMAIL".
                                    put("title_text", true)
                                    put("description_text", (postData.description != "" && postData.description != null))
                                    put("job_location", (postData.location?.displayName() != "" && postData.location != null))
                                    // A null attachment list puts null, and org.json's put with a
                                    // null value removes the key instead of storing it.
                                    put("no_of_attachments", postData.attachment?.size)
                                    put("contact_phone", (postData.inquiry != "" && postData.inquiryType=="CONTACT"))
                                    put("contact_email", (postData.inquiry != "" && postData.inquiryType=="EMAIL"))
                                    put("contact_whatsapp", (postData.inquiry != "" && postData.inquiryType=="WHATSAPP"))
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                            (groupTracker.analytics as AnalyticsClient).trackEvent("Post Added - Job", postProps)

                            // When the screen was opened with a shared URI, it confirms the upload
                            // and opens MainActivity. The return skips the refresh flags, which
                            // apply only to the normal path.
                            if (activity.intent.hasExtra("share_uri")) {
                                activity.showMessage("Your post has been uploaded successfully!")
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        MainActivity::class.java
                                    )
                                )
                                activity.finish()
                                return
                            } else {
                                // The refresh flags make the earlier screens reload and show the
                                // new post.
                                activity.sessionManager?.setJobUpdate(true)
                                activity.sessionManager?.setFilterPostUpdate(true)
                                activity.finish()
                            }
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.showProgressDialog(0)
                        activity.showMessage(apiResponse.message)
                    }

                    ResultStatus.LOADING -> {}
                }
            }

            else -> {
                // In the remaining modes, any non-null data counts as a saved post. The refresh
                // flags are set and the screen closes. Null data only dismisses the progress
                // dialog.
                val result = response as ApiResponse<*>
                when (result.status!!) {
                    ResultStatus.SUCCESS -> {
                        activity.showProgressDialog(0)
                        if (result.data != null) {
                            activity.sessionManager?.setJobUpdate(true)
                            activity.sessionManager?.setFilterPostUpdate(true)
                            activity.finish()
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.showProgressDialog(0)
                        activity.showMessage(result.message)
                    }

                    ResultStatus.LOADING -> {}
                }
            }

        }
    }
}
