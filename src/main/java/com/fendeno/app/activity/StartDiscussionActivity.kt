/*
 * Provides the screen where a user writes a forum discussion for a group, either new or, when the
 * "type" extra is "edit", an existing post reloaded by its "id". init reads the intent extras,
 * wires the mention helper and text watchers that keep the subject counter and submit button
 * current, and turns shared URIs into attachments. Picked files are held in
 * fileUploadViewModel.files, which the attachment adapter displays and which survives recreation.
 * Submitting goes through submitDiscussion, which uploads any files first, then
 * saveDiscussionRequest, which posts the request. Network results come back through observer
 * classes built with integer codes.
 */
package com.fendeno.app.activity


import app.listeners.ClickHandler
import app.listeners.DismissDialogListener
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
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AttachmentAdapter
import app.listeners.ActionClickListener
import app.listeners.DialogClickListener
import app.listeners.HiltStartDiscussionActivity
import app.listeners.ObserverRouter
import app.listeners.ResponseObserver
import app.listeners.ResponseObserver2
import app.listeners.StartDiscussionObserver
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.model.MembershipStatus
import app.model.UserRole
import app.profile.ActivityCallback
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.MentionTextWatcher
import com.fendeno.app.viewmodel.FileUploadViewModel
import com.fendeno.app.viewmodel.ForumViewModel
import com.fendeno.ljuniversity.app.R
import api.model.Attachment
import api.model.PostRequest
import api.model.ResultStatus
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements ActivityCallback so the mention helper and pickers can call back into this screen.
 */
class StartDiscussionActivity : HiltStartDiscussionActivity(), ActivityCallback {
       /**
        * Stays null until onCreateOptionsMenu runs, so every use goes through a safe call and does
        * nothing before the menu exists.
        */
       var postButton: TextView? = null
    /**
     * Assigned in init; onActivityResult also uses it, so it must not run before init.
     */
    lateinit var fileController: AttachmentPicker
    /**
     * Both view models are scoped to this activity and keep their state across configuration
     * changes.
     */
    private val forumViewModel by viewModels<ForumViewModel>()
    val fileUploadViewModel by viewModels<FileUploadViewModel>()
     /**
      * Read from the "type" extra; "edit" selects edit mode, and the value is handed to the submit
      * click handler.
      */
     var discussionType: String? = null

     /**
      * May be null when the extra is absent, and groupId.toString() then yields the text "null".
      */
     var groupId: String? =null
         var groupType: String? = null
         var discussionId: String? = null
        /**
         * Replaced on every description change by what AppUiHelper.extractUrls returns for the
         * trimmed text, and sent as the request's links.
         */
        var mentionedNames:ArrayList<String> = arrayListOf()

     /**
      * Prepended to the attachment list in saveDiscussionRequest.
      */
     var existingAttachments: MutableList<Attachment> = arrayListOf()
     var attachmentAdapter: AttachmentAdapter? = null
    var linkHandler: PreferenceStore?=null
    /**
     * Assigned only in submitDiscussion; reading it earlier throws because it is lateinit.
     */
    lateinit var request: PostRequest
     var autoCompleteHelper: MentionTextWatcher? = null

    /** The mention helper under the name the observers read it by. */
    val mentionAutoCompleteController get() = autoCompleteHelper!!


