/*
 * Collects an address for a group's contact list in add or edit mode. init reads the intent, fills
 * the form when editing, points the quick-access repository at the group, and wires the location
 * field and the text watchers. Latitude and longitude come from the edited address or from the
 * place result handled in onActivityResult. updateSaveButtonState enables the menu's save action
 * and attaches ActionClickListener(0) only when the name and the address are filled, so saving
 * needs the menu to have been created first.
 */
package com.fendeno.app.activity


import listeners.ViewSponsorClickListener
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.fendeno.app.viewmodel.QuickAccessViewModel
import com.fendeno.ljuniversity.app.R
import api.model.ContactDetails
import app.listeners.ActionClickListener
import app.listeners.BaseAddAddressActivity
import app.media.AppUiHelper

class AddAddressActivity : BaseAddAddressActivity() {

    private var groupId: String? = null
    /** The address being saved; ActionClickListener(0) fills it from the form. */
    var contactDetails: ContactDetails = ContactDetails()
    /**
     * Returns the same instance as the property, so changes made through either one are shared.
     */
    fun contactDetails(): ContactDetails = contactDetails

    /** "add" creates an address, anything else edits editingAddress. */
    var mode: String? = null
    /** The edited address's position in the list, as text. */
    var addressId: String? = null
    private var saveButton: TextView? = null
    val viewModelLazy: Lazy<QuickAccessViewModel> = viewModels()

    /**
     * Both stay 0.0 in add mode until a place is picked; in edit mode they become the saved
     * location's values, or null if it has none.
     */
    var latitude: Double? = 0.0
    var longitude: Double? = 0.0

    var editingAddress: ContactDetails? = null
    val existingDetails: ContactDetails? get() = editingAddress

    /**
     * Only found views are cached, so an id missing from the layout is searched again on every
     * call.
     */
    override fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    public override fun init() {
        groupId = getIntent().getStringExtra("groupId")
        mode = getIntent().getStringExtra("type")

        if ("edit" == mode) {
            // A missing position extra gives "0".
            addressId = getIntent().getIntExtra("position", 0).toString()
            val serializableExtra = getIntent().getSerializableExtra("MyClass")

            // A missing or differently typed "MyClass" extra leaves editingAddress null, and the
            // fields below are then filled with no text.
            if (serializableExtra is ContactDetails) {
                editingAddress = serializableExtra
            } else {
                editingAddress = null
            }

            (findCachedViewById(R.id.edtNameOfPlace) as EditText).setText(editingAddress?.title)
            (findCachedViewById(R.id.edtDetailsAddress) as EditText).setText(editingAddress?.address)
            (findCachedViewById(R.id.edtLocation) as EditText).setText(editingAddress?.location?.displayName())
            (findCachedViewById(R.id.edtMore) as EditText).setText(editingAddress?.otherDetails)

            latitude = editingAddress?.location?.latitude
            longitude = editingAddress?.location?.longitude
        }

        // A missing groupId extra becomes the text "null" here.
        val group = groupId.toString()
        val repository = viewModelLazy.value.quickAccessRepository
        repository.query = group

        var apiKey = getString(R.string.api_key)
        // Places is initialized once per process; later screens reuse it.
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, apiKey)
        }
        // Only the place's id, address and LatLng are requested; onActivityResult reads the
        // address and LatLng back.
        val fields = listOf(Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG)
        (findCachedViewById(R.id.edtLocation) as EditText).setOnClickListener(ViewSponsorClickListener(1, fields, this))

        // The location field is not watched, so a place pick calls updateSaveButtonState itself in
        // onActivityResult. The watchers are added after the edit-mode prefill, so prefilling does
        // not enable save; the first typed change does.
        val editTexts = listOf(
            findCachedViewById(R.id.edtNameOfPlace) as EditText,
            findCachedViewById(R.id.edtDetailsAddress) as EditText,
            findCachedViewById(R.id.edtMore) as EditText
        )

        for (editText in editTexts) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateSaveButtonState()
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the place autocomplete request
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    val place: Place = Autocomplete.getPlaceFromIntent(data)
                    (findCachedViewById(R.id.edtLocation) as EditText).setText(place.getAddress())
                    val latLng = place.getLatLng()

                    latitude = latLng?.latitude
                    longitude = latLng?.longitude
                    updateSaveButtonState()
                }
            } else if (resultCode == 2 && data != null) {
                Autocomplete.getStatusFromIntent(data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_add_address)
        setToolbarTitle(getString(R.string.toolbar_add_address))
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.menu_post, menu)
        val save = menu.findItem(R.id.post)
        val actionView: View? = save.actionView
        saveButton = actionView as TextView
        actionView.setText(resources.getString(R.string.save))
        // Save starts disabled and has no click listener until updateSaveButtonState runs after
        // the menu exists; a change made before the menu is created finds saveButton null and is
        // not applied.
        saveButton?.setEnabled(false)

        return true
    }

    private fun updateSaveButtonState() {
        val edtName = findCachedViewById(R.id.edtNameOfPlace) as EditText
        val edtAddress = findCachedViewById(R.id.edtDetailsAddress) as EditText
        val edtLocation = findCachedViewById(R.id.edtLocation) as EditText
        val edtMore = findCachedViewById(R.id.edtMore) as EditText

        // For example, name "Home" with an empty address keeps save disabled; typing one address
        // character enables it.
        if (edtName.length() == 0 || edtAddress.length() == 0) {
            saveButton?.setEnabled(false)
        } else {
            if (edtLocation.length() != 0 || edtLocation.length() == 0 || edtMore.length() != 0 || edtMore.length() == 0) {
                if (saveButton != null) {
                    saveButton!!.setEnabled(true)
                }

                if (saveButton != null) {
                    // A new listener replaces the previous one on every qualifying change.
                    saveButton!!.setOnClickListener(ActionClickListener(0, this))
                }
            }
        }
    }

}
