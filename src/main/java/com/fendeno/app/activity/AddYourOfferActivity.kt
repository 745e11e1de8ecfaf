package com.fendeno.app.activity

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
import helper.AddContactPresenter
import app.profile.AttachmentPicker
import helper.EventLogger
import helper.PositionClickListener
import model.GroupOwner
import api.model.PostRequest
import api.model.ProfileResponse
import api.model.TagRef
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import java.util.ArrayList
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_add_your_offer.*

class AddYourOfferActivity : BaseAddYourOfferActivity(), PositionClickListener, TagAdapter.TagListener {

    private lateinit var descriptionHelper: AddContactPresenter
    private var groupId: String? = null
    private var offerType: String? = null
    private var groupType: String? = null
    private var amplitudeLocation: String? = null
    private val offeringModel by viewModels<OfferingViewModel>()
    private var attachmentAdapter: AttachmentAdapter? = null
    private val fileUploadModel by viewModels<FileUploadViewModel>()
    private var hashtags: ArrayList<String> = arrayListOf()
    private var postLimit: Int? = 0
    lateinit var addOffering: PostRequest
    private var currentUser: ProfileResponse? = null
    lateinit var fileController: AttachmentPicker
    private var offeringId: String? = null
    private var submitButton: TextView? = null
    private var userSession: PreferenceStore? = null
    private var selectedItemText: String? = null
    private var contactMode: String = "WHATSAPP"
    private var pendingAttachments: List<GroupOwner> = arrayListOf()
    private var optionAdapter: TagAdapter? = null

    companion object {

        const val DEFAULT_INT = 0
    }

