/*
 * Handles the date chosen in a date picker for a work-duration form. The Calendar passed in is set
 * to that date and formatted with the given SimpleDateFormat. The result is written into one of
 * two text fields and stored on the work session as the start or end date.
 */
package app.fragments

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText
import com.fendeno.ljuniversity.app.R
import java.text.SimpleDateFormat
import java.util.Calendar

class WorkingDateListener(
    private val mCurrentDate: Calendar,
    private val sdf: SimpleDateFormat,
    private val type: String,
    private val fragment: WorkDurationFragment,
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based, like Calendar months, so monthOfYear can be passed to
        // set unchanged.
        mCurrentDate.set(year, monthOfYear, dayOfMonth)
        val selectedDate = sdf.format(mCurrentDate.time)

        // Only the exact value "currentWork" fills the start field. Any other type fills the end
        // field.
        if (type == "currentWork") {
            fragment.requireView().findViewById<EditText>(R.id.edtCurrentWorking).setText(selectedDate)
            fragment.getWorkViewModel().workRepository.session.fromWorkDuration = selectedDate
        } else {
            fragment.requireView().findViewById<EditText>(R.id.edtWorkingTill).setText(selectedDate)
            fragment.getWorkViewModel().workRepository.session.toWorkDuration = selectedDate
        }
    }
}
