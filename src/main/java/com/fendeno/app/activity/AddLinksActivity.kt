package com.fendeno.app.activity

import android.content.Intent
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
import app.media.NetworkUtils
import model.AddLinkResponse
import api.model.ContactDetails
import text.ErrorMessageParser

/**
 * Screen for adding a quick-access link, or editing one when the intent extra "type" is "edit".
 * The result goes back to the caller via setResult.
 */
class AddLinksActivity : AddLinksHiltActivity() {

    private val viewModel: QuickAccessViewModel by viewModels()
    private var saveButton: TextView? = null
    private var groupId: String? = null
    private var type: String? = null
    private var position: Int = 0
    private var editLink: ContactDetails? = null
    private lateinit var addLinkRequest: ContactDetails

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
            position = intent.getIntExtra("position", 0)
            editLink = intent.getSerializableExtra("MyClass") as? ContactDetails
            edtLinkTitle.setText(editLink?.title)
            edtAddLink.setText(editLink?.addLink)
            edtMoreDetails.setText(editLink?.details)
        }
        // A missing "groupId" extra becomes the string "null" here, not an empty value.
        viewModel.repository.domainId = groupId.toString()
        for (editText in listOf(
            edtLinkTitle,
            edtAddLink,
            edtMoreDetails
        )) editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Save is enabled only while title and link are both non-empty. The details field is
            // optional.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (edtLinkTitle.length() != 0 && edtAddLink.length() != 0) {
                    if (edtMoreDetails.length() != 0 || edtMoreDetails.length() == 0) {
                        saveButton?.isEnabled = true
                        // The click listener is replaced on every keystroke, so only the latest
                        // one is ever active.
                        saveButton?.setOnClickListener {
                            // A blank but non-empty title falls back to the edited link's values.
                            // With no editLink each field becomes the text "null".
                            addLinkRequest = if (edtLinkTitle.text.isNotBlank()) {
                                val title =
                                    edtLinkTitle.text.toString().trim()
                                val addLink =
                                    edtAddLink.text.toString().trim()
                                val details =
                                    edtMoreDetails.text.toString().trim()
                                ContactDetails(title, addLink, details)
                            } else {
                                ContactDetails(
                                    editLink?.title.toString().trim(),
                                    editLink?.addLink.toString().trim(),
                                    editLink?.details.toString().trim()
                                )
                            }

                            if (applicationContext.let {
                                    NetworkUtils.internetIsConnected(
                                        it
                                    )
                                }) {
                                showLoader(1)

                                viewModel.addLink(addLinkRequest)
                                // A new observer is added on each click. Repeated taps while a
                                // request is pending each get the response.
                                viewModel.addQuickAccessLinkResponse.observe(this@AddLinksActivity) {
                                    hideLoader()
                                    if (it.data != null) {
                                        if (type == "edit") {
                                            val intent = Intent()
                                            val modifiedAddLinkResponse = AddLinkResponse(
                                                title = addLinkRequest.title,
                                                addLink = addLinkRequest.addLink,
                                                details = addLinkRequest.details,
                                                it.data?.id!!
                                            )
                                            intent.putExtra("success", modifiedAddLinkResponse)
                                            // "position" lets the caller replace the edited row in
                                            // place. Only the edit branch sends it.
                                            intent.putExtra("position", position)
                                            intent.putExtra("type", type)
                                            setResult(RESULT_OK, intent)
                                            finish()
                                        } else {
                                            val intent = Intent()
                                            val modifiedAddLinkResponse = it.data
                                            intent.putExtra("success", modifiedAddLinkResponse)
                                            intent.putExtra("type", type)
                                            setResult(RESULT_OK, intent)
                                            finish()
                                        }
                                    } else {
                                        // data is null
                                        // display error from errorHandler
                                        val errorHandler = ErrorMessageParser()
                                        val errorMessage = errorHandler.parseErrorMessageForUi(
                                            it.errorMessage?.get(0) ?: "",
                                            "Error"
                                        )
                                        errorMessage?.let { it1 -> showMessage(it1) }
                                    }
                                }
                            } else {
                                hideLoader()
                                getString(R.string.internet_error)
                            }
                        }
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
        // The save view exists only once the menu is inflated. Until then saveButton is null and
        // the watcher's calls on it do nothing.
        saveButton = menu.findItem(R.id.post).actionView as TextView
        saveButton?.text = resources.getString(R.string.save)
        // Save starts disabled, so an edit screen stays unsaveable until a field changes.
        saveButton?.isEnabled = false
        return true
    }

    fun getAddLinkRequest(): ContactDetails {
        return addLinkRequest
    }

}
