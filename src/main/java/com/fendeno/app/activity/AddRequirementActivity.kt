/*
 * Provides the screen where a user writes a requirement post, with a title, a description that
 * supports mentions, a reply contact, a reply tag and attachments, either as a new post or as an
 * edit of one loaded by id. init reads the intent extras, wires the views, loads the master tags
 * and, in edit mode, fills the fields from the server response. Text watchers keep the title
 * counter, the extracted links and the submit button state current. submitRequirement builds
 * addRequirement and then goes to uploadFileAt, uploadRequirement or updateRequirement. Picked
 * files live in fileUploadViewModel.files, and the attachment adapter shows that same list, so the
 * files outlive a recreated screen.
 */
package com.fendeno.app.activity

import app.listeners.ClickDispatcher2
import app.listeners.RequirementClickListener
import app.listeners.AddRequirementClickListener3
import app.listeners.AddRequirementClickListener
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.viewmodel.FileUploadViewModel
import com.fendeno.app.viewmodel.RequirementViewModel
import com.fendeno.ljuniversity.app.R
import api.model.Attachment
import api.model.PostRequest
import api.model.ProfileResponse
import app.adapter.AttachmentAdapter
import app.adapter.TagAdapter
import app.listeners.AddRequirementObserver
import app.listeners.AddRequirementObserver2
import app.listeners.HiltAddRequirementActivity
import app.listeners.ObserverDispatcher
import app.listeners.ResponseObserver2
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.model.MembershipStatus
import app.model.UserRole
import app.profile.ActivityCallback
import app.profile.MentionTextWatcher
import api.model.ResultStatus
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker

/**
 * Implements ActivityCallback for mention searches and TagAdapter.TagListener for the reply-tag
 * list; the listener and observer objects it creates are handed this activity.
 */
class AddRequirementActivity : HiltAddRequirementActivity(), ActivityCallback, TagAdapter.TagListener{

    /**
     * lateinit: it is set only by submitRequirement or by a successful edit load, so any read
     * before either of those throws UninitializedPropertyAccessException.
     */
    lateinit var addRequirement: PostRequest

    lateinit var mentionAutoCompleteController: MentionTextWatcher
    var submitButton: TextView? = null
    var requirementType: String? = null
    var groupId: String? = null
    var groupType: String? = null
    var draftKey: String? = null
    var requirementId: String? = null
    /**
     * Stays at INITIAL_VALUE (0) when the intent has no "post_limit" extra.
     */
    var postLimit: Int? = INITIAL_VALUE

    val requirementViewModel: RequirementViewModel by viewModels()
    val fileUploadViewModel: FileUploadViewModel by viewModels()
    var sessionHelper: PreferenceStore? = null
    lateinit var fileController: AttachmentPicker

    /**
     * Holds the URLs that AppUiHelper.extractUrls finds in the description; ReqTextWatcher
     * rebuilds it and submitRequirement sends it as links.
     */
    var hashtags = ArrayList<String>()
    var replyOn: String? = null
    var cachedProfile: ProfileResponse? = null
    /**
     * Filled only in edit mode from the loaded requirement; updateRequirement puts these
     * attachments ahead of any others.
     */
    var existingAttachments = mutableListOf<Attachment>()
    var attachmentAdapter: AttachmentAdapter? = null
    var amplitudeLocation: String? = null
    var replyAdapter: TagAdapter? = null
    /**
     * Decides which contact field is shown and sent; it starts as WhatsApp until an edit load or
     * the reply-on choice changes it.
     */
    var contactType: String = "WHATSAPP"

