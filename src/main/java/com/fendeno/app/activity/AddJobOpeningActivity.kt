/*
 * Screen for writing a job post; it creates a new one when the "type" extra is "add" and otherwise
 * loads and edits the post named by the "id" extra. init reads the launch extras, wires the title
 * and description watchers, click listeners and the Places location picker, adds files from an
 * incoming share to the attachment list, and requests job tags. Title edits pass through
 * InputTextWatcher into updateSubmitState, which enables the toolbar submit button built in
 * onCreateOptionsMenu. Picked files live in FileUploadViewModel.files and are shown by
 * addAttachment. uploadAttachments uploads them, puts them on addJob and then calls createJob or
 * updateJob.
 */
package com.fendeno.app.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.viewmodel.FileUploadViewModel
import com.fendeno.app.viewmodel.JobViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_add_job_opening.*
import api.model.ResultStatus
import androidx.core.widget.NestedScrollView
import app.listeners.AddJobObserver
import app.listeners.AddJobOpeningClickListener
import app.listeners.AddJobOpeningHiltActivity
import app.listeners.ActivityResultObserver
import app.listeners.ClickDispatcher
import app.listeners.JobOpeningActionListener
import app.listeners.JobOpeningClickListener
import app.listeners.JobOpeningOptionsListener
import app.listeners.ObserverDispatcher
import app.listeners.ResponseObserver2
import app.adapter.AttachmentAdapter
import app.adapter.TagAdapter
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.profile.ActivityCallback
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.MentionTextWatcher
import app.model.MembershipStatus
import app.model.UserRole
import api.model.Attachment
import api.model.PostRequest
import api.model.ProfileResponse

/**
 * Also acts as the callback for the mention helper and as the listener for the tag list, so tag
 * taps and mention searches come back into this activity.
 */
class AddJobOpeningActivity : AddJobOpeningHiltActivity(), ActivityCallback, TagAdapter.TagListener {
    /**
     * Set first in init, before any text watcher is attached, because reading a lateinit property
     * before assignment throws.
     */
    lateinit var descriptionHelper: MentionTextWatcher

    /** The mention helper under the name the observers read it by. */
    val mentionAutoCompleteController get() = descriptionHelper
    /**
     * Stays null until onCreateOptionsMenu runs, so updateSubmitState has no effect before the
     * menu exists.
     */
    var submitButton: TextView? = null
    /**
     * "add" selects create mode; any other value, including a missing extra, selects edit mode.
     */
    var jobType: String? = null
    var groupId: String? = null
    var groupType: String? = null
    var jobId: String? = null
    var selectedValue: String? = null
    /**
     * Stays 0 when the launch intent has no "post_limit" extra.
     */
    var postLimit: Int? = 0
    /**
     * Starts at 0.0 but becomes null when a picked place has no coordinates.
     */
    var latitude: Double? = 0.0
    var longitude: Double? = 0.0
    var amplitudeLocation: String? = null
    var profile: ProfileResponse? = null
    var attachmentAdapter: AttachmentAdapter? = null
    var placeAdapter: TagAdapter? = null
    var sessionManager: PreferenceStore? = null
    lateinit var fileController: AttachmentPicker
    /**
     * Must be assigned before uploadAttachments runs, because its callback writes the uploaded
     * files into this request.
     */
    lateinit var addJob: PostRequest
    /**
     * Decides which contact fields updateContactOption shows; it defaults to WhatsApp.
     */
    var selectedContactType: String = "WHATSAPP"
    private val jobViewModel: JobViewModel by viewModels()
    val fileUploadViewModel: FileUploadViewModel by viewModels()
    var hashtags: ArrayList<String> = ArrayList()
    /**
     * Put ahead of the new uploads by updateJob, so an edited post keeps the attachments it
     * already had.
     */
    var existingAttachments: MutableList<Attachment> = mutableListOf()

