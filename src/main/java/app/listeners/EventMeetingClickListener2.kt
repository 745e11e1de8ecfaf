/*
 * Handles clicks for the event meeting screen, with the constructor's type choosing the action: 0
 * hides the end-time title and shows the end-date view, 1 opens the activity's date picker with
 * the current end-date text, and any other value clears the other option selections, selects the
 * attendance image, sets the attendance option string and empties the registration link field.
 */
package app.listeners

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.ljuniversity.app.R

class EventMeetingClickListener2(val activity: EventMeetingActivity, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                activity.findViewById<TextView>(R.id.txtTitleEndTime).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlEndDateView).visibility = View.VISIBLE
            }
            1 -> {
                activity.showDatePicker(view, activity.findViewById<EditText>(R.id.edtEndDate).text.toString())
            }
            else -> {
                activity.resetOptionSelection(false)
                activity.findViewById<ImageView>(R.id.imgAttendanceOption).isSelected = true
                activity.attendanceOption = "ATTENDENCE"
                activity.findViewById<EditText>(R.id.edtRegistrationLink).setText(null as String?)
            }
        }
    }
}