    /**
     * Must run after setContentView, because every step looks up views in the inflated layout.
     */
    override fun init() {
        mentionAutoCompleteController = MentionTextWatcher(
            this, this, findViewById<AutoCompleteTextView>(R.id.edtDescribeRequire)
        )
        mentionAutoCompleteController.setupSuggestions()
        fileController = AttachmentPicker(this)
        // Only the value "add" selects create mode; any other value, null included, runs the edit
        // branch below.
        requirementType = intent.getStringExtra("type")
        groupId = intent?.getStringExtra("groupId")
        if (intent.hasExtra("group_type")) {
            groupType = intent?.getStringExtra("group_type")
        }
        if (intent.hasExtra("post_limit")) {
            postLimit = intent.getIntExtra("post_limit", 0)
        }
        if (intent.hasExtra("amplitude_location")) {
            amplitudeLocation = intent?.getStringExtra("amplitude_location")
        }
        sessionHelper = PreferenceStore(this)
        // When groupId is null, toString yields the text "null", and that text is what the view
        // model receives.
        requirementViewModel.setUserId(groupId.toString())
        cachedProfile = sessionHelper?.getUserData()

        if (requirementType == "add") {
            if (intent.hasExtra("share_uri")) {
                findViewById<View>(R.id.rlInstruction).visibility = View.GONE
            } else if (postLimit != 50){
                findViewById<View>(R.id.rlInstruction).visibility = View.VISIBLE
                findViewById<TextView>(R.id.txtPostLimit).text = "$postLimit needs per day can be posted"
            } else {
                findViewById<View>(R.id.rlInstruction).visibility = View.GONE
            }
            val eventTracker = GroupEventTracker(this)
            // The create-post event is tracked each time init runs in add mode, not when the post
            // is submitted.
            eventTracker.trackCreatePost(groupId, groupType, "Requirement", amplitudeLocation)
        } else {
            findViewById<View>(R.id.rlInstruction).visibility = View.GONE
            // The edit id comes from the "id" extra; a missing id reaches the request as the text
            // "null".
            requirementId = intent?.getStringExtra("id")
            if (NetworkUtils.isNetworkAvailable(this)) {
                showLoading(1)
                requirementViewModel.postLikeRepository.requestOfferings(
                    "REQUIREMENTS_POST",
                    requirementId.toString())
                    .observe(this@AddRequirementActivity, Observer{
                            response ->
                        hideProgress()
                        val requirement = response.data
                        // On a failed status or missing data, only a toast is shown; the fields
                        // stay empty and addRequirement stays unset.
                        if (response.status != ResultStatus.SUCCESS || requirement == null) {
                            showToast(response.message)
                            return@Observer
                        }
                        addRequirement = PostRequest().apply {
                            title = requirement.title
                            description = requirement.description
                            inquiryType = requirement.inquiryType
                            inquiry = requirement.inquiry
                            responseType = requirement.responseType
                        }
                        findViewById<EditText>(R.id.edtRequirementTitle).setText(addRequirement.title)
                        findViewById<AutoCompleteTextView>(R.id.edtDescribeRequire).setText(addRequirement.description)
                        // A null inquiryType becomes the text "null". That matches no branch of
                        // applyContactOption, and the inquiry then lands in the email field below.
                        contactType = addRequirement.inquiryType.toString()
                        applyContactOption()
                        if (contactType == "WHATSAPP" || contactType == "CONTACT") {
                            findViewById<EditText>(R.id.edtNumber).setText(requirement.inquiry)
                        } else {
                            findViewById<EditText>(R.id.edtEnterEmail).setText(requirement.inquiry)
                        }
                        // A null attachment list becomes an empty mutable list, so
                        // updateRequirement can always prepend it.
                        existingAttachments = requirement.attachment.orEmpty().toMutableList()
                    })
            } else {
                getString(R.string.internet_error)
                hideProgress()
            }
        }

        findViewById<ImageView>(R.id.imgMessageLimit).setOnClickListener(AddRequirementClickListener(this, 0))

        // The lock icon explains who can see the contact details in a short tooltip.
        findViewById<ImageView>(R.id.imgLockIcon).setOnClickListener(View.OnClickListener {
            // The tooltip and the lock icon swap places, so the icon cannot be tapped again while
            // the tooltip is showing.
            findViewById<LinearLayout>(R.id.llToolTip).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.imgLockIcon).setVisibility(View.GONE)

            // The timer runs for 3000 ms with 1000 ms ticks, and the ticks do nothing; only
            // onFinish matters, restoring the icon after three seconds.
            object : CountDownTimer(3000,1000){
                override fun onTick(p0: Long) {

                }
                override fun onFinish() {
                    findViewById<LinearLayout>(R.id.llToolTip).setVisibility(View.GONE)
                    findViewById<ImageView>(R.id.imgLockIcon).setVisibility(View.VISIBLE)
                }
            }.start()
        })