    /**
     * Called from onCreate after setContentView, because it looks up views by id.
     */
    override fun init() {
        autoCompleteHelper = MentionTextWatcher(this,
            this,
            findCachedViewById(R.id.edtDescription) as AutoCompleteTextView
        )
        autoCompleteHelper?.setupSuggestions()
        fileController = AttachmentPicker(this)
        linkHandler = PreferenceStore(this)
        discussionType = intent.getStringExtra("type")
        groupId = intent.getStringExtra("groupId")
        if(intent.hasExtra("group_type")){
            groupType = intent.getStringExtra("group_type")
        }
        // Scopes the view model's search to the group before any mention search runs.
        forumViewModel.setSearchTerm(groupId.toString())
        if (discussionType == "edit") {
            discussionId = intent.getStringExtra("id")
            if (NetworkUtils.isConnected(this)) {
                showProgress(1)
                // The loaded post is handled by ObserverRouter while the progress indicator is
                // shown.
                forumViewModel.getLatestPostDetail(discussionId.toString())
                    .observe(this, ObserverRouter(16, this))
            } else {
                getString(R.string.internet_error)
                showNoInternetMessage()
            }
        } else {
            // Records the event only for new posts, never for edits.
            GroupEventTracker(this).trackCreatePost(groupId, groupType,"Discussion", "add-post-btn")
        }

        val editTexts = listOf<EditText>(
            findCachedViewById(R.id.edtSubjectOfDiscussion) as EditText,
            findCachedViewById(R.id.edtDescription) as AutoCompleteTextView
        )
        // Both fields get the same watcher, so onTextChanged checks which view it belongs to.
        for (text in editTexts) {
            text.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    if (text == findCachedViewById(R.id.edtDescription) as AutoCompleteTextView) {
                        mentionedNames = AppUiHelper.extractUrls(s.toString().trim())
                    } else {
                        // The counter shows the trimmed length, so "  Hi " shows "2 / 120".
                        if ((findCachedViewById(R.id.edtSubjectOfDiscussion) as EditText).text.toString().trim().length < 120) {
                            val discussionText = (findCachedViewById(R.id.edtSubjectOfDiscussion) as EditText).text.toString().trim()
                                .length.toString() + " / 120"
                            (findCachedViewById(R.id.txtDiscussionCount) as TextView).text = discussionText
                        } else {
                            (findCachedViewById(R.id.txtDiscussionCount) as TextView).text = (findCachedViewById(R.id.edtSubjectOfDiscussion) as EditText).text.toString().trim()
                                .length.toString() + " / 120"
                        }
                    }
                    // Runs after every change in either field, so the button follows the current
                    // contents.
                    updateSubmitState(discussionType)
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
            )
        }
        (findCachedViewById(R.id.rlAttachment) as RelativeLayout).setOnClickListener(ActionClickListener(25,this))
        if (this.intent.hasExtra("share_uri") && fileUploadViewModel.files.isNotEmpty()) {
            // A recreated screen keeps the shared files in the view model; only the list is rebuilt.
            addAttachment(null)
        } else if (this.intent.hasExtra("share_uri")) {
            // "single_share" carries one Uri; any other share_type is read as a list.
            if (this.intent.getStringExtra("share_type") == "single_share") {
                val shareUri = this.intent.getParcelableExtra<Uri>("share_uri")
                // Files that fail the size check are skipped without a message.
                if (fileController.isFileSizeAllowed(shareUri)) {
                    val picker = fileController
                    val fileUri = shareUri
                    this.addAttachment(picker.toMediaItem(fileUri, this))
                }
            } else {
                val shareUris = this.intent.getParcelableArrayListExtra<Uri>("share_uri")
                // A missing list is treated as empty, so nothing is added.
                val uris = shareUris ?: arrayListOf<Uri>()
                for (fileUri in uris) {
                    if (fileController.isFileSizeAllowed(fileUri)) {
                        val picker = fileController
                        val targetFileUri = fileUri
                        this.addAttachment(picker.toMediaItem(targetFileUri, this))
                    }
                }
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker turns the result into LiveData, and StartDiscussionObserver with code 0
        // handles the picked file.
        fileController.handleActivityResult(requestCode, resultCode, data, this@StartDiscussionActivity)
            .observe(this@StartDiscussionActivity, StartDiscussionObserver(this@StartDiscussionActivity, 0));
    }
    override fun onBackPressed() {
        // Whitespace counts as content here because the text is not trimmed, and any picked file
        // also triggers the prompt.
        if ((findCachedViewById(R.id.edtSubjectOfDiscussion) as EditText).text.isNotEmpty() ||
            (findCachedViewById(R.id.edtDescription) as AutoCompleteTextView).text.isNotEmpty() ||
                (fileUploadViewModel.files.isNotEmpty())) {
            val exitDialog = AlertDialog.Builder(this, R.style.CustomDialogTheme)
            exitDialog.setMessage(resources.getString(R.string.update_profile_message))
            // The dialog cannot be dismissed by tapping outside, so the user must pick one of its
            // two buttons.
            exitDialog.setCancelable(false)
            // The "yes" label is placed on the negative button and "no" on the positive one.
            exitDialog.setNegativeButton(resources.getString(R.string.yes),
                DialogClickListener(this, 7)
            )
            exitDialog.setPositiveButton(
                resources.getString(R.string.no),
                DismissDialogListener(8)
            )
            exitDialog.create().show()
        } else {
            super.onBackPressed()
        }
    }

     public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        AppUiHelper.setLightStatusBar(this)
        // The layout must be set before init, which looks up its views.
        setContentView(R.layout.activity_start_discussion)
        setToolbarTitle(resources.getString(R.string.toolbar_text_start_discussion))
        init()
    }

