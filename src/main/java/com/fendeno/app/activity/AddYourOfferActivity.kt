/*
 * Hosts the screen that creates a new offering for a group or edits an existing one, depending on
 * whether the "type" extra is "add". init reads the intent and wires the listeners. In edit mode
 * it loads the offering; it also loads the categories and adds any shared files. From then on,
 * text changes keep the hashtags, the title counter and the submit button current. On submit,
 * buildOffering turns the fields into a PostRequest. An edit goes straight to updateOffering with
 * the offering's earlier attachments put first. A new offering with files runs uploadAttachment
 * over fileUploadModel.files one at a time, adding each uploaded URL to addOffering before
 * uploadOffering publishes it. Both paths finish with result code 9000.
 */
package com.fendeno.app.activity

import app.listeners.ClickDispatcher
import android.content.DialogInterface
import app.listeners.OfferActionListener
import app.listeners.OfferOptionsListener
import app.listeners.AddYourOfferClickListener
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.viewmodel.FileUploadViewModel
import com.fendeno.app.viewmodel.OfferingViewModel
import com.fendeno.ljuniversity.app.R
import app.adapter.AttachmentAdapter
import app.adapter.TagAdapter
import app.listeners.BaseAddYourOfferActivity
import app.model.MembershipStatus
import app.model.UserRole
import app.listeners.ActivityResultObserver
import app.profile.ActivityCallback
import app.profile.GroupEventTracker
import app.profile.MentionTextWatcher
import api.model.ResultStatus
import app.profile.AttachmentPicker
import api.model.Attachment
import api.model.PostRequest
import api.model.ProfileResponse
import api.model.TagRef
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_add_your_offer.*

class AddYourOfferActivity : BaseAddYourOfferActivity(), ActivityCallback, TagAdapter.TagListener {

    // Created in init and used by onMentionSearch and buildOffering, so neither may run before
    // init.
    lateinit var mentionAutoCompleteController: MentionTextWatcher
    // Read from the "groupId" extra; it scopes mention search, uploads and the view model's
    // repositories. A missing id becomes the text "null" wherever toString() is applied to it.
    var groupId: String? = null
    // The "type" extra: only "add" means a new offering; any other value, null included, means
    // editing the offering named by offeringId.
    var offerType: String? = null
    var groupType: String? = null
    var amplitudeLocation: String? = null
    private val offeringModel by viewModels<OfferingViewModel>()
    var attachmentAdapter: AttachmentAdapter? = null
    val fileUploadModel by viewModels<FileUploadViewModel>()
    // Replaced whole on every description change and sent as the request's links.
    var hashtags: ArrayList<String> = arrayListOf()
    // Stays 0 unless the "post_limit" extra is present; it only drives the daily-limit banner in
    // init.
    var postLimit: Int? = 0
    // Set by submitOffering before any upload starts; uploadAttachment appends each uploaded
    // file's URL to it, so it must not be rebuilt while uploads are running.
    lateinit var addOffering: PostRequest
    var currentUser: ProfileResponse? = null
    lateinit var fileController: AttachmentPicker
    var offeringId: String? = null
    var submitButton: TextView? = null
    var userSession: PreferenceStore? = null
    var selectedItemText: String? = null
    // One of "WHATSAPP", "CONTACT" or "EMAIL". It chooses which input updateContactOption shows
    // and whether buildOffering reads the email field or the number field.
    var contactMode: String = "WHATSAPP"
    // In edit mode, the attachments the loaded offering already had; updateOffering puts them
    // ahead of everything else in the request.
    var pendingAttachments: MutableList<Attachment> = arrayListOf()
    var optionAdapter: TagAdapter? = null
    // Id of the chosen category; while it is null, buildOffering leaves the request's tags as they
    // are.
    var selectedTagId: String? = null

    /** Leaves the editor without asking again (the superclass back handling). */
    fun leaveScreen() {
        super.onBackPressed()
    }

    companion object {

        const val DEFAULT_INT = 0

        /** The "yes" button of the discard dialog: closes it and leaves the editor. */
        fun onDialogBackPressed(activity: AddYourOfferActivity, dialog: DialogInterface) {
            dialog.dismiss()
            activity.leaveScreen()
        }
    }

