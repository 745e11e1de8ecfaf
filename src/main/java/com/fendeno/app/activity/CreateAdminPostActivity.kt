/*
 * Drives the screen for writing an official group post, either a new one or an edit of an existing
 * post, as chosen by the "type" intent extra. init reads the intent extras, starts loading the
 * post when editing, and wires the text watcher that keeps the link count and the post button
 * current. It also preloads any shared files. Picked files live in fileUploadViewModel.files,
 * which the adapter shares. Adding or removing a file refreshes fileCount, and
 * updateAttachmentCountText combines it with linkCount. addPost uploads the files through
 * uploadAll, then sends the request through createFolder. updatePost puts existingAttachments in
 * front of the new ones. Each server call hands its LiveData to an observer object built with a
 * number and this activity.
 */
package com.fendeno.app.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fendeno.app.viewmodel.AdminSectionViewModel
import com.fendeno.app.viewmodel.FileUploadViewModel
import com.fendeno.ljuniversity.app.R

import app.adapter.AttachmentAdapter
import app.listeners.ActivityResultObserver
import app.listeners.AdminPostClickListener
import app.listeners.CreateAdminPostClickListener
import app.listeners.CreateAdminPostClickListener2
import app.listeners.CreatePostClickListener
import app.listeners.DialogClickListener3
import app.listeners.DismissDialogListener
import app.listeners.HiltCreateAdminPostActivity
import app.listeners.ObserverDispatcher
import app.listeners.ResponseObserver
import app.listeners.ResponseObserver2
import app.listeners.ObserverRouter
import app.listeners.ScreenDataObserver
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.model.MembershipStatus
import app.model.UserRole
import app.profile.ActivityCallback
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.MentionTextWatcher
import api.model.Attachment
import api.model.PostRequest
import api.model.ResultStatus

/**
 * onAttachmentRemoved and onMentionSearch override members of the supertypes, so the attachment
 * adapter and the mention watcher call back into this activity.
 */
