/*
 * Handles API responses for the event editing screen and turns each one into screen updates. On
 * success the `mode` fixed at construction decides what happens. Mode 0 gives the returned users
 * to the mention autocomplete. Mode 1 fills the form from a loaded event. Any other mode logs an
 * analytics event for the new post, sets refresh flags and finishes the activity. On error the
 * message is shown, and other statuses are ignored. Each branch casts `data` to its own type, so
 * an observer must only be attached to a source whose data matches its mode, or a
 * ClassCastException follows.
 */
package app.listeners


import analytics.AnalyticsClient
import dates.DateFormatter
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.Event2
import api.model.FeedItem
import api.model.HomeResponse
import api.model.ResultStatus
import app.profile.GroupEventTracker
import com.bumptech.glide.Glide
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.ljuniversity.app.R
import org.json.JSONException
import org.json.JSONObject
/**
 * `mode` never changes for this observer, and it picks both the expected data type and the action.
 * Every branch reads or writes views and fields of `activity`, so that activity must still hold
 * its layout when a response arrives.
 */
class EventObserver(private val activity: EventMeetingActivity, private val mode: Int) : Observer<Any> {

    override fun onChanged(t: Any) {
        // This is an unchecked cast, so a source that emits anything other than an ApiResponse
        // throws a ClassCastException here.
        val value = t as ApiResponse<*>

        when (value.status) {
            ResultStatus.SUCCESS -> {
                // `showLoading(0)` is called before the mode branch, and again on error, so it
                // runs even when the data below turns out to be null.
                activity.showLoading(0)
                when (mode) {
                    0 -> {
                        // Null data is allowed: `let` skips the call and the mention list keeps
                        // its current users.
                        val homeResponse = value.data as HomeResponse?
                        homeResponse?.let { activity.mentionAutoCompleteController.setUsers(it.data) }
                    }
                    1 -> {
                        val modalData = value.data as Event2?
                        modalData?.let { event ->
                            activity.findViewById<EditText>(R.id.edtEventTitle).setText(event.title)
                            // `eventMode` must be set before `setupEventModeOptions()` runs on the
                            // next line. A null `setup` becomes the text "null" through the string
                            // template.
                            activity.eventMode = "${event.setup}"
                            activity.setupEventModeOptions()
                            // The template turns a null `startDate` into the text "null" before it
                            // reaches `formatForEdit`.
                            val startDateTime = DateFormatter.formatForEdit("${event.startDate}")
                            // formatForEdit returns the pickers' "date,time". Without a comma, index
                            // 1 throws an IndexOutOfBoundsException.
                            activity.findViewById<EditText>(R.id.edtStartDate).setText(startDateTime.split(",")[0])
                            activity.findViewById<EditText>(R.id.edtStartTime).setText(startDateTime.split(",")[1])
                            // Exactly one of the end-date row and the end-time title is made
                            // visible. With an end date, the row is shown and filled; without one,
                            // the row is hidden and the title shown.
                            if (event.endDate != null) {
                                activity.findViewById<TextView>(R.id.txtTitleEndTime).visibility = View.GONE
                                activity.findViewById<RelativeLayout>(R.id.rlEndDateView).visibility = View.VISIBLE
                                val endDateTime = DateFormatter.formatForEdit("${event.endDate}")
                                activity.findViewById<EditText>(R.id.edtEndDate).setText(endDateTime.split(",")[0])
                                // The same split applies as for the start value: part 0 fills the
                                // date field and part 1 the time field.
                                activity.findViewById<EditText>(R.id.edtEndTime).setText(endDateTime.split(",")[1])
                            } else {
                                activity.findViewById<RelativeLayout>(R.id.rlEndDateView).visibility = View.GONE
                                activity.findViewById<TextView>(R.id.txtTitleEndTime).visibility = View.VISIBLE
                            }
                            // If `eventDetails` is null, `setText` receives null and the field
                            // ends up empty. Otherwise the text is first passed through
                            // `parseMentions` on the controller.
                            activity.findViewById<AutoCompleteTextView>(R.id.edtDescribeEvent).setText(event.eventDetails?.let { activity.mentionAutoCompleteController.parseMentions(it) })

                            // Only a non-null URL counts as a cover photo. The path is kept on the
                            // activity, and the URL is loaded into the image with a placeholder
                            // shown until Glide finishes.
                            if (event.coverPhoto?.url != null) {
                                activity.findViewById<ImageView>(R.id.imgCrossPhoto).visibility = View.VISIBLE
                                activity.findViewById<LinearLayout>(R.id.llCoverPhoto).visibility = View.GONE
                                activity.photoPath = event.coverPhoto?.path
                                Glide.with(activity)
                                    .load(event.coverPhoto?.url)
                                    .placeholder(R.drawable.img_cover_photo)
                                    .into(activity.findViewById<ImageView>(R.id.imgEventPhoto))
                            } else {
                                // This branch changes only the cover-photo layout, so
                                // `imgCrossPhoto` keeps whatever visibility it already had.
                                activity.findViewById<LinearLayout>(R.id.llCoverPhoto).visibility = View.VISIBLE
                            }
                            // `attendanceOption` is assigned before `setupAttendanceOptions()` and
                            // then tested. Only the exact value "REGISTRATION" shows and fills the
                            // link field; any other value, including "null", hides it.
                            activity.attendanceOption = "${event.howToApply}"
                            activity.setupAttendanceOptions()
                            if (activity.attendanceOption == "REGISTRATION") {
                                activity.findViewById<EditText>(R.id.edtRegistrationLink).visibility = View.VISIBLE
                                activity.findViewById<EditText>(R.id.edtRegistrationLink).setText(event.registrationLink)
                            } else {
                                activity.findViewById<EditText>(R.id.edtRegistrationLink).visibility = View.GONE
                            }
                        }
                    }
                    else -> {
                        // Every mode other than 0 and 1 lands here and expects a FeedItem.
                        val feedItemResponse = value.data as FeedItem?
                        feedItemResponse?.let {
                            val tracker = GroupEventTracker(activity)
                            val properties = JSONObject()
                            // Each `put` returns the same JSONObject, so the chain fills one
                            // object. If a JSONException is thrown partway, the keys already added
                            // stay and tracking still runs with them.
                            try {
                                properties.put("group_id", activity.groupId)
                                    .put("group_type", activity.groupType)
                                    .put("post_id", it.post?.id)
                                    .put("title_text", true)
                                    .put("event_medium", if (it.event?.setup == "ONLINE") "online" else "offline")
                                    .put("description_text", true)
                                    .put("start_date_time", true)
                                    .put("end_date_time", it.event?.endDate != null)
                                    .put("event_photo", it.event?.coverPhoto?.path != null)
                                    .put("apply_type", if (it.event?.howToApply == "ATTENDENCE") "attend-option" else "other-link")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            (tracker.analyticsClient as AnalyticsClient).track("Post Added - Event", properties)
                            // Setting these flags before finish lets the screens underneath
                            // refresh and show the new post.
                            activity.linkHelper.setEventUpdate(true)
                            activity.linkHelper.setFilterPostUpdate(true)
                            // `finish()` comes last, after tracking and both flags are set.
                            activity.finish()
                        }
                    }
                }
            }
            // Errors hide the loader and show `value.message`. Any other status falls into the
            // empty `else` and changes nothing.
            ResultStatus.ERROR -> {
                activity.showLoading(0)
                activity.showError(value.message)
            }
            else -> {}
        }
    }
}
