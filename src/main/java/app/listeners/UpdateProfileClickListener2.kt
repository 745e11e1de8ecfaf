/*
 * Handles two actions on the basic profile form, chosen by i. With 0 it opens a birth date picker
 * showing only day and month. Any other value collects the form fields into a profile map and
 * submits it. The email format is checked only when an email was entered, and the post button is
 * re-enabled only when that check fails.
 */
package app.listeners

import android.app.DatePickerDialog
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import com.fendeno.app.activity.UpdateBasicProfileActivity
import com.fendeno.ljuniversity.app.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap

class UpdateProfileClickListener2(val activity: UpdateBasicProfileActivity, val i: Int): View.OnClickListener {

    override fun onClick(v: View?) {

        when(i) {

            0 -> {

                // BIRTH DATE
                val birthDate: String = activity.findViewById<EditText>(R.id.edtBirthDate).text.toString()
                var year: Int
                var month: Int
                var day: Int
                val calendar = Calendar.getInstance()
                // Birth dates are held as a day and a full month name, such as "05 March", parsed
                // in the device's default locale.
                val simpleDateFormat = SimpleDateFormat("dd MMMM")

                // With an empty field the calendar keeps today's date as the picker's starting
                // point. A filled field is parsed, and because the pattern has no year, "05 March"
                // gives year 1970, month 2 (months count from 0) and day 5.
                if (birthDate != null && birthDate != "") {

                    // Text that does not match the pattern makes parse throw ParseException, which
                    // is not caught in this method.
                    calendar.time = simpleDateFormat.parse(birthDate)

                }
                year = calendar.get(Calendar.YEAR)
                month = calendar.get(Calendar.MONTH)
                day = calendar.get(Calendar.DAY_OF_MONTH)

                // The same calendar, year and formatter are handed to BirthDateSetListener,
                // alongside the dialog's starting date.
                val birthDateSetListener = BirthDateSetListener(calendar, year, simpleDateFormat, activity)
                val birthDatePickerDialog = DatePickerDialog(
                        activity, R.style.CustomDatePickerDialogTheme, birthDateSetListener, year, month, day)

                // The year column is found through the framework's "year" id. If that lookup
                // fails, the exception is swallowed and the dialog still shows, with the year
                // visible.
                try {

                    // Hide the year column of the picker
                    birthDatePickerDialog.getDatePicker().findViewById<NumberPicker>(activity.getResources().getIdentifier("year", "id", "android")).setVisibility(View.GONE)

                } catch(ex: Exception) {

                }

                birthDatePickerDialog.show()

            }

            else -> {

                // Disabled before validation; on an invalid email the button is enabled again.
                activity.postButton?.setEnabled(false)

                activity.birthDate = activity.findViewById<EditText>(R.id.edtBirthDate).text.toString()
                activity.email = activity.findViewById<EditText>(R.id.edtYourEmail).text.toString()
                val cityName: String = activity.findViewById<EditText>(R.id.edtCityOfLiving).text.toString()
                val homeTownName: String = activity.findViewById<EditText>(R.id.edtYourHomeTown).text.toString()

                var currentCity = HashMap<String, Any?>()
                currentCity["name"] = cityName
                // A missing coordinate is sent as 0 rather than null, and the same applies to the
                // home town.
                currentCity["latitude"] = activity.cityLatitude ?: 0
                currentCity["longitude"] = activity.cityLongitude ?: 0

                var nativePlace = HashMap<String, Any?>()
                nativePlace["name"] = homeTownName
                nativePlace["latitude"] = activity.homeTownLatitude ?: 0
                nativePlace["longitude"] = activity.homeTownLongitude ?: 0

                val profileInfo: HashMap<String, Any?> = HashMap()
                profileInfo["firstName"] = activity.firstName.toString()
                profileInfo["lastName"] = activity.lastName.toString()
                profileInfo["gender"] = activity.gender
                profileInfo["birthdate"] = activity.birthDate.toString()
                profileInfo["currentCity"] = currentCity
                profileInfo["nativePlace"] = nativePlace
                profileInfo["email"] = activity.email.toString()

                // An empty email skips validation and is submitted as an empty string.
                if (activity.email != "") {

                    if (!Patterns.EMAIL_ADDRESS.matcher(activity.email.toString()).matches()) {

                        // On an invalid email the error message is set on the field and nothing is
                        // submitted.
                        activity.findViewById<EditText>(R.id.edtYourEmail).error = activity.resources.getString(R.string.error_email)
                        activity.postButton?.setEnabled(true)

                    } else {

                        activity.submitProfile(profileInfo)

                    }

                } else {

                    activity.submitProfile(profileInfo)

                }

            }

        }


    }
}
