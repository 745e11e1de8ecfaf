/*
 * Edits the user's basic profile. The form starts filled from intent extras, and the user can pick
 * one of three gender options. City and hometown are chosen through Places autocomplete, and each
 * choice stores an address and its coordinates in fields. The changed values go to HomeViewModel
 * as a map. onCreate sets the layout before init, because every view lookup goes through
 * findCachedViewById, which reads the inflated layout and caches what it finds. Pressing back asks
 * for confirmation, and a successful save updates the shared home state and closes the screen.
 */
package com.fendeno.app.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import app.listeners.BaseUpdateBasicProfileActivity
import app.listeners.UpdateProfileClickListener
import app.listeners.UpdateProfileClickListener2
import app.media.AppUiHelper
import app.media.NetworkUtils
import api.model.Location2
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import java.util.LinkedHashMap

class UpdateBasicProfileActivity : BaseUpdateBasicProfileActivity() {


    /**
     * Stays null until onCreateOptionsMenu runs; submitProfile re-enables it after a failed save
     * so the user can try again.
     */
    var postButton: TextView? = null
    private val viewModel: HomeViewModel by viewModels()

    var firstName: String? = null
    var lastName: String? = null
    /**
     * Holds "Male", "Female" or "Other" once an option is tapped; it is empty when the extra is
     * missing, and then no option starts selected.
     */
    var gender: String = ""
    var birthDate: String? = null
    var email: String? = null

    /**
     * These stay null until a Location2 extra or an autocomplete result supplies them; an
     * autocomplete place without latLng sets them back to null.
     */
    var cityLatitude: Double? = null
    var cityLongitude: Double? = null
    var homeTownLatitude: Double? = null
    var homeTownLongitude: Double? = null

    override fun init() {
        // Get the Intent that started this activity and extract the string
        firstName = intent.getStringExtra("first_name")
        lastName = intent.getStringExtra("last_name")
        gender = intent.getStringExtra("gender") ?: ""
        birthDate = intent.getStringExtra("date")
        // The as? cast gives null when the extra is missing or of another type, so the field stays
        // blank and its coordinates stay null.
        val myCityObject = intent.getSerializableExtra("MyClass") as? Location2
        val myHomeTownObject = intent.getSerializableExtra("MyClassData") as? Location2
        email = intent.getStringExtra("email")
        val mobileNumber = intent.getStringExtra("mobile_number")

        (findCachedViewById(R.id.edtBirthDate) as EditText).setText(birthDate)
        myCityObject?.let {
            (findCachedViewById(R.id.edtCityOfLiving) as EditText).setText(it.city)
            cityLatitude=it.lat
            cityLongitude=it.lng
        }
        myHomeTownObject?.let {
            (findCachedViewById(R.id.edtYourHomeTown) as EditText).setText(it.city)
            homeTownLatitude=it.lat
            homeTownLongitude=it.lng
        }
        (findCachedViewById(R.id.edtYourEmail) as EditText).setText(email)
        // The match is exact and case-sensitive, so a value like "male" leaves every option
        // unselected.
        when (gender) {
            "Male" -> (findCachedViewById(R.id.llMale) as LinearLayout).isSelected = true
            "Female" -> (findCachedViewById(R.id.llFemale) as LinearLayout).isSelected = true
            "Other" -> (findCachedViewById(R.id.imgPrefer) as ImageView).isSelected = true
        }
        (findCachedViewById(R.id.edtNumber) as EditText).setText(mobileNumber)
        (findCachedViewById(R.id.llMale) as LinearLayout).setOnClickListener {
            // Clearing all three first keeps at most one option selected at a time.
            resetGenderSelection()
            (findCachedViewById(R.id.llMale) as LinearLayout).isSelected = true
            gender = "Male"
        }

        (findCachedViewById(R.id.llFemale) as LinearLayout).setOnClickListener {
            resetGenderSelection()
            (findCachedViewById(R.id.llFemale) as LinearLayout).isSelected = true
            gender = "Female"
        }

        (findCachedViewById(R.id.imgPrefer) as ImageView).setOnClickListener {
            resetGenderSelection()
            (findCachedViewById(R.id.imgPrefer) as ImageView).isSelected = true
            gender = "Other"
        }


        (findCachedViewById(R.id.edtBirthDate) as EditText).setOnClickListener(UpdateProfileClickListener2(this, 0))

        (findCachedViewById(R.id.imgIndicationNumber) as ImageView).setOnClickListener(UpdateProfileClickListener(this, 1))
        val apiKey = getString(R.string.api_key)
        // Places is set up once per process; the check skips setup when the screen is opened
        // again.
        if (!Places.isInitialized()) {
            Places.initialize(
                applicationContext, apiKey
            )
        }
        // ADDRESS and LAT_LNG are the values onActivityResult reads back from the chosen place.
        val fields = listOf(
            Place.Field.ID,
            Place.Field.ADDRESS, Place.Field.LAT_LNG
        )

        (findCachedViewById(R.id.edtCityOfLiving) as EditText).setOnClickListener {
            val intent = Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields
            ).setHint("Select a city")
                .build(this)
            // Request code 101 sends the result to the city branch of onActivityResult.
            startActivityForResult(intent,101)
        }

