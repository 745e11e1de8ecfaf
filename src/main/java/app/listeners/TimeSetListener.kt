/*
 * Takes the time chosen in a TimePickerDialog, writes the hour and minute into the shared calendar
 * and formats the result with timeFormat. The text goes to the start-time field when view is that
 * field, and to the end-time field otherwise. The calendar keeps its existing date and seconds.
 */
package app.listeners

import android.app.TimePickerDialog
import android.view.View
import android.widget.EditText
import android.widget.TimePicker
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.ljuniversity.app.R
import java.text.SimpleDateFormat
import java.util.Calendar

class TimeSetListener(
    private val calendar: Calendar,
    private val timeFormat: SimpleDateFormat,
    private val view: View,
    private val activity: EventMeetingActivity
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(timePicker: TimePicker, hour: Int, minute: Int) {
        // HOUR_OF_DAY takes values from 0 to 23, so hour 14 with minute 5 formats as 14:05 under
        // an HH:mm pattern.
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        val formattedTime = timeFormat.format(calendar.time)

        // This is a reference comparison with the start-time field, so any other view, including
        // the end field, takes the else branch.
        if (view == activity.findViewById<EditText>(R.id.edtStartTime)) {
            activity.findViewById<EditText>(R.id.edtStartTime).setText(formattedTime)
            // Only a change to the start time refreshes the submit state.
            activity.updateSubmitState()
        } else {
            activity.findViewById<EditText>(R.id.edtEndTime).setText(formattedTime)
        }


    }


}