     override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)

        val actionView = menu.findItem(R.id.post).actionView
            ?: throw NullPointerException("null cannot be cast to non-null type android.widget.TextView")

        postButton = actionView as TextView
        postButton?.text = resources.getString(R.string.submit)
        // Starts disabled until both fields hold text.
        postButton?.isEnabled = false
        return true
    }
    /**
     * Enables the button only when both fields are non-empty, untrimmed, and attaches a new
     * ClickHandler carrying item each time.
     */
    fun updateSubmitState(item :String?){
        if ((findCachedViewById(R.id.edtSubjectOfDiscussion) as EditText).text.isNotEmpty() && (findCachedViewById(R.id.edtDescription) as AutoCompleteTextView).text.isNotEmpty()) {
            postButton?.isEnabled = true
                 postButton?.setOnClickListener(ClickHandler(14,this,item))
        } else {
            postButton?.isEnabled = false
        }
    }

    /**
     * Searches forum posts in the group for the typed term, filtered by every membership status
     * and role the model classes return; StartDiscussionObserver code 1 gets the result.
     */
    override fun onMentionSearch(search: String) {
        if (NetworkUtils.isConnected(this)) {
            showProgress(1)
            forumViewModel.getForumPosts(groupId.toString(),
                MembershipStatus.getStatuses(),
                UserRole.getRoles(),search).observe(this, StartDiscussionObserver(this,1))
        } else {
            getString(R.string.internet_error)
            showNoInternetMessage()
        }
    }

    /**
     * Sends the subject and description; picked files are uploaded first and go with them. An
     * edit saves the discussion being edited.
     */
    fun submitDiscussion() {
        request = PostRequest().apply {
            title = (findCachedViewById(R.id.edtSubjectOfDiscussion) as EditText).text.toString().trim()
            description = mentionAutoCompleteController.htmlText
            links = mentionedNames
            // Starts as an empty mutable list, so addAll in saveDiscussionRequest has a list to
            // fill when there are no uploads.
            attachment = mutableListOf()
        }
        // Without picked files the upload step is skipped entirely.
        if (fileUploadViewModel.files.isEmpty()) {
            saveDiscussionRequest(discussionId, request)
        } else if (NetworkUtils.isConnected(this)) {
            setLoading(1)
            fileUploadViewModel.uploadAll(groupId.toString()).observe(this) { uploaded ->
                if (uploaded.status == ResultStatus.SUCCESS) {
                    // Uploaded attachments replace the empty list; if data is null, the safe call
                    // in saveDiscussionRequest then skips existingAttachments.
                    request.attachment = uploaded.data
                    saveDiscussionRequest(discussionId, request)
                } else {
                    setLoading(0)
                    // After a failed upload or offline, the button is enabled again so the user
                    // can retry.
                    postButton?.isEnabled = true
                    showToast(uploaded.message)
                }
            }
        } else {
            postButton?.isEnabled = true
            getString(R.string.internet_error)
            showNoInternetMessage()
        }
    }


    /**
     * For a new post id is null and goes to the view model as "null".
     */
    fun saveDiscussionRequest(id: String?,request: PostRequest) {
        if (NetworkUtils.isConnected(this)) {
            showLoading(1)
            // Inserting at index 0 puts existing files before new uploads, so existing [a, b] and
            // uploaded [c] give [a, b, c].
            request.attachment?.addAll(0, this.existingAttachments)
            forumViewModel.postDiscussion(id.toString(), request).observe(this,
                StartDiscussionObserver(this,2)
            )
        } else {
            getString(R.string.internet_error)
            showNoInternetMessage()
        }
    }

    /**
     * Repeats the same check the text watchers run.
     */
    fun onViewsReady() {
        this.updateSubmitState(discussionType)
    }


    companion object {
        const val DEFAULT_PAGE: Int = 0

        // Leaves the screen once the user confirms discarding the unsaved discussion.
        @JvmStatic
        public fun confirmExit(activity: StartDiscussionActivity, dialog: DialogInterface) {
            // Goes through superOnBackPressed because calling onBackPressed would find the fields
            // still filled and show the dialog again.
            activity.superOnBackPressed()
        }
    }

    fun addAttachment(file: Attachment?) {
        // A null file adds nothing, which lets a recreated screen rebuild the list from files
        // already held.
        if (null != file){
            fileUploadViewModel.files.add(file)
        }
        if (attachmentAdapter == null) {
            // The first call builds a two-column grid with an adapter over
            // fileUploadViewModel.files.
            val layoutManager = GridLayoutManager(this, 2)
            (findCachedViewById(R.id.rvAttachment) as RecyclerView).layoutManager = layoutManager
            attachmentAdapter = AttachmentAdapter(
                this,
                fileUploadViewModel.files,
                null
            )
            (findCachedViewById(R.id.rvAttachment) as RecyclerView).adapter = attachmentAdapter
        } else {
            // Later calls assume the new file is last, so with three files position 2 is notified,
            // and the scroll runs after layout through post.
            attachmentAdapter?.notifyItemInserted(fileUploadViewModel.files.size - 1)
            (findCachedViewById(R.id.scrollViewStartDiscussion) as NestedScrollView).post {
                (findCachedViewById(R.id.scrollViewStartDiscussion) as NestedScrollView).fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    /**
     * Builds the upload fields from the file at index, which must be a valid position in files.
     * Height and width are stored as they are, and the other values go through toString.
     */
    fun uploadAttachment(index: Int) {
        val uploadRequest = HashMap<String, Any>()
        uploadRequest["groupId"] = groupId.toString()
        uploadRequest["key"] = fileUploadViewModel.files[index].getKey().toString()
        uploadRequest["fileType"] = fileUploadViewModel.files[index].getFileType().toString()
        uploadRequest["mimeType"] = fileUploadViewModel.files[index].getMimeType().toString()
        uploadRequest["height"] = fileUploadViewModel.files[index].getHeight()
        uploadRequest["width"] = fileUploadViewModel.files[index].getWidth()
        if (NetworkUtils.isConnected(this)) {
            fileUploadViewModel.submitUpload(uploadRequest)
                .observe(this, ResponseObserver2(index,10,this))
        } else {
            getString(R.string.internet_error)
            showNoInternetMessage()
        }
    }

    /**
     * Calls the platform back handling directly, skipping this class's unsaved-content check.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }





}
