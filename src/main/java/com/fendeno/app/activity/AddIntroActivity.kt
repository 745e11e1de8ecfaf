/*
 * Screen for writing a new group introduction or editing an existing one. init reads the intent
 * extras and, in edit mode, asks the view model for the existing introduction. A text watcher
 * keeps the post button's enabled state and the extracted link list current as the user types.
 * submitPost builds a PostRequest, uploads any picked files through fileViewModel, and then
 * sendIntro either updates or adds the introduction. The type, introId, postData and hashtags
 * fields carry state between these steps, and onCreate must call setContentView before init
 * because init looks up views.
 */
package com.fendeno.app.activity

import app.listeners.ActionClickListener
import app.listeners.PositionClickListener
import app.listeners.ActivityClickListener
import app.listeners.DispatchingClickListener
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import app.adapter.AttachmentAdapter
import app.listeners.AddIntroHiltActivity
import app.listeners.AddIntroObserver
import app.listeners.MultiObserver
import app.listeners.ObserverDispatcher
import app.listeners.ObserverRouter
import app.listeners.ResponseObserver
import app.listeners.ResponseObserver2
import app.media.AppUiHelper
import app.media.PreferenceStore
import api.model.ResultStatus
import app.media.NetworkUtils
import app.model.MembershipStatus
import app.model.UserRole
import app.profile.ActivityCallback
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.MentionTextWatcher
import api.model.Attachment
import api.model.PostRequest
import com.fendeno.app.viewmodel.FileUploadViewModel
import com.fendeno.app.viewmodel.ForumViewModel
import com.fendeno.ljuniversity.app.R
import java.util.ArrayList
import java.util.HashMap

class AddIntroActivity :AddIntroHiltActivity(), AttachmentAdapter.AttachmentListener, ActivityCallback {

    /**
     * Both view models come from the viewModels delegate, so they are created on first access and
     * kept across configuration changes for this activity.
     */
    val forumViewModel: ForumViewModel by viewModels<ForumViewModel>()
    val fileViewModel: FileUploadViewModel by viewModels<FileUploadViewModel>()

    var groupId: String? = null
    var introId: String? = null
    var type: String? = null
    var groupType: String? = null
    var amplitudeLocation: String? = null
    var mediaHelper: PreferenceStore? = null
    var fileAdapter: AttachmentAdapter? = null
    lateinit var fileController: AttachmentPicker
    /**
     * Set by submitPost to the same PostRequest it sends, so submitIntro's change to postData also
     * changes the request being sent.
     */
    var postData: PostRequest? = null
    var hashtags: ArrayList<String> = ArrayList()
    var postButton: TextView? = null
    var pendingFiles: MutableList<Attachment> = mutableListOf()
    lateinit var mentionAutoCompleteController: MentionTextWatcher

