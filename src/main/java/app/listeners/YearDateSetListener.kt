/*
 * Date listener that writes only the picked year into the start-year or end-year field of
 * AddHighSchoolActivity, chosen by yearType.
 */
package app.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText
import com.fendeno.app.activity.AddHighSchoolActivity
import com.fendeno.ljuniversity.app.R

class YearDateSetListener(@JvmField val yearType: String, @JvmField val activity: AddHighSchoolActivity) :
    DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Month and day are dropped, so picking 14 May 2019 writes "2019".
        val date: String = year.toString()

        // A yearType other than "startYear" or "endYear" writes nothing.
        if (yearType == "startYear") {
            (activity.findCachedViewById(R.id.edtStartYear) as EditText).setText(date)
        } else if (yearType == "endYear") {
            (activity.findCachedViewById(R.id.edtEndYear) as EditText).setText(date)
        }
    }
}