    // search group members for the given query
    override fun onMentionSearch(query: String) {

        if (NetworkUtils.isNetworkAvailable(this@AddYourOfferActivity)) {

            showLoading(1)
            // Asks for the first page of up to ten group members matching the typed text, limited
            // to the roles and membership statuses listed by UserRole and MembershipStatus.
            offeringModel
                .fetchUsers(
                    pages = 1,
                    perPage = 10,
                    id = groupId.toString(),
                    roles = UserRole.roles,
                    status = MembershipStatus.statuses,
                    search = query,
                )
                .observe(this, Observer { state ->
                    state ?: return@Observer

                    hideLoader()
                    // A result without data hides the loader but leaves the suggestions as they
                    // were.
                    state.data?.let { mentionAutoCompleteController.setUsers(it.data) }
                })
        } else {

            getString(R.string.internet_error)
            hideLoader()
        }
    }

    /** The offering as the fields now describe it, with the chosen contact and tag. */
    private fun buildOffering(): PostRequest = PostRequest().apply {
        title = edtOfferTitle.text.toString().trim()
        // Taken from the mention controller's htmlText rather than from the field's plain text.
        description = mentionAutoCompleteController.htmlText
        inquiryType = contactMode
        // A number goes out as "+", the picker's country code and the digits (91 and 9876543210
        // give "+919876543210"); a number already starting with "+" goes out as it is; an empty
        // number stays empty.
        inquiry = if (contactMode == "EMAIL") edtEnterEmail.text.toString()
        else if (edtNumber.text.toString().startsWith("+")) edtNumber.text.toString()
        else if (edtNumber.length() != 0) "+" + ccp.selectedCountryCode + edtNumber.text.toString()
        else ""
        specialDiscounts = edtDiscount.text.toString()
        links = hashtags
        // At most one tag is sent: the chosen category, identified only by its id.
        selectedTagId?.let { tagId -> tags = listOf(api.model.Tag().apply { setTagId(tagId) }) }
        // Starts empty. A new offering fills it as uploads finish; an edit gets pendingAttachments
        // added in updateOffering.
        attachment = mutableListOf()
    }

    // to add attachment file
    fun addAttachment(u: Attachment?) {

        // A null argument adds nothing but still builds or refreshes the grid, which is how a
        // recreated screen redraws the files the view model kept.
        if (u != null) {

            fileUploadModel.files.add(u)
        }

        // The first call builds a two-column grid over the view model's own files list, so later
        // additions to that list only need a notify.
        if (attachmentAdapter == null) {

            rvAttachment.layoutManager = GridLayoutManager(this@AddYourOfferActivity, 2)
            attachmentAdapter = AttachmentAdapter(this@AddYourOfferActivity, fileUploadModel.files, null)
            rvAttachment.adapter = attachmentAdapter
        } else {

            // Announces exactly one new item at the end; callers adding several files call this
            // once per file.
            attachmentAdapter!!.notifyItemInserted(fileUploadModel.files.size - 1)

            // The scroll is posted so that it runs after the newly inserted row is on screen.
            scrollViewAddOffering.post { scrollViewAddOffering.fullScroll(View.FOCUS_DOWN) }
        }
    }

    // enable submit button only when a title is entered
    fun updateSubmitState(offerType: String?) {

        // The length counts untrimmed characters, so a title made only of spaces counts as entered
        // here.
        if (edtOfferTitle.length() == 0)
            submitButton?.isEnabled = false
        else {
            submitButton?.isEnabled = true
            // A fresh listener is set on every enabled check; it hands action code 6 and the offer
            // type to ClickDispatcher.
            submitButton?.setOnClickListener(ClickDispatcher(6, this, offerType))
        }
    }

    /**
     * Sends the offering: a category must be chosen when categories are shown. Any type other
     * than "add" saves the offering being edited; a new one with picked files uploads them first,
     * and the last upload publishes it.
     */
    fun submitOffering(offerType: String?) {
        // An empty selectedOption means categories are shown but none is picked. With no adapter
        // the null result is not equal to "", so the check passes.
        if (optionAdapter?.selectedOption == "") {
            showToast(getString(R.string.error_category))
            submitButton?.isEnabled = true
            return
        }
        addOffering = buildOffering()
        if (offerType != "add")
            updateOffering(offeringId, addOffering)
        else if (fileUploadModel.files.isEmpty())
            uploadOffering(addOffering)
        else {
            // setLoading(1) stays on through the whole upload chain; each failure path in
            // uploadAttachment and uploadOffering turns it off with setLoading(0).
            setLoading(1)
            uploadAttachment(0)
        }
    }


