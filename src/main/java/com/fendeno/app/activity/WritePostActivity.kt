package com.fendeno.app.activity

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.AttachmentAdapter
import app.network.LiveDataCallback6
import app.model.MembershipStatus
import app.model.UserRole
import app.listeners.HiltBaseActivityFour
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import api.model.Attachment
import api.model.PostRequest
import app.profile.ActivityCallback
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.MentionTextWatcher

import com.fendeno.app.viewmodel.FileUploadViewModel
import com.fendeno.app.viewmodel.ForumViewModel
import com.fendeno.ljuniversity.app.R

class WritePostActivity : HiltBaseActivityFour(),
    AttachmentAdapter.AttachmentListener, ActivityCallback {

    private var sendButton: TextView? = null
    private var type: String? = null
    private var groupId: String? = null
    private var groupType: String? = null
    private var postLimit: Int? = 0
    private var postId: String? = null
    private var amplitudeLocation: String? = null
    private var attachmentAdapter: AttachmentAdapter? = null

    private val forumViewModel: ForumViewModel by viewModels()
    private val fileUploadViewModel: FileUploadViewModel by viewModels()
    private var postAnalytics: PreferenceStore? = null
    private lateinit var fileController: AttachmentPicker
    private var lastUploadResponse: PostRequest? = null
    private var mentions: ArrayList<String> = ArrayList()
    private var existingAttachments: MutableList<Attachment> = ArrayList()

    private var mentionHelper: MentionTextWatcher? = null
    override fun init() {
        val editText = findViewById<AutoCompleteTextView>(R.id.edtWritePost)
        mentionHelper = MentionTextWatcher(this, this, editText).apply { setupSuggestions() }


        fileController = AttachmentPicker(this)

        postAnalytics = PreferenceStore(this)
        type = intent.getStringExtra("type")
        groupId = intent.getStringExtra("groupId")
        val userRole = intent.getStringExtra("user_role")
        if (intent.hasExtra("group_type"))
            groupType = intent.getStringExtra("group_type")
        if (intent.hasExtra("post_limit"))
            postLimit = intent.getIntExtra("post_limit", 0)
        if (intent.hasExtra("amplitude_location")) {
            amplitudeLocation = intent.getStringExtra("amplitude_location")
        }

        forumViewModel.driveHomeRepository.fetchUserRole().observe(this) { result ->
            when (result) {
                is LiveDataCallback6.Success -> {
                    // The user_role read from the intent is stored only after fetchUserRole
                    // succeeds.
                    postAnalytics?.putString("user_role", userRole)
                }

                is LiveDataCallback6.Failure -> {
                    checkError(result)
                }
            }
        }


        // In edit mode the existing post is loaded, which fills the text field and
        // existingAttachments. The instruction banner is hidden for edits and shares.
        if (type == "edit") {
            findViewById<View>(R.id.rlInstruction).visibility = View.GONE
            postId = intent.getStringExtra("id")
            if (NetworkUtils.isOnline(this)) {
                showProgress(true)
                forumViewModel.postLikeRepository.fetchPost("FORUM_POST", postId.toString())
                    .observe(this) { result ->
                        when (result) {
                            is LiveDataCallback6.Success -> {
                                editPost(result.data!!)
                            }

                            is LiveDataCallback6.Failure -> {
                                checkError(result)
                            }
                        }

                    }
            } else {
                this.getString(R.string.internet_error)
                showNoInternet()
            }
        } else if (intent.hasExtra("share_uri")) {
            findViewById<View>(R.id.rlInstruction).visibility = View.GONE
        } else {
            // A postLimit of exactly 50 hides the instruction banner. Any other value, including
            // the default 0, shows the banner with that number in its text.
            findViewById<View>(R.id.rlInstruction).visibility =
                if (postLimit == 50) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.txtPostLimit).text =
                "$postLimit general posts per day are allowed"

            GroupEventTracker(this).trackCreatePost(groupId, groupType, "Forum", amplitudeLocation)
        }

        // groupId.toString() gives "null" when the extra is missing.
        forumViewModel.setSearchTerm(groupId.toString())

        findViewById<ImageView>(R.id.imgMessageLimit).setOnClickListener {
            if (postLimit == 50)
                showVerificationDialog("The limit for posting messages has been reached. Please upgrade to a higher subscription to unlock more messages.")
            else
                showVerificationDialog(
                    resources.getString((R.string.verification_dialogue)).replace(
                        "Post",
                        "10",
                        ignoreCase = true
                    )
                )
        }

        findViewById<AutoCompleteTextView>(R.id.edtWritePost).requestFocus()

        findViewById<AutoCompleteTextView>(R.id.edtWritePost).addTextChangedListener(object :
            TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSendButton(type)

                // Mentions are recomputed from the full text on every change, so they always match
                // the current draft.
                mentions = AppUiHelper.extractUrls(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        findViewById<ImageView>(R.id.imgCamera).setOnClickListener {


            if (canAddAttachment()) {
                // checkPermissions takes different codes depending on whether the device is on API
                // 33 (Tiramisu) or earlier.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    checkPermissions(33)
                } else
                    checkPermissions(29)
            }

        }

        findViewById<ImageView>(R.id.imgGallery).setOnClickListener {
            if (canAddAttachment()) {
                fileController.openGalleryPicker()
            }
        }

        findViewById<ImageView>(R.id.imgDocuments).setOnClickListener {
            if (canAddAttachment()) {
                // Below API 33 the document picker sits behind checkPermissions(32). On API 33 and
                // later it opens directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    checkPermissions(32)
                } else
                    fileController.openDocumentPicker()
            }
        }

        if (intent.hasExtra("share_uri")) {
            // "single_share" carries one Uri. Any other share_type is read as a Uri list, and a
            // missing list counts as empty. Files that fail the size check are skipped.
            if (intent.getStringExtra("share_type") == "single_share") {
                val uri = intent.getParcelableExtra("share_uri") as Uri?
                if (fileController.isFileSizeAllowed(uri)) {
                    addAttachment(fileController.toMediaItem(uri, this))
                }
            } else {
                val imageUris = intent.getParcelableArrayListExtra<Uri>("share_uri")
                for (uri in imageUris ?: listOf()) {
                    if (fileController.isFileSizeAllowed(uri)) {
                        addAttachment(fileController.toMediaItem(uri, this))

                    }
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every activity result is handed to the picker. A successful media result becomes an
        // attachment, and a failure goes to checkError.
        fileController.handleActivityResult(requestCode, resultCode, data, this)
            .observe(this) { media ->
                when (media) {
                    is LiveDataCallback6.Success -> {
                        addAttachment(media.data)
                    }

                    is LiveDataCallback6.Failure -> {
                        checkError(media)
                    }
                }

            }

    }

    /**
     * A null attachment is not stored, but it still creates the adapter on the first call. Later
     * calls announce the new last item and then scroll to the bottom. The scroll is posted so it
     * runs after the list has laid out the new row.
     */
    fun addAttachment(attach: Attachment?) {
        if (attach != null)
            fileUploadViewModel.files.add(attach)
        if (attachmentAdapter == null) {
            findViewById<RecyclerView>(R.id.rvAttachment).layoutManager =
                GridLayoutManager(this, 2)
            // The adapter is given fileUploadViewModel.files itself. Because of this,
            // notifyItemInserted on the shared list is enough to show additions.
            attachmentAdapter = AttachmentAdapter(this, fileUploadViewModel.files, this)
            findViewById<RecyclerView>(R.id.rvAttachment).adapter = attachmentAdapter
        } else {

            attachmentAdapter!!.notifyItemInserted(fileUploadViewModel.files.size - 1)
            findViewById<NestedScrollView>(R.id.scrollForumPost).post {
                findViewById<NestedScrollView>(R.id.scrollForumPost).fullScroll(NestedScrollView.FOCUS_DOWN)
            }
        }
    }

    fun fetchAttachments(postRequest: PostRequest) {
        if (NetworkUtils.isOnline(this)) {
            showLoading(true)
            forumViewModel.fetchPostImages(postRequest).observe(this) { post ->
                postAttachments(post)
            }
        } else {
            this.getString(R.string.internet_error)
            showNoInternet()
        }
    }

    fun savePost(id: String?, postRequest: PostRequest) {
        if (NetworkUtils.isOnline(this)) {
            showLoading(true)
            // Existing attachments from the loaded post go in at index 0, so they come before any
            // attachments registered in this session. If postRequest.attachment is null, nothing
            // is added.
            postRequest.attachment?.addAll(0, existingAttachments)
            forumViewModel.createPost(id.toString(), postRequest).observe(this) { post ->
                when (post) {
                    is LiveDataCallback6.Success -> {


                        onPostSaved(true, "forum")
                        if (type == "share") {
                            showToast("The post has been shared successfully", Gravity.BOTTOM)
                        } else if (type == "add") {
                            showToast("Your post has been published successfully", Gravity.BOTTOM)
                        } else
                            showToast("The post has been updated successfully", Gravity.BOTTOM)
                    }

                    is LiveDataCallback6.Failure -> {
                        checkError(post)
                    }
                }

            }
        } else {
            this.getString(R.string.internet_error)
            showNoInternet()
        }
    }



    private fun postAttachments(response: LiveDataCallback6<PostRequest>) {
        when (response) {
            is LiveDataCallback6.Success -> {
                // An empty attachment list from the image fetch means nothing needs registering,
                // so the post is saved straight away with the trimmed body and current mentions. A
                // null list throws here because of the !! on isEmpty().
                if (response.data!!.attachment?.isEmpty()!!) {
                    savePost(postId, PostRequest(
                                                groups = groupId.toString(),
                                                body = findViewById<AutoCompleteTextView>(R.id.edtWritePost).text.trim()
                                                    .toString(),
                                                isLiked = false,
                                                attachment = mutableListOf(),
                                                mentions = mentions
                                            )
                    )
                } else {
                    lastUploadResponse = response.data
                    registerAttachment(0)
                }
            }

            is LiveDataCallback6.Failure -> {
                checkError(response)
            }
        }
    }

    /**
     * Seeds lastUploadResponse with an empty attachment list, so that registerAttachment has a
     * list to append to. Attachments already on the post are kept apart in existingAttachments and
     * are only merged in by savePost.
     */
    private fun editPost(post: model.Post) {

        lastUploadResponse = PostRequest(
            attachment = mutableListOf(),
            body = post.body,
            isLiked = post.isLiked,
            groups = groupId,
            replyTo = post.replyTo?.id,
            portfolio = null
        )

        findViewById<EditText>(R.id.edtWritePost).setText(post.body)
        findViewById<EditText>(R.id.edtWritePost).setSelection(findViewById<AutoCompleteTextView>(R.id.edtWritePost).text!!.length)

        if (!post.attachment.isNullOrEmpty()) {
            for (attachment in post.attachment!!) {
                // A format that getFileTypeFromFormat cannot map falls back to "video".
                val mediaType = fileController.getFileTypeFromFormat(attachment.image?.format) ?: "video"

                existingAttachments.add(
                    element = Attachment(
                        format = attachment.image?.format,
                        fileType = mediaType,
                        fileName = attachment.filename ?: "attachment",
                        size = attachment.size,
                        height = attachment.image?.height,
                        width = attachment.image?.width,
                        objectKey = attachment.objectKey
                    )
                )
            }
        }


    }

    override fun onBackPressed() {
        // Leaving without a prompt is allowed only when the draft has no text and no files.
        // Otherwise a dialog asks first. Its negative button carries the "yes" label and leaves
        // the screen, and its positive button carries "no" and stays.
        if (findViewById<AutoCompleteTextView>(R.id.edtWritePost).length()  == 0 && fileUploadViewModel.files.isEmpty()) {
            super.onBackPressed()
        } else {
            val alert = AlertDialog.Builder(this, R.style.CustomDialogTheme)
            alert.setMessage(resources.getString(R.string.update_profile_message))
            alert.setCancelable(false)
            alert.setNegativeButton(resources.getString(R.string.yes)) { _, _ ->
                run {
                    super.onBackPressed()
                }
            }
            alert.setPositiveButton(resources.getString(R.string.no)) { _, _ -> }
            alert.create().show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_write_post)

        AppUiHelper.setLightStatusBar(this)

        setToolbarTitle(resources.getString(R.string.toolbar_text_write_post))

        init()
    }



    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.

        menuInflater.inflate(R.menu.menu_post, menu)

        // The send button is an action view, so it exists only after the menu is created.
        // updateSendButton uses safe calls, so it does nothing before this point.
        sendButton = menu.findItem(R.id.post).actionView as TextView
        sendButton?.text = resources.getString(R.string.submit)
        updateSendButton(type)
        return true
    }

    override fun onAttachmentRemoved() {
        updateSendButton(type)
    }

    override fun onDraftChanged() {
        updateSendButton(type)
    }

    override fun submitPost(group_type: String) {
        if (NetworkUtils.isOnline(this)) {
            showProgress(true)
            forumViewModel.getForumPosts(
                groupId.toString(),
                MembershipStatus.getStatuses(), UserRole.getRoles(),  group_type
            ).observe(this) { response ->
                when (response) {
                    is LiveDataCallback6.Success -> {
                        // A null data or isPosted value throws here. When isPosted is false, the
                        // verification dialog is shown instead and the progress indicator is
                        // cleared.
                        if (response.data?.isPosted!!) {
                            showToast("Your post has been published successfully", Gravity.BOTTOM)
                            super.onBackPressed()
                        } else {
                            showVerificationDialog(
                                resources.getString((R.string.verification_dialogue)).replace(
                                    "Post",
                                    "10",
                                    ignoreCase = true
                                )
                            )
                            showProgress(false)
                        }
                    }

                    is LiveDataCallback6.Failure -> {
                        checkError(response)
                        showProgress(false)
                    }
                }

            }
        } else {
            this.getString(R.string.internet_error)
            showNoInternet()
        }
    }

    /**
     * Registers files one at a time. Each success appends the returned attachment to
     * lastUploadResponse and recurses with position + 1, and the last file triggers savePost. For
     * three files the calls run at positions 0, 1 and 2, then save, so the attachments keep the
     * order of fileUploadViewModel.files. A failure stops the chain at that position and nothing
     * is saved.
     */
    fun registerAttachment(position: Int) {
        val params = hashMapOf<String, Any>(
            "groupId" to groupId.toString(),
            "key" to fileUploadViewModel.files[position].key.toString(),
            "fileType" to fileUploadViewModel.files[position].fileType.toString(),
            "mimeType" to fileUploadViewModel.files[position].mimeType.toString(),
            "height" to fileUploadViewModel.files[position].height,
            "width" to fileUploadViewModel.files[position].width
        )

        if (NetworkUtils.isOnline(this)) {
            fileUploadViewModel.submitUpload(params)
                .observe(this) { uploadResponse ->
                    when (uploadResponse) {
                        is LiveDataCallback6.Success -> {
                            uploadResponse.data?.let {
                                lastUploadResponse?.attachment?.add(it)
                            }

                            // Only the last index, files.size - 1, leads to the save. With two
                            // files, position 0 recurses and position 1 saves.
                            if (position < fileUploadViewModel.files.size - 1) {
                                registerAttachment(position + 1)
                            } else {
                                showLoading(false)
                                // lastUploadResponse must be set before the chain starts, either
                                // by postAttachments or by editPost, or this !! throws.
                                savePost(postId, lastUploadResponse!!)
                            }
                        }

                        is LiveDataCallback6.Failure -> {
                            checkError(uploadResponse)
                        }
                    }
                }
        } else {
            this.getString(R.string.internet_error)
            showNoInternet()
        }
    }

    fun canAddAttachment(): Boolean {
        // The check uses the adapter's item count, not files. Before the first attachment the
        // adapter is null, which counts as 0. Once the count passes 9 (10 or more items), adding
        // is refused and the limit dialog is shown.
        return if (attachmentAdapter?.itemCount ?: 0 > 9) {
            fileController.showFileLimitDialog(this, "limit_file", null)
            false
        } else true
    }

    /**
     * Send is disabled only when both the text and the file list are empty. Each call replaces the
     * click listener, and the new listener captures the given type.
     */
    fun updateSendButton(type: String?) {
        if (findViewById<AutoCompleteTextView>(R.id.edtWritePost).length() == 0 && fileUploadViewModel.files.isEmpty()) {
            sendButton?.isEnabled = false
        } else {
            sendButton?.isEnabled = true
            sendButton?.setOnClickListener {
                // With no new files, an edit saves directly and passes on lastUploadResponse's
                // attachment list. "add" goes through submitPost. Any other type, such as "share",
                // saves with empty attachments and no mentions.
                if (fileUploadViewModel.files.isEmpty()) {
                    if (type == "edit") {
                        savePost(postId, PostRequest(
                                                    groups = groupId.toString(),
                                                    body = findViewById<AutoCompleteTextView>(R.id.edtWritePost).text.toString(),
                                                    isLiked = false,
                                                    attachment = lastUploadResponse?.attachment,
                                                    mentions = mentions
                                                )
                        )
                    } else if (type == "add") {
                        submitPost("Forum")
                    } else {
                        savePost(postId, PostRequest(
                                                    groups = groupId.toString(),
                                                    body = findViewById<AutoCompleteTextView>(R.id.edtWritePost).text.trim().toString(),
                                                    isLiked = false,
                                                    attachment = mutableListOf(),
                                                    mentions = mutableListOf()
                                                )
                        )
                    }
                } else {
                    // With files present, an edit or share first fetches post images.
                    // postAttachments then decides whether registration is needed.
                    if (type == "edit") {
                        fetchAttachments(
                            PostRequest(
                                groups = groupId.toString(),
                                body = findViewById<AutoCompleteTextView>(R.id.edtWritePost).text.trim().toString(),
                                isLiked = false,
                                attachment = lastUploadResponse?.attachment,
                                mentions = mentions
                            )
                        )
                    } else if (type == "add") {
                        submitPost("Forum")
                    } else {
                        fetchAttachments(
                            PostRequest(
                                groups = groupId.toString(),
                                body = findViewById<AutoCompleteTextView>(R.id.edtWritePost).text.trim().toString(),
                                isLiked = false,
                                attachment = mutableListOf(),
                                mentions = mentions
                            )
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val NO_LIMIT = 0
    }
}