    companion object{
        const val initialCount = 0

        /** The "yes" button of the leave-without-posting dialog: closes it and leaves the screen. */
        fun onDialogDismissed(activity: AddIntroActivity, di: DialogInterface) {
            di.dismiss()
            activity.onDialogDismissed()
        }
    }
    override fun init() {



        val editText: AutoCompleteTextView = findViewById(R.id.edtWriteIntroPost)
        // Initialize helper
        mentionAutoCompleteController = MentionTextWatcher(this, this,editText)
        mentionAutoCompleteController.setupSuggestions()
        fileController = AttachmentPicker(this)
        mediaHelper = PreferenceStore(this)
        type=intent.getStringExtra("type")
        groupId=intent.getStringExtra("groupId")
        val role=intent.getStringExtra("user_role")
        groupType=intent.getStringExtra("group_type")
        if (intent.hasExtra("amplitude_location")) {
            amplitudeLocation = intent.getStringExtra("amplitude_location")
        }
        // A missing groupId extra becomes the text "null" here and in every other
        // groupId.toString() call.
        forumViewModel.setSearchTerm(groupId.toString())
        forumViewModel.homeRepository.getVersion()
            .observe(
                this,
                MultiObserver(0, this, role.toString())
            )
        // Only the exact extra "edit" loads the existing introduction; any other value, including
        // a missing extra, counts as a new post and records a create-post event instead.
        if(type=="edit") {
            introId=intent.getStringExtra("id")
            if (NetworkUtils.isConnected(this)) {
                showLoader(1)
                forumViewModel.postLikeRepository.requestOfferings("INTRODUCTION", introId.toString())
                    .observe(
                        this,
                        ResponseObserver(4, this)
                    )
            } else {
                getString(R.string.internet_error)
                showNetworkError()
            }
        }else{
            val amplitudeHelper = GroupEventTracker(this)
            amplitudeHelper.trackCreatePost(groupId, groupType, "Intro",amplitudeLocation)
        }
        findViewById<AutoCompleteTextView>(R.id.edtWriteIntroPost).requestFocus()
        findViewById<AutoCompleteTextView>(R.id.edtWriteIntroPost).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                updatePostButton()
                // Reassigned on every keystroke, so the list always matches the current text and
                // is later sent as the request's links.
                hashtags = AppUiHelper.extractUrls(charSequence.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // Attachments can be added only to a new introduction; gallery and documents warn about the
        // remaining room first once two or more files are picked.
        findViewById<ImageView>(R.id.imgCamera).setOnClickListener(ActivityClickListener(3, this))
        findViewById<ImageView>(R.id.imgGallery).setOnClickListener(PositionClickListener(2, this))
        findViewById<ImageView>(R.id.imgDocuments).setOnClickListener(ActionClickListener(4, this))

    }

    /**
     * Looks up members of this group whose details match the typed query, filtered by the roles
     * and statuses returned from UserRole and MembershipStatus.
     */
    override fun onMentionSearch(query: String) {
        if (NetworkUtils.isConnected(this)) {
            showLoader(1)
            forumViewModel.searchGroupMembers(groupId.toString(), UserRole.getRoles(), MembershipStatus.getStatuses(), query)
                .observe(this, ObserverDispatcher(4, this))
        } else {
            getString(R.string.internet_error)
            showNetworkError()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fileController.handleActivityResult(requestCode, resultCode, data, this).observe(this, AddIntroObserver(0,this))
    }

    fun updatePostButton() {
        // The button is disabled only when there is no text and no picked file; either one alone
        // enables it. postButton stays null until onCreateOptionsMenu runs, so earlier calls do
        // nothing.
        if (findViewById<AutoCompleteTextView>(R.id.edtWriteIntroPost).text.isEmpty() && fileViewModel.files.isEmpty()) {
            postButton?.isEnabled = false
        } else {
            postButton?.isEnabled = true
            // The listener is set again each time the button is enabled, replacing the previous
            // one.
            postButton?.setOnClickListener(DispatchingClickListener(4, this))
        }
    }

    /**
     * Sends the introduction: picked files are uploaded first and then go with it. A failed
     * upload or a missing network enables the post button again.
     */
    fun submitPost() {
        val postRequest = PostRequest().apply {
            description = mentionAutoCompleteController.htmlText
            links = hashtags
            // Starts as an empty mutable list, so a text-only post sends an empty list and
            // submitIntro has a list to insert pendingFiles into.
            attachment = mutableListOf()
            // Only an edit carries the introduction id; a new post leaves id unset.
            if (type == "edit") id = introId
        }
        postData = postRequest
        // Picked files are uploaded first and then go with the introduction.
        if (fileViewModel.files.isEmpty()) {
            sendIntro(postRequest)
        } else if (NetworkUtils.isConnected(this)) {
            setLoading(1)
            // Runs on every emission. Any status other than SUCCESS takes the failure branch,
            // which resets loading, enables the button and shows the message.
            fileViewModel.uploadAll(groupId.toString()).observe(this) { uploaded ->
                if (uploaded.status == ResultStatus.SUCCESS) {
                    // The uploaded attachments replace the empty list set above.
                    postRequest.attachment = uploaded.data
                    sendIntro(postRequest)
                } else {
                    setLoading(0)
                    postButton?.isEnabled = true
                    showToast(uploaded.message)
                }
            }
        } else {
            postButton?.isEnabled = true
            getString(R.string.internet_error)
            showNetworkError()
        }
    }

    /** An edit saves the introduction; anything else publishes it. */
    private fun sendIntro(request: PostRequest) {
        if (type == "edit") submitIntro(request) else loadIntro(request)
    }

    fun loadIntro(request: PostRequest) {
        if (NetworkUtils.isConnected(this)) {
            showProgressDialog(1)
            forumViewModel.addIntroduction(request).observe(this, ObserverRouter(3,this))
        } else {
            getString(R.string.internet_error)
            showNetworkError()
        }
    }

    fun submitIntro(request: PostRequest)
    {
        if (NetworkUtils.isConnected(this)) {
            showProgressDialog(1)
            // postData is the same object as request, so pendingFiles are inserted at the front of
            // its attachment list, ahead of any newly uploaded files.
            postData?.attachment?.addAll(0, pendingFiles)
            forumViewModel.updatePost(request).observe(this, AddIntroObserver(1,this))
        } else {
            getString(R.string.internet_error)
            showNetworkError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before init, since init and updatePostButton find views in this layout.
        setContentView(R.layout.activity_add_intro)
        AppUiHelper.setLightStatusBar(this)
        setToolbarTitle(resources.getString(R.string.toolbar_add_intro_post))
        init()

    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        val moreItem = menu.findItem(R.id.post)
        // The menu item's action view is used as the post button. Its enabled state is applied
        // right away, because earlier updatePostButton calls found no button.
        postButton = moreItem.actionView as TextView
        postButton?.text = resources.getString(R.string.submit)
        updatePostButton()
        return true
    }


    override fun onAttachmentRemoved() {
        updatePostButton()
    }

    fun onFileRemoved() {
        updatePostButton()
    }
    override fun onBackPressed() {
        // With no text and no files, back leaves at once. Otherwise a dialog that cannot be
        // cancelled asks for confirmation.
        if (findViewById<AutoCompleteTextView>(R.id.edtWriteIntroPost).text.isEmpty()&& fileViewModel.files.isEmpty()){
            super.onBackPressed()
        }
        else {
            val alertDialogBuilder = AlertDialog.Builder(this, R.style.CustomDialogTheme)
            alertDialogBuilder.setMessage(resources.getString(R.string.update_profile_message))
            alertDialogBuilder.setCancelable(false)
            // The negative button, labelled yes, leaves the screen. The positive button, labelled
            // no, only closes the dialog.
            alertDialogBuilder.setNegativeButton(resources.getString(R.string.yes)) { _, _ ->
               onDialogDismissed()
            }
            alertDialogBuilder.setPositiveButton(resources.getString(R.string.no)) { dialog, _ ->
                dialog.dismiss()
            }
            alertDialogBuilder.create().show()
        }
    }

    /**
     * Calls super.onBackPressed directly, so it skips the empty-check in this class's
     * onBackPressed and always leaves.
     */
    private fun onDialogDismissed() {
        super.onBackPressed()
    }
    /**
     * index must be a valid position in fileViewModel.files, or the lookups throw. Null key,
     * fileType or mimeType fields are sent as the text "null". The index is passed on to the
     * observer together with the response.
     */
    fun uploadFile(index: Int) {
        val body = HashMap<String, Any>()
        body["groupId"] = groupId.toString()
        body["key"] = fileViewModel.files[index].key.toString()
        body["fileType"] = fileViewModel.files[index].fileType.toString()
        body["mimeType"] = fileViewModel.files[index].mimeType.toString()
        body["height"] = fileViewModel.files[index].height
        body["width"] = fileViewModel.files[index].width
        if (NetworkUtils.isConnected(this)) {
            fileViewModel.submitUpload(body)
                .observe(this, ResponseObserver2(index,0,this))
        } else {
            getString(R.string.internet_error)
            showNetworkError()
        }
    }

    fun canAddMoreFiles(): Boolean {
        // A missing adapter counts as zero items. With 10 items, 10 > 9, so the limit dialog is
        // shown and false is returned. With 9 items, true is returned.
        if ((fileAdapter?.itemCount ?: 0) > 9) {
            fileController.showFileLimitDialog(this, "limit_file", null)
            return false
        }
        return true
    }

}