    // add offering
    fun uploadOffering(i2: PostRequest) {

        if (NetworkUtils.isNetworkAvailable(this@AddYourOfferActivity)) {

            showLoader(1)
            offeringModel
                .addOffering(i2)
                .observe(this, Observer { state ->
                    state ?: return@Observer

                    hideLoader()
                    // Any non-success status keeps the user on the screen with the form intact and
                    // the button enabled, so they can retry.
                    if (state.status != ResultStatus.SUCCESS) {
                        setLoading(0)
                        submitButton?.isEnabled = true
                        showToast(state.message)
                        return@Observer
                    }
                    // Create and update both end with result code 9000 and an empty intent, so the
                    // caller sees one outcome for either.
                    setResult(9000, Intent())
                    finish()
                })
        } else {

            showToast(getString(R.string.internet_error))
            submitButton?.isEnabled = true
            hideLoader()
        }
    }

    // update offering
    fun updateOffering(s: String?, i2: PostRequest) {

        if (NetworkUtils.isNetworkAvailable(this@AddYourOfferActivity)) {

            showLoader(1)

            val attachments = i2.attachment
            // addAll at index 0 puts the earlier attachments first. The list is the empty one from
            // buildOffering, so it ends up holding just those. If the request had no list, nothing
            // would be added.
            attachments?.addAll(0, pendingAttachments)
            offeringModel
                .updateOffering(s.toString(), i2)
                .observe(this, Observer { state ->
                    state ?: return@Observer

                    hideLoader()
                    if (state.status != ResultStatus.SUCCESS) {
                        submitButton?.isEnabled = true
                        showToast(state.message)
                        return@Observer
                    }
                    setResult(9000, Intent())
                    finish()
                })
        } else {

            showToast(getString(R.string.internet_error))
            submitButton?.isEnabled = true
            hideLoader()
        }
    }

    // to upload attachment file
    fun uploadAttachment(i: Int) {

        // Describes file i for the upload request; i must be a valid index into
        // fileUploadModel.files.
        val map = HashMap<String, Any>()
        map["groupId"] = groupId.toString()
        map["key"] = fileUploadModel.files[i].key.toString()
        map["fileType"] = fileUploadModel.files[i].fileType.toString()
        map["mimeType"] = fileUploadModel.files[i].mimeType.toString()
        map["height"] = fileUploadModel.files[i].height
        map["width"] = fileUploadModel.files[i].width

        if (NetworkUtils.isNetworkAvailable(this@AddYourOfferActivity)) {

            fileUploadModel.submitUpload(map)
                .observe(this, Observer { state ->
                        state ?: return@Observer
                        val upload = state.data
                        // Success needs both a SUCCESS status and data. A failure stops the chain,
                        // so the files after i are not sent and nothing is published.
                        if (state.status != ResultStatus.SUCCESS || upload == null) {
                            setLoading(0)
                            submitButton?.isEnabled = true
                            showToast(state.message)
                            return@Observer
                        }
                        // The file goes to the URL it was given, then joins the offering.
                        fileUploadModel.uploadFileAt(upload, i).observe(this, Observer { sent ->
                            if (sent.status != ResultStatus.SUCCESS) {
                                setLoading(0)
                                submitButton?.isEnabled = true
                                showToast(sent.message)
                                return@Observer
                            }
                            // Only the uploaded URL is carried into the offering's attachment, not
                            // the picked file's other fields.
                            addOffering.attachment?.add(Attachment().apply { url = upload.url })
                            // continue with the next attachment, or publish after the last
                            if (fileUploadModel.files.size - 1 != i) {

                                // With three files, i = 0 and i = 1 recurse here and i = 2 reaches
                                // uploadOffering, so the URLs join the offering in list order.
                                uploadAttachment(i + 1)
                            } else {
                                uploadOffering(addOffering)
                            }
                        })
                    },
                )
        } else {

            showToast(getString(R.string.internet_error))
            setLoading(0)
            submitButton?.isEnabled = true
            hideLoader()
        }
    }

