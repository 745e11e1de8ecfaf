package com.fendeno.app.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.AsyncTask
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
import com.fendeno.app.activity.ImagePickerHelper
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

    private val forumViewModel: ForumViewModel by viewModels<ForumViewModel>()
    private val fileViewModel: FileUploadViewModel by viewModels<FileUploadViewModel>()

    private var groupId: String? = null
    private var introId: String? = null
    private var type: String? = null
    private var groupType: String? = null
    private var amplitudeLocation: String? = null
    private lateinit var mediaHelper: ImagePickerHelper
    private var fileAdapter: AttachmentAdapter? = null
    private lateinit var fileController: AttachmentPicker
    private var postData: PostRequest? = null
    private var hashtags: ArrayList<String> = ArrayList()
    private var postButton: TextView? = null
    private var pendingFiles: MutableList<Attachment> = mutableListOf()
    private lateinit var textHelper: MentionTextWatcher

    companion object{
        const val initialCount = 0
    }
    override fun init() {



        val editText: AutoCompleteTextView = findViewById(R.id.edtWriteIntroPost)
        // Initialize helper
        textHelper = MentionTextWatcher(this, this,editText)
        textHelper.setupSuggestions()
        fileController = AttachmentPicker(this)
        mediaHelper = ImagePickerHelper(this)
        type=intent.getStringExtra("type")
        groupId=intent.getStringExtra("groupId")
        val role=intent.getStringExtra("user_role")
        groupType=intent.getStringExtra("group_type")
        if (intent.hasExtra("amplitude_location")) {
            amplitudeLocation = intent.getStringExtra("amplitude_location")
        }
        // groupId can be null if the extra is missing; toString then passes the text "null" rather
        // than failing.
        forumViewModel.setSearchTerm(groupId.toString())
        forumViewModel.homeRepository.fetchHome()
            .observe(
                this,
                MultiObserver(0, this,role)
            )
        // Only the "edit" type loads an existing introduction by id; any other value, including
        // none, is treated as a new post and tracked as a create event.
        if(type=="edit") {
            introId=intent.getStringExtra("id")
            if (NetworkUtils.isConnected(this)) {
                showLoader(1)
                forumViewModel.postLikeRepository.fetchPost("INTRODUCTION", introId.toString())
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
                // The extracted list replaces the previous one on every change, so it always
                // reflects the current text only.
                hashtags = AppUiHelper.extractUrls(charSequence.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<ImageView>(R.id.imgCamera).setOnClickListener{ mediaHelper.checkCameraAndPickImage(this)}
        findViewById<ImageView>(R.id.imgGallery).setOnClickListener { fileController.showFilePickerOptions() }
        findViewById<ImageView>(R.id.imgDocuments).setOnClickListener { fileController.pickFile() }

    }

    override fun onSearchQuery(query: String) {
        if (NetworkUtils.isConnected(this)) {
            showLoader(1)
            forumViewModel.searchGroupMembers(groupId.toString(), UserRole.allRoles(), MembershipStatus.allStatuses(), query)
                .observe(this, ObserverDispatcher(4, this))
        } else {
            getString(R.string.internet_error)
            showNetworkError()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result goes to the picker, which decides from the request code whether it
        // applies to it.
        fileController.handleActivityResult(requestCode, resultCode, data, this).observe(this, AddIntroObserver(0,this))
    }

    fun updatePostButton() {
        // Posting stays disabled only while both the text box and the file list are empty; either
        // one alone is enough to allow a post.
        if (findViewById<AutoCompleteTextView>(R.id.edtWriteIntroPost).text.isEmpty() && fileViewModel.files.isEmpty()) {
            postButton?.isEnabled = false
        } else {
            postButton?.isEnabled = true
            // A new click listener is set on every call that finds content, replacing the previous
            // one, so only one listener is active.
            postButton?.setOnClickListener {
                // The post request is built off the main thread; the network call and the branch
                // on type are handed back to the UI thread because they observe LiveData with this
                // activity as owner.
                AsyncTask.execute {
                    val postRequest = Parsers.convertToPostRequest(
                        findViewById<AutoCompleteTextView>(R.id.edtWriteIntroPost).text.toString(),hashtags,pendingFiles
                    )
                    runOnUiThread {
                        if (type == "edit") {
                            loadIntro(postRequest)
                        } else {
                            // In create mode the request is sent both as converted text and as the
                            // object; edit mode passes only the object to loadIntro.
                            submitIntro(Parsers.JsonConvetor(postRequest), postRequest)
                        }
                    }
                }


            }
        }
    }

    fun loadIntro(request: PostRequest) {
        if (NetworkUtils.isConnected(this)) {
            showProgressDialog(1)
            forumViewModel.updatePost(request).observe(this, ObserverRouter(3,this))
        } else {
            getString(R.string.internet_error)
            showNetworkError()
        }
    }

    fun submitIntro(text: String,request: PostRequest?)
    {
        if (NetworkUtils.isConnected(this)) {
            showProgressDialog(1)
            postData?.attachment?.addAll(0, pendingFiles)
            forumViewModel.createPost(text,request).observe(this, AddIntroObserver(1,this))
        } else {
            getString(R.string.internet_error)
            showNetworkError()
        }
    }

    /**
     * The layout must be set before init runs, since init looks up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_intro)
        AppUiHelper.setLightStatusBar(this)
        setToolbarTitle(resources.getString(R.string.toolbar_add_intro_post))
        init()

    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        val moreItem = menu.findItem(R.id.post)
        // The post button is known only once the menu is built, so updatePostButton is run here to
        // set its first enabled state; earlier calls find it null and do nothing.
        postButton = moreItem.actionView as TextView
        postButton?.text = resources.getString(R.string.submit)
        updatePostButton()
        return true
    }


    override fun onAttachmentRemoved() {
        updatePostButton()
    }

    override fun onFileRemoved() {
        updatePostButton()
    }
    override fun onBackPressed() {
        // With nothing typed and no files, back leaves at once; otherwise the user must confirm in
        // a dialog that cannot be cancelled by tapping outside it.
        if (findViewById<AutoCompleteTextView>(R.id.edtWriteIntroPost).text.isEmpty()&& fileViewModel.files.isEmpty()){
            super.onBackPressed()
        }
        else {
            val alertDialogBuilder = AlertDialog.Builder(this, R.style.CustomDialogTheme)
            alertDialogBuilder.setMessage(resources.getString(R.string.update_profile_message))
            alertDialogBuilder.setCancelable(false)
            // The negative button carries the "yes" label and is the one that leaves the screen;
            // the positive "no" button only closes the dialog.
            alertDialogBuilder.setNegativeButton(resources.getString(R.string.yes)) { _, _ ->
               onDialogDismissed()
            }
            alertDialogBuilder.setPositiveButton(resources.getString(R.string.no)) { dialog, _ ->
                dialog.dismiss()
            }
            alertDialogBuilder.create().show()
        }
    }

    private fun onDialogDismissed() {
        // This calls the superclass handler directly, so the overridden onBackPressed is skipped
        // and the dialog is not shown again.
        super.onBackPressed()
    }
    fun uploadFile(index: Int) {
        // The upload body is built from the file at this index; the same index is handed to the
        // observer so the response is matched to that file.
        val body = HashMap<String, Any?>()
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
        // More than nine items in the adapter blocks further picks and shows the limit dialog;
        // with no adapter the count is taken as zero, so adding is allowed.
        if ((fileAdapter?.itemCount ?: 0) > 9) {
            fileController.showFileLimitDialog(this, "limit_file", null)
            return false
        }
        return true
    }

}
