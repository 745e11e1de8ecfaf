/*
 * Second step of the share flow. It receives the group and the shared content from
 * SelectGroupActivity, loads post types from FeedViewModel, and opens the matching editor when one
 * is picked. init copies the intent extras into fields and sets the group id as the view model's
 * search filter. It then starts getMyPost, which is observed by an ObserverDispatcher. On
 * selection, the row's feedType picks the target activity, all share extras are forwarded, and
 * this screen finishes. Admin posts are let through only for the ADMIN or SUBADMIN role.
 */
package com.fendeno.app.activity

import app.adapter.SelectSectionAdapter
import android.content.Intent
import android.net.Uri
import api.model.FeedFilter2
import android.os.Bundle
import androidx.activity.viewModels
import com.fendeno.app.viewmodel.FeedViewModel
import com.fendeno.ljuniversity.app.R
import app.listeners.HiltBaseActivity
import app.listeners.ObserverDispatcher
import app.media.AppUiHelper
import app.media.NetworkUtils

class SelectSectionActivity:  HiltBaseActivity(){

    companion object {
        const val DEFAULT_SECTION_TYPE = 0
    }

    val viewModel: FeedViewModel by viewModels()
    var adapter: SelectSectionAdapter? = null

    var sectionItems = ArrayList<FeedFilter2>()
    /**
     * Maps the row's feedType to an editor, for example "JOB_POST" to AddJobOpeningActivity. An
     * unknown or null type gives a null intent, the putExtra calls are skipped through ?., and
     * nothing is started.
     */
    val sectionSelectListener : (position: Int) -> Unit = { position ->
        val selectedSection = adapter?.items?.get(position)
        val feedType = selectedSection?.feedType
        var intent = when (feedType){
            "FORUM_POST"->Intent(this,WritePostActivity::class.java).apply {
                // Only the forum editor is given the user's role.
                putExtra("user_role", userRole)
            }
            "OFFERINGS_POST"->Intent(this,AddYourOfferActivity::class.java)
            "REQUIREMENTS_POST"->Intent(this, AddRequirementActivity::class.java)
            "JOB_POST"->Intent(this, AddJobOpeningActivity::class.java)
            "ADMIN_POST"->Intent(this, CreateAdminPostActivity::class.java)
            else -> null
        }
        intent?.putExtra("groupId", groupId)
        intent?.putExtra("type","add")
        intent?.putExtra("group_type", groupType)
        intent?.putExtra("share_type", shareType)
        if (shareType == "single_share"){
            intent?.putExtra("share_uri", shareUri)
        } else {
            intent?.putParcelableArrayListExtra("share_uri", shareUris)
        }

        if (feedType == "ADMIN_POST"){
            if (userRole == "ADMIN" || userRole == "SUBADMIN"){
                startActivity(intent)
                // Finishing after the start means pressing back in the editor skips this picker.
                finish()
            } else {
                showMessage(getString(R.string.title_only_group_admin_use))
            }
        } else if (intent != null) {
            startActivity(intent)
            finish()
        }
    }

    /**
     * These stay null unless the launching intent has "share_uri", because init reads all of them
     * only inside that check.
     */
    var shareUri : Uri? = null
    var shareUris : ArrayList<Uri>? = null
    var shareType: String? = null
    var groupId : String? = null
    var groupType: String? = null
    var userRole: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_select_section)
        setToolbarTitle(getString(R.string.title_share_as))
        init()
    }

    /**
     * Retry does nothing here, so a failed section load is not reloaded from this callback.
     */
    override fun onRetry() {
        //Do Nothing
    }

    override fun init() {

        if (intent.hasExtra("share_uri")){
            shareType = intent.getStringExtra("share_type")
            userRole = intent.getStringExtra("user_role")
            groupId = intent.getStringExtra("groupId")
            groupType = intent.getStringExtra("group_type")
            if (shareType == "single_share"){
                shareUri = intent.getParcelableExtra<Uri>("share_uri")
            } else {
                shareUris = intent.getParcelableArrayListExtra<Uri>("share_uri")
            }
        }

        // With no group id, no search filter is set on the view model before getMyPost is called.
        if (groupId != null) {
            viewModel.setSearchFilter(groupId.toString())
        }

        // The progress view is shown before the request. When offline, no request is made and the
        // no-internet view is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgress(1)
            viewModel.getMyPost().observe(this,ObserverDispatcher(21, this))
        }
        else {
            getString(R.string.internet_error)
            showNoInternetView()
        }
    }

}
