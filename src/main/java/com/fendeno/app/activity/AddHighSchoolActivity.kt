/*
 * Form for adding or editing a high school: a name, a location chosen through Google Places
 * autocomplete, and start and end years picked in a year-only date dialog. The "type" extra
 * chooses the mode, and edit mode fills the form from the serialized HighSchool in "MyClass". The
 * save button is a menu action view that starts disabled. A watcher on the name and location
 * fields enables it only when both hold text. The place pick comes back through onActivityResult
 * under request code 101 and sets the location text and coordinates. Back asks for confirmation
 * before leaving.
 */
package com.fendeno.app.activity

import android.content.DialogInterface
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.activity.viewModels
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import app.listeners.AddHighSchoolHiltActivity
import app.listeners.YearDateSetListener
import app.media.AppUiHelper
import api.model.HighSchool
import app.listeners.PositionClickListener
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_add_high_school.*
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

@Suppress("SameParameterValue")
class AddHighSchoolActivity : AddHighSchoolHiltActivity() {
    val viewModel: Lazy<HomeViewModel> = viewModels()
    var saveButton: TextView? = null
    var activityType: String? = null
    var highSchool: HighSchool? = null

    /**
     * The coordinates start at 0.0 and are replaced by the edited school's values or by a picked
     * place; they are nullable because a place may carry no LatLng.
     */
    var latitude: Double? = DEFAULT_ZERO.toDouble()
    var longitude: Double? = DEFAULT_ZERO.toDouble()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)

        setContentView(R.layout.activity_add_high_school)

        init()
    }

    override fun init() {
        activityType = intent.getStringExtra("type")

        // equals on a null String is false, so a missing "type" extra takes the edit branch.
        if (activityType.equals("add")) {
            setScreenTitle(resources.getString(R.string.toolbar_add_high_school))
        } else {
            setScreenTitle(resources.getString(R.string.toolbar_edit_high_school))

            highSchool = intent.getSerializableExtra("MyClass") as HighSchool

            edtSchoolName.setText(highSchool?.schoolName)
            edtSchoolLocation.setText(highSchool?.schoolLocation?.displayName())

            // A year of 0 means none was set, so the field is left empty instead of showing "0".
            if (highSchool?.startYear == DEFAULT_ZERO) {
                edtStartYear.setText(null)
            } else {
                edtStartYear.setText(highSchool?.startYear.toString())
            }
            if (highSchool?.endYear == DEFAULT_ZERO) {
                edtEndYear.setText(null)
            } else {
                edtEndYear.setText(highSchool?.endYear.toString())
            }

            latitude = highSchool?.schoolLocation?.latitude
            longitude = highSchool?.schoolLocation?.longitude
        }

        // The field's current text is passed so the dialog opens on that year.
        edtStartYear.setOnClickListener {
            showDatePicker("startYear", edtStartYear.text.toString())
        }
        edtEndYear.setOnClickListener {
            showDatePicker("endYear", edtEndYear.text.toString())
        }

        val apiKey = getString(R.string.api_key)

        // Places is initialized only once per process; later visits reuse it.
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, apiKey)
        }
        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        val fields = listOf(Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG)

        edtSchoolLocation.setOnClickListener {
            // Start the autocomplete intent.
            val intent =
                Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                    .build(this)
            // 101 must match the request code checked in onActivityResult.
            startActivityForResult(intent, 101)
        }

        // Only the name and location are watched, so the years do not affect whether save is
        // enabled.
        listOf<EditText>(edtSchoolName, edtSchoolLocation).forEach {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { updateSaveButtonState() }
                override fun afterTextChanged(s: Editable?) {}
            })
        }
    }

    /**
     * saveButton exists only after onCreateOptionsMenu runs, so the null-safe calls do nothing
     * before then.
     */
    fun updateSaveButtonState() {
        val isSchoolNameNotEmpty = edtSchoolName.length() != 0
        val isLocationNotEmpty = edtSchoolLocation.length() != 0
        if (isSchoolNameNotEmpty && isLocationNotEmpty) {
            saveButton?.isEnabled = true
            // The listener is attached again each time both fields are filled, replacing the
            // previous one.
            saveButton?.setOnClickListener(PositionClickListener(1, this))
        } else {
            saveButton?.isEnabled = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 101) {
            when (resultCode) {
                RESULT_OK -> {
                    if (data != null) {
                        val place = Autocomplete.getPlaceFromIntent(data)
                        // setText triggers the location watcher, and the explicit call below also
                        // re-checks the button after the coordinates are set.
                        edtSchoolLocation.setText(place.address)
                        latitude = place.latLng?.latitude
                        longitude = place.latLng?.longitude
                        updateSaveButtonState()
                    }
                }
                AutocompleteActivity.RESULT_ERROR -> {
                    if (data != null) {
                        Autocomplete.getStatusFromIntent(data)
                    }
                }
            }
        }
        // super runs for every request code, including 101.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A year string such as "2015" parses to 1 January 2015, so the dialog opens on year 2015,
     * month 0, day 1. An empty or null value leaves the current date. type is passed to
     * YearDateSetListener.
     */
    fun showDatePicker(type: String, yearData: String?) {
        val calendar = Calendar.getInstance()

        val date: DateFormat = SimpleDateFormat("yyyy")
        when {
            yearData != null && yearData != "" -> calendar.time = date.parse(yearData)
        }

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val dialog = DatePickerDialog(
            this, R.style.CustomDatePickerDialogTheme,
            YearDateSetListener(type, this),
            year, month, day
        )

        // Only the year spinner stays visible
        try {
            // getIdentifier looks up the platform's internal spinner ids. If a view is not found,
            // assigning null to the non-null NumberPicker throws, the catch swallows it, and the
            // dialog shows its full date spinners.
            val dayPicker: NumberPicker =
                dialog.datePicker.findViewById(resources.getIdentifier("day", "id", "android"))
            dayPicker.visibility = View.GONE

            val monthPicker: NumberPicker =
                dialog.datePicker.findViewById(resources.getIdentifier("month", "id", "android"))
            monthPicker.visibility = View.GONE
        } catch (e: Exception) {
        }

        dialog.show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_post, menu)

        // The save text view starts disabled until updateSaveButtonState finds both required
        // fields filled.
        saveButton = menu.findItem(R.id.post).actionView as TextView
        saveButton?.text = resources.getString(R.string.save)
        saveButton?.isEnabled = false

        return true
    }

    /** Yes on the leave dialog: leaves the screen, dropping what was entered. */
    fun onDialogBackPressed(dialog: DialogInterface) = super.onBackPressed()

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes is the negative button and
     * leaves the screen through the default back handling, while No is the positive button and
     * only closes the dialog.
     */
    override fun onBackPressed() {
        val dialog = AlertDialog.Builder(this, R.style.CustomDialogTheme)
        dialog.setMessage(resources.getString(R.string.update_profile_message))
        dialog.setCancelable(false)
        dialog.setNegativeButton(resources.getString(R.string.yes)) { _, _ ->
            super.onBackPressed()
        }
        dialog.setPositiveButton(resources.getString(R.string.no)) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        val alert = dialog.create()
        alert.show()
    }

    companion object {
        /**
         * Marks a year that was never set.
         */
        const val DEFAULT_ZERO = 0
    }
}
