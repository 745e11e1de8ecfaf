package com.fendeno.app.activity

import app.adapter.FeedAdapter
import app.adapter.GroupFeedAdapter2
import app.adapter.HighlightAdapter
import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.viewmodel.FeedViewModel
import com.fendeno.ljuniversity.app.R
import dates.DateFormatter
import app.listeners.ClickDispatcher2
import app.listeners.GroupFeedShareClickListener
import app.listeners.GroupFeedsActionListener
import app.listeners.GroupFeedsClickListener
import app.listeners.HiltGroupFeedsActivity
import app.listeners.MultiActionClickListener
import app.listeners.PostShareDialogClickListener
import app.media.AppUiHelper
import api.model.Event2
import model.Feed
import api.model.GroupInfo
import api.model.ProfileResponse
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import app.profile.ResponseManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class GroupFeedsActivity : HiltGroupFeedsActivity(), FeedAdapter.ItemClickListener,
    HighlightAdapter.HighlightClickListener, ResponseManager.ResponseListener {

    var groupId: String? = null
    var groupData: GroupInfo? = null
    var feedItem: Feed? = null
    var currentUser: ProfileResponse? = null

    var feedAdapter2: GroupFeedAdapter2? = null

    var postId: String? = null
    var postType: String? = null
    val feedViewModel by viewModels<FeedViewModel>()
    var binding : EndlessRecyclerOnScrollListener? = null

    val feedItems = ArrayList<Feed>()

    val filteredItems = ArrayList<Feed>()

    override fun onRetry() {
        loadMyPosts()
    }

    override fun onDeleteAction(fe: Event2?) {
        // The event is tracked before the null check, so a click on an event with no registration
        // link is still counted but opens nothing.
        trackFeedEvent("click-to-register")
        fe?.registrationLink?.let {
            AppUiHelper.openUrl(this, it) }
    }

    override fun onMenuAction(fe: Event2?) {
        val addPostToGroupIntent = Intent(this, GroupDatabaseDetailsActivity::class.java)
        addPostToGroupIntent.putExtra("groupId", groupId)
        addPostToGroupIntent.putExtra("group_type", groupData?.group?.groupType)
        addPostToGroupIntent.putExtra("amplitude_location", "all-feed-btn")
        addPostToGroupIntent.putExtra("type", "ADMIN_SECTION")
        // With no folder, the extras point to the unassigned "General folder" and the folder id is
        // sent as null.
        if(fe?.folder?.id == null){
            addPostToGroupIntent.putExtra("folderID", fe?.folder?.id)
            addPostToGroupIntent.putExtra("fileType", "UNASSIGNED")
            addPostToGroupIntent.putExtra("name", "General folder")
        }else{
            addPostToGroupIntent.putExtra("folderID", fe.folder?.id)
            addPostToGroupIntent.putExtra("fileType", "FOLDER")
            addPostToGroupIntent.putExtra("name", fe.folder?.name)
        }
        startActivity(addPostToGroupIntent)
    }

    override fun onAttended(fe: Event2?, position: Int) {
        // onAttended and onUnattended both pass the feedItem field as the payload, not the event
        // they receive; only the row at position is refreshed.
        feedAdapter2?.notifyItemChanged(position, feedItem)
    }

    override fun onUnattended(fe: Event2?, position: Int) {
        feedAdapter2?.notifyItemChanged(position, feedItem)
    }

    override fun onOptionAction(gfds: Feed, position: Int) {
        var userID: String? = null
        var title: String? = null
        var description:String?= null
        var attachment:String? = null
        val bottomSheetDialog =
            layoutInflater.inflate(R.layout.bottom_dialog_more_option, null)
        val dialog2 = BottomSheetDialog(this)
        dialog2.setContentView(bottomSheetDialog)

        // Only official posts and events show the creator header and separator. The remind option
        // on them is limited to ADMIN and SUBADMIN; every other feed type hides all three rows.
        if (gfds.feedType == "ADMIN_POST") {
            dialog2.findViewById<RelativeLayout>(R.id.rlTopMore)!!.visibility = View.VISIBLE
            dialog2.findViewById<View>(R.id.profileSeparation)!!.visibility = View.VISIBLE
            dialog2.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.visibility =
                if (groupData?.userStatus?.role == "ADMIN" ||
                    groupData?.userStatus?.role == "SUBADMIN"){
                    View.VISIBLE
                }else{ View.GONE
                }
            // The header is filled from the creator and status of the matching nested object,
            // postAdmin here and event in the branch below.
            populateMemberSheet(dialog2, gfds.createTime, gfds.postAdmin?.createdBy, gfds.postAdmin?.userStatus)
        } else if (gfds.feedType == "EVENT") {
            dialog2.findViewById<RelativeLayout>(R.id.rlTopMore)!!.visibility = View.VISIBLE
            dialog2.findViewById<View>(R.id.profileSeparation)!!.visibility = View.VISIBLE
            dialog2.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.visibility =
                if (groupData?.userStatus?.role == "ADMIN" ||
                    groupData?.userStatus?.role == "SUBADMIN"){
                    View.VISIBLE
                }else{ View.GONE
                }
            populateMemberSheet(dialog2, gfds.createTime, gfds.event?.createdBy, gfds.event?.userStatus)
        } else {
            dialog2.findViewById<RelativeLayout>(R.id.rlTopMore)!!.visibility = View.GONE
            dialog2.findViewById<View>(R.id.profileSeparation)!!.visibility = View.GONE
            dialog2.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.visibility = View.GONE
        }

        // A feed type not listed here leaves userID, title, description and attachment null, and
        // postId and postType keep whatever the previous sheet set.
        when (gfds.feedType) {
            "REQUIREMENTS_POST" -> {
                userID = gfds.requirements?.createdBy?.id
                // postId and postType are fields, not locals, so each opening of the sheet
                // overwrites them; the tracking call below reads the values set by this branch.
                postId = gfds.requirements?.id
                postType = "requirement"
                val data = gfds.requirements
                title = "${resources.getString(R.string.check_new_requirement)} | ${data?.group?.name}"
                val newsInfo = data?.description
                description = if (newsInfo != null && newsInfo != "") {
                    ("Hello,\nSee this Requirement!" + "\n------\n" + data?.title
                            + "\n\n" + newsInfo
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else {
                    ("Hello,\nSee this Requirement!" + "\n------\n" + data?.title
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }
                // When data is null the left side is null, which is not 0, so the loop still runs;
                // it then loops over an empty list and leaves attachment null.
                if (data?.attachmentSize != 0) {
                    // Only the first attachment with a non-empty url is shared; later ones are
                    // ignored and the break stops the search.
                    for (at in data?.attachment ?: ArrayList()) {
                        if (at.url != "" && at.url != null) {
                            attachment = at.url
                            break
                        }
                    }
                }
            }
            "JOB_POST" -> {
                userID = gfds.jobs?.createdBy?.id
                postId = gfds.jobs?.id
                postType = "job"
                val data = gfds.jobs
                title = "${resources.getString(R.string.check_new_job)} | ${data?.group?.name}"
                val joblocation = data?.description
                val location = data?.location?.address
                // The description goes through Html.fromHtml only when a location is also present;
                // with no location it is inserted as raw text, so any markup stays in the shared
                // message.
                description = if ((joblocation != null && joblocation != "") &&
                    (location != null && location != "")) {
                    ("Hello,\nSee this Job Vacancy!" + "\n------\n" + data?.title
                            + "\n\n" + Html.fromHtml(joblocation)
                            + "\n\nJob location:" + location
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else if (joblocation != null && joblocation != "") {
                    ("Hello,\nSee this Job Vacancy!" + "\n------\n" + data?.title
                            + "\n\n" + joblocation
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else if (location != null && location != "") {
                    ("Hello,\nSee this Job Vacancy!" + "\n------\n" + data?.title
                            + "\n\nJob location:" + location
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else {
                    ("Hello,\nSee this Job Vacancy!" + "\n------\n" + data?.title
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }
                if (data?.attachmentSize != 0) {
                    for (at in data?.attachment ?: ArrayList()) {
                        if (at.url != "" && at.url != null) {
                            attachment = at.url
                            break
                        }
                    }
                }
            }
            "EVENT" -> {
                userID = gfds.event?.createdBy?.id
                postId = gfds.event?.id
                postType = "event"
                val data = gfds.event
                title = "Check out the new EVENT/MEETING | ${data?.group?.name}"

                // Events with an end date format both dates through DateFormatter, while those
                // without one build the start time by hand below, so the two paths can word the
                // same start time differently.
                description = if(data?.endDate != null){
                    ("Hello,\nSee this Event/Meeting!" + "\n------\n"
                            + "Subject: ${data?.title}\n\nMedium: ${gfds.event?.setup}" +
                            "\n\nStart date & time: ${
                                DateFormatter.formatDate(gfds.event?.startDate.toString())
                            }" +
                            "\nEnd date & time: ${DateFormatter.formatDate(gfds.event?.endDate.toString())}" +
                            "\n\nDetails: ${gfds.event?.eventDetails}"
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")

                }else{
                    val inputDateStr = gfds.event?.startDate.toString()
                    // Only events without an end date take this path. A start date that does not
                    // match the pattern, or that is null and so reads as "null", is caught here
                    // and leaves the start time blank instead of failing the share.
                    val eventStartDate:String = try {
                        val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                        // Parsing takes the stored start time as UTC, so the formatted text shifts
                        // with the device zone below; with the device at UTC+5:30,
                        // "2024-03-01T10:00:00.0Z" becomes "01 Mar 2024, 03:30 PM".
                        inputFormat.timeZone = TimeZone.getTimeZone("UTC")  // ISO "Z" = UTC

                        val inputDate: Date = inputFormat.parse(inputDateStr) as Date

                        // The output uses the device's default zone and a 12-hour clock, so people
                        // sharing the same event from different zones see different times.
                        val outputFormat: DateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a")
                        outputFormat.timeZone = TimeZone.getDefault()

                        val formattedDate: String = outputFormat.format(inputDate)

                        formattedDate
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        ""
                    }
                    ("Hello,\nSee this Event/Meeting!" + "\n------\n"
                            + "Subject: ${data?.title}\n\nMedium: ${gfds.event?.setup}" +
                            "\n\nStart date & time: ${eventStartDate}" +
                            "\n\nDetails: ${gfds.event?.eventDetails}"
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }
                // Events share their cover photo instead of an attachment list, and only when its
                // url is neither null nor empty.
                if (data?.coverPhoto?.url != "" && data?.coverPhoto?.url != null) {
                    attachment = data?.coverPhoto?.url
                }
            }
            "ADMIN_POST" -> {
                userID = gfds.postAdmin?.createdBy?.id
                postId = gfds.postAdmin?.id
                postType = "official"
                val data = gfds.postAdmin
                title = "${resources.getString(R.string.new_important_update)} | ${data?.group?.name}"
                val newsInfo = data?.description
                // Official, forum and introduction shares put no title line before the
                // description, unlike requirement, job and offering shares.
                description = if (newsInfo != null && newsInfo != "") {
                    ("Hello,\nSee this Important Update!" + "\n------\n" + newsInfo
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else {
                    ("Hello,\nSee this Important Update!"
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }
                if (data?.attachmentSize != 0) {
                    for (at in data?.attachment ?: ArrayList()) {
                        if (at.url != "" && at.url != null) {
                            attachment = at.url
                            break
                        }
                    }
                }
            }
            "OFFERINGS_POST" -> {
                userID = gfds.offerings?.createdBy?.id
                postId = gfds.offerings?.id
                postType = "offering"
                val data = gfds.offerings
                title = "${resources.getString(R.string.check_new_offering)} | ${data?.group?.name}"
                val newsInfo = data?.description
                val specialDiscount = data?.specialDiscounts
                // As with jobs, the description is run through Html.fromHtml only when a special
                // discount is also present.
                description = if ((newsInfo != null && newsInfo != "") &&
                    (specialDiscount != null && specialDiscount != "") ) {
                    ("Hello,\nSee this Offering!" + "\n------\n" + data?.title
                            + "\n\n" + Html.fromHtml(newsInfo) + "\n\n" +
                            "Special discount:" + specialDiscount
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else if (newsInfo != null && newsInfo != "") {
                    ("Hello,\nSee this Offering!" + "\n------\n" + data?.title
                            + "\n\n" + newsInfo
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")

                } else if (specialDiscount != null && specialDiscount != "") {
                    ("Hello,\nSee this Offering!" + "\n------\n" + data?.title
                            + "\n\n" + "Special discount:" + specialDiscount
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")

                } else {
                    ("Hello,\nSee this Offering!" + "\n------\n" + data?.title
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }

                if (data?.attachmentSize != 0) {
                    // share the first attachment that has a url
                    for (at in data?.attachment ?: ArrayList()) {
                        if (at.url != "" && at.url != null) {
                            attachment = at.url
                            break
                        }
                    }
                }
            }
            "FORUM_POST" -> {
                userID = gfds.post?.createdBy?.id
                postId = gfds.post?.id
                postType = "forum"
                val data = gfds.post
                title = "${resources.getString(R.string.check_new_post)} | ${data?.group?.name}"
                val newsInfo = data?.description
                description = if (newsInfo != null && newsInfo != "") {
                    ("Hello,\nSee this Post!" + "\n------\n" + newsInfo
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else {
                    ("Hello,\nSee this Post!"
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }
                if (data?.attachmentSize != 0) {
                    for (at in data?.attachment ?: ArrayList()) {
                        if (at.url != "" && at.url != null) {
                            attachment = at.url
                            break
                        }
                    }
                }
            }
            "INTRODUCTION" -> {
                // Introductions read from the same post object as forum posts and differ only in
                // postType.
                userID = gfds.post?.createdBy?.id
                postId = gfds.post?.id
                postType = "intro"
                val data = gfds.post
                title = "${resources.getString(R.string.check_new_post)} | ${data?.group?.name}"
                val newsInfo = data?.description
                description = if (newsInfo != null && newsInfo != "") {
                    ("Hello,\nSee this Post!" + "\n------\n" + newsInfo
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                } else {
                    ("Hello,\nSee this Post!"
                            + "\n\nKindly forward this to suitable people."
                            + "\n------\nOriginal post:")
                }
                if (data?.attachmentSize != 0) {
                    for (at in data?.attachment ?: ArrayList()) {
                        if (at.url != "" && at.url != null) {
                            attachment = at.url
                            break
                        }
                    }
                }
            }
        }

        // Ownership is decided by comparing ids. When both the current user id and the creator id
        // are null, for example before the profile loads or for a feed type not listed above, they
        // match and edit and delete are shown.
        if (this.currentUser?.id == userID) {
            dialog2.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility = View.VISIBLE
            dialog2.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.VISIBLE
            dialog2.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.VISIBLE
            dialog2.findViewById<RelativeLayout>(R.id.rlReportPost)!!.visibility = View.GONE
        } else {
            dialog2.findViewById<RelativeLayout>(R.id.rlReportPost)!!.visibility = View.VISIBLE
            // ADMIN and SUBADMIN get the same rights over other people's posts: they may delete
            // but not edit, and they can still report.
            if (groupData?.userStatus?.role == "ADMIN") {
                dialog2.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                    View.VISIBLE
                dialog2.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.GONE
                dialog2.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.VISIBLE
            } else if (groupData?.userStatus?.role == "SUBADMIN") {
                dialog2.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                    View.VISIBLE
                dialog2.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.GONE
                dialog2.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.VISIBLE
            } else {
                dialog2.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility = View.GONE
                dialog2.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.GONE
                dialog2.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.GONE

            }
        }
        // Pinning is limited to ADMIN and SUBADMIN, whoever created the post.
        dialog2.findViewById<RelativeLayout>(R.id.rlPinToTop)!!.visibility =
            if (groupData?.userStatus?.role == "ADMIN" ||
                groupData?.userStatus?.role == "SUBADMIN"){
                View.VISIBLE
            }else{ View.GONE
            }

        // A null isPinned is treated as not pinned, so the sheet offers to pin.
        if(gfds.isPinned == true) {
            dialog2.findViewById<TextView>(R.id.txtPin)!!.text ="Unpin this" + " " + "from top"
            dialog2.findViewById<ImageView>(R.id.imgPinPost)!!.setImageResource(R.drawable.img_un_pin_post)
        }else{
            dialog2.findViewById<TextView>(R.id.txtPin)!!.text ="Pin this" + " " + "on top"
            dialog2.findViewById<ImageView>(R.id.imgPinPost)!!.setImageResource(R.drawable.img_pin_post)
        }

        // The last argument picks the action: 0 here is edit, and 1 on the remind row below is
        // remind, both handled by the same listener class.
        dialog2.findViewById<LinearLayout>(R.id.llEditPost)!!.setOnClickListener(
            GroupFeedsActionListener(dialog2, this, gfds, 0)
        )
        dialog2.findViewById<LinearLayout>(R.id.llDeletePost)!!.setOnClickListener(
            GroupFeedsClickListener(dialog2, this, gfds, position)
        )

        // Both share rows get the same title, description and attachment worked out above, so they
        // share identical text.
        dialog2.findViewById<RelativeLayout>(R.id.rlMoreShareOption)!!.setOnClickListener(
            PostShareDialogClickListener(dialog2, this, gfds, title, description, attachment, 0)
        )


        dialog2.findViewById<RelativeLayout>(R.id.rlShareOnWp)!!.setOnClickListener(
            GroupFeedShareClickListener(dialog2, this, gfds, title, description, attachment, 0)
        )
        dialog2.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.setOnClickListener(
            GroupFeedsActionListener(dialog2, this, gfds, 1)
        )
        dialog2.findViewById<RelativeLayout>(R.id.rlPinToTop)!!.setOnClickListener(
            MultiActionClickListener(0, dialog2, this, gfds)
        )
        dialog2.findViewById<RelativeLayout>(R.id.rlReportPost)!!.setOnClickListener(
            ClickDispatcher2(11, dialog2, this)
        )
        // Track that the options sheet of this post was viewed
        val helper = GroupEventTracker(this)
        // Tracking runs before the sheet is shown, and it uses the postId and postType fields set
        // by the branch above.
        helper.trackPostOptionsViewed(
            groupId = groupId,
            groupType = groupData?.group?.groupType,
            feedId = postId,
            feedType = postType,
            source =  "feed"
        )
        dialog2.show()
    }

    override fun onShare(tag: String?) {
        shareGroupFeed(tag)
    }

}
