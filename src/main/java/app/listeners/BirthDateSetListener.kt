package app.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText
import com.fendeno.app.activity.UpdateBasicProfileActivity
import com.fendeno.ljuniversity.app.R
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Updates the birth date field from a date picker.
 */
class BirthDateSetListener(
    private val currentDate: Calendar,
    private val calendarField: Int,
    private val dateFormat: SimpleDateFormat,
    private val activity: UpdateBasicProfileActivity
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Sets the calendar to the picked year, monthOfYear and dayOfMonth.
        currentDate[year, monthOfYear] = dayOfMonth
        // Formats the updated calendar with the supplied pattern, so the field shows what the
        // pattern dictates.
        val format = dateFormat.format(currentDate.getTime())
        activity.findViewById<EditText>(R.id.edtBirthDate).setText(format)
    }
}
