/*
 * When a date is picked in the sponsor form, the shared Calendar is set to that date and its
 * formatted text is written into the end date field.
 */
package app.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText
import com.fendeno.app.activity.AddSponsorActivity
import com.fendeno.ljuniversity.app.R
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Updates the end date field from the sponsor form.
 */
class EndDateSetListener(
    private val calendar: Calendar,
    private val dateFormat: SimpleDateFormat,
    private val activity: AddSponsorActivity
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // The month is zero-based, as DatePickerDialog passes it, and Calendar.set takes it the
        // same way. The time-of-day fields of the Calendar are left as they were.
        calendar.set(year, month, day)
        val endDate = dateFormat.format(calendar.getTime())
        activity.findViewById<EditText>(R.id.edtEndDate).setText(endDate)
    }
}