    // open camera, gallery or documents picker; attachments can only be added to a new offering
    fun openAttachmentOption(option: String) {

        if (offerType == "add") {

            when (option) {
                "documents" -> if (canAddMoreFiles()) {

                    // With more than one file already picked, the multi-picker opens with the
                    // slots left (3 files leave 7). With 0 or 1 files, the single document picker
                    // opens instead.
                    if (fileUploadModel.files.size > 1) {

                        val remaining = 10 - fileUploadModel.files.size
                        fileController.openPicker(this, remaining, "open_document")
                    } else {

                        fileController.openDocuments()
                    }
                }

                "gallery" -> if (canAddMoreFiles()) {

                    // The same split as for documents, using the gallery pickers.
                    if (fileUploadModel.files.size > 1) {

                        val remaining = 10 - fileUploadModel.files.size
                        fileController.openPicker(this, remaining, "open_gallery")
                    } else {

                        fileController.openGallery()
                    }
                }

                "camera" -> if (canAddMoreFiles()) {

                    // The camera adds one file at a time, so only the limit check applies.
                    fileController.openCamera()
                }
            }
        } else {

            showMessage(getString(R.string.attachment_not_edit))
        }
    }

    fun clearContactSelection(dialog: BottomSheetDialog) {

        // Deselects all three contact icons. Each id must exist in the sheet's layout, or the !!
        // throws.
        dialog.findViewById<ImageView>(R.id.imgWp)!!.isSelected = false
        dialog.findViewById<ImageView>(R.id.imgCall)!!.isSelected = false
        dialog.findViewById<ImageView>(R.id.imgEmails)!!.isSelected = false
    }

    // show the input matching the selected contact option
    fun updateContactOption() {

        // Any other value leaves the views unchanged. The email case sets no hint.
        when (contactMode) {
            "CONTACT" -> {
                txtOptionTitle.text = getString(R.string.call)
                txtOptionTitle.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_bg_call, 0,
                    R.drawable.ic_new_gray_arrow, 0,
                )
                edtEnterEmail.visibility = View.GONE
                llNumber.visibility = View.VISIBLE
                edtNumber.hint = getString(R.string.hint_phone_number)
            }

            "EMAIL" -> {
                txtOptionTitle.text = getString(R.string.email)
                txtOptionTitle.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_bg_email, 0,
                    R.drawable.ic_new_gray_arrow, 0,
                )
                llNumber.visibility = View.GONE
                edtEnterEmail.visibility = View.VISIBLE
            }