    // search group members for the given query
    override fun searchOffers(query: String?) {

        if (NetworkUtils.isNetworkAvailable(this@AddYourOfferActivity)) {

            showLoading(1)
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
                })
        } else {

            getString(R.string.internet_error)
            hideLoader()
        }
    }

    // to add attachment file
    fun addAttachment(u: GroupOwner?) {

        if (u != null) {

            fileUploadModel.files.add(u)
        }

        if (attachmentAdapter == null) {

            // The adapter is built lazily on the first attachment, wrapping the view model's own
            // list, so later adds only need a notify call.
            rvAttachment.layoutManager = GridLayoutManager(this@AddYourOfferActivity, 2)
            attachmentAdapter = AttachmentAdapter(this@AddYourOfferActivity, fileUploadModel.files, null)
            rvAttachment.adapter = attachmentAdapter
        } else {

            // The list already holds the new item at size - 1, so only that row is announced
            // instead of rebinding the whole grid.
            attachmentAdapter!!.notifyItemInserted(fileUploadModel.files.size - 1)

            // Posted so the scroll runs after the grid has laid out the new row; scrolling at once
            // would stop short of it.
            scrollViewAddOffering.post { scrollViewAddOffering.fullScroll(View.FOCUS_DOWN) }
        }
    }

    // enable submit button only when a title is entered
    fun updateSubmitState(offerType: String?) {

        if (edtOfferTitle.length() == 0)
            submitButton?.isEnabled = false
        else {
            submitButton?.isEnabled = true
            // The listener is replaced on every call, so the click uses the offer type and request
            // current at the last text change.
            submitButton?.setOnClickListener {
                // Any type other than "add" is treated as editing the offering loaded into
                // addOffering.
                if (offerType == "add")
                    uploadOffering(addOffering)
                else
                    updateOffering(offeringId, addOffering)
            }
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
                    // Result code 9000 with an empty intent tells the caller an offering was
                    // saved.
                    setResult(9000, Intent())
                    finish()
                })
        } else {

            getString(R.string.internet_error)
            hideLoader()
        }
    }

    // update offering
    fun updateOffering(s: String?, i2: PostRequest) {

        if (NetworkUtils.isNetworkAvailable(this@AddYourOfferActivity)) {

            showLoader(1)

            val attachments = i2.attachment
            // Pending attachments go in front of those already on the offering; if the request has
            // no attachment list they are not sent.
            attachments?.addAll(0, pendingAttachments)
            offeringModel
                .updateOffering(s.toString(), i2)
                .observe(this, Observer { state ->
                    state ?: return@Observer

                    hideLoader()
                    setResult(9000, Intent())
                    finish()
                })
        } else {

            getString(R.string.internet_error)
            hideLoader()
        }
    }

    // to upload attachment file
    fun uploadAttachment(i: Int) {

        val map = HashMap<String, Any?>()
        map["groupId"] = groupId.toString()
        // Index i must be inside the files list; an empty list or a bad index throws here before
        // any network check.
        map["key"] = fileUploadModel.files[i].key.toString()
        map["fileType"] = fileUploadModel.files[i].fileType.toString()
        map["mimeType"] = fileUploadModel.files[i].mimeType.toString()
        map["height"] = fileUploadModel.files[i].height
        map["width"] = fileUploadModel.files[i].width

        if (NetworkUtils.isNetworkAvailable(this@AddYourOfferActivity)) {

            fileUploadModel.submitUpload(map)
                .observe(this, Observer { state ->
                        state ?: return@Observer

                        hideLoader()

                        // continue with the next attachment
                        if (fileUploadModel.files.size - 1 != i) {

                            uploadAttachment(i + 1)
                        }
                    },
                )
        } else {

            getString(R.string.internet_error)
            hideLoader()
        }
    }

    // open camera, gallery or documents picker; attachments can only be added to a new offering
    fun openAttachmentOption(option: String) {

        // Attachments can only be added while creating; editing shows a message instead.
        if (offerType == "add") {

            when (option) {
                "documents" -> if (canAddMoreFiles()) {

                    // With more than one file the bounded picker is opened with the free slots,
                    // e.g. 3 files leave 10 - 3 = 7; with zero or one file the plain picker is
                    // used.
                    if (fileUploadModel.files.size > 1) {

                        val remaining = 10 - fileUploadModel.files.size
                        fileController.openPicker(this, remaining, "open_document")
                    } else {

                        fileController.openDocuments()
                    }
                }

                "gallery" -> if (canAddMoreFiles()) {

                    if (fileUploadModel.files.size > 1) {

                        val remaining = 10 - fileUploadModel.files.size
                        fileController.openPicker(this, remaining, "open_gallery")
                    } else {

                        fileController.openGallery()
                    }
                }

                "camera" -> if (canAddMoreFiles()) {

                    fileController.openCamera()
                }
            }
        } else {

            showMessage(getString(R.string.attachment_not_edit))
        }
    }

    fun clearContactSelection(dialog: BottomSheetDialog) {

        // These views belong to the contact bottom sheet; calling this with another dialog throws
        // on the non-null assertions.
        dialog.findViewById<ImageView>(R.id.imgWp)!!.isSelected = false
        dialog.findViewById<ImageView>(R.id.imgCall)!!.isSelected = false
        dialog.findViewById<ImageView>(R.id.imgEmails)!!.isSelected = false
    }

    // show the input matching the selected contact option
    fun updateContactOption() {

        // Any mode other than these three leaves the current inputs unchanged.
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
        // The limit reads the adapter count, which is 0 until the first attachment builds the
        // adapter; ten files block further adds.
        if ((attachmentAdapter?.itemCount ?: 0) > 9) {

            fileController.showLimitAlert(this, "limit_file", null)
        } else {

            canAdd = true
        }
        return canAdd
    }

    override fun init() {

        descriptionHelper = AddContactPresenter(this,this@AddYourOfferActivity,edtDescribeOffer).apply {

            setUp()
        }

        fileController = AttachmentPicker(this@AddYourOfferActivity)

        groupId = intent.getStringExtra("groupId")
        offerType = intent.getStringExtra("type")

        if (intent.hasExtra("group_type"))
            groupType = intent.getStringExtra("group_type")

        if (intent.hasExtra("post_limit"))
            postLimit = intent.getIntExtra("post_limit", 0)

        if (intent.hasExtra("amplitude_location"))
            amplitudeLocation = intent.getStringExtra("amplitude_location")

        userSession = PreferenceStore(this@AddYourOfferActivity)

        // The group id is handed to every repository as its user or session id; a missing id
        // becomes the text "null".
        offeringModel.apply {

            val userId = groupId.toString()
            offeringRepository.sessionId = userId
            postRepository.userId = userId
            masterTag.userId = userId
        }

        // The cast yields null when no user is stored, but throws if a profile of another type is
        // stored.
        currentUser = userSession?.getUser()?.profile as ProfileResponse?

        if (offerType == "add") {

            // Shared content hides the banner whatever the post limit.
            if (intent.hasExtra("share_uri"))
                rlInstruction.visibility = View.GONE
            else {

                // A limit of exactly 50 hides the daily-limit banner; any other value, including
                // the default 0, shows it.
                if (postLimit != 50) {

                    rlInstruction.visibility = View.VISIBLE

                    txtPostLimit.text = "$postLimit offerings per day can be posted"
                } else
                    rlInstruction.visibility = View.GONE
            }

            EventLogger(this@AddYourOfferActivity).logPostStarted(groupId, groupType, "Offering", amplitudeLocation)
        } else {

            rlInstruction.visibility = View.GONE

            offeringId = intent.getStringExtra("id")

            if (NetworkUtils.isNetworkAvailable(this@AddYourOfferActivity)) {

                showLoading(1)

                offeringModel
                    .getOfferingDetail("OFFERINGS_POST", offeringId.toString())
                    .observe(this, Observer { state ->
                        state ?: return@Observer

                        hideLoader()

                        // Edit mode relies on this assignment; a submit click before the detail
                        // arrives would touch an uninitialized addOffering.
                        addOffering = state as PostRequest

                        updateContactOption()
                        updateSubmitState(offerType)

                        addOffering.attachment?.let { attachments ->

                            for (item in attachments) {

                                // Loaded attachments go through the same path as new ones, so the
                                // grid and the limit count include them.
                                addAttachment(item)
                            }
                        }
                    })
            } else {

                getString(R.string.internet_error)
                hideLoader()
            }
        }

        imgMessageLimit.setOnClickListener { rlInstruction.visibility = View.GONE }

        txtTagOffering.setOnClickListener { onShowAllTags() }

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
                        // Hashtags are rebuilt from the whole description on each change, so
                        // removed tags drop out.
                        hashtags = AppUiHelper.extractHashtags(charSequence.toString())
                    else {
                        // Both branches show the same trimmed length, e.g. "42 / 120"; lengths
                        // past 120 are shown too, nothing is cut.
                        if (edtOfferTitle.text.toString().trim().length < 120
                        ) {
                            val counter = "${edtOfferTitle.text.toString().trim().length} / 120"
                            txtOfferingTitleCount.text = counter
                        } else {
                            val limit = edtOfferTitle.text.toString()
                            txtOfferingTitleCount.text = "${limit.trim().length} / 120"
                        }
                    }
                    // Runs for either field, keeping the submit button in step with the title.
                    updateSubmitState(offerType)
                }

                override fun afterTextChanged(e: Editable?) {}
            })
        }

        txtAddDetails.setOnClickListener { updateContactOption() }

        txtYourOffer.setOnClickListener { it.isSelected = !it.isSelected }

        // get data when user get image feed from other media
        if (intent.hasExtra("share_uri")) {

            // "single_share" carries one Uri under share_uri; any other share type reads it as a
            // Uri list, and a missing list adds nothing.
            if (intent.getStringExtra("share_type") == "single_share") {

                val contentUri = intent.getParcelableExtra<Uri>("share_uri")
                // Unsupported shared files are skipped without a message.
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

            showProgress(1)

            offeringModel
                .getTags("OFFERING")
                .observe(this, Observer { state ->
                    state ?: return@Observer

                    hideLoader()

                    // A reply that is not a list yields an empty tag list, not a crash.
                    optionAdapter = TagAdapter(
                        items = (state as? List<TagRef>) ?: emptyList(),
                        listener = this,
                    )
                })
        } else {

            showMessage(getString(R.string.internet_error))
        }

        txtTitleAdvance.setOnClickListener { it.isSelected = !it.isSelected }

        rlLeadsOn.setOnClickListener { it.isSelected = !it.isSelected }

        imgCamera.setOnClickListener { openAttachmentOption("camera") }

        imgGallery.setOnClickListener { openAttachmentOption("gallery") }

        imgDocuments.setOnClickListener { openAttachmentOption("documents") }
    }

    override fun onTagSelected(position: Int) {

        // Only the selected id and title are stored; the adapter redraws to show the choice.
        val tagId = optionAdapter?.items?.get(position)?.tag?.id
        optionAdapter?.selectedId = tagId.toString()
        selectedItemText = optionAdapter?.items?.get(position)?.title
        optionAdapter?.notifyDataSetChanged()
    }

    override fun onShowAllTags() {
        optionAdapter?.showAll = true
        optionAdapter?.notifyDataSetChanged()
    }

    override fun onViewReady() {
        // Re-checks submit once the view is ready, since the detail or typed text may have arrived
        // first.
        updateSubmitState(offerType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Picker results arrive as a list of attachments, each added through the same path as
        // shared files.
        fileController.handleResult(requestCode, resultCode, data, this).observe(this, Observer { state ->
            state ?: return@Observer

            hideLoader()

            val list = state as List<GroupOwner>

            for (item in list) addAttachment(item)
        },
        )
    }

    override fun onBackPressed() {

        // Leaving silently is allowed only when title, description and attachments are all empty.
        if (edtOfferTitle.length() == 0 && edtDescribeOffer.length() == 0 && fileUploadModel.files.isEmpty())
            super.onBackPressed()
        else {

            val mDialog = AlertDialog.Builder(this@AddYourOfferActivity, R.style.CustomDialogTheme)

            mDialog.setMessage(resources.getString(R.string.update_profile_message))
            // Not cancelable, so the user must choose one of the two buttons.
            mDialog.setCancelable(false)
            // "Yes" is on the negative button and discards; "No" on the positive button keeps
            // editing.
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
        AppUiHelper.setupWindow(this@AddYourOfferActivity)
        setContentView(R.layout.activity_add_your_offer)

        setToolbarTitle(resources.getString(R.string.toolbar_text_your_offering))

        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_post, menu)
        // The submit button exists only after the menu is built; earlier calls to
        // updateSubmitState do nothing through the null-safe calls.
        submitButton = menu.findItem(R.id.post).actionView as TextView

        submitButton?.text = resources.getString(R.string.submit)
        // Starts disabled until a title is typed.
        submitButton?.isEnabled = false

        return true
    }
}
