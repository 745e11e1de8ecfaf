/*
 * Lets the user add a college entry or edit an existing one, chosen by the "type" extra. init sets
 * the toolbar, pre-fills the fields from a serialized Education in edit mode, wires the year and
 * location fields to click listeners and watches the name, location and degree fields. The save
 * action is a TextView inside the options menu; updateSaveButtonState enables it only while all
 * three watched fields are non-empty. A place picked through Places Autocomplete arrives in
 * onActivityResult, which fills the location text and coordinates. Pressing back asks for
 * confirmation before leaving.
 */
package com.fendeno.app.activity

import android.content.DialogInterface
import android.app.Activity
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
import app.listeners.ActionClickListener
import app.listeners.ActivityClickListener
import app.listeners.BirthYearDateSetListener
import app.listeners.ClickHandler
import app.listeners.DismissDialogListener
import app.listeners.DispatchingClickListener
import app.listeners.HiltAddCollegeActivity
import app.media.AppUiHelper
import com.fendeno.app.viewmodel.HomeViewModel
import api.model.Education
import com.fendeno.ljuniversity.app.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class AddCollegeActivity : HiltAddCollegeActivity() {
    /**
     * Action view of the menu's post item, set in onCreateOptionsMenu; it is null until then,
     * which is why every use goes through a safe call.
     */
    var saveButton: TextView? = null

    var type: String? = null

    var college: Education? = null

      /**
       * Coordinates of the chosen location, starting at 0.0; edit mode copies them from the stored
       * location and a picked place overwrites them, in either case possibly with null.
       */
      var latitude: Double? = 0.0
      var longitude: Double? =  0.0

    companion object {
        /**
         * Year value treated as not set: a stored year equal to it is shown as an empty field.
         */
        const val emptyInt = 0
    }

    /**
     * The view model is created on first access of homeViewModel and is scoped to this activity.
     */
    val viewModelLazy: Lazy<HomeViewModel> = viewModels()
    val homeViewModel by viewModelLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_add_college)
        init()
    }

    override fun setupViews() {

    }

    /**
     * Enabled when name, location and degree each hold at least one character, and each enabling
     * pass attaches a fresh click listener to the save view. Example: with name and degree filled
     * but location empty, the button stays disabled.
     */
    fun updateSaveButtonState() {
        if (findViewById<EditText>(R.id.edtCollegeName).length() != 0 &&findViewById<EditText>(R.id.edtCollegeLocation).length() != 0 &&findViewById<EditText>(R.id.edtDegree).length() != 0) {
            saveButton?.isEnabled = true
            // enable
            val activityClickListener = ActionClickListener(1, this)
            saveButton?.setOnClickListener(activityClickListener)
        } else {
            // disable
            saveButton?.isEnabled = false
        }
    }

    /**
     * Opens a year-only picker. A non-blank stringDate is parsed with the yyyy pattern, so "2015"
     * puts the calendar at 1 January 2015 and the picker starts at year 2015, month 0, day 1; a
     * null or empty string starts it at today. The chosen date goes to a BirthYearDateSetListener
     * built with type and this activity.
     */
    fun showDatePicker(type: String, stringDate: String?) {
        val mcurrentDate: Calendar = Calendar.getInstance()
        val inputFormat: DateFormat = SimpleDateFormat("yyyy")
        if (stringDate != null && stringDate != "") {
            val date: Date = inputFormat.parse(stringDate)
            mcurrentDate.time = date
        }
        val mYear: Int = mcurrentDate.get(Calendar.YEAR)
        val mMonth: Int = mcurrentDate.get(Calendar.MONTH)
        val mDay: Int = mcurrentDate.get(Calendar.DAY_OF_MONTH)

        val dpd = DatePickerDialog(
            this, R.style.CustomDatePickerDialogTheme, BirthYearDateSetListener(type, this@AddCollegeActivity),
            mYear, mMonth, mDay
        )
        // The day and month spinners are hidden by looking up the platform's own ids; if a lookup
        // fails, the exception is swallowed and the dialog still opens.
        try {
            val daySpinnerId = dpd.datePicker.findViewById<NumberPicker>(resources.getIdentifier("day", "id", "android"))
            daySpinnerId.visibility = View.GONE
            val monthSpinnerId = dpd.datePicker.findViewById<NumberPicker>(resources.getIdentifier("month", "id", "android"))
            monthSpinnerId.visibility = View.GONE
        } catch (e: Exception) {
        }
        dpd.show()
    }

    override fun init() {
        type = intent.getStringExtra("type")
        // Compared case-sensitively, so anything other than "add", including a missing extra,
        // opens edit mode.
        if (type.equals("add", false)) {
            setupToolbarWithCross(resources.getString(R.string.text_add_college))
        } else {
            setupToolbarWithCross(resources.getString(R.string.toolbar_edit_college))
            // The cast yields null when the extra is missing or is not an Education.
            college = intent.getSerializableExtra("MyClass") as? Education
            findViewById<EditText>(R.id.edtCollegeName).setText(college?.collegeName)
            findViewById<EditText>(R.id.edtCollegeLocation).setText(college?.collegeLocation?.name)
            findViewById<EditText>(R.id.edtDegree).setText(college?.degree)
            // A start year of 0 shows as a blank field, while 2018 shows as "2018"; the end year
            // below follows the same rule.
            if (college?.startYear == emptyInt && college != null) {
                findViewById<EditText>(R.id.edtStartYear).setText(null)
            } else {
                findViewById<EditText>(R.id.edtStartYear).setText(college?.startYear.toString())
            }
            if (college?.endYear == emptyInt && college != null) {
                findViewById<EditText>(R.id.edtEndYear).setText(null)
            } else {
                findViewById<EditText>(R.id.edtEndYear).setText(college?.endYear.toString())
            }
            latitude = college?.collegeLocation?.latitude
            longitude = college?.collegeLocation?.longitude
        }
        findViewById<EditText>(R.id.edtStartYear).setOnClickListener(DispatchingClickListener(0, this))
        findViewById<EditText>(R.id.edtEndYear).setOnClickListener(ActivityClickListener(0, this))
        val apiKey = getString(R.string.api_key)
        // Initializing only when not yet done avoids setting Places up again on each visit; the
        // key comes from string resources.
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, apiKey)
        }

        // Specify the types of place data to return.
        val fields = listOf(Place.Field.ID, Place.Field.ADDRESS,Place.Field.LAT_LNG)
        // Clicking the location field hands the requested place fields (id, address, coordinates)
        // to ClickHandler.
        findViewById<EditText>(R.id.edtCollegeLocation).setOnClickListener(ClickHandler(0, fields, this))

        /**
         * Validation on fields
         */
        val edListTextChangeListener = listOf(
            findViewById<EditText>(R.id.edtCollegeName),
            findViewById<EditText>(R.id.edtCollegeLocation),
            findViewById<EditText>(R.id.edtDegree)
        )
        // Watchers are attached after pre-filling, so edit-mode values do not enable save on their
        // own; the first change to any of the three fields does.
        edListTextChangeListener.forEach {
            it.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateSaveButtonState()
                }
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 101 is handled here. On success the picked place's address fills the
        // location field, its coordinates replace latitude and longitude, and the save state is
        // rechecked; error and cancel leave the form unchanged.
        if (requestCode == 101) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.let {
                        val place = Autocomplete.getPlaceFromIntent(data)
                        findViewById<EditText>(R.id.edtCollegeLocation).setText(place.address)
                        latitude = place.latLng?.latitude
                        longitude = place.latLng?.longitude
                        updateSaveButtonState()
                    }
                }
                AutocompleteActivity.RESULT_ERROR -> {
                    data?.let {
                        val status = Autocomplete.getStatusFromIntent(data)
                        // An error occurred.
                      }
                }
                Activity.RESULT_CANCELED -> {
                    // The user canceled the operation.
                 }
            }
        }

        // Passed on to the superclass for every request code, including 101.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /** Yes on the leave dialog: leaves the screen, dropping what was entered. */
    fun onDialogBackPressed(dialog: DialogInterface) = super.onBackPressed()

    /**
     * Back always asks first, and the dialog cannot be cancelled by tapping outside it. Yes, on
     * the negative button, leaves through the default back handling; No goes to
     * DismissDialogListener.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this, R.style.CustomDialogTheme)
        builder.setMessage(resources.getString(R.string.update_profile_message))
        builder.setCancelable(false);
        builder.setNegativeButton(resources.getString(R.string.yes)) { _, _ -> super.onBackPressed() }
        builder.setPositiveButton(resources.getString(R.string.no), DismissDialogListener(0))
        val alert: AlertDialog = builder.create()
        alert.show()
    }

    /**
     * The save view starts disabled and turns on only through updateSaveButtonState once the
     * required fields are filled.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        val item = menu.findItem(R.id.post)
        saveButton = item.actionView as TextView
        saveButton?.text = resources.getString(R.string.save)
        saveButton?.isEnabled = false
        return true
    }
}
