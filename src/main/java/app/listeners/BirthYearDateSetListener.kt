/*
 * Writes the year chosen in a date picker into the start-year or end-year field of the college
 * form, chosen by yearType. Month and day are ignored, and any other yearType changes nothing.
 */
package app.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText
import com.fendeno.app.activity.AddCollegeActivity
import com.fendeno.ljuniversity.app.R

class BirthYearDateSetListener(val yearType: String, val activity: AddCollegeActivity): DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {

        var yearValue = year.toString()

        if (yearType == "startYear") {

            activity.findViewById<EditText>(R.id.edtStartYear).setText(yearValue)

        } else if (yearType == "endYear") {

            activity.findViewById<EditText>(R.id.edtEndYear).setText(yearValue)

        }

    }


}
