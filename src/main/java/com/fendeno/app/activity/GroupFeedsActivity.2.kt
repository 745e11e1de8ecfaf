package com.fendeno.app.activity

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import app.adapter.FeedAdapter
import app.adapter.GroupOptionsAdapter
import app.adapter.HighlightAdapter
import app.listeners.GroupFeedClickListener2
import app.listeners.GroupFeedsClickListener2
import app.listeners.GroupFeedsObserver
import app.listeners.GroupFeedsObserver2
import app.listeners.GroupFeedsObserver4
import app.listeners.HiltGroupFeedsActivity
import app.listeners.ResourceObserver
import app.listeners.ResponseObserver2
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.profile.GroupEventTracker
import app.profile.ResponseManager
import share.ShareHelper
import model.Event
import model.Feed
import model.FeedFilter
import model.FeedItem
import api.model.GroupInfo
import model.ProfileData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.viewmodel.FeedViewModel
import com.fendeno.ljuniversity.app.R
import java.util.Timer

class GroupFeedsActivity : HiltGroupFeedsActivity(), FeedAdapter.ItemClickListener,
    HighlightAdapter.HighlightClickListener, ResponseManager.ResponseListener {
    /**
     * Shared by every feed, bookmark and group-info request here. Observers are bound to this
     * activity's lifecycle.
     */
    val feedViewModel: FeedViewModel by viewModels()
    var groupId: String = ""
    var postId: String = ""
    var feedTypes: Array<String> = emptyArray()
    var searchQuery: String = ""
    var feedAdapter: GroupOptionsAdapter? = null
    var groupData: GroupInfo? = null
    var currentUser: ProfileData? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Guards showInviteNudge so the sheet is built at most once.
     */
    var inviteNudgeShown = false
    override fun onRefresh() {
        GroupEventTracker(this).trackGroupNudgeClick(groupId, groupData?.group?.groupType)
        // amplitude_location tells AddIntroActivity that the entry came from the all-feed nudge.
        val intent = Intent(this, AddIntroActivity::class.java)
        intent.putExtra("type", "add")
        intent.putExtra("groupId", groupId)
        intent.putExtra("user_role", groupData?.userStatusInGroup?.role)
        intent.putExtra("group_type", groupData?.group?.groupType)
        intent.putExtra("amplitude_location", "all-feed-nudge")
        startActivity(intent)
    }
    override fun onCommentAction(feeds: Feed, feedItem: FeedItem?, pos: Int) {
        val feedFilter = FeedFilter()
        feedFilter.postId = feedItem?.id
        feedFilter.feedType = feeds.feedType
        // Toggle the bookmark flag, then save or remove the bookmark to match it
        feeds.isBookMarked =
            if (feeds.isBookMarked == null || feeds.isBookMarked != 0) 0 else 1
        // After the toggle the flag is never null, so a non-zero value here means the post was
        // unbookmarked before the tap and must now be saved. For example, 0 becomes 1 and the post
        // is saved; 1 becomes 0 and the bookmark is removed. A null flag becomes 0, so it takes
        // the remove path.
        if (feeds.isBookMarked == null || feeds.isBookMarked != 0) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                feedViewModel.bookmarkPost(feedFilter)
                    .observe(this, GroupFeedsObserver4(this, pos, 0))
            } else {
                showErrorMessage(getString(R.string.internet_error))
            }
            // Feed types not listed here, such as INTRODUCTION, are tracked with a null activity
            // type.
            var activityType: String? = when (feeds.feedType) {
                "ADMIN_POST" -> "official"
                "EVENT" -> "event"
                "FORUM_POST" -> "forum"
                "JOB_POST" -> "job"
                "FORUM_DISCUSSION" -> "discussion"
                "REQUIREMENTS_POST" -> "requirement"
                "PAYMENT_DONATION" -> "payment"
                "OFFERINGS_POST" -> "offering"
                else -> null
            }
            // The save is tracked even when offline and no request was sent.
            GroupEventTracker(this).trackPostSaved(groupId, groupData?.group?.groupType, feedItem?.id, activityType, "feed")
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                feedViewModel.removeBookmark(feedFilter)
                    .observe(this, ResponseObserver2(pos, 7, this))
            } else {
                showErrorMessage(getString(R.string.internet_error))
            }
        }
    }

    override fun onShareAction(feeds: Feed) {
        val intent = Intent(this, CommentActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("user_role", groupData?.userStatusInGroup?.role)
        intent.putExtra("type", feeds.feedType)
        // Feed types without a branch here open nothing. ADMIN_POST opens comments only when its
        // comment switch is on, and shows the locked dialog otherwise.
        when (feeds.feedType) {
            "ADMIN_POST" -> {
                if (feeds.postAdmin?.isCommentOnOff == true) {
                    intent.putExtra("id", feeds.postAdmin?.id)
                    startActivity(intent)
                } else {
                    AppUiHelper.showLockedDialog(this)
                }
            }
            "EVENT" -> {
                intent.putExtra("id", feeds.event?.id)
                startActivity(intent)
            }

            "INTRODUCTION" -> {
                intent.putExtra("id", feeds.post?.id)
                startActivity(intent)
            }

            "FORUM_POST" -> {
                intent.putExtra("id", feeds.post?.id)
                startActivity(intent)
            }

            "JOB_POST" -> {
                intent.putExtra("id", feeds.jobs?.id)
                startActivity(intent)
            }

            "REQUIREMENTS_POST" -> {
                intent.putExtra("id", feeds.requirements?.id)
                startActivity(intent)
            }

            "OFFERINGS_POST" -> {
                intent.putExtra("id", feeds.offerings?.id)
                startActivity(intent)
            }
        }
    }

    override fun onDismiss() {
        val intent = Intent(this, MemberDirectoryActivity::class.java)
        // The whole group info is handed to the directory under "MyClass". The value is null if
        // group info has not loaded yet.
        intent.putExtra("MyClass", groupData)
        intent.putExtra("amplitude_location", "all-feed-grp-nudge")
        startActivity(intent)
    }
    var refreshTimer: Timer? = null
    fun loadFeeds(page: Int, queryString: String?) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Page 1 means a fresh load, so paging is reset and the feed view is tracked once per
            // refresh rather than once per page.
            if (page == 1) {
                setPage(1)
                GroupEventTracker(this).trackGroupFeedViewed(groupId, groupData?.group?.groupType, "all")

            }
            feedViewModel.getFeeds(
                page,
                queryString = queryString.toString(),
                orderBy = "DESC",
                limit = 10,
                feedType = feedTypes,
                search = searchQuery
            ).observe(this, ResourceObserver(page, 3, this))
        } else {
            getString(R.string.internet_error)
            // Offline, the refresh indicator is stopped so it does not keep spinning with no
            // request pending.
            stopRefreshing()
        }
    }

    fun loadMyPosts() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // My posts are fetched as a single page, so paging restarts at 1.
            setPage(1)
            feedViewModel.getMyPost()
                .observe(this, GroupFeedsObserver2(this, 1))
        } else {
            getString(R.string.internet_error)
            stopRefreshing()
        }
    }

    fun showInviteNudge() {
        // The nudge applies only to groups that require work details, and only to members whose
        // work list is known and empty.
        if (groupData?.group?.isWorkCompulsory == true) {
            if (currentUser?.work?.isEmpty() == true) {
                // inviteNudgeShown keeps the sheet to once per activity instance, even if this
                // runs again after later data loads.
                if (groupData?.userStatusInGroup?.isNotWorking == false && !inviteNudgeShown) {
                    inviteNudgeShown = true

                    val sheetView: View =
                        layoutInflater.inflate(R.layout.bottom_invite_people, null)
                    bottomSheetDialog = BottomSheetDialog(this)
                    bottomSheetDialog!!.setContentView(sheetView)
                    val behavior =
                        BottomSheetBehavior.from(
                            sheetView.parent as View
                        )
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    // The member must pick one of the two actions; back and outside taps do not
                    // close the sheet.
                    bottomSheetDialog?.setCancelable(false)
                    bottomSheetDialog?.findViewById<ImageView>(R.id.imgIndication)
                        ?.setImageResource(R.drawable.ic_add_your_work_detials_nudge)
                    bottomSheetDialog?.findViewById<TextView>(R.id.txtTitles)
                        ?.visibility = View.GONE
                    bottomSheetDialog?.findViewById<TextView>(R.id.txtDescriptions)
                        ?.text =
                        getString(R.string.title_nudge_add_work)
                    bottomSheetDialog?.findViewById<TextView>(R.id.txtDescriptions)
                        ?.gravity = Gravity.CENTER
                    bottomSheetDialog?.findViewById<TextView>(R.id.txtButtonTitle)
                        ?.text = getString(R.string.text_add_work_details)
                    bottomSheetDialog?.findViewById<TextView>(R.id.txtNotWorking)
                        ?.visibility = View.VISIBLE

                    bottomSheetDialog?.findViewById<RelativeLayout>(R.id.rlSendLink)
                        ?.setOnClickListener(
                            GroupFeedClickListener2(this, 0)
                        )
                    bottomSheetDialog?.findViewById<TextView>(R.id.txtNotWorking)
                        ?.setOnClickListener(
                            GroupFeedsClickListener2(this, 1)
                        )
                    bottomSheetDialog?.show()

                }
            } else {
                // A null work list also lands here, so the nudge is tracked as used and any open
                // sheet is closed.
                trackWorkNudge("used")
                bottomSheetDialog?.dismiss()

            }
        }
    }

    fun loadGroupInfo() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            feedViewModel.getGroupInfo()
                .observe(
                    this,
                    GroupFeedsObserver(this, 1)
                )
        } else {
            showErrorMessage(getString(R.string.internet_error))
        }
    }

    fun shareFeed(
        type: String?,
        id: String?,
        groupName: String?,
        imageHash: String?
    ) {
        ShareHelper.share(
            this, this,
            groupId, postId, type, id, groupName, imageHash.toString(),
            currentUser?.referralCode,
            "MoreOption"
        )
    }

    override fun onPostAction(type: String?, event: Event?, pos: Int) {
        // Any type other than exactly "ATTENDING", including null, is tracked as not-attending.
        trackAllFeedActions(if (type.equals("ATTENDING")) "attending" else "not-attending")

        // This activity is also the listener, so the response comes back to it.
        ResponseManager(this, this).sendResponse(type, event, pos)
    }
}
