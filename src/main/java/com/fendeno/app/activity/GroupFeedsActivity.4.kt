package com.fendeno.app.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.ljuniversity.app.R
import app.adapter.FeedAdapter
import app.adapter.GroupFeedAdapter2
import app.adapter.GroupOptionsAdapter
import app.adapter.HighlightAdapter
import app.adapter.PostTypeAdapter
import app.listeners.ActionClickListener2
import app.listeners.ClickHandler
import app.listeners.GroupFeedsObserver2
import app.listeners.HiltGroupFeedsActivity
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.model.FeedType
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.ResponseManager
import api.model.Attachment
import api.model.Card
import api.model.FeedPost
import api.model.GroupInfo
import api.model.ProfileResponse
import api.model.UserStatusInGroup
import org.json.JSONException
import org.json.JSONObject
import imaging.ImageLoader
import datetime.DateFormatter
import analytics.AnalyticsClient
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class GroupFeedsActivity : HiltGroupFeedsActivity(), FeedAdapter.ItemClickListener, HighlightAdapter.HighlightClickListener,
    ResponseManager.ResponseListener {

    lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    private var feedAdapter: GroupOptionsAdapter? = null
    private lateinit var feedAdapter2: GroupFeedAdapter2
    var feedDataStore: PostTypeAdapter? = null

    private var groupId: String? = null
    var currentUser: ProfileResponse? = null
    private var hasMore = false
    lateinit var fileController: AttachmentPicker
    var postId: String? = null
    var groupInfo: GroupInfo? =null
    var searchQuery: String? = null

    var feedTypes: Array<String>? = null

    private val addPostListener = CityFilter()

    private val feedObserver = FeedObserver(object : FeedObserver.FeedCallback {
        override fun onTriggerRefresh() {
            if(!isPaused) {
                resetFeedState()
                // Refresh runs only while the screen is not paused; network work is launched on
                // the main scope so the UI state calls below stay on the main thread.
                MainScope().launch {
                    if (NetworkUtils.isNetworkAvailable(this@GroupFeedsActivity)) {
                        // Normalises a null query to empty, so toString() below passes "" rather
                        // than the text "null".
                        if (searchQuery == null) searchQuery = ""
                        // With no post type filter, page 1 is reloaded only while more pages
                        // remain; with a filter set, page 1 is always reloaded.
                        if (feedDataStore?.selectedPostType == null) {
                            if (!getFeedViewModel().hasLoadedAllPages) loadFeeds(1, searchQuery.toString())
                        } else {
                            loadFeeds(1, searchQuery.toString())
                        }
                    } else {
                        // State 3 is the offline state used when no network is available at
                        // refresh time.
                        setLoadingState(3)
                    }
                }
            }
        }
    })


    private val attendCountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Missing extras or a null intent fall back to 0 for each count.
            val yesCount = intent?.getIntExtra("yesCount", 0) ?: 0
            val noCount = intent?.getIntExtra("noCount", 0) ?: 0
            val maybeCount = intent?.getIntExtra("maybeCount", 0) ?: 0
            // The same three counts are written onto every loaded post's attendees; posts whose
            // attendees are null are skipped, and the list returned by map is not used.
            getFeedViewModel()._allFeedItems.map { feedPost ->
                val feedPost = feedPost.attendees
                feedPost?.apply {
                    this.yesCount = yesCount
                    this.maybeCount = maybeCount
                    this.noCount = noCount
                }
            }
        }
    }

    private fun closeSearch() {
        findViewById<View>(R.id.layoutSearch).visibility = View.GONE
        findViewById<CardView>(R.id.cvPostSearch).visibility = View.GONE
        AppUiHelper.hideKeyboard(this, findViewById<EditText>(R.id.searchEditText))
        findViewById<RelativeLayout>(R.id.rlViews).visibility = View.VISIBLE
        findViewById<View>(R.id.layoutMain).visibility = View.VISIBLE
        updateFilterVisibility()
        updateCreatePostVisibility()

        // Clear an active search text or post type filter; otherwise just jump back to the top
        if (findViewById<EditText>(R.id.searchEditText).text.length > 0 ||
            (feedDataStore?.selectedPostType != null && feedDataStore?.selectedPostType != "All posts")
        ) {
            searchQuery = ""
            findViewById<EditText>(R.id.searchEditText).setText("")
            // Restores the full list of feed types along with the cleared query.
            feedTypes = FeedType.getFeedTypes()
        } else {
            // With nothing to clear, closing search only scrolls the feed back to its first item.
            findViewById<RecyclerView>(R.id.rvGroupFeeds).smoothScrollToPosition(0)
        }
    }


    private fun setupAdapter() {
        // Paging state is cleared before the new adapter is attached, so the load below starts
        // again from page 1.
        hasMore = false
        onScrollListener.reset()

        // The adapter is built on the view model's feed items, so later loads into that list show
        // up in this adapter.
        feedAdapter2 = GroupFeedAdapter2(this, getFeedViewModel().feedItems, groupId, this)


        findViewById<RecyclerView>(R.id.rvGroupFeeds).apply {
            adapter = feedAdapter2
        }
        loadFeeds(1, "")
    }

    override fun onItemAction(item: FeedPost) {
        GroupEventTracker(this).trackPostAdvancedButtonClicked("feed")
        AppUiHelper.showDiscountDialog(this, item.specialDiscounts)
    }

    private fun hidePost(postId: String?) {
        // Hiding a post sends its id with isEnabled set to false.
        val body = HashMap<String, Any>()
        body["_id"] = postId.toString()
        body["isEnabled"] = false
        if (NetworkUtils.isNetworkAvailable(this)) {
            // State 1 shows the loading indicator until the observer handles the response.
            setLoadingState(1)
            getFeedViewModel().hidePost(body).observe(this, GroupFeedsObserver2(this, 0))
        } else {
            getString(R.string.internet_error)
            showInternetError()
        }
    }


    fun shareGroupFeed(feedId: String?) {
        AppUiHelper.shareGroupPost(
            this, groupInfo?.userStatusInGroup?.role,
            groupId, groupInfo?.group?.slug, groupInfo?.group?.name,
            groupInfo?.group?.groupType , groupInfo?.group?.icon?.url,
            groupInfo?.group?.description, feedId
        )
    }

    override fun onAttachmentClick(coverImage: Attachment) {
        val rlMainLayout = findViewById<ConstraintLayout>(R.id.rlMainLayoutFeed)
        fileController.showDownloadDialog(this, coverImage, rlMainLayout, groupId, groupInfo?.group?.groupType)
    }
    fun populateMemberSheet(
        memberBottomDialog: BottomSheetDialog,
        memberType: String?,
        profile: ProfileResponse?,
        memberStatus: UserStatusInGroup?
    ) {
        val firstName = profile?.firstName
        val lastName = profile?.lastName
        val imageUrl = profile?.profilePicture?.url
        // Initials for the image placeholder, e.g. "Ada" and "Lee" give "AL"; substring(0,1) needs
        // a non-empty name.
        val fallback = firstName?.substring(0,1) + lastName?.substring(0,1)
        val img: ImageView = memberBottomDialog.findViewById(R.id.imgProfile)!!
        ImageLoader.loadProfileImage(this, imageUrl, img, fallback)
        // ADMIN is checked before SUBADMIN; equals on a null role is false, so a missing status
        // falls through to the later branches.
        if (memberStatus?.role.equals("ADMIN")) {
            memberBottomDialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.VISIBLE
            memberBottomDialog.findViewById<ImageView>(R.id.imgAdmin)!!.setImageResource(R.drawable.icon_admin)
            // The bullet separates the role label from the formatted date, e.g. "Admin • "
            // followed by the date.
            memberBottomDialog.findViewById<TextView>(R.id.txtDate)!!.text = "Admin \u2022 " + DateFormatter.formatDate(memberType)
        } else if(memberStatus?.role.equals("SUBADMIN")) {
            memberBottomDialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.VISIBLE
            memberBottomDialog.findViewById<ImageView>(R.id.imgAdmin)!!.setImageResource(R.drawable.img_co_admin)
            memberBottomDialog.findViewById<TextView>(R.id.txtDate)!!.text = "Sub-admin \u2022 " + DateFormatter.formatDate(memberType)
        } else if(memberStatus?.userStatus.equals("REMOVED")) {
            memberBottomDialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.GONE
            memberBottomDialog.findViewById<TextView>(R.id.txtDate)!!.text = DateFormatter.formatDate(memberType)
        } else {
            memberBottomDialog.findViewById<TextView>(R.id.txtDate)!!.text = DateFormatter.formatDate(memberType)
        }

        // The "(You)" suffix marks the signed-in user's own entry.
        if(currentUser?.id==profile?.id){
            memberBottomDialog.findViewById<TextView>(R.id.txtUserName)!!.text = firstName.toString().trim() + " " +
                    lastName.toString().trim() + " (You)"
        } else {
            memberBottomDialog.findViewById<TextView>(R.id.txtUserName)!!.text = firstName.toString().trim() + " " +
                    lastName.toString().trim()
        }
        // The work line is hidden only for a known, empty work list
        if(profile?.work?.isEmpty() == true) {
            memberBottomDialog.findViewById<TextView>(R.id.txtUserWork)!!.visibility = View.GONE
        } else {
            memberBottomDialog.findViewById<TextView>(R.id.txtUserWork)!!.visibility = View.VISIBLE
            // Designation is preferred; the work type is shown only when the first entry has no
            // designation.
            if (profile?.work?.get(0)?.designation != null) {
                memberBottomDialog.findViewById<TextView>(R.id.txtUserWork)!!.text =
                    profile?.work?.get(0)?.designation + " at " + profile?.work?.get(0)?.organisationName
            } else {
                memberBottomDialog.findViewById<TextView>(R.id.txtUserWork)!!.text =
                    profile?.work?.get(0)?.workType + " at " + profile?.work?.get(0)?.organisationName
            }
        }
        // Action code 2 on the listener selects the member sheet's "more" action for this profile.
        memberBottomDialog.findViewById<RelativeLayout>(R.id.rlTopMore)!!.setOnClickListener(ActionClickListener2(2, memberBottomDialog, if (this is GroupFeedsActivity) this else this, profile))

    }

    override fun onHighlightClick(item: Card) {
        // Each highlight card type opens its own screen or sheet; unknown types are ignored.
        when(item.cardType) {
            "PROFILE" -> {
                val groupEventTracker:  GroupEventTracker = GroupEventTracker(this)
                groupEventTracker.trackHighlightCompleteProfile(groupId, groupInfo?.group?.groupType, "clicked")
                val editIntent = Intent(this, MyProfileActivity::class.java)
                // The profile screen gets the id from the loaded group info, not the groupId
                // field.
                editIntent.putExtra("groupId", groupInfo?.group?.id)
                editIntent.putExtra("group_type", groupInfo?.group?.groupType)
                startActivity(editIntent)
            }

            "SPONSOR" -> {
                val intent = Intent(this, SponsorListActivity::class.java)
                // The whole group info object is passed under the "MyClass" key.
                intent.putExtra("MyClass", groupInfo)
                intent.putExtra("amplitude_location", "sponsor-hl-card")
                startActivity(intent)
            }

            "INTRODUCTION" -> {
                val groupEventTracker:  GroupEventTracker = GroupEventTracker(this)
                groupEventTracker.trackHighlightSelfIntro(groupId, groupInfo?.group?.groupType, "clicked")
                val addIntro = Intent(this, AddIntroActivity::class.java)
                addIntro.putExtra("type", "add")
                addIntro.putExtra("groupId", groupId)
                addIntro.putExtra("user_role", groupInfo?.userStatusInGroup?.role)
                addIntro.putExtra("group_type", groupInfo?.group?.groupType)
                addIntro.putExtra("amplitude_location", "all-feed-nudge")
                startActivity(addIntro)
            }

            "WELCOME" -> {
                val groupEventTracker:  GroupEventTracker = GroupEventTracker(this)
                groupEventTracker.trackHighlightWelcomeCard(groupId, groupInfo?.group?.groupType, "clicked")
                AppUiHelper.openWebViewActivity(
                    this,
                item.link,
                item.title
                )
            }

            "INVITE_MEMBERS" -> {
                val groupEventTracker:  GroupEventTracker = GroupEventTracker(this)
                groupEventTracker.trackHighlightInvitePeople(groupId, groupInfo?.group?.groupType, "clicked")
                val bottomSheetView = this.layoutInflater.inflate(R.layout.bottom_invite_people, null)
                val imgIndication: ImageView = bottomSheetView.findViewById(R.id.imgIndication)
                val txtTitles: TextView = bottomSheetView.findViewById(R.id.txtTitles)
                val txtDescriptions: TextView = bottomSheetView.findViewById(R.id.txtDescriptions)
                val buttonTitleTxt: TextView = bottomSheetView.findViewById(R.id.txtButtonTitle)
                val sendLinkRl: RelativeLayout = bottomSheetView.findViewById(R.id.rlSendLink)
                val bottomDialog = BottomSheetDialog(this)
                bottomDialog.setContentView(bottomSheetView)
                // The sheet's parent view exists only after setContentView, so the expanded state
                // is set after it.
                BottomSheetBehavior.from(bottomSheetView.parent as View).state = BottomSheetBehavior.STATE_EXPANDED
                bottomDialog.setCancelable(true)
                imgIndication.setImageResource(R.drawable.ic_nudge_member_invite)
                txtTitles.text = getString(R.string.invite_people)
                txtDescriptions.text = item.description
                buttonTitleTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_send_invite_link, 0,0,0)
                buttonTitleTxt.text = getString(R.string.send_link)
                sendLinkRl.setOnClickListener(
                    ClickHandler(
                    8, if (this is GroupFeedsActivity) this else this, bottomDialog)
                )
                bottomDialog.show()
            }

            else -> {}
        }
    }

    fun trackFeedEvent(e: String?) {
        GroupEventTracker(this).trackEventAttendanceMarked(groupId, groupInfo?.group?.groupType, e, "feed")
    }


    override fun onEmpty() {
        AppUiHelper.openGroupAdminTeam(
            this, "adminFeed", groupId,
            groupInfo?.userStatusInGroup?.role, groupInfo?.group?.groupType , "all-feed")
    }

    fun trackPostAction(name: String?, mode: String?) {
        GroupEventTracker(this).trackPostShareButtonClicked(
            groupId, groupInfo?.group?.groupType,
            postId, name, mode, "feed"
        )
    }

    fun logWorkProfileNudge(action: String?) {
        val eventTracker = GroupEventTracker(this)
        val groupType = groupInfo?.group?.groupType
        val props = JSONObject()
        // A JSONException is only printed; the event below is still logged with whatever
        // properties were put before it.
        try {
            props.put("group_id", groupId)
            .put("group_type", groupType)
            .put("action", action)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        (eventTracker.analytics as AnalyticsClient).logEvent("Work Profile Nudge - Forced", props)
    }

    override fun onCountChanged(result: Int?) {
        val bottomSheetView = layoutInflater.inflate(R.layout.bottom_dialog_update_basic_profile, null)
        val leaveBottomDialog = BottomSheetDialog(this)
        leaveBottomDialog.setContentView(bottomSheetView)
        // Title from the percentage, e.g. 42 gives "42% " followed by the active members text; a
        // null result shows "null%".
        bottomSheetView.findViewById<TextView>(R.id.txtInfoTitle).text = "" + result.toString() +
                "% " + getString(R.string.active_members)
        val plainLine = getString(R.string.active_member_message)
        val text = getString(R.string.number_of_member)
        val onlineStr = getString(R.string.online)
        val lastDayStr = getString(R.string.last_day)
        val messageText = SpannableString(plainLine)
        // Bold spans are applied to the count, online and last day phrases inside the message.
        AppUiHelper.applyBoldSpans(this, messageText, plainLine, text, onlineStr, lastDayStr)
        bottomSheetView.findViewById<TextView>(R.id.txtInfoMessage).text = messageText
        leaveBottomDialog.show()
    }


}
