package com.fendeno.app.activity

import app.listeners.PositionClickListener
import app.listeners.ClickDispatcher
import app.listeners.ClickActionListener2
import app.listeners.ActionClickListener
import app.listeners.ActionClickListener3
import android.content.DialogInterface
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.AttachmentAdapter
import app.model.MembershipStatus
import app.listeners.PostObserver
import app.listeners.WritePostChangeObserver
import app.listeners.WritePostObserver
import app.model.UserRole
import app.listeners.WritePostHiltActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import api.model.Attachment
import api.model.PostRequest
import api.model.ResultStatus
import app.profile.ActivityCallback
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.MentionTextWatcher

import com.fendeno.app.viewmodel.FileUploadViewModel
import com.fendeno.app.viewmodel.ForumViewModel
import com.fendeno.ljuniversity.app.R

class WritePostActivity : WritePostHiltActivity(),
    AttachmentAdapter.AttachmentListener, ActivityCallback {

    var sendButton: TextView? = null
    var type: String? = null
    var groupId: String? = null
    var groupType: String? = null
    var postLimit: Int? = 0
    var postId: String? = null
    private var amplitudeLocation: String? = null
    var attachmentAdapter: AttachmentAdapter? = null

    val forumViewModel: ForumViewModel by viewModels()
    val fileUploadViewModel: FileUploadViewModel by viewModels()
    var postAnalytics: PreferenceStore? = null
    lateinit var fileController: AttachmentPicker
    var lastUploadResponse: PostRequest? = null
    var links: ArrayList<String> = ArrayList()
    var existingAttachments: MutableList<Attachment> = ArrayList()

    lateinit var mentionAutoCompleteController: MentionTextWatcher
    override fun init() {
        val editText = findViewById<AutoCompleteTextView>(R.id.edtWritePost)
        mentionAutoCompleteController = MentionTextWatcher(this, this, editText).apply { setupSuggestions() }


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

        // The writer's name, picture and role badge head the editor.
        forumViewModel.homeRepository.getVersion().observe(this, PostObserver(0, this, userRole.toString()))

        // groupId.toString() gives "null" when the extra is missing.
        forumViewModel.setSearchTerm(groupId.toString())

        // In edit mode the existing post is loaded, which fills the text field and
        // existingAttachments. The instruction banner is hidden for edits and shares.
        if (type == "edit") {
            findViewById<View>(R.id.rlInstruction).visibility = View.GONE
            postId = intent.getStringExtra("id")
            if (NetworkUtils.isOnline(this)) {
                showProgress(true)
                forumViewModel.postLikeRepository.requestOfferings("FORUM_POST", postId.toString())
                    .observe(this, WritePostObserver(this, 1))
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

        // The info icon explains the daily limit of general posts.
        findViewById<ImageView>(R.id.imgMessageLimit).setOnClickListener(ActionClickListener3(6, this))

        findViewById<AutoCompleteTextView>(R.id.edtWritePost).requestFocus()

        findViewById<AutoCompleteTextView>(R.id.edtWritePost).addTextChangedListener(object :
            TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSendButton(type)

                // The links are recomputed from the full text on every change, so they always
                // match the current draft.
                links = AppUiHelper.extractUrls(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Attachments can be picked only while writing a new post; gallery and documents warn
        // about the remaining room first once two or more files are picked.
        findViewById<ImageView>(R.id.imgCamera).setOnClickListener(PositionClickListener(22, this))
        findViewById<ImageView>(R.id.imgGallery).setOnClickListener(ActionClickListener(28, this))
        findViewById<ImageView>(R.id.imgDocuments).setOnClickListener(ClickActionListener2(7, this))

        if (intent.hasExtra("share_uri") && fileUploadViewModel.files.isNotEmpty()) {
            // A recreated screen keeps the shared files in the view model; only the list is rebuilt.
            addAttachment(null)
        } else if (intent.hasExtra("share_uri")) {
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

        // Every activity result is handed to the picker; the files it returns become attachments.
        fileController.handleActivityResult(requestCode, resultCode, data, this)
            .observe(this, WritePostObserver(this, 0))
    }

    /**
     * A null attachment is not stored, but it still creates the adapter on the first call. Later
     * non-null calls announce the new last item and then scroll to the bottom. The scroll is posted so it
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
        } else if (attach != null) {

            attachmentAdapter!!.notifyItemInserted(fileUploadViewModel.files.size - 1)
            findViewById<NestedScrollView>(R.id.scrollForumPost).post {
                findViewById<NestedScrollView>(R.id.scrollForumPost).fullScroll(NestedScrollView.FOCUS_DOWN)
            }
        }
    }

    /** Publishes the new post; WritePostObserver closes the editor when it is saved. */
    fun fetchAttachments(postRequest: PostRequest) {
        if (NetworkUtils.isOnline(this)) {
            showLoading(true)
            forumViewModel.addPost(postRequest).observe(this, WritePostObserver(this, 2))
        } else {
            this.getString(R.string.internet_error)
            showNoInternet()
        }
    }

    /** Saves the edited post. */
    fun savePost(id: String?, postRequest: PostRequest) {
        if (NetworkUtils.isOnline(this)) {
            showLoading(true)
            // Existing attachments from the loaded post go in at index 0, so they come before any
            // attachments registered in this session. If postRequest.attachment is null, nothing
            // is added.
            postRequest.attachment?.addAll(0, existingAttachments)
            forumViewModel.createPost(id.toString(), postRequest).observe(this) { post ->
                setLoading(0)
                if (post.status == ResultStatus.SUCCESS) {
                    postAnalytics?.setForumUpdate(true)
                    showToast("The post has been updated successfully")
                    finish()
                } else {
                    sendButton?.isEnabled = true
                    showToast(post.message)
                }
            }
        } else {
            this.getString(R.string.internet_error)
            showNoInternet()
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

    /** Looks up the group members matching a typed @mention for the suggestion list. */
    override fun onMentionSearch(group_type: String) {
        if (NetworkUtils.isOnline(this)) {
            forumViewModel.getForumPosts(
                groupId.toString(),
                MembershipStatus.getStatuses(), UserRole.getRoles(), group_type
            ).observe(this) { response ->
                if (response.status == ResultStatus.SUCCESS)
                    response.data?.let { mentionAutoCompleteController.setUsers(it.data) }
                else
                    showToast(response.message)
            }
        } else {
            this.getString(R.string.internet_error)
            showNoInternet()
        }
    }

    /**
     * Uploads files one at a time: WritePostChangeObserver gets the upload URL's answer, sends the
     * file there, adds it to lastUploadResponse and calls back with position + 1; after the last
     * file the post is published or saved, so the attachments keep the order of
     * fileUploadViewModel.files. A failure stops the chain at that position and nothing is saved.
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
            setLoading(1)
            fileUploadViewModel.submitUpload(params)
                .observe(this, WritePostChangeObserver(this, position))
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
            // With no new files an edit saves at once and a new post is published at once; with
            // files they are uploaded first (registerAttachment).
            sendButton?.setOnClickListener(ClickDispatcher(18, this, type))
        }
    }

    /** Leaves the editor without asking again (the superclass back handling). */
    fun leaveScreen() {
        super.onBackPressed()
    }

    companion object {
        const val NO_LIMIT = 0

        /** The "yes" button of the discard dialog: closes it and leaves the editor. */
        fun onDialogConfirmed(activity: WritePostActivity, dialog: DialogInterface) {
            dialog.dismiss()
            activity.leaveScreen()
        }
    }
}
