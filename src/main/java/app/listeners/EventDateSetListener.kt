/*
 * Writes a date picked in a dialog into the event form's start or end field, formatted with the
 * given pattern. Only the start field also refreshes the submit state.
 */
package app.listeners

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.ljuniversity.app.R
import java.text.SimpleDateFormat
import java.util.Calendar

class EventDateSetListener(var calendar: Calendar, var year: Int,
                           var dateFormat: SimpleDateFormat,
                           var view: View,
                           var activity:EventMeetingActivity): DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        val dateFormat = dateFormat
        // Sets year, month and day on the shared calendar in one call; month is zero-based as the
        // picker gives it, and the time of day is kept.
        calendar[year, month] = day

      var  date = dateFormat.format(calendar.time)
        if (this.view == activity.findViewById<EditText>(R.id.edtStartDate)) {
            activity.findViewById<EditText>(R.id.edtStartDate).setText(date)
            activity.updateSubmitState()
        } else {
            activity. findViewById<EditText>(R.id.edtEndDate).setText(date)
        }
    }
}
