package com.fendeno.app.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.viewmodel.FeedViewModel
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint
import api.model.Event2
import model.Feed
import api.model.FeedFilter
import api.model.FeedItem2
import app.adapter.FeedAdapter
import app.adapter.GroupFeedAdapter2
import app.listeners.FilterPostHiltActivity
import listeners.FilterPostObserver
import app.listeners.FilterPostObserver2
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.profile.GroupEventTracker
import app.profile.ResponseManager

@AndroidEntryPoint
class FilterPostActivity : FilterPostHiltActivity(),
    FeedAdapter.ItemClickListener , ResponseManager.ResponseListener{

    private var feedType: String? = null
    private var categoryType: String? = null
    private var postId: String? = null
    private var groupId: String?=null
    private var groupType: String? = null
    private var keyword: String? = null
    private lateinit var searchText: String
    var filterState: PreferenceStore? = null

    // Either flag hides the indication menu item
    private var hasNewUpdates: Boolean? = false
    private var hasOwnPosts: Boolean? = false


    private var selectedFilter: String = "All"

    private var adapter: GroupFeedAdapter2? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)

        setContentView(R.layout.activity_filter_post)
        init()
       // Local Broadcast Manager
        LocalBroadcastManager.getInstance(this).registerReceiver(commentCountReceiver,  IntentFilter("likeCount"))
        LocalBroadcastManager.getInstance(this).registerReceiver(commentCountReceiver,  IntentFilter("commentCount"))
        LocalBroadcastManager.getInstance(this).registerReceiver(bookmarkReceiver,  IntentFilter("bookmarkCount"))
    }
    private val commentCountReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // One receiver handles both "likeCount" and "commentCount"; onCreate registers it
            // under two filters, so the action string decides which branch runs.
            val action = intent.action
             if (action != null) {

                if (action.equals("likeCount")) {
                    val value = intent.getSerializableExtra("data") as Feed
                    if (value != null) {
                        // A missing "position" extra falls back to 0, so an update without a
                        // position overwrites the first item in the list.
                        val position =  intent.getIntExtra("position", 0)
                        if (value != null) {
                            // Only the typed payload fields and the bookmark flag are copied into
                            // the existing row, so other state on the adapter item stays as it
                            // was.
                            adapter?.list?.get(position)?.jobs = value.jobs
                            adapter?.list?.get(position)?.requirements = value.requirements
                            adapter?.list?.get(position)?.event = value.event
                            adapter?.list?.get(position)?.offerings = value.offerings
                            adapter?.list?.get(position)?.forum = value.forum
                            adapter?.list?.get(position)?.newsPost = value.newsPost
                            adapter?.list?.get(position)?.introduction = value.introduction
                            adapter?.list?.get(position)?.donation = value.donation
                            adapter?.notifyItemChanged(position)

                        }
                    }
                }
                else if (action.equals("commentCount")) {
                    val value2 = intent.getSerializableExtra("data") as Feed
                    if (value2 != null) {
                        val position =  intent.getIntExtra("position", 0)
                        var commentCount = 0
                        if (value2 != null) {
                            // The comment count comes only from the event payload; for every other
                            // post type it stays 0 and the row is never removed here.
                            commentCount = value2.event?.totalComments ?: 0
                            adapter?.list?.get(position)?.jobs = value2.jobs
                            adapter?.list?.get(position)?.requirements = value2.requirements
                            adapter?.list?.get(position)?.event = value2.event
                            adapter?.list?.get(position)?.offerings = value2.offerings
                            adapter?.list?.get(position)?.forum = value2.forum
                            adapter?.list?.get(position)?.newsPost = value2.newsPost
                            adapter?.list?.get(position)?.introduction = value2.introduction
                            adapter?.list?.get(position)?.donation = value2.donation

                            adapter?.notifyItemChanged(position)

                        }


                        // A row is removed only when the event's total comments is exactly 1,
                        // after it has already been updated and notified at the same position.
                        if (commentCount == 1) {
                            adapter?.removePostItem(position)
                        }


                    }
                }
                else if (action.equals("bookmarkCount")) {
                    val value1 = intent.getSerializableExtra("data") as Feed
                    if (value1 != null) {
                        val position =  intent.getIntExtra("position", 0)
                        adapter?.list?.get(position)?.isBookmarked=value1.isBookmarked

                        adapter?.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * Likes are toggled locally first, so the row reflects the new state before the network call
     * returns. For example, likedByMe 1 with 5 likes becomes 0 with 4.
     */
    override fun onStatsAction(postType: String?, item: FeedItem2?) {
        var total1 = 0
        val filter = FeedFilter()
        // A null item makes likedByMe compare as not 0, so this branch runs and the safe calls do
        // nothing.
        if(item?.likedByMe!=0) {
            item?.likedByMe = 0
        }else{
            item?.likedByMe =1
        }
         total1 = item?.totalLikes?:0
        if(item?.likedByMe==0) {
            item?.totalLikes = total1 - 1
        }else{
            item?.totalLikes =total1 + 1  }
        // Post types not listed here, such as "PAYMENT_DONATION" or "FORUM_DISCUSSION", leave the
        // filter empty but are still sent to the like or unlike call.
        when (postType) {
            "OFFERINGS_POST" -> filter.offerings = item?.id
            "REQUIREMENTS_POST" -> filter.requirements = item?.id
            "JOB_POST" -> filter.job = item?.id
            "INTRODUCTION" -> filter.post = item?.id
            "FORUM_POST" -> filter.post = item?.id
            "EVENT" -> filter.event = item?.id
            "ADMIN_POST" -> filter.post = item?.id
        }

        // With no network the request is skipped, but the local toggle above is kept.
        if (item?.likedByMe == 0) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                getFeedViewModel().unLikePost(postType.toString(), filter)
                    .observe(this,FilterPostObserver2(this, 1))
            } else {
                showError(getString(R.string.internet_error))
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                getFeedViewModel().likePost(postType.toString(), filter)
                    .observe(this, FilterPostObserver(this, 1))
            } else {
                showError(getString(R.string.internet_error))
            }
      



            // Reaction analytics are sent only when a like is added, never when one is removed,
            // and they are sent even if the network check failed.
            var type: String? = null
            var reaction: String? = null
            var currentID = item?.id
            if (postType == "OFFERINGS_POST") {
                 type = "offering"
                 reaction = "noted"
            } else if (postType == "PAYMENT_DONATION") {
                 type = "payment"
                 reaction = "like"
            } else if (postType == "REQUIREMENTS_POST") {
                 type = "requirement"
                 reaction = "noted"
            } else if (postType == "FORUM_DISCUSSION") {
                 type = "discussion"
                 reaction = "clap"
            } else if (postType == "JOB_POST") {
                 type = "job"
                 reaction = "noted"
            } else if (postType == "INTRODUCTION") {
                 type = "intro"
                 reaction = "clap"
            } else if (postType == "FORUM_POST") {
                 type = "forum"
                 reaction = "clap"
            } else if (postType == "EVENT") {
                 type = "event"
                 reaction = "noted"
            } else if (postType == "ADMIN_POST") {
                 type = "official"
                 reaction = "like"
            }

            // An unmatched postType sends a null type and a null reaction.
            GroupEventTracker(this).trackPostReactionAdded(
                groupId,
                groupType,
                currentID,
                type,
                reaction,
                "feed"
            )
        }
         // This rebroadcast carries a FeedItem2 with no "position" extra. It reaches this
         // activity's own "likeCount" receiver, which reads "position" as 0.
         if (item != null) {
            val intent: Intent = Intent("likeCount")
            intent.putExtra("data", item)
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(
                    intent
                )
        }
    }

    override fun onReportAction(item: Feed) {
        val inflater = this.layoutInflater
        val view = inflater.inflate(R.layout.bottom_dialog_contact_on, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        // Only job, requirement and offering posts set the category and post id. For other types,
        // the values from the previous report stay in place, yet the dialog is still shown and
        // tracked.
        when(item.feedType)
        {
            "JOB_POST"->{
                categoryType = "job"
                postId= item.jobs?.id
                 showContactDialog(dialog, item.jobs?.inquiryType ,item.jobs?.inquiry)
            }
            "REQUIREMENTS_POST"->{
                categoryType = "requirement"
                postId= item.requirements?.id
                showContactDialog(dialog, item.requirements?.responseType, item.requirements?.response)
            }
            "OFFERINGS_POST"->{
                categoryType = "offering"
                postId= item.offerings?.id
                showContactDialog(
                    dialog,
                    item.offerings?.inquiryType,
                    item.offerings?.inquiry
                )
            }
        }
        dialog.show()
        GroupEventTracker(this).trackPostInquiryButtonClicked(
            groupId,
            groupType,
            postId,
            categoryType,
            "feed"
        )
    }

    override fun onMenuAction(item: Event2?) {
        val intent = Intent (this, GroupDatabaseDetailsActivity::class.java)
        intent.putExtra("groupId",groupId)
        intent.putExtra("group_type",groupType)
        intent.putExtra("amplitude_location","official-feed-btn")
        intent.putExtra("type","ADMIN_SECTION")
        // A null folder opens the unassigned "General folder" view. In that case the folderID
        // extra is put as null.
        if (item?.folder?.id==null)
        { intent.putExtra("folderID",item?.folder?.id)
            intent.putExtra("fileType","UNASSIGNED")
            intent.putExtra("name","General folder")
        }else{
            intent.putExtra("folderID",item.folder?.id)
            intent.putExtra("fileType","FOLDER")
            intent.putExtra("name",item.folder?.name)
        }
        startActivity(intent)

    }

    override fun onDeleteAction(item: Event2?) {
        GroupEventTracker(this).trackEventAttendanceMarked( groupId, groupType,"click-to-register",  "feed")
        if (item!=null)
        {
            if(item?.registrationLink!=null)
            {
                AppUiHelper.openUrl(this, item?.registrationLink.toString())
            }

        }

    }

    override fun onPostClick(model: Event2?, position: Int) {
        ResponseManager(this,this).confirmResponseChange(model,position)
    }


    /**
     * "bookmarkCount" is handled in both receivers. This one clears the list and rebuilds the
     * view, which replaces the row update done by commentCountReceiver.
     */
    private val bookmarkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                if (action.equals("bookmarkCount")) {
                    val value = intent.getSerializableExtra("data") as Feed
                    if (value != null) {

                        adapter?.list?.clear()
                        setUpRecyclerView()

                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_filter_post, menu)
        val indicationItem = menu.findItem(R.id.indication)
        // The item is shown only when neither flag is true; a null flag counts as not true.
        indicationItem.isVisible = hasNewUpdates != true && hasOwnPosts != true

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // These receivers are registered in onCreate, so they are unregistered here to match that
        // lifecycle.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commentCountReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bookmarkReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        var inflater: LayoutInflater
        var view: View
        var dialog: BottomSheetDialog
        var txtInformationTitle: TextView
        var txtInformationMessage: TextView

        inflater = LayoutInflater.from(this)

        view = inflater.inflate(R.layout.bottom_dialog_update_basic_profile, null)
        dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        // Both views must exist in bottom_dialog_update_basic_profile; if either is missing, the
        // !! throws.
        txtInformationTitle = dialog.findViewById<TextView>(R.id.txtInfoTitle)!!
        txtInformationMessage = dialog.findViewById<TextView>(R.id.txtInfoMessage)!!
        txtInformationTitle?.visibility= View.GONE

        // An unknown or null feedType shows an empty message, and the tracked source is "" as
        // well.
        txtInformationMessage.text = when (feedType) {
            "OFFERINGS_POST" -> {
                getString(R.string.offering_filter_message)
            }

            "REQUIREMENTS_POST" -> {
                getString(R.string.requirements_filter_message)
            }

            "JOB_POST" -> {
                getString(R.string.job_filter_message)
            }

            "INTRODUCTION" -> {
                getString(R.string.intro_filter_message)
            }

            "FORUM_POST" -> {
                getString(R.string.post_filter_message)
            }

            "EVENT" -> {
                getString(R.string.event_filter_message)
            }

            "ADMIN_POST" -> {
                getString(R.string.important_update_filter_message)
            }

            else -> {
                ""
            }
        }
        dialog.show()
        GroupEventTracker(this).trackInfoButtonClicked( when (feedType) {
            "OFFERINGS_POST" -> {
                "offering-feed"
            }

            "REQUIREMENTS_POST" -> {
                "requirement-feed"
            }

            "JOB_POST" -> {
                "job-feed"
            }

            "INTRODUCTION" -> {
                "intro-feed"
            }

            "FORUM_POST" -> {
                "forum-feed"
            }

            "EVENT" -> {
                "event-feed"
            }

            "ADMIN_POST" -> {
                "official-feed"
            }

            else -> {
                ""
            }
        })

        // The info dialog opens for any selected menu item, not only the indication item.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // If filterState is null, hasAnyUpdate is null and the else branch only refreshes the
        // adapter.
        val hasAnyUpdate = filterState?.getPreferences()?.getValue(true, "pref_filter_post_update")
        if (hasAnyUpdate ==true) {
            // The summary flag is cleared before the section keys are checked, so this block runs
            // once per pending update.
            filterState?.getPreferences()?.setFilterPostUpdate(false)
            // Reload only when at least one feed section has a pending update
           val hasAnyUpdate = listOf(
                "pref_admin_update",
                "pref_forum_update",
                "pref_requirement_update",
                "pref_offering_update",
                "pref_job_update",
                "pref_forum_intro_update",
                "pref_event_update"
            ).any { key ->
                filterState?.getPreferences()?.getValue(true, key) == true
            }

            if (hasAnyUpdate == true) {
                if (feedType == "REQUIREMENTS_POST"
                    || feedType == "OFFERINGS_POST"
                    || feedType == "JOB_POST"
                )
                        // Only requirement, offering and job feeds reload by type; the
                        // introduction feed reloads groups instead.
                        loadFeedsByType()
                 if (feedType == "INTRODUCTION")
                    loadGroups()
                // A new LiveData replaces the old result, so observers attached by
                // setUpRecyclerView do not receive a stale earlier result.
                getFeedViewModel().resultLiveData = MutableLiveData()
                setUpRecyclerView()
            }
        } else {
            // With no pending update, only the existing rows are redrawn, which picks up in-place
            // changes made while this screen was in the background.
            adapter?.notifyDataSetChanged()
        }

    }





}
