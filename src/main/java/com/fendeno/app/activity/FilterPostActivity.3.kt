package com.fendeno.app.activity

import app.adapter.FeedAdapter
import app.adapter.GroupFeedAdapter2
import analytics.AnalyticsClient
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.ljuniversity.app.R
import images.ImageLoader
import app.listeners.FilterPostHiltActivity
import listeners.UserStatusClickListener
import app.media.AppUiHelper
import api.model.Attachment
import api.model.FeedPost
import api.model.ProfileResponse
import api.model.UserStatusInGroup
import org.json.JSONException
import org.json.JSONObject
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.ResponseManager
import utils.DateFormatter

/**
 * FilterPostActivity — Activity showing filtered posts.
 */

class FilterPostActivity : FilterPostHiltActivity(), FeedAdapter.ItemClickListener,
    ResponseManager.ResponseListener {

    // -------------------------------------------------------------------------
    // State
    // -------------------------------------------------------------------------
    private var loadingMore: Boolean = false
    private var feedType: String? = null
    private lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    private var adapter: GroupFeedAdapter2? = null
    private var postId: String? = null
    private var groupId: String? = null
    private var groupType: String? = null
    private var currentUser: ProfileResponse? = null
    private lateinit var fileController: AttachmentPicker

    // -------------------------------------------------------------------------
    // RecyclerView
    // -------------------------------------------------------------------------

    private fun setUpRecyclerView() {
        // The loading flag and the scroll listener are reset before a new adapter is built, so the
        // first page is requested from a clean paging state.
        loadingMore = false
        onScrollListener.reset()
        // The adapter reads the view model's feed list directly, so later pages added to that list
        // show up without building a new adapter.
        adapter = GroupFeedAdapter2(
            this,
            getFeedViewModel().feedList,
            groupId,
            this as ResponseManager.ResponseListener
        )
        adapter?.feedItems2 = groupType
        val rv = findCachedViewById(R.id.rvFilterPost) as RecyclerView
        rv.adapter = adapter
        // Paging starts at page 1 with an empty cursor string.
        loadFeedPage(1, "")
    }

    // -------------------------------------------------------------------------
    // User info sheet
    // -------------------------------------------------------------------------

    /**
     * Populates the user info sheet views from [u] and [uInfo].
     */
    private fun showUserInfoSheet(
        dialog: BottomSheetDialog,
        date: String,
        u: ProfileResponse?,
        uInfo: UserStatusInGroup?
    ) {
        val userName = u?.firstName
        val lastName = u?.lastName
        val userImage = u?.profilePicture?.url
        // Each part is the first character of the name, or the text "null" when that name is
        // absent, so a missing last name shows as e.g. "Anull". An empty name throws here, since
        // substring(0, 1) needs at least one character.
        val initial = "${userName?.substring(0, 1)}${lastName?.substring(0, 1)}"
        val imgUser = dialog.findViewById<ImageView>(R.id.imgProfile)!!
        ImageLoader.loadProfileImage(this, userImage, imgUser, initial)

        // Role badge
        when {
            // Role is checked before status, so an admin or sub-admin whose status is "REMOVED"
            // still gets the badge. Only a non-admin removed user has the badge hidden explicitly.
            uInfo?.role == "ADMIN" -> {
                dialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.VISIBLE
                dialog.findViewById<ImageView>(R.id.imgAdmin)!!.setImageResource(R.drawable.icon_admin)
                dialog.findViewById<TextView>(R.id.txtDate)!!.text = "Admin • ${DateFormatter.formatDate(date)}"
            }
            uInfo?.role == "SUBADMIN" -> {
                dialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.VISIBLE
                dialog.findViewById<ImageView>(R.id.imgAdmin)!!.setImageResource(R.drawable.img_co_admin)
                dialog.findViewById<TextView>(R.id.txtDate)!!.text = "Sub-admin • ${DateFormatter.formatDate(date)}"
            }
            uInfo?.userStatus == "REMOVED" -> {
                dialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.GONE
                dialog.findViewById<TextView>(R.id.txtDate)!!.text = DateFormatter.formatDate(date)
            }
            else -> {
                // This branch leaves the badge visibility as the layout or an earlier call set it;
                // only the "REMOVED" branch hides it.
                dialog.findViewById<TextView>(R.id.txtDate)!!.text = DateFormatter.formatDate(date)
            }
        }

        // Name — self-label
        if (currentUser?.id == u?.id) {
            dialog.findViewById<TextView>(R.id.txtUserName)!!.text =
                "${userName.toString().trim()} ${lastName.toString().trim()} (You)"
        } else {
            dialog.findViewById<TextView>(R.id.txtUserName)!!.text =
                "${userName.toString().trim()} ${lastName.toString().trim()}"
        }

        // Work: hidden only when the work list is present and empty
        val allWork = u?.work
        // A null work list is not empty, so it takes the else branch and the label reads "null at
        // null"; only a present, empty list hides the view.
        if (allWork?.isEmpty() == true) {
            dialog.findViewById<TextView>(R.id.txtUserWork)!!.visibility = View.GONE
        } else {
            dialog.findViewById<TextView>(R.id.txtUserWork)!!.visibility = View.VISIBLE
            // Only the first work entry is shown. If the designation is null, the work type takes
            // its place, giving e.g. "Full-time at Acme" instead of "Engineer at Acme".
            val designation = u?.work?.get(0)?.designation
            if (designation != null) {
                dialog.findViewById<TextView>(R.id.txtUserWork)!!.text =
                    "$designation at ${u?.work?.get(0)?.organisationName}"
            } else {
                dialog.findViewById<TextView>(R.id.txtUserWork)!!.text =
                    "${u?.work?.get(0)?.workType} at ${u?.work?.get(0)?.organisationName}"
            }
        }

        // The first argument, 2, is passed to the listener as given.
        dialog.findViewById<RelativeLayout>(R.id.rlTopMore)!!.setOnClickListener(
            UserStatusClickListener(2, dialog, this, u)
        )
    }

    // -------------------------------------------------------------------------
    // Actions
    // -------------------------------------------------------------------------

    override fun onItemAction(item: FeedPost) {
        GroupEventTracker(this).trackPostAdvancedButtonClicked("feed")
        val special_discounts = item.specialDiscounts
        val urlPattern = AppUiHelper.linkPattern
        AppUiHelper.showDiscountDialog(this, special_discounts)
    }

    // -------------------------------------------------------------------------
    // Analytics
    // -------------------------------------------------------------------------

    private fun trackCategoryFilter(onView: Boolean) {
        // Any feed type other than the two checked below is reported as "job", including a null
        // feed type.
        var postType = "job"
        if (feedType == "REQUIREMENTS_POST") {
            postType = "requirement"
        } else if (feedType == "OFFERINGS_POST") {
            postType = "offering"
        }
        // True sends the "Viewed" event and false sends the "Used" event; both carry the same
        // group and post-type properties.
        if (onView) {
            GroupEventTracker(this).apply {
                (analyticsClient as AnalyticsClient).track("Post Feed - Category Filter Viewed", JSONObject().apply {
                    try {
                        // If put throws, the properties set before the failure are kept and the
                        // event is still sent.
                        put("group_id", groupId).put("group_type", groupType)
                            .put("post_type", postType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                })
            }
        } else {
            GroupEventTracker(this).apply {
                (analyticsClient as AnalyticsClient).track("Post Feed - Category Filter Used", JSONObject().apply {
                    try {
                        put("group_id", groupId).put("group_type", groupType)
                            .put("post_type", postType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                })
            }
        }
    }

    private fun trackFilterPost(filterType: String, filter: String) {
        GroupEventTracker(this).trackPostShareButtonClicked(
            groupId, groupType, postId, filterType, filter, "feed"
        )
    }

    // -------------------------------------------------------------------------
    // Misc
    // -------------------------------------------------------------------------

    override fun onAttachmentClick(coverImage: Attachment) {
        val rlFilterPost = findCachedViewById(R.id.rlFilterPost) as RelativeLayout
        fileController.showDownloadDialog(this@FilterPostActivity, coverImage, rlFilterPost, groupId, groupType)
    }
}
