/*
 * Writes the date chosen in a date picker into the deal screen's end-date field, formatted with
 * the given pattern.
 */
package app.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.ljuniversity.app.R
import java.text.SimpleDateFormat
import java.util.Calendar

class DealEndDateListener(
    private val currentDate: Calendar,
    private val dateFormat: SimpleDateFormat,
    private val dealActivity: AddDealActivity
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(
        p0: DatePicker?,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        // The passed Calendar is changed in place, so whoever holds it sees the picked date; month
        // is zero-based as DatePicker reports it, e.g. 0 for January.
        currentDate.set(Calendar.YEAR, year)
        currentDate.set(Calendar.MONTH, month)
        currentDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        val formattedDate = dateFormat.format(currentDate.time)
        (dealActivity.findCachedViewById(R.id.edtEndDate) as EditText).setText(formattedDate)
    }
}
