/*
 * Handles three clicks on the job-opening form, chosen by action: 0 opens the description editor,
 * 1 starts gallery attachment picking, and any other value collects the form into a PostRequest
 * and saves it. Saving reads views directly along with state kept on AddJobOpeningActivity: the
 * selected contact type, hashtags, selected tag, coordinates, jobType and jobId. It stores the
 * built request in activity.addJob, so the request stays on the activity for the upload path.
 */
package app.listeners

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.hbb20.CountryCodePicker
import com.fendeno.app.activity.AddJobOpeningActivity
import api.model.Location2
import api.model.PostRequest
import api.model.Tag
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R

class JobOpeningActionListener(
    private val activity: AddJobOpeningActivity,
    private val action: Int
    ) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Focus is requested before the keyboard is shown, so the keyboard opens for the
                // description field; after that the prompt text is hidden and its editor is shown.
                activity.findViewById<AutoCompleteTextView>(R.id.edtJobDescription).requestFocus()
                AppUiHelper.showKeyboard(
                    activity,
                    activity.findViewById<AutoCompleteTextView>(R.id.edtJobDescription)
                )
                activity.findViewById<TextView>(R.id.txtAddDescription).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlJobDescription).visibility = View.VISIBLE
            }

            1 -> activity.handleAttachmentSelection("gallery")
            else -> {
                val title: String = activity.findViewById<EditText>(R.id.edtJobOpening).text.toString()
                val description: String = activity.mentionAutoCompleteController.htmlText
                // WHATSAPP and CONTACT build a phone number from the picker's country code and the
                // typed digits, so code 44 with 7000 gives +447000, and an empty number field
                // gives "". Any other type, including null, uses the email field.
                val recipient: String = when (activity.selectedContactType) {
                    "WHATSAPP",
                    "CONTACT" -> {
                        if (activity.findViewById<EditText>(R.id.edtNumber).length() != 0) {
                            "+" + activity.findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCode + activity.findViewById<EditText>(R.id.edtNumber).text.toString()
                        } else {
                            ""
                        }
                    }

                    else -> activity.findViewById<EditText>(R.id.edtEnterEmail).text.toString()
                }

                // A category must be chosen, and an empty selectedOption stops here with an error.
                // A null placeAdapter makes the comparison false, so saving goes on.
                if (activity.placeAdapter?.selectedOption == "") {
                    activity.showError(activity.getString(R.string.error_category))
                } else {
                    // The submit button is disabled before any request starts, and nothing in this
                    // method enables it again.
                    if (activity.submitButton != null) activity.submitButton!!.isEnabled = false
                    // A fresh PostRequest replaces any earlier one, so each save carries only the
                    // current form.
                    activity.addJob = PostRequest()
                    activity.addJob.title = title
                    activity.addJob.description = description
                    activity.addJob.inquiryType = activity.selectedContactType
                    activity.addJob.inquiry = recipient
                    activity.addJob.links = activity.hashtags

                    // Exactly one tag is sent, built from selectedValue.
                    val tag = Tag()
                    tag.setTagId(activity.selectedValue)
                    activity.addJob.tags = listOf(tag)

                    val location = Location2()
                    // The typed address is paired with the latitude and longitude kept on the
                    // activity; they are not derived from the text here.
                    location.address = activity.findViewById<EditText>(R.id.edtLocation).text.toString()
                    location.latitude = activity.latitude
                    location.longitude = activity.longitude
                    activity.addJob.location = location

                    // Without attachments the job is created or updated at once; otherwise
                    // uploadAttachments sends the files first and then saves.
                    if (activity.fileUploadViewModel.attachments.isEmpty()) {
                        // A jobType of "add" creates a job. Any other value updates one, first
                        // copying jobId into the request so that the body and the call carry the
                        // same id.
                        if (activity.jobType == "add") activity.createJob(
                            activity.addJob
                        ) else {
                            activity.addJob.id = activity.jobId
                            activity.updateJob(activity.jobId, activity.addJob)
                        }
                    } else {
                        activity.uploadAttachments()
                    }
                }
            }
        }
    }
}