        (findCachedViewById(R.id.edtYourHomeTown) as EditText).setOnClickListener {
            val intent = Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields
            ).setHint("Select a hometown")
                .build(this)
            // Request code 102 does not match 101, so the result lands in the hometown branch.
            startActivityForResult(intent,102)
        }


    }


    /**
     * The result is routed by request code alone. Code 101 updates the city, and any other code
     * takes the else branch, which writes the hometown field and its coordinates.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 101) {
            when (resultCode) {
                RESULT_OK -> {
                    data?.let {
                        val place = Autocomplete.getPlaceFromIntent(it)
                        (findCachedViewById(R.id.edtCityOfLiving) as EditText).setText(place.address)
                        // If place.latLng is null, both coordinates become null and replace any
                        // earlier values.
                        cityLatitude = place.latLng?.latitude
                        cityLongitude = place.latLng?.longitude
                    }
                }
                AutocompleteActivity.RESULT_ERROR -> {
                    data?.let {
                        val status = Autocomplete.getStatusFromIntent(it)
                    }
                }
                RESULT_CANCELED -> {
                }
            }
        } else{
            when (resultCode) {
                RESULT_OK -> {
                    data?.let {
                        val place = Autocomplete.getPlaceFromIntent(it)
                        (findCachedViewById(R.id.edtYourHomeTown) as EditText).setText(place.address)
                        homeTownLatitude = place.latLng?.latitude
                        homeTownLongitude = place.latLng?.longitude
                    }
                }
                AutocompleteActivity.RESULT_ERROR -> {
                    data?.let {
                        val status = Autocomplete.getStatusFromIntent(it)
                    }
                }
                RESULT_CANCELED -> {
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * The call is bracketed by showProgress(1) and showProgress(0) in the observer. Without a
     * network no request is made and the no-internet message is shown.
     */
    fun submitProfile(params: HashMap<String, Any?>) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgress(1)
            viewModel.updateBasicProfile(params).observe(this) {
                // The saved profile goes to the shared state the profile screen draws from, then the form closes.
                showProgress(0)
                // A success with null data still closes the screen but leaves homeState unchanged.
                if (it.status == api.model.ResultStatus.SUCCESS) { it.data?.let { p -> viewModel.homeState.value = p }; finish() } else { postButton?.isEnabled = true; showMessage(it.message) }
            }
        } else {
            getString(R.string.internet_error)
            showNoInternetMessage()
        }
    }

    /**
     * Deselects all three gender views; each click handler calls this before selecting its own
     * view.
     */
    fun resetGenderSelection() {
        (findCachedViewById(R.id.llMale) as LinearLayout).isSelected = false
        (findCachedViewById(R.id.llFemale) as LinearLayout).isSelected = false
        (findCachedViewById(R.id.imgPrefer) as ImageView).isSelected = false
    }



    /** Yes on the leave dialog: leaves the screen, dropping what was entered. */
    fun onDialogBackPressed(dialog: DialogInterface) = super.onBackPressed()

    /**
     * The dialog cannot be dismissed by tapping outside it. The negative button, labelled yes,
     * leaves the screen, and the positive button, labelled no, only closes the dialog.
     */
    override fun onBackPressed() {
        val builder = android.app.AlertDialog.Builder(this, R.style.CustomDialogTheme)
        builder.setMessage(resources.getString(R.string.update_profile_message))
        builder.setCancelable(false)
        builder.setNegativeButton(
            resources.getString(R.string.yes)
        ) { _, _ ->
            super.onBackPressed()

        }
        builder.setPositiveButton(
            resources.getString(R.string.no)
        ) { dialog, _ -> dialog.dismiss() }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        // The layout must be set before init, or the view lookups would find nothing.
        setContentView(R.layout.activity_update_basic_profile)
        setToolbarTitle(resources.getString(R.string.toolbar_update_basic_profile))
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        // The post item's action view is the text that serves as the save button; its clicks go to
        // UpdateProfileClickListener2 with code 1.
        postButton = menu.findItem(R.id.post)?.actionView as TextView
        postButton?.text = resources.getString(R.string.save)
        postButton?.isEnabled = true

        postButton?.setOnClickListener(UpdateProfileClickListener2(this, 1))
        return true
    }

    /**
     * Looks in viewCache first and falls back to findViewById. Only views that are found get
     * stored, so a missing id returns null and is searched for again on every call.
     */
    override fun findCachedViewById(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    override fun onPostInit() {

    }

    companion object {
        private val DEFAULT_CODE: Int = 0
    }

}