        findViewById<TextView>(R.id.txtTagRequirement).setOnClickListener(AddRequirementClickListener3(this, 0))

        // Both fields get the same watcher class; ReqTextWatcher tells them apart by comparing its
        // field with the description view.
        for (edt in listOf<EditText>(findViewById(R.id.edtRequirementTitle),
            findViewById<AutoCompleteTextView>(R.id.edtDescribeRequire))){
            edt.addTextChangedListener(ReqTextWatcher(edt,this))
        }

        // "Add details" opens the description editor.
        findViewById<TextView>(R.id.txtAddDetails).setOnClickListener(RequirementClickListener(this, 0))

        // The website-link message fills the link field with the links found in the description.
        findViewById<TextView>(R.id.txtWebsiteLinkMessage).setOnClickListener(View.OnClickListener {
            val urls = hashtags
            if (urls.size > 0) {
                // The field is filled only while the message shows some other text than this one.
                // The links are joined with commas, so two URLs become "a,b".
                if (findViewById<TextView>(R.id.txtWebsiteLinkMessage).text != "Your website links for apply") {
                    val urlsString = TextUtils.join(",", urls)
                    findViewById<EditText>(R.id.edtWebsiteLink).setText(urlsString)
                }
            }

        })

        // Tapping this option sets the "your" icon on and the "whos" icon off and hides the
        // reply-on row; submitRequirement later reads the "whos" icon to choose the response type.
        findViewById<TextView>(R.id.txtYourRequirement).setOnClickListener(View.OnClickListener {
            findViewById<TextView>(R.id.txtYourRequirement)
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_switch_on_icon, 0, 0, 0)
            findViewById<TextView>(R.id.txtWhosRequirement)
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_off_icon, 0, 0, 0)
            findViewById<RelativeLayout>(R.id.rlReplayOn).setVisibility(View.GONE)
        })
        if (intent.hasExtra("share_uri") && fileUploadViewModel.files.isNotEmpty()) {
            // A recreated screen keeps the shared files in the view model; only the list is rebuilt.
            addAttachment(null)
        } else if (intent.hasExtra("share_uri")){
            // A "single_share" intent carries one Uri; any other share type is read as a Uri list,
            // and a missing list counts as empty.
            if (intent.getStringExtra("share_type") == "single_share"){
                val uri : Uri? = intent.getParcelableExtra<Uri?>("share_uri")
                // Files that fail the size check are skipped without a message, for both a single
                // share and a shared list.
                if (fileController.isFileSizeAllowed(uri)){
                    addAttachment(fileController.toMediaItem(uri,this))
                }
            }else{
                val uris: List<Uri> = intent.getParcelableArrayListExtra("share_uri") ?: emptyList<Uri>()
                for (uri in uris){
                    if (fileController.isFileSizeAllowed(uri)){
                        addAttachment(fileController.toMediaItem(uri,this))
                    }
                }
            }

        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            showTagLoading(1)
            // The same observer class serves the mention search with mode 0, so its second
            // argument tells it which response is coming.
            requirementViewModel.masterTag.fetchItems("REQUIREMENT")
                .observe(this@AddRequirementActivity, AddRequirementObserver(
                    this, 1
                ))
        } else {
            showMessage(getString(R.string.internet_error))
        }
        // The advanced title folds the advanced details in and out; "reply on" opens the
        // WhatsApp / call / email choice.
        findViewById<TextView>(R.id.txtTitleAdvance).setOnClickListener(AddRequirementClickListener(this, 1))
        findViewById<RelativeLayout>(R.id.rlReplayOn).setOnClickListener(RequirementClickListener(this, 2))

        findViewById<ImageView>(R.id.imgCamera).setOnClickListener(View.OnClickListener {
            // Attachments can be added only in create mode; in edit mode every picker shows the
            // attachment_not_edit message.
            if (requirementType == "add") {
                if (canAddAttachment()) {
                    fileController.requestCameraCapture()
                }
            } else {
                showMessage(getString(R.string.attachment_not_edit))
            }
        })
        findViewById<ImageView>(R.id.imgGallery).setOnClickListener(View.OnClickListener {
            if (requirementType == "add") {
                if (canAddAttachment()) {
                    // With zero or one file the gallery opens directly. With more files a warning
                    // shows how many can still be picked, out of ten: four files give 10 - 4 = 6.
                    if (fileUploadViewModel.files.size > 1) {
                        val pickCount = 10 - fileUploadViewModel.files.size
                        fileController.showSelectLimitWarning(this,pickCount,"open_gallery")
                    } else {
                        fileController.openGalleryWithIntro()
                    }
                }
            } else {
                showMessage(getString(R.string.attachment_not_edit))
            }
        })

        findViewById<ImageView>(R.id.imgDocuments).setOnClickListener(View.OnClickListener {
            if (requirementType == "add") {
                if (canAddAttachment()) {
                    if (fileUploadViewModel.files.size > 1) {
                        val pickCount = 10 - fileUploadViewModel.files.size
                        fileController.showSelectLimitWarning(this,pickCount,"open_document")
                    } else {
                        fileController.requestDocumentPicker()
                    }
                }
            } else {
                showMessage(getString(R.string.attachment_not_edit))
            }
        })


    }

    /**
     * Counts the items in the adapter, which shows fileUploadViewModel.files; with no adapter yet
     * the count is 0. Ten or more items open the limit dialog and block the picker, so 9 passes
     * and 10 stops.
     */
    fun canAddAttachment(): Boolean {
        val currentCount = attachmentAdapter?.itemCount ?: 0
        if (currentCount > 9) {
            fileController.showFileLimitDialog(this, "limit_file", null)
            return false
        }
        return true
    }

    @JvmName("addRequirementOf")
    fun getAddRequirement (): PostRequest {
        return addRequirement
    }

    /** Leaves the editor without asking again (the superclass back handling). */
    fun leaveScreen() {
        super.onBackPressed()
    }

    companion object {
        const val INITIAL_VALUE = 0

        /** The "yes" button of the discard dialog: closes it and leaves the editor. */
        fun dismissDialogAndGoBack(activity: AddRequirementActivity, dialog: DialogInterface) {
            dialog.dismiss()
            activity.leaveScreen()
        }

        // Clears the selection state of the contact option icons in the dialog.
        @JvmStatic
        fun resetContactIcons(dialog: BottomSheetDialog) {
            // The !! operators throw a NullPointerException if the dialog has no view with one of
            // these ids.
            dialog.findViewById<ImageView>(R.id.imgWp)!!.isSelected = false
            dialog.findViewById<ImageView>(R.id.imgCall)!!.isSelected = false
            dialog.findViewById<ImageView>(R.id.imgEmails)!!.isSelected = false
        }
    }

    /**
     * Watches the title and the description: a description change rebuilds the activity's link
     * list, a title change updates the counter, and both then recheck the submit button.
     */
    class ReqTextWatcher(private val text: EditText, private val activity: AddRequirementActivity) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (text == activity.findViewById<AutoCompleteTextView>(R.id.edtDescribeRequire)) {
                activity.hashtags = AppUiHelper.extractUrls(
                    (s.toString().trim()).toString()
                )
            } else {
                if ((activity.findViewById<EditText>(R.id.edtRequirementTitle).text.toString()
                        .trim()).length < 120
                ) {
                    // The counter shows the trimmed length, so "Hello " reads "5 / 120"; both
                    // branches write the same text.
                    activity.findViewById<TextView>(R.id.txtRequirementTitleCount).text = (
                            (activity.findViewById<EditText>(R.id.edtRequirementTitle).text.toString()
                                .trim()).length
                            ).toString() + " / 120"
                } else {
                    activity.findViewById<TextView>(R.id.txtRequirementTitleCount).text = (
                            (activity.findViewById<EditText>(R.id.edtRequirementTitle).text.toString()
                                .trim()).length
                            ).toString() + " / 120"
                }
            }
            activity.updateSubmitState(activity.requirementType)
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * setContentView has to come before init, which looks up views in the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_add_requirement)
        setToolbarTitle(
            resources.getString(
                R.string.toolbar_your_requirement
            )
        )
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        // The submit action is a custom TextView from the menu. It starts disabled and is enabled
        // later by updateSubmitState.
        submitButton = (menu.findItem(R.id.post).actionView as TextView).apply {
                text = this@AddRequirementActivity.resources.getString(R.string.submit) }
        submitButton?.isEnabled = false
        return true
    }

    fun onTextInputChanged() {
        updateSubmitState(requirementType)
    }

    /**
     * submitButton stays null until the menu exists, and the safe calls skip it until then. The
     * check uses the raw length, so a title made only of spaces still enables submit. Each enable
     * installs a new ClickDispatcher2 with the current requirement type.
     */
    fun updateSubmitState(requirementType: String?) {
        val title = findViewById<EditText>(R.id.edtRequirementTitle)
        if (title.length() != 0) {
            submitButton?.isEnabled = true
            submitButton?.setOnClickListener(ClickDispatcher2(3, this, requirementType))
        } else {
            submitButton?.isEnabled = false

        }
    }

    /**
     * Sends the requirement from the fields: the reply contact, who the requirement is for and
     * the chosen reply tag. A new one with picked files uploads them first (uploadFileAt); the
     * last upload submits it. An edit saves the loaded requirement.
     */
    fun submitRequirement() {
        val title = findViewById<EditText>(R.id.edtRequirementTitle)
        val phone = findViewById<EditText>(R.id.edtNumber)
        val number  = if (!TextUtils.isEmpty(phone.text.toString().trim())) {findViewById<EditText>(R.id.edtNumber).text.toString()
        } else ""
        val reqTitle = title.text.toString()
        val description = findViewById<AutoCompleteTextView>(R.id.edtDescribeRequire).text.toString()
        // The response type is "REQUIREMENT" only when the "whos" label carries the switch-on
        // icon, compared by constant state. After a tap on "your" that icon is the circle-off one,
        // so the type is "GIVE".
        val status = if (findViewById<TextView>(R.id.txtWhosRequirement)
                .getCompoundDrawablesRelative().get(0).getConstantState()
                .equals(resources.getDrawable(R.drawable.ic_switch_on_icon)
                    .getConstantState())
        ) "REQUIREMENT" else "GIVE"
        // WHATSAPP and CONTACT send the number field, and every other type sends the
        // email field.
        val contactValue =  if (contactType == "WHATSAPP" || contactType == "CONTACT") number else findViewById<EditText>(
            R.id.edtEnterEmail).text.toString()
        addRequirement = PostRequest().apply {
            this.title = reqTitle
            // The controller's HTML text is used when it has content; otherwise the plain
            // description is sent.
            this.description = mentionAutoCompleteController.htmlText.ifEmpty { description }
            inquiryType = contactType
            inquiry = contactValue
            responseType = status
            links = hashtags
            // The chosen reply tag goes with the post only while a tag is selected.
            if (!TextUtils.isEmpty(replyAdapter?.selectedOption)) replyOn?.let { response = it }
            // Starts with an empty attachment list on every submit, so nothing from an earlier
            // attempt is carried over.
            attachment = mutableListOf()
        }
        if (requirementType == "add") {
            if (NetworkUtils.isNetworkAvailable(this)) {
                hideProgress()
                // Picked files are uploaded one by one first (uploadFileAt); the last
                // upload submits the requirement.
                if (fileUploadViewModel.files.isEmpty()) uploadRequirement(addRequirement) else uploadFileAt(0)
            } else {
                showToast(getString(R.string.internet_error))
                submitButton?.isEnabled = true
                hideProgress()
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                hideProgress()
                // A null requirementId reaches the update as the text "null".
                updateRequirement(requirementId.toString(), addRequirement)
            } else {
                showToast(getString(R.string.internet_error))
                submitButton?.isEnabled = true
                hideProgress()
            }
        }
    }

    /**
     * Shows the submit loader and sends the request; ObserverDispatcher with mode 7 handles the
     * response. Without a network, submit is enabled again so the user can retry.
     */
    fun uploadRequirement(addRequirement: PostRequest) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showSubmitLoading(1)
            requirementViewModel.addRequirement(addRequirement)
                .observe(
                    this@AddRequirementActivity, ObserverDispatcher(
                        7, this
                    )
                )
        } else {
            showToast(getString(R.string.internet_error))
            submitButton?.isEnabled = true
            hideProgress()
        }
    }

    /**
     * Used only in edit mode, from submitRequirement; the response is observed by
     * AddRequirementObserver2 with mode 1.
     */
    fun updateRequirement(requirementId: String?, addRequirement: PostRequest) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showSubmitLoading(1)
            // The attachments already on the requirement are inserted at index 0, ahead of any
            // new ones. When attachment is null, addAll is skipped through the safe call, so no
            // list is sent.
            addRequirement.attachment?.addAll(0, existingAttachments)
            requirementViewModel.updateRequirement(
                requirementId.toString(),
                addRequirement
            )
                .observe(
                    this@AddRequirementActivity, AddRequirementObserver2(
                        this, 1
                    )
                )
        } else {
            showToast(getString(R.string.internet_error))
            submitButton?.isEnabled = true
            hideProgress()
        }
    }

    override fun onBackPressed() {
        // The screen closes at once only when the title, the description and the picked files are
        // all empty; anything entered leads to the confirmation dialog first.
        if (findViewById<EditText>(R.id.edtRequirementTitle).length() == 0 &&
            findViewById<AutoCompleteTextView>(R.id.edtDescribeRequire).length() == 0 &&
            fileUploadViewModel.files.isEmpty()) {
            super.onBackPressed()
        } else {
            val builder = AlertDialog.Builder(this, R.style.CustomDialogTheme)
            builder.setMessage(resources.getString(R.string.update_profile_message))
            // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick one
            // of the two buttons.
            builder.setCancelable(false)
            // The "yes" label sits on the negative button and leaves the screen. The "no" label
            // sits on the positive button, whose empty handler only lets the dialog close, so the
            // user stays.
            builder.setNegativeButton(
                resources.getString(R.string.yes)
            ) { _: DialogInterface, _: Int -> super.onBackPressed() }
            builder.setPositiveButton(
                resources.getString(R.string.no)
            ) { dialog: DialogInterface?, _: Int -> }
            builder.create().show()
        }

    }

    /**
     * Shows the contact field that matches contactType: WHATSAPP and CONTACT show the number row
     * with their own hint, and EMAIL shows the email field. Any other value leaves the views
     * unchanged.
     */
    fun applyContactOption() {
        when (contactType) {
            "WHATSAPP" -> {
                findViewById<TextView>(R.id.txtOptionTitle).text = getString(R.string.whatsapp)
                findViewById<TextView>(R.id.txtOptionTitle).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bg_wp, 0, R.drawable.ic_new_gray_arrow, 0)
                findViewById<EditText>(R.id.edtEnterEmail).visibility = View.GONE
                findViewById<LinearLayout>(
                    R.id.llNumber).visibility = View.VISIBLE
                findViewById<EditText>(R.id.edtNumber).hint = getString(
                    R.string.hint_wp_number)
            }
            "EMAIL" -> {
                findViewById<TextView>(R.id.txtOptionTitle)?.text = getString(R.string.email)
                findViewById<TextView>(R.id.txtOptionTitle).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bg_email, 0, R.drawable.ic_new_gray_arrow, 0)
                findViewById<LinearLayout>(R.id.llNumber).visibility = View.GONE
                findViewById<EditText>(R.id.edtEnterEmail).visibility = View.VISIBLE
            }
            "CONTACT" -> {
                findViewById<TextView>(R.id.txtOptionTitle)?.text = getString(R.string.call)
                findViewById<TextView>(R.id.txtOptionTitle).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bg_call, 0, R.drawable.ic_new_gray_arrow, 0)
                findViewById<EditText>(R.id.edtEnterEmail).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llNumber).visibility = View.VISIBLE
                findViewById<EditText>(R.id.edtNumber).hint = getString(
                    R.string.hint_phone_number)
            }
            else -> {}
        }
    }

    /**
     * Runs for each mention query from MentionTextWatcher; results come back to
     * AddRequirementObserver with mode 0.
     */
    override fun onMentionSearch(query: String) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showLoading(1)
            requirementViewModel.homeRepository.fetchUsers(1, 10, groupId.toString(),
                MembershipStatus.getStatuses(),
                UserRole.getRoles(), query).observe(this@AddRequirementActivity, AddRequirementObserver(
                this, 0))
        } else {
            getString(R.string.internet_error)
            hideProgress()
        }
    }

    override fun onShowAllTags() {
        // Sets the adapter flag and redraws the whole list.
        replyAdapter?.showAll = true
        replyAdapter?.notifyDataSetChanged()
    }

    override fun onTagSelected(pos: Int) {
        // The selection is stored as the tag's master-tag name, and a missing name becomes the
        // text "null". replyOn keeps the tag id, which submitRequirement sends only while
        // selectedOption is not empty.
        replyAdapter?.selectedOption = replyAdapter?.tags?.get(pos)?.masterTag?.name.toString()
        replyOn = replyAdapter?.tags?.get(pos)?.id
        replyAdapter?.notifyDataSetChanged()
    }

    /**
     * Passing null adds nothing and only builds or refreshes the list. The first call creates a
     * two-column grid over the shared files list. Later calls report the last index as inserted
     * and scroll down.
     */
    fun addAttachment(file: Attachment?) {
        file?.let { fileUploadViewModel.files.add(it) }
        val rvAttachments = findViewById<RecyclerView>(R.id.rvAttachment)
        if (attachmentAdapter == null) {
            val layoutManager = GridLayoutManager(this, 2)
            rvAttachments.layoutManager = layoutManager
            attachmentAdapter = AttachmentAdapter(this, fileUploadViewModel.files, null)
            rvAttachments.adapter = attachmentAdapter
        } else {
            attachmentAdapter!!.notifyItemInserted(fileUploadViewModel.files.size - 1)
            // post defers the scroll until queued work on the view has run, so the scroll target
            // is read after the new item is laid out.
            findViewById<NestedScrollView>(R.id.scrollViewAddRequirement).post {
                    findViewById<NestedScrollView>(
                        R.id.scrollViewAddRequirement)
                        .smoothScrollTo(0, findViewById<TextView>(
                            R.id.txtYouCanAdd).getBottom())
                }
        }
    }

    /**
     * Does the same as the camera, gallery and document icons, for an option chosen by name; an
     * unknown option does nothing.
     */
    fun onAttachmentOptionSelected(option: String) {
        if (requirementType == "add") {
            when (option) {
                "camera" -> if (canAddAttachment()) {
                    fileController.requestCameraCapture()
                }
                "gallery" ->  if (canAddAttachment()) {
                    if (fileUploadViewModel.files.size > 1) {
                        val pickCount = 10 - fileUploadViewModel.files.size
                        fileController.showSelectLimitWarning(this, pickCount, "open_gallery")
                    } else {
                        fileController.openGalleryWithIntro()
                    }
                }
                "documents" -> if (canAddAttachment()) {
                        if (fileUploadViewModel.files.size > 1) {
                            val pickCount: Int = 10 - fileUploadViewModel.files.size
                            fileController.showSelectLimitWarning(this, pickCount, "open_document")
                        } else {
                            fileController.requestDocumentPicker()
                        }
                    }
            }
        } else {
            showMessage(getString(R.string.attachment_not_edit))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each picker result is handed to the file controller, and the data it returns is observed
        // by AddRequirementObserver2 with mode 0.
        fileController.handleActivityResult(requestCode, resultCode, data, this)
                .observe(this, AddRequirementObserver2(this, 0))
    }

    /**
     * Sends the file at pos, which must be a valid index in fileUploadViewModel.files.
     * ResponseObserver2 gets pos, so the response can be tied to the file that was sent.
     */
    fun uploadFileAt(pos: Int) {
        // The groupId "null" text is possible as above.
        val imageData = HashMap<String, Any>()
        imageData["groupId"] = groupId.toString()
        imageData["key"] = fileUploadViewModel.files[pos].key.toString()
        // fileType and mimeType both carry the file's MIME type, and a null MIME type is sent as
        // "null".
        imageData["fileType"] = fileUploadViewModel.files[pos].mimeType.toString()
        imageData["mimeType"] = fileUploadViewModel.files[pos].mimeType.toString()
        imageData["height"] = fileUploadViewModel.files[pos].height
        imageData["width"] = fileUploadViewModel.files[pos].width
        if (NetworkUtils.isNetworkAvailable(this)) {
            fileUploadViewModel.submitUpload(imageData)
                .observe(this@AddRequirementActivity, ResponseObserver2(pos, 2, this))
        } else {
            showToast(getString(R.string.internet_error))
            submitButton?.isEnabled = true
            hideProgress()
        }
    }
}
