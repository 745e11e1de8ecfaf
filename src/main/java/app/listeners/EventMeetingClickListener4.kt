/*
 * Handles clicks on the event/meeting screen, and the action is chosen by the kind given to the
 * constructor. Kind 0 opens the start date picker. Kind 1 picks a cover image, asking for
 * permissions first on older Android versions. Kind 2 checks the form, copies it into a
 * PostRequest and sends it through the activity's view model. Any other kind switches the event
 * mode to offline. All state is read from and written to the EventMeetingActivity.
 */
package app.listeners


import dates.DateFormatter
import android.Manifest
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.media.NetworkUtils
import api.model.PostRequest
import api.model.Attachment
import com.karumi.dexter.Dexter
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.ljuniversity.app.R

/**
 * Handles click interactions on the event/meeting screen.
 */
class EventMeetingClickListener4(
    private val activity: EventMeetingActivity,
    private val kind: Int
) : View.OnClickListener {
    
    override fun onClick(view: View) {
        val activity = this.activity
        when (kind) {
            0 -> { // Interaction: open start date picker.
                // Passes the current text of the start date field so the picker can start from it.
                activity.showDatePicker(view, activity.findViewById<EditText>(R.id.edtStartDate)!!.text.toString())
            }
            1 -> { // Interaction: select cover image source.
                // On API 33 (TIRAMISU) and later the source dialog opens at once. Below that,
                // Dexter first checks CAMERA and WRITE_EXTERNAL_STORAGE, and PermissionsListener
                // handles the result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.showImageSourceDialog()
                } else {
                    Dexter.withContext(activity)
                        .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        .withListener(PermissionsListener(activity)).check()
                }
            }
            2 -> { // Interaction: validate and save the event.
                // The registration link is required only when the attendance option is
                // "REGISTRATION". A null or blank link sets an error on the field, and nothing is
                // sent.
                if (activity.attendanceOption == "REGISTRATION"
                    && (activity.findViewById<EditText>(R.id.edtRegistrationLink)!!.text == null ||
                        activity.findViewById<EditText>(R.id.edtRegistrationLink)!!.text.isBlank())
                ) activity.findViewById<EditText>(R.id.edtRegistrationLink)!!
                    .setError("Please enter valid link")
                else {
                    val postRequest = PostRequest()
                    val attachment = Attachment()
                    postRequest.clearAttachment()
                    postRequest.clearTags()

                    postRequest.title = (activity.findViewById<EditText>(R.id.edtEventTitle)!!.text.toString())
                    postRequest.setup = (activity.eventMode)
                    postRequest.howToApply = (activity.attendanceOption)
                    postRequest.registrationLink = (
                        activity.findViewById<EditText>(R.id.edtRegistrationLink)!!.text.toString()
                    )

                    // Joins the date field and the time field with a single space before handing
                    // the string to DateFormatter.formatDate. The end date below is built the same
                    // way.
                    val startDate = DateFormatter.formatDate(
                        activity.findViewById<EditText>(R.id.edtStartDate)!!.text.toString() + " " +
                                activity.findViewById<EditText>(R.id.edtStartTime)!!
                                    .getText().toString()
                    )

                    val endDate = DateFormatter.formatDate(
                        activity.findViewById<EditText>(R.id.edtEndDate)!!.text.toString() + " " +
                                activity.findViewById<EditText>(R.id.edtEndTime)!!
                                    .getText().toString()
                    )

                    postRequest.startDate = (startDate)
                    postRequest.endDate = (endDate)

                    // The event details are taken as HTML from the mention controller, not as
                    // plain text from a field.
                    postRequest.eventDetails = activity.mentionAutoCompleteController.htmlText
                    // The cover photo is sent as an Attachment that holds only the file name from
                    // photoPath.
                    attachment.setFileName(activity.photoPath)
                    postRequest.coverPhoto = (attachment)

                    postRequest.links = activity.hashtags

                    // A type of exactly "add" creates a new event. Any other type updates the
                    // existing one, so the request is given eventId first.
                    if (activity.type == "add") {
                        if (NetworkUtils.isConnected(activity)) {
                            // Loading is shown before the request starts. The observers attached
                            // to the returned LiveData handle the response.
                            activity.setLoading(1)
                            activity.viewModel.addEvent(postRequest)
                                .observe(activity, EventObserver(activity, 2))
                        } else {
                            activity.getString(R.string.internet_error)
                            // Without a connection no request is made, and only the no-internet
                            // error is shown.
                            activity.showNoInternetError()
                        }
                    } else {
                        postRequest.id = activity.eventId
                        if (NetworkUtils.isConnected(activity)) {
                            activity.setLoading(1)
                            activity.viewModel
                                .updateEvent(activity.eventId.toString(), postRequest)
                                .observe(activity, EventMeetingObserver(activity, 1))
                        } else {
                            activity.getString(R.string.internet_error)
                            activity.showNoInternetError()
                        }
                    }
                }
            }
            else -> { // Interaction: switch to offline mode.
                // Clears the current mode selection, then marks the offline image as selected and
                // records "OFFLINE" as the event mode.
                activity.resetOptionSelection(true)
                activity.findViewById<ImageView>(R.id.imgOffline)!!.setSelected(true)
                activity.eventMode = "OFFLINE"
            }
        }
    }
}
