/*
 * Handles three click actions on the event or meeting form, selected by i. With 0 it hides the
 * end-date section and empties its date and time fields, and with 1 it opens the time picker for
 * the end time. Any other value selects the registration-link attendance option and reveals the
 * link field.
 */
package app.listeners

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.ljuniversity.app.R

class EventMeetingClickListener3(
        val activity: EventMeetingActivity,
        val i: Int
): View.OnClickListener {

    override fun onClick(view: View?) {

        when(i) {

            0 -> {

                // REMOVE END DATE
                activity.findViewById<RelativeLayout>(R.id.rlEndDateView).visibility = View.GONE
                activity.findViewById<TextView>(R.id.txtTitleEndTime).visibility = View.VISIBLE
                activity.findViewById<EditText>(R.id.edtEndDate).text = null
                activity.findViewById<EditText>(R.id.edtEndTime).text = null

            }

            // The current end-time text is handed to the picker as its start value, and view!!
            // throws if the click arrives with a null view.
            1 -> {

                // SHOW END TIME
                activity.showTimePicker(view!!, activity.findViewById<EditText>(R.id.edtEndTime).text.toString())

            }

            else -> {

                // REGISTRATION + LINK
                activity.resetOptionSelection(false)
                // The selection is set after resetOptionSelection(false), so that call cannot
                // clear it.
                activity.findViewById<ImageView>(R.id.imgRegistrationOption).isSelected = true
                activity.findViewById<EditText>(R.id.edtRegistrationLink).visibility = View.VISIBLE
                val optionScrollView = activity.findViewById<ScrollView>(R.id.scrollViewEventMeeting)
                // Posting defers the scroll until after the newly visible link field has been laid
                // out, so FOCUS_DOWN reaches the new bottom of the form.
                optionScrollView.post {

                    optionScrollView.fullScroll(ScrollView.FOCUS_DOWN)

                }

                activity.attendanceOption = "REGISTRATION"

            }

        }


    }
}
