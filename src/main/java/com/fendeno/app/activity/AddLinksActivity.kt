/*
 * Collects a link's title, address and optional details in three text fields, and fills them from
 * the launching intent when the type extra is "edit". It also points the view model's repository
 * query at the group id. The toolbar save view comes from the options menu and starts disabled.
 * Text watchers on all three fields enable it and attach the save click listener only while the
 * title and address are both non-empty.
 */
package com.fendeno.app.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.widget.TextView
import androidx.activity.viewModels
import com.fendeno.app.viewmodel.QuickAccessViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_add_links.*
import app.listeners.AddLinksHiltActivity
import app.media.AppUiHelper
import app.listeners.DispatchingClickListener
import api.model.ContactDetails

class AddLinksActivity : AddLinksHiltActivity() {

    val viewModel: QuickAccessViewModel by viewModels()
    private var saveButton: TextView? = null
    private var groupId: String? = null
    var type: String? = null
    /** The edited link's position in the list. */
    var defaultPosition: Int? = 0
    var editLink: ContactDetails? = null
    lateinit var addLinkRequest: ContactDetails

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_add_links)
        setupToolbar(getString(R.string.toolbar_add_links))
        init()
    }

    override fun onRetry() {

    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        type = intent.getStringExtra("type")
        if (type == "edit") {
            defaultPosition = intent.getIntExtra("position", 0)
            // as? gives null when the extra is missing or is not a ContactDetails, so the three
            // fields are then set to empty text.
            editLink = intent.getSerializableExtra("MyClass") as? ContactDetails
            edtLinkTitle.setText(editLink?.title)
            edtAddLink.setText(editLink?.addLink)
            edtMoreDetails.setText(editLink?.details)
        }
        // With no groupId extra, toString() on the null yields the text "null", and that becomes
        // the query.
        viewModel.quickAccessRepository.query = groupId.toString()
        // The watchers are attached after the edit values are set, so those initial values don't
        // fire them and the save view stays disabled until a field changes.
        for (editText in listOf(
            edtLinkTitle,
            edtAddLink,
            edtMoreDetails
        )) editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The details field never affects the result; only title and address count, e.g.
                // title "Docs" with an empty address disables saving.
                if (edtLinkTitle.length() != 0 && edtAddLink.length() != 0) {
                    if (edtMoreDetails.length() != 0 || edtMoreDetails.length() == 0) {
                        saveButton?.isEnabled = true
                        saveButton?.setOnClickListener(DispatchingClickListener(5, this@AddLinksActivity))
                    }
                } else {
                    saveButton?.isEnabled = false
                }

            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        saveButton = menu.findItem(R.id.post).actionView as TextView
        saveButton?.text = resources.getString(R.string.save)
        saveButton?.isEnabled = false
        return true
    }

}