    /**
     * The order matters: the mention helper and file picker must exist before the watchers are
     * attached and the shared files are turned into attachments.
     */
    override fun init() {
        val descriptionInput: AutoCompleteTextView = this.edtJobDescription
        this.descriptionHelper = MentionTextWatcher(this, this, descriptionInput)
        this.descriptionHelper.setupSuggestions()
        this.fileController = AttachmentPicker(this)
        this.jobType = getIntent().getStringExtra("type")
        this.groupId = getIntent().getStringExtra("groupId")
        if (getIntent().hasExtra("group_type")) {
            this.groupType = getIntent().getStringExtra("group_type")
        }

        if (getIntent().hasExtra("post_limit")) {
            this.postLimit = Integer.valueOf(getIntent().getIntExtra("post_limit", 0))
        }
        if (getIntent().hasExtra("amplitude_location")) {
            this.amplitudeLocation = getIntent().getStringExtra("amplitude_location")
        }

        this.sessionManager = PreferenceStore(this)
        // A missing groupId reaches the view model as the text of a null string.
        this.jobViewModel.prepare(this.groupId.toString())
        // The profile stays null when nothing is stored.
        this.profile = this.sessionManager?.getUserData()
        // In create mode the limit notice shows for any limit other than 50; a limit of 5, for
        // example, reads "5 job vacancies per day can be posted". A shared launch always hides it.
        if (this.jobType == "add") {
            if (getIntent().hasExtra("share_uri")) {
                this.rlInstruction.visibility = View.GONE
            } else if (this.postLimit != 50) {
                this.rlInstruction.visibility = View.VISIBLE
                this.txtPostLimit.text = this.postLimit.toString() + " job vacancies per day can be posted"
            } else {
                this.rlInstruction.visibility = View.GONE
            }
            GroupEventTracker(this).trackCreatePost(this.groupId, this.groupType, "Job", this.amplitudeLocation)
        } else {
            // In edit mode the existing post is fetched by its id, and the result goes to
            // AddJobObserver.
            this.rlInstruction.visibility = View.GONE
            this.jobId = getIntent().getStringExtra("id")
            if (NetworkUtils.isConnected(this)) {
                showProgress(1)
                this.jobViewModel.requestOfferings("JOB_POST", this.jobId.toString()).observe(this, AddJobObserver(this, 1))
            } else {
                val string = getString(R.string.internet_error)
                hideProgress()
            }
        }

        this.imgMessageLimit.setOnClickListener(AddJobOpeningClickListener(this, 0))
        this.txtTagJob.setOnClickListener(JobOpeningOptionsListener(this, 0))
        // The same watcher class serves both fields; it tells them apart by comparing the view it
        // was created with.
        val textEditText: List<EditText> = listOf<EditText>(this.edtJobOpening, this.edtJobDescription)
        val iterator: Iterator<EditText> = textEditText.iterator()
        while (iterator.hasNext()) {
            iterator.next().let { it.addTextChangedListener(InputTextWatcher(it, this)) }
        }
        this.txtAddDescription.setOnClickListener(JobOpeningActionListener(this, 0))
        this.txtJobDescription.setOnClickListener(JobOpeningClickListener(this, 0))
        if (getIntent().hasExtra("share_uri") && this.fileUploadViewModel.files.isNotEmpty()) {
            // A recreated screen keeps the shared files in the view model; only the list is rebuilt.
            addAttachment(null)
        } else if (getIntent().hasExtra("share_uri")) {
            // "single_share" carries one Uri; anything else is read as a Uri list. A missing list
            // is treated as empty, and a file that fails the size check is skipped without notice.
            if (getIntent().getStringExtra("share_type") == "single_share") {
                val uri: Uri? = getIntent().getParcelableExtra<Uri>("share_uri")
                val fileController: AttachmentPicker = this.fileController
                if (fileController.isFileSizeAllowed(uri)) {
                    addAttachment(this.fileController.toMediaItem(uri, this))
                }
            } else {
                val arrayList: ArrayList<Uri>? = getIntent().getParcelableArrayListExtra("share_uri")
                val uriList: ArrayList<Uri> = ArrayList()
                val iterator02: Iterator<Uri> = (arrayList ?: uriList).iterator()
                while (iterator02.hasNext()) {
                    val next: Uri = iterator02.next()
                    if (this.fileController.isFileSizeAllowed(next)) {
                        addAttachment(this.fileController.toMediaItem(next, this))
                    }
                }
            }
        }
        // The tag list is requested on every start, in both create and edit mode.
        if (NetworkUtils.isConnected(this)) {
            showLoadingView(1)
            this.jobViewModel.fetchTags("JOBS").observe(this, ActivityResultObserver(1, this))
        } else {
            showMessage(getString(R.string.internet_error))
        }
        this.txtTitleAdvance.setOnClickListener(AddJobOpeningClickListener(this, 1))
        this.rlReplayOn.setOnClickListener(JobOpeningOptionsListener(this, 2))
        this.imgCamera.setOnClickListener(JobOpeningOptionsListener(this, 1))
        this.imgGallery.setOnClickListener(JobOpeningActionListener(this, 1))
        this.imgDocuments.setOnClickListener(JobOpeningClickListener(this, 1))
        // Places must be initialized before the autocomplete launched from the location field can
        // be used, and this is done only once per process.
        if (!Places.isInitialized()) {
            Places.initialize(this.getApplicationContext(), this.getString(R.string.api_key))
        }

        // The requested place fields include the address and coordinates that onActivityResult
        // reads back.
        this.edtLocation.setOnClickListener(ClickDispatcher(3, listOf(Place.Field.ID, Place.Field.ADDRESS, Place.Field.LAT_LNG), this))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_add_job_opening)
        AppUiHelper.setLightStatusBar(this)
        this.setupToolbar(this.getString(R.string.toolbar_text_job_opening))
        init()
    }

    /**
     * Sets the adapter flag and then redraws the whole list so every tag appears; if no adapter
     * exists yet, nothing happens.
     */
    override fun onShowAllTags() {
        val tagAdapter: TagAdapter? = placeAdapter
        if (tagAdapter != null) {
            tagAdapter.showAll = true
        }
        tagAdapter?.notifyDataSetChanged()
    }

    /**
     * Request 101 with a non-content result is handled as a place pick. -1 is Activity.RESULT_OK
     * and fills the location text and coordinates; 2 only reads the status. Every other request,
     * and any content result, goes to the file picker, whose result is observed through
     * ObserverDispatcher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 101) {
            // Content results come from the file picker and are handled below
            if (intent?.getScheme() != "content") {
                if (resultCode == -1) {
                    if (intent != null) {
                        val place: Place = Autocomplete.getPlaceFromIntent(intent)
                        this.edtLocation.setText(place.getAddress())
                        val latLng: LatLng? = place.getLatLng()
                        this.latitude = if (latLng == null) null else latLng.latitude
                        this.longitude = if (latLng == null) null else latLng.longitude
                        return
                    }
                    return
                } else if (resultCode == 2) {
                    if (intent != null) {
                        Autocomplete.getStatusFromIntent(intent)
                        return
                    }
                    return
                } else return
            }
        }
        this.fileController.handleActivityResult(requestCode, resultCode, intent, this).observe(this, ObserverDispatcher(5, this))
    }

    /**
     * Looks up group members whose names match the typed text, filtered by the membership statuses
     * and roles those helpers supply, and hands the result to AddJobObserver.
     */
    override fun onMentionSearch(str: String) {
        if (NetworkUtils.isConnected(this)) {
            showProgress(1)
            this.jobViewModel.fetchUsers(1, 10, this.groupId.toString(), MembershipStatus.getStatuses(), UserRole.getRoles(), str).observe(this, AddJobObserver(this, 0))
            return
        }

        val string = getString(R.string.internet_error)
        hideProgress()

    }

    fun onInputReady() {
        this.updateSubmitState()
    }

    /**
     * A null item adds nothing and only makes sure the list view is set up. The first call builds
     * a two-column grid over the view model's file list and returns without a notify, since the
     * new adapter already shows every file.
     */
    fun addAttachment(item: Attachment?) {
        if (item != null) {
            this.fileUploadViewModel.files.add(item)
        }
        val adapter: AttachmentAdapter? = this.attachmentAdapter
        if (adapter == null) {
            val gridLayoutManager: GridLayoutManager = GridLayoutManager(this, 2)
            this.rvAttachment.setLayoutManager(gridLayoutManager)
            this.attachmentAdapter = AttachmentAdapter(this, this.fileUploadViewModel.files, null)
            this.rvAttachment.setAdapter(attachmentAdapter)
            return
        }
        // Later calls announce the item at the last index, where add just placed it, and scroll to
        // the bottom once layout has run.
        adapter.notifyItemInserted(this.fileUploadViewModel.files.size - 1)
        findViewById<NestedScrollView>(R.id.scrollViewAddJob).post {
            findViewById<NestedScrollView>(R.id.scrollViewAddJob).fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Uses the raw title length, so a title that is only spaces still enables submit. The click
     * listener is attached again on every text change.
     */
    fun updateSubmitState() {
        var titleLength = this.edtJobOpening.length()
        if (titleLength != 0) {
            if (this.submitButton != null) {
                val button: TextView? = this.submitButton
                button?.isEnabled = true
            }
            val button2: TextView? = this.submitButton
            button2?.setOnClickListener(JobOpeningActionListener(this, 2))
        } else {
            if (this.submitButton != null) {
                val button: TextView? = this.submitButton
                button?.isEnabled = false
            }
        }
    }

    /**
     * Shows a loading dialog and observes the create call with AddJobObserver.
     */
    fun createJob(request: PostRequest) {
        if (NetworkUtils.isConnected(this)) {
            showLoadingDialog(1)
            jobViewModel.addJob(request).observe(this, AddJobObserver(this, 2))
            return
        }

        val string = getString(R.string.internet_error)
        hideProgress()

    }

    fun updateJob(str: String?, request: PostRequest) {
        if (NetworkUtils.isConnected(this)) {
            showLoadingDialog(1)
            // Existing attachments are placed at index 0, so with two old files and one new one
            // the list reads old, old, new. A null attachment list is left as null.
            val attachments: MutableList<Attachment>? = request.attachment
            attachments?.addAll(0, this.existingAttachments)
            this.jobViewModel.updateJob(str.toString(), request).observe(this, AddJobObserver(this, 3))
            return
        }

        val string = getString(R.string.internet_error)
        hideProgress()

    }

    /**
     * i must be a valid index into the view model's file list. The map carries that file's key,
     * type, MIME type and size along with the group id.
     */
    fun uploadAttachment(i: Int) {
        val uploadToken: HashMap<String, Any> = HashMap<String, Any>()
        uploadToken.put("groupId", this.groupId.toString())
        uploadToken.put("key", this.fileUploadViewModel.files.get(i).key.toString())
        uploadToken.put("fileType", this.fileUploadViewModel.files.get(i).fileType.toString())
        uploadToken.put("mimeType", this.fileUploadViewModel.files.get(i).mimeType.toString())
        uploadToken.put("height", this.fileUploadViewModel.files.get(i).height)
        uploadToken.put("width", this.fileUploadViewModel.files.get(i).width)
        if (NetworkUtils.isConnected(this)) {
            this.fileUploadViewModel.submitUpload(uploadToken).observe(this, ResponseObserver2(i, 1, this))
            return
        }

        val string = getString(R.string.internet_error)
        hideProgress()

    }

    /** Uploads the picked files, then creates or updates the job with them. */
    fun uploadAttachments() {
        if (NetworkUtils.isConnected(this)) {
            setLoading(1)
            // A failure clears the loading state and shows the returned message. A success stores
            // the returned files on addJob and then creates or updates the job, depending on
            // jobType.
            this.fileUploadViewModel.uploadAll(this.groupId.toString()).observe(this) { uploaded ->
                if (uploaded.status != ResultStatus.SUCCESS) {
                    setLoading(0)
                    showToast(uploaded.message)
                    return@observe
                }
                this.addJob.attachment = uploaded.data
                if (this.jobType == "add") {
                    createJob(this.addJob)
                } else {
                    this.addJob.id = this.jobId
                    updateJob(this.jobId, this.addJob)
                }
            }
            return
        }

        val string = getString(R.string.internet_error)
        hideProgress()

    }

    /**
     * Attachments can only be changed in create mode; in edit mode a message says so. The string's
     * hash picks a branch and equals confirms it, so an unknown source does nothing.
     */
    fun handleAttachmentSelection(str: String) {
        if (this.jobType == "add") {
            val fileController: AttachmentPicker = this.fileController
            when (str.hashCode()) {
                -1367751899 -> if (str.equals("camera")) {
                    if (canAddAttachment()) {
                        fileController.requestCameraCapture()
                    }
                }
                -196315310 -> if (str.equals("gallery")) {
                    if (canAddAttachment()) {
                        // With at most one file already attached the picker opens directly.
                        // Otherwise a warning shows the remaining room, so three files give 10 - 3
                        // = 7.
                        if (this.fileUploadViewModel.files.size <= 1) {
                            fileController.openGalleryWithIntro()
                        } else {
                            fileController.showSelectLimitWarning(this, 10 - this.fileUploadViewModel.files.size, "open_gallery")
                        }
                    }
                }
                943542968 -> if (str.equals("documents")) {
                    if (canAddAttachment()) {
                        if (this.fileUploadViewModel.files.size <= 1) {
                            fileController.requestDocumentPicker()
                        } else {
                            fileController.showSelectLimitWarning(this, 10 - this.fileUploadViewModel.files.size, "open_document")
                        }
                    }
                }
            }
            return
        }

        val string = getString(R.string.attachment_not_edit)
        showMessage(string)

    }

    /**
     * Clears all three contact icons in the sheet so the caller can then mark just one as
     * selected.
     */
    fun resetContactIcons(bottomSheetDialog: BottomSheetDialog) {
        bottomSheetDialog.findViewById<ImageView>(R.id.imgWp)?.isSelected = false
        bottomSheetDialog.findViewById<ImageView>(R.id.imgCall)?.isSelected = false
        bottomSheetDialog.findViewById<ImageView>(R.id.imgEmails)?.isSelected = false
    }

    /**
     * Email shows the email field and hides the number row; call and WhatsApp show the number row
     * with their own hint. Any other value leaves the views unchanged.
     */
    fun updateContactOption() {
        val str = this.selectedContactType
        when (str.hashCode()) {
            66081660 -> if (str.equals("EMAIL")) {
                this.txtOptionTitle.text = this.getString(R.string.email)
                this.txtOptionTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bg_email, 0, R.drawable.ic_new_gray_arrow, 0)
                this.llNumber.visibility = View.GONE
                this.edtEnterEmail.visibility = View.VISIBLE
            }
            1669509120 -> if (str.equals("CONTACT")) {
                this.txtOptionTitle.text = this.getString(R.string.call)
                this.txtOptionTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bg_call, 0, R.drawable.ic_new_gray_arrow, 0)
                this.edtEnterEmail.visibility = View.GONE
                this.llNumber.visibility = View.VISIBLE
                this.edtNumber.hint = this.getString(R.string.hint_phone_number)
            }
            -1577559662 -> if (str.equals("WHATSAPP")) {
                this.txtOptionTitle.text = this.getString(R.string.whatsapp)
                this.txtOptionTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bg_wp, 0, R.drawable.ic_new_gray_arrow, 0)
                this.edtEnterEmail.visibility = View.GONE
                this.llNumber.visibility = View.VISIBLE
                this.edtNumber.hint = this.getString(R.string.hint_wp_number)
            }
        }
    }

    /**
     * Counts the items the adapter shows, which is 0 before any adapter exists. Ten or more items
     * open the limit dialog and block adding, so the list stops at ten.
     */
    fun canAddAttachment(): Boolean {
        val sizeOf: Int = this.attachmentAdapter?.itemCount ?: 0
        return if (sizeOf > 9) {
            this.fileController.showFileLimitDialog(this, "limit_file", null)
            false
        } else {
            true
        }
    }

    /**
     * Marks the tapped tag's name as selected in the adapter and keeps its id in selectedValue,
     * then redraws the list.
     */
    override fun onTagSelected(position: Int) {
        var tagAdapter: TagAdapter? = placeAdapter
        val tagName: String? = tagAdapter?.tags?.get(position)?.masterTag?.name
        placeAdapter?.selectedOption = tagName.toString()
        tagAdapter = placeAdapter
        this.selectedValue = tagAdapter?.tags?.get(position)?.id
        this.placeAdapter?.notifyDataSetChanged()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_post, menu)
        val actionView: View? = menu.findItem(R.id.post).getActionView()
        // The submit button starts disabled; only updateSubmitState enables it, and that runs on
        // the next title or description change.
        this.submitButton = actionView as TextView
        this.submitButton?.text = this.getResources().getString(R.string.submit)
        val textView: TextView? = this.submitButton
        textView?.isEnabled = false
        return true
    }

    private class InputTextWatcher(private val text: EditText, private val activity: AddJobOpeningActivity) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
        }

        /**
         * Description edits refresh hashtags from the extractUrls helper. Title edits refresh the
         * counter from the trimmed length, so "  Chef " shows "4 / 120"; both branches write the
         * same text. Every change ends by updating the submit state.
         */
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            if (text == this.activity.edtJobDescription) {
                this.activity.hashtags = AppUiHelper.extractUrls(charSequence.toString())
            } else if (this.activity.edtJobOpening.getText().toString().trim().length < 120) {
                val sb: StringBuilder = StringBuilder()
                sb.append(this.activity.edtJobOpening.getText().toString().trim().length)
                sb.append(" / 120")
                this.activity.txtJobTitleCount.text = sb.toString()
            } else {
                val sb2: StringBuilder = StringBuilder()
                sb2.append(this.activity.edtJobOpening.getText().toString().trim().length)
                sb2.append(" / 120")
                this.activity.txtJobTitleCount.text = sb2.toString()
            }
            this.activity.updateSubmitState()
        }
    }
}