            "WHATSAPP" -> {
                txtOptionTitle.text = getString(R.string.whatsapp)
                txtOptionTitle.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_bg_wp, 0,
                    R.drawable.ic_new_gray_arrow, 0,
                )
                edtEnterEmail.visibility = View.GONE
                llNumber.visibility = View.VISIBLE
                edtNumber.hint = getString(R.string.hint_wp_number)
            }
        }
    }

    // at most 10 attachments are allowed
    fun canAddMoreFiles(): Boolean {

        var canAdd = false
        // The count comes from the adapter, not from the files list. Before the adapter exists it
        // counts as 0, so adding is allowed. At 10 items the limit alert shows and false is
        // returned.
        if ((attachmentAdapter?.itemCount ?: 0) > 9) {

            fileController.showLimitAlert(this, "limit_file", null)
        } else {

            canAdd = true
        }
        return canAdd
    }

    override fun init() {

        // Must be created first, because the text watchers and buildOffering rely on this
        // controller.
        mentionAutoCompleteController = MentionTextWatcher(this, this@AddYourOfferActivity, edtDescribeOffer).apply {

            setupSuggestions()
        }

        fileController = AttachmentPicker(this@AddYourOfferActivity)

        groupId = intent.getStringExtra("groupId")
        offerType = intent.getStringExtra("type")

        // Each optional extra keeps its field's default when it is absent.
        if (intent.hasExtra("group_type"))
            groupType = intent.getStringExtra("group_type")

        if (intent.hasExtra("post_limit"))
            postLimit = intent.getIntExtra("post_limit", 0)

        if (intent.hasExtra("amplitude_location"))
            amplitudeLocation = intent.getStringExtra("amplitude_location")

        userSession = PreferenceStore(this@AddYourOfferActivity)

        offeringModel.apply {

            // The same group id is handed to three repository fields on the view model.
            val userId = groupId.toString()
            offeringRepository.query = userId
            postLikeRepository.userId = userId
            masterTag.pageToken = userId
        }

        currentUser = userSession?.getUserData()

        if (offerType == "add") {

            if (intent.hasExtra("share_uri"))
                rlInstruction.visibility = View.GONE
            else {

                // Shared content hides the banner. Otherwise a limit of exactly 50 hides it, and
                // any other value, including the default 0, shows it; for example 5 gives "5
                // offerings per day can be posted".
                if (postLimit != 50) {

                    rlInstruction.visibility = View.VISIBLE

                    txtPostLimit.text = "$postLimit offerings per day can be posted"
                } else
                    rlInstruction.visibility = View.GONE
            }

            // Creation is tracked only for new offerings.
            GroupEventTracker(this@AddYourOfferActivity).trackCreatePost(groupId, groupType, "Offering", amplitudeLocation)
        } else {

            rlInstruction.visibility = View.GONE

            // offeringId is read only in edit mode and is the id that updateOffering saves to.
            offeringId = intent.getStringExtra("id")

            if (NetworkUtils.isNetworkAvailable(this@AddYourOfferActivity)) {

                showLoading(1)

                offeringModel
                    .getOfferingDetail("OFFERINGS_POST", offeringId.toString())
                    .observe(this, Observer { state ->
                        state ?: return@Observer

                        hideLoader()

                        // A response without data hides the loader but leaves the fields empty.
                        val offering = state.data ?: return@Observer
                        edtOfferTitle.setText(offering.title)
                        edtDescribeOffer.setText(offering.description?.let { mentionAutoCompleteController.parseMentions(it) })
                        // A missing inquiry type keeps the current mode, WHATSAPP by default; in
                        // that case the stored inquiry goes into the number field.
                        contactMode = offering.inquiryType ?: contactMode
                        if (contactMode == "EMAIL") edtEnterEmail.setText(offering.inquiry) else edtNumber.setText(offering.inquiry)
                        edtDiscount.setText(offering.specialDiscounts)
                        // The offering's category stays chosen unless another is picked.
                        offering.tags?.firstOrNull()?.let { tag -> selectedTagId = tag.id; selectedItemText = tag.masterTag?.name; optionAdapter?.selectedOption = selectedItemText.toString() }

                        // Shows the contact input for the loaded mode and rechecks the button,
                        // which the loaded title can now enable.
                        updateContactOption()
                        updateSubmitState(offerType)

                        // The attachments already on the offering are kept when it is saved.
                        pendingAttachments = offering.attachment.orEmpty().toMutableList()
                    })
            } else {

                getString(R.string.internet_error)
                hideLoader()
            }
        }

        // The info icon explains the daily limit; the tag label explains what tags are for.
        imgMessageLimit.setOnClickListener(AddYourOfferClickListener(this, 0))

        txtTagOffering.setOnClickListener(OfferOptionsListener(this, 0))

        // The title and the description share one watcher, which branches on the field being
        // edited.
        val editTextsWithCounters = listOf(edtOfferTitle, edtDescribeOffer)

        editTextsWithCounters.forEach { editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {}

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {

                    // collect hashtags from the description
                    if (editText == edtDescribeOffer)
                        // The hashtags are extracted again from the whole text on every change.
                        hashtags = AppUiHelper.extractHashtags(charSequence.toString())
                    else {
                        if (edtOfferTitle.text.toString().trim().length < 120
                        ) {
                            // The counter shows the trimmed length, so "  Tea  " reads "3 / 120";
                            // the other branch shows the same text.
                            val counter = "${edtOfferTitle.text.toString().trim().length} / 120"
                            txtOfferingTitleCount.text = counter
                        } else {
                            val limit = edtOfferTitle.text.toString()
                            txtOfferingTitleCount.text = "${limit.trim().length} / 120"
                        }
                    }
                    // A change to either field rechecks the submit button, though only the title
                    // decides it.
                    updateSubmitState(offerType)
                }

                override fun afterTextChanged(e: Editable?) {}
            })
        }

        // "Add details" opens the description editor.
        txtAddDetails.setOnClickListener(OfferActionListener(this, 0))

        // Only toggles the selected state; nothing else reads it here.
        txtYourOffer.setOnClickListener { it.isSelected = !it.isSelected }

        // get data when user get image feed from other media
        if (intent.hasExtra("share_uri") && fileUploadModel.files.isNotEmpty()) {
            // A recreated screen keeps the shared files in the view model; only the list is rebuilt.
            addAttachment(null)
        } else if (intent.hasExtra("share_uri")) {

            // A single share carries one Uri under "share_uri". Any other share_type reads a Uri
            // list under the same key, and a missing list adds nothing.
            if (intent.getStringExtra("share_type") == "single_share") {

                val contentUri = intent.getParcelableExtra<Uri>("share_uri")
                // Unsupported files are skipped without any message.
                if (fileController.isSupportedFile(contentUri)) {

                    addAttachment(fileController.createAttachment(contentUri, this))
                }
            } else {

                val contentUriArray =
                    intent.getParcelableArrayListExtra<Uri>("share_uri") ?: arrayListOf()
                for (uri in contentUriArray) {

                    if (fileController.isSupportedFile(uri)) {

                        addAttachment(fileController.createAttachment(uri, this))
                    }
                }
            }
        }

        // get tag list
        if (NetworkUtils.isNetworkAvailable(this@AddYourOfferActivity)) {

            // The tag list result is handled by ActivityResultObserver with code 4.
            showProgress(1)

            offeringModel
                .getTags("OFFERING")
                .observe(this, ActivityResultObserver(4, this))
        } else {

            showMessage(getString(R.string.internet_error))
        }

        // The advanced title folds the advanced details in and out; "leads on" opens the
        // WhatsApp / call / email choice.
        txtTitleAdvance.setOnClickListener(AddYourOfferClickListener(this, 1))

        rlLeadsOn.setOnClickListener(OfferOptionsListener(this, 2))

        // All three buttons go through openAttachmentOption, which refuses in edit mode.
        imgCamera.setOnClickListener { openAttachmentOption("camera") }

        imgGallery.setOnClickListener { openAttachmentOption("gallery") }

        imgDocuments.setOnClickListener { openAttachmentOption("documents") }
    }

    override fun onTagSelected(position: Int) {

        // Only the selected id and name are stored; the adapter redraws to show the choice.
        val tag = optionAdapter?.tags?.get(position)
        // Only the selected id and name are kept; a null tag clears the id.
        selectedTagId = tag?.id
        selectedItemText = tag?.masterTag?.name
        optionAdapter?.selectedOption = selectedItemText.toString()
        optionAdapter?.notifyDataSetChanged()
    }

    override fun onShowAllTags() {
        // Lets the adapter show its full tag list, then redraws it.
        optionAdapter?.showAll = true
        optionAdapter?.notifyDataSetChanged()
    }

    fun onViewReady() {
        // Reruns the submit check so the button matches the current title.
        updateSubmitState(offerType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Every returned Attachment goes through addAttachment, so the grid is built on the first
        // item and grows by one for each item after it.
        fileController.handleResult(requestCode, resultCode, data, this).observe(this, Observer { state ->
            state ?: return@Observer

            hideLoader()

            // The result is expected to be a list of Attachment.
            val list = state as List<Attachment>


            for (item in list) addAttachment(item)
        },
        )
    }

    override fun onBackPressed() {

        // With no title, no description and no files, the screen closes right away; otherwise a
        // confirmation dialog appears.
        if (edtOfferTitle.length() == 0 && edtDescribeOffer.length() == 0 && fileUploadModel.files.isEmpty())
            super.onBackPressed()
        else {

            val mDialog = AlertDialog.Builder(this@AddYourOfferActivity, R.style.CustomDialogTheme)

            mDialog.setMessage(resources.getString(R.string.update_profile_message))
            // Not cancelable, so the user must pick one of the two buttons.
            mDialog.setCancelable(false)
            // The negative button carries "yes" and leaves without asking again; the positive one
            // carries "no" and only closes the dialog.
            mDialog.setNegativeButton(resources.getString(R.string.yes)) { _, _ ->

                super.onBackPressed()
            }
            mDialog.setPositiveButton(resources.getString(R.string.no)) { dialog, _ ->

                dialog.dismiss()
            }
            mDialog.create().show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this@AddYourOfferActivity)
        setContentView(R.layout.activity_add_your_offer)

        setToolbarTitle(resources.getString(R.string.toolbar_text_your_offering))

        // init runs after setContentView because it uses the layout's views directly.
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_post, menu)
        // Until this runs, submitButton is null and the safe calls in updateSubmitState do
        // nothing. The button starts out disabled.
        submitButton = menu.findItem(R.id.post).actionView as TextView

        submitButton?.text = resources.getString(R.string.submit)
        submitButton?.isEnabled = false

        return true
    }
}