class CreateAdminPostActivity : HiltCreateAdminPostActivity(), AttachmentAdapter.AttachmentListener,
    ActivityCallback {

    companion object {
        /**
         * postLimit holds this value until a "post_limit" extra replaces it.
         */
        private const val UNSET = 0

        /** The "yes" button of the leave-without-posting dialog. */
        fun onDialogConfirmed(activity: CreateAdminPostActivity, dialog: DialogInterface) =
            activity.confirmExitDialog(dialog)
    }

    /**
     * Serves loading the edited post, the mention search, and creating and updating the post.
     */
    val adminViewModel: AdminSectionViewModel by viewModels()

    /**
     * Set in init. onActivityResult and every attachment path use it, so they must not run before
     * init.
     */
    private lateinit var fileController: AttachmentPicker
    private var linkHelper: PreferenceStore? = null
    var postType: String? = null
    var groupId: String? = null
    var groupType: String? = null
    /**
     * A value of 50 hides the instruction box in init. Any other value, including the default 0,
     * shows it with the limit text.
     */
    var postLimit: Int? = UNSET
    private var amplitudeLocation: String? = null
    var postId: String? = null
    var postButton: TextView? = null
    /**
     * Shown until the folder picker returns a result for request code 103.
     */
    var folderName = "General folder"
    var selectedFolderId: String? = null
    var postRequest: PostRequest? = null
    val fileUploadViewModel: FileUploadViewModel by viewModels()
    var attachmentAdapter: AttachmentAdapter? = null
    private var folderItem: PostRequest? = null
    lateinit var mentionAutoCompleteController: MentionTextWatcher

    /**
     * Replaced on every text change by the links found in the trimmed post text.
     */
    var urls = ArrayList<String>()

    /** The post type and the links under the names the click listener reads them by. */
    val mode get() = postType
    val links get() = urls
    /**
     * linkCount and fileCount are the only inputs to updateAttachmentCountText.
     */
    private var linkCount = 0
    private var fileCount = 0
    private var placeholder: String? = null
    /**
     * Put at the front of the request's attachment list by updatePost.
     */
    var existingAttachments = mutableListOf<Attachment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_admin_post)
        AppUiHelper.setLightStatusBar(this)
        setupToolbar(resources.getString(R.string.toolbar_text_create_post))
        init()

    }

    /**
     * The post button is the menu item's action view. Until this runs, postButton is null and the
     * ?. calls in updatePostButtonState change nothing. Calling it here applies the state reached
     * so far.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        val item = menu.findItem(R.id.post)
        postButton = item.actionView as TextView
        postButton?.text = resources.getString(R.string.post)
        updatePostButtonState()
        return true
    }

    override fun init() {
        // The first of the imgYes/imgNo pair starts selected.
        findViewById<ImageView>(R.id.imgYes).isSelected = true
        val edittext = findViewById<AutoCompleteTextView>(R.id.edtWritePost)
        mentionAutoCompleteController = MentionTextWatcher(this, this, edittext)
        mentionAutoCompleteController.setupSuggestions()

        fileController = AttachmentPicker(this)
        linkHelper = PreferenceStore(this)
        postType = intent.getStringExtra("type")
        groupId = intent.getStringExtra("groupId")
        // Both repositories get the group id as a string. A missing extra becomes the text "null".
        adminViewModel.adminSectionRepository.query = groupId.toString()
        adminViewModel.postLikeRepository.userId = groupId.toString()

        if (intent.hasExtra("group_type")) {
            groupType = intent.getStringExtra("group_type")
        }

        if (intent.hasExtra("post_limit")) {
            postLimit = intent.getIntExtra("post_limit", 0)
        }
        if (intent.hasExtra("amplitude_location")) {
            amplitudeLocation = intent.getStringExtra("amplitude_location")
        }
        // Only "edit" loads an existing post. Attachments can be added only when the type is "add"
        // (see onAttachmentTypeSelected).
        if (postType == "edit") {
            findViewById<View>(R.id.rlInstruction).visibility = View.GONE
            postId = intent.getStringExtra("id")
            if (!NetworkUtils.isNetworkAvailable(this)) {
                getString(R.string.internet_error)
                showNoInternetMessage()
            } else {
                // Loads the post as type "ADMIN_POST" by its id; ResponseObserver with 10 receives
                // the result.
                showLoader(1)
                adminViewModel.run {
                    postLikeRepository.requestOfferings(
                        "ADMIN_POST",
                        postId.toString()
                    ).observe(this@CreateAdminPostActivity, ResponseObserver(10, this@CreateAdminPostActivity))
                }
            }

        } else {
            if (intent.hasExtra("share_uri")) {
                findViewById<View>(R.id.rlInstruction).visibility = View.GONE
            } else {
                // For example, a limit of 5 shows "5 official posts per day are allowed", while 50
                // hides the box. The text is set even when the box stays visible with the default
                // 0.
                findViewById<View>(R.id.rlInstruction).visibility =
                    if (postLimit == 50) View.GONE else View.VISIBLE
                val postText =
                    "$postLimit official posts per day are allowed"
                findViewById<TextView>(R.id.txtPostLimit).text = postText
            }

            /*Screen View*/

            GroupEventTracker(this@CreateAdminPostActivity).trackCreatePost(
                groupId,
                groupType,
                "Official",
                amplitudeLocation
            )
        }

        findViewById<ImageView>(R.id.imgMessageLimit).setOnClickListener(
            CreatePostClickListener(this, 0)
        )


        findViewById<AutoCompleteTextView>(R.id.edtWritePost).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Each keystroke re-checks the button and recounts links from the whole trimmed
                // text. If extractUrls returns two entries, linkCount becomes 2. An empty result
                // gives 0.
                updatePostButtonState()
                val postText = charSequence.toString().trim()
                urls = AppUiHelper.extractUrls(postText)
                linkCount = if (urls.isNotEmpty()) {
                    urls.size
                } else {
                    0
                }
                updateAttachmentCountText()
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        findViewById<TextView>(R.id.txtChanged).setOnClickListener(
            CreateAdminPostClickListener2(this, 0)
        )

        findViewById<ImageView>(R.id.imgYes).setOnClickListener(
            AdminPostClickListener(this, 0)
        )

        findViewById<ImageView>(R.id.imgNo).setOnClickListener(
            CreateAdminPostClickListener(this, 1)
        )

        findViewById<ImageView>(R.id.imgCamera).setOnClickListener(
            CreatePostClickListener(this, 1)
        )

        findViewById<ImageView>(R.id.imgGallery).setOnClickListener(
            CreateAdminPostClickListener2(this, 1)
        )

        findViewById<ImageView>(R.id.imgDocuments).setOnClickListener(
            AdminPostClickListener(this, 1)
        )

        if (intent.hasExtra("share_uri") && fileUploadViewModel.files.isNotEmpty()) {
            // A recreated screen keeps the shared files in the view model; only the list is rebuilt.
            addAttachment(null)
        } else if (intent.hasExtra("share_uri")) {
            // Check if we are receiving a single media share with a URI or multiple media shared as a list
            if (intent.getStringExtra("share_type") == "single_share") {
                // A single shared item arrives as one Uri. Items that fail the size check are
                // dropped without a message.
                val uri = intent.getParcelableExtra<Uri>("share_uri")
                if (fileController.isFileSizeAllowed(uri)){
                    addAttachment(fileController.toMediaItem(uri, this@CreateAdminPostActivity))
                }

            } else {
                // Several shared items arrive as a list. A missing list adds nothing.
                intent.getParcelableArrayListExtra<Uri>("share_uri")?.let {
                    it.forEach { item ->
                        if (fileController.isFileSizeAllowed(item)){
                            addAttachment(fileController.toMediaItem(item, this@CreateAdminPostActivity))
                        }
                    }
                }
            }
            // Stays 0 when no shared file passed the size check, because the adapter is then never
            // created.
            fileCount = attachmentAdapter?.itemCount ?: 0
            updateAttachmentCountText()
        }
    }

    /**
     * Refuses once the adapter holds 10 or more items. With 9 it returns true, so a tenth can be
     * added; with 10 the limit dialog is shown and it returns false.
     */
    fun canAddAttachment(): Boolean {
        return if ((attachmentAdapter?.itemCount ?: 0) > 9) {
            fileController.showFileLimitDialog(this, "limit_file", null)
            false
        } else {
            true
        }
    }

    /**
     * Calls the superclass directly, so the unsaved-content check in this class's onBackPressed is
     * skipped and the dialog is not shown again.
     */
    fun confirmExitDialog(dialog: DialogInterface) {
        dialog.dismiss()
        super.onBackPressed()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the file picker, whatever the request code; ScreenDataObserver
        // receives what it produces. Request code 103 is also handled below as the folder choice.
        fileController.handleActivityResult(requestCode, resultCode, data, this).observe(
            this,
            ScreenDataObserver(
                resultCode,
                4,
                this
            )
        )
        if (requestCode == 103 && resultCode == RESULT_OK) {
            // A missing extra becomes the text "null" through toString.
            folderName = data?.getStringExtra("selectedFolder").toString()
            selectedFolderId = data?.getStringExtra("selectedFolderId")
            findViewById<TextView>(R.id.txtFolderName).text = folderName
        }
    }

    /**
     * The adapter already holds the shortened list, so its itemCount is the new file count.
     */
    override fun onAttachmentRemoved() {
        fileCount = attachmentAdapter?.itemCount ?: 0
        updateAttachmentCountText()
        updatePostButtonState()
    }

    fun onAttachmentTypeSelected(type: String) {
        // In any mode other than "add", only a message is shown.
        if (postType == "add") {
            when (type) {
                "gallery" -> {
                    if (canAddAttachment()) {
                        // With more than one file already picked, the warning is given the
                        // remaining slots. For example, 3 files gives 10 - 3 = 7.
                        if (fileUploadViewModel.files.size > 1) {
                            val size = 10 - fileUploadViewModel.files.size
                            fileController.showSelectLimitWarning(
                                this@CreateAdminPostActivity,
                                size,
                                "open_gallery"
                            )
                        } else {
                            fileController.openGalleryWithIntro()
                        }

                    }
                }

                "camera" -> if (canAddAttachment()) {
                    fileController.requestCameraCapture()
                }

                "documents" -> if (canAddAttachment()) {
                    if (fileUploadViewModel.files.size > 1) {
                        val size = 10 - fileUploadViewModel.files.size
                        fileController.showSelectLimitWarning(
                            this@CreateAdminPostActivity,
                            size,
                            "open_document"
                        )
                    } else {
                        fileController.requestDocumentPicker()
                    }
                }
            }
        } else {
            showMessage(getString(R.string.attachment_not_edit))
        }
    }


    override fun setupViews() {
        updatePostButtonState()
    }

    fun updateAttachmentCountText() {
        // The row is hidden only when there are no files and no links. In that case the old text
        // stays but is not visible.
        findViewById<RelativeLayout>(R.id.rlChangeFolderView).visibility =
            if (fileCount == 0 && linkCount == 0) View.GONE else View.VISIBLE
        if (fileCount != 0 && linkCount != 0) {
            // For example, 2 files and 1 link give "2 files attached in & 1 links attached in".
            val urlText = "$fileCount files attached in & $linkCount links attached in"
            findViewById<TextView>(R.id.txtFileCount).text = urlText
        } else {
            if (fileCount != 0) {
                val text = "$fileCount files attached in"
                findViewById<TextView>(R.id.txtFileCount).text = text
            } else if (linkCount != 0) {
                val text = "$linkCount links attached in"
                findViewById<TextView>(R.id.txtFileCount).text = text
            }

        }
    }

    fun updatePostButtonState() {
        val postText = findViewById<AutoCompleteTextView>(R.id.edtWritePost)
        // The button is enabled by any text or any picked file. Its click listener is attached
        // again on each enabling call.
        if (postText.length() == 0 && fileUploadViewModel.files.isEmpty()) {
            postButton?.isEnabled = false
        } else {
            postButton?.isEnabled = true
            postButton?.setOnClickListener(
                CreateAdminPostClickListener(this, 0)
            )
        }
    }

    override fun onBackPressed() {
        // The screen is left at once only when there is neither text nor a file. Otherwise a
        // dialog that cannot be cancelled asks first.
        if (findViewById<AutoCompleteTextView>(R.id.edtWritePost).length() == 0 && fileUploadViewModel.files.isEmpty()) {
            super.onBackPressed()
        } else {
            val builder = AlertDialog.Builder(this, R.style.CustomDialogTheme)

            builder.setMessage(resources.getString(R.string.update_profile_message))
            builder.setCancelable(false)
            // The "yes" label sits on the negative button and "no" on the positive one.
            builder.setNegativeButton(
                resources.getString(R.string.yes), DialogClickListener3(4, this)
            )

            builder.setPositiveButton(
                resources.getString(R.string.no),
                DismissDialogListener(5)
            )
            val alert = builder.create()
            alert.show()
        }
    }

    /**
     * A null attachment is not added, but the first call still creates the adapter. Because the
     * adapter shares fileUploadViewModel.files, creating it shows everything added so far. Later
     * calls only announce the newest item. Every call then refreshes the file count and the post
     * button.
     */
    fun addAttachment(attachment: Attachment?) {
        attachment?.let {
            fileUploadViewModel.files.add(it)
        }

        if (attachmentAdapter == null) {
            val gridLayoutManager = GridLayoutManager(this, 2)

            findViewById<RecyclerView>(R.id.rvAttachment).layoutManager = gridLayoutManager
            attachmentAdapter =
                AttachmentAdapter(this, fileUploadViewModel.files, this)

            findViewById<RecyclerView>(R.id.rvAttachment).adapter = attachmentAdapter
        } else {
            // New files are appended, so the last index is the inserted one.
            attachmentAdapter?.notifyItemInserted(fileUploadViewModel.files.size - 1)
            // post runs after the pending layout, so fullScroll reaches the row that was just
            // added.
            findViewById<NestedScrollView>(R.id.scrollViewAdminPost).post {
                findViewById<NestedScrollView>(R.id.scrollViewAdminPost).fling(0)
                findViewById<NestedScrollView>(R.id.scrollViewAdminPost).fullScroll(View.FOCUS_DOWN)
            }
        }
        fileCount = attachmentAdapter?.itemCount ?: 0
        updateAttachmentCountText()
        updatePostButtonState()
    }

    /**
     * The state text is the search term. The group's sections are fetched with all statuses and
     * roles from MembershipStatus and UserRole.
     */
    override fun onMentionSearch(state: String) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getString(R.string.internet_error)
            showNoInternetMessage()
        } else {
            showLoader(1)

            adminViewModel.fetchSections(
                groupId.toString(),
                MembershipStatus.statuses,
                UserRole.roles,
                state
            )
                .observe(this, ObserverDispatcher(12, this))
        }
    }

    /**
     * Sends the request through createGroupAdminPost. addPost calls it either directly or after a
     * successful upload.
     */
    fun createFolder(requestData: PostRequest) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getString(R.string.internet_error)
            showNoInternetMessage()
        } else {
            showProgress(1)
            adminViewModel.createGroupAdminPost(requestData)
                .observe(this, ActivityResultObserver(11, this))
        }
    }

    fun updatePost(postId: String?, requestData: PostRequest) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getString(R.string.internet_error)
            showNoInternetMessage()
        } else {
            showProgress(1)
            // Kept attachments are placed first, from index 0. If the request has no attachment
            // list, they are not added.
            requestData.attachment?.addAll(0, existingAttachments)
            adminViewModel.updateGroupAdminPost(postId.toString(), requestData)
                .observe(this, ObserverRouter(6, this))
        }
    }

    /** Publishes the post; picked files are uploaded first and go with it. */
    fun addPost(requestData: PostRequest) {
        // Without files, the request goes out at once. With files, it waits until uploadAll
        // reports SUCCESS, and the uploaded data replaces the request's attachment list.
        if (fileUploadViewModel.files.isEmpty()) {
            createFolder(requestData)
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            setLoading(1)
            fileUploadViewModel.uploadAll(groupId.toString()).observe(this) { uploaded ->
                if (uploaded.status == ResultStatus.SUCCESS) {
                    requestData.attachment = uploaded.data
                    createFolder(requestData)
                } else {
                    // On failure the loading state is cleared and the post is not sent.
                    setLoading(0)
                    showToast(uploaded.message)
                }
            }
        } else {
            // When offline with files picked, a retry dialog is shown instead of the plain
            // no-internet message.
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    /**
     * pos must be a valid index into fileUploadViewModel.files. The map carries that file's name
     * as "key" along with its type, MIME type and dimensions.
     */
    fun uploadAttachment(pos: Int) {
        val data = HashMap<String, Any>()
        data["groupId"] = groupId.toString()
        data["key"] = fileUploadViewModel.files[pos].fileName.toString()
        data["fileType"] = fileUploadViewModel.files[pos].fileType.toString()
        data["mimeType"] = fileUploadViewModel.files[pos].mimeType.toString()
        data["height"] = fileUploadViewModel.files[pos].height
        data["width"] = fileUploadViewModel.files[pos].width

        if (NetworkUtils.isNetworkAvailable(this@CreateAdminPostActivity)) {
            // ResponseObserver2 receives the result together with the same position.
            fileUploadViewModel.submitUpload(data)
                .observe(this, ResponseObserver2(pos, 4,this))
        } else {
            getString(R.string.internet_error)
            showNoInternetMessage()
        }
    }
}
