package com.fendeno.app.activity

import dates.DateFormatter
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import api.model.Event2
import model.Feed
import api.model.ProfileResponse
import app.adapter.FeedAdapter
import app.listeners.ClickActionListener
import app.listeners.ClickDispatcher
import app.listeners.DialogActionClickListener
import app.listeners.FilterPostClickListener
import app.listeners.FilterPostHiltActivity
import app.listeners.FilterPostOptionsClickListener
import app.listeners.FilterPostShareClickListener
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import app.profile.ResponseManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.viewmodel.FeedViewModel
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Feed screen restricted by a filter. It answers adapter item callbacks and response callbacks,
 * and only a few of them do anything.
 */
@AndroidEntryPoint
class FilterPostActivity : FilterPostHiltActivity(),
    FeedAdapter.ItemClickListener,
    ResponseManager.ResponseListener {
    private val viewModel: FeedViewModel by viewModels()
    private var currentUser : ProfileResponse? = null


    private var groupId : String?= ""
    private var groupType : String?= ""
    private var userRole : String?= ""
    /**
     * Suppresses warnings about comparisons the compiler thinks can never change, such as the
     * nullable attachmentSize checks below.
     */
    @Suppress("SENSELESS_COMPARISON")
    override fun onOptionAction(groupFeeds: Feed, position: Int) {

        // No parent is passed because the bottom sheet becomes the parent when the view is set as
        // its content.
        val fViewOptions = layoutInflater.inflate(R.layout.bottom_dialog_more_option, null)

        val dialogFilePost = BottomSheetDialog(this)

        dialogFilePost.setContentView(fViewOptions)

        // The creator header and the reminder row only make sense for admin posts and events.
        // Every other type hides the whole top section.
        if (groupFeeds.feedType == "ADMIN_POST" || groupFeeds.feedType == "EVENT") {

            dialogFilePost.findViewById<RelativeLayout>(R.id.rlTopMore)!!.visibility = View.VISIBLE
            dialogFilePost.findViewById<View>(R.id.profileSeparation)!!.visibility = View.VISIBLE
            dialogFilePost.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.visibility =
                if (userRole == "ADMIN" || userRole == "SUBADMIN") View.VISIBLE else View.GONE

            // The creator and their group status come from whichever sub-object matches the feed
            // type. Either can be null if that sub-object is absent.
            showUserInfoSheet(
                dialogFilePost,
                groupFeeds.createTime,
                if (groupFeeds.feedType == "ADMIN_POST") groupFeeds.postAdmin?.createdBy else groupFeeds.event?.createdBy,
                if (groupFeeds.feedType == "ADMIN_POST") groupFeeds.postAdmin?.statusInGroup else groupFeeds.event?.statusInGroup
            )

        } else {
            dialogFilePost.findViewById<RelativeLayout>(R.id.rlTopMore)!!.visibility = View.GONE
            dialogFilePost.findViewById<View>(R.id.profileSeparation)!!.visibility = View.GONE
            dialogFilePost.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.visibility = View.GONE
        }

        // This text is added to the end of every share message, so it must keep its leading blank
        // lines to stay separate from the body.
        val postSubTitle =
            "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
        var postTitle: String? = null
        var postDescription: String? = null
        var postImageUrl: String? = null

        var id : String? = null

        // Each branch fills in the creator id, postId, categoryType, title, description and image.
        // If the feed type matches no branch, all of them stay null, and the tracking call and the
        // share listeners receive those nulls.
        when (groupFeeds.feedType) {
            "OFFERINGS_POST" -> {
                val offeringsPost = groupFeeds.offerings
                id = offeringsPost?.createdBy?.id
                // postId and categoryType are activity fields, not locals, so they keep the values
                // from the last sheet that was opened.
                postId = offeringsPost?.id
                categoryType = "offering"

                postTitle =
                    "${resources.getString(R.string.check_new_offering)} | ${offeringsPost?.group?.name}"
                val description = offeringsPost?.description
                val discount = offeringsPost?.specialDiscounts

                // There are four message shapes, depending on which of description and discount
                // are present. HTML is converted only in the branch where both are present.
                postDescription = if (description.isNullOrEmpty()) {
                    if (discount.isNullOrEmpty()) {
                        "Hello,\nSee this Offering!\n------\n" +
                                "${offeringsPost?.title}$postSubTitle"
                    } else {
                        "Hello,\nSee this Offering!\n------\n" +
                                "${offeringsPost?.title}\n\nSpecial discount:$discount$postSubTitle"
                    }
                } else {
                    if (discount.isNullOrEmpty()) {
                        "Hello,\nSee this Offering!\n------\n" +
                                "${offeringsPost?.title}\n\n$description$postSubTitle"
                    } else {
                        "Hello,\nSee this Offering!\n------\n" +
                                "${offeringsPost?.title}\n\n${Html.fromHtml(description)}\n\nSpecial discount:$discount$postSubTitle"
                    }
                }

                // A null post also passes this check, because null != 0. The empty-list fallback
                // then means no image is set.
                if (offeringsPost?.attachmentSize != 0) {
                    val attachments = offeringsPost?.attachment ?: ArrayList()
                    // The first attachment with a non-empty URL becomes the share image.
                    // Attachments without a URL are skipped.
                    val imageUrl = attachments.find { !it.url.isNullOrEmpty() }
                    if (imageUrl != null) {
                        postImageUrl = imageUrl.url
                    }
                }
            }

            "REQUIREMENTS_POST" -> {
                val requirementsPost = groupFeeds.requirement
                id = requirementsPost?.createdBy?.id
                postId = requirementsPost?.id
                categoryType = "requirement"

                postTitle =
                    "${resources.getString(R.string.check_new_requirement)} | ${requirementsPost?.group?.name}"
                val description = requirementsPost?.description

                postDescription = if (description.isNullOrEmpty()) {
                    "Hello,\nSee this Requirement!\n------\n" +
                            "${requirementsPost?.title}$postSubTitle"
                } else {
                    "Hello,\nSee this Requirement!\n------\n" +
                            "${requirementsPost?.title}\n\n$description$postSubTitle"
                }

                // Same image rule as offerings: a null post falls through to an empty list.
                if (requirementsPost?.attachmentSize != 0) {
                    val attachments = requirementsPost?.attachment ?: ArrayList()
                    val imageUrl = attachments.find { !it.url.isNullOrEmpty() }
                    if (imageUrl != null) {
                        postImageUrl = imageUrl.url
                    }
                }
            }

            "JOB_POST" -> {
                val jobPost = groupFeeds.job
                id = jobPost?.createdBy?.id
                postId = jobPost?.id
                categoryType = "job"

                postTitle =
                    "${resources.getString(R.string.check_new_job)} | ${jobPost?.group?.name}"
                val description = jobPost?.description
                val location = jobPost?.location?.address

                // Job location is added only when present. As with offerings, HTML is converted
                // only when both the description and the location exist.
                postDescription = if (description.isNullOrEmpty()) {
                    if (location.isNullOrEmpty()) {
                        "Hello,\nSee this Job Vacancy!\n------\n" +
                                "${jobPost?.title}$postSubTitle"
                    } else {
                        "Hello,\nSee this Job Vacancy!\n------\n" +
                                "${jobPost?.title}\n\nJob location:$location$postSubTitle"
                    }
                } else {
                    if (location.isNullOrEmpty()) {
                        "Hello,\nSee this Job Vacancy!\n------\n" +
                                "${jobPost?.title}\n\n$description$postSubTitle"
                    } else {
                        "Hello,\nSee this Job Vacancy!\n------\n" +
                                "${jobPost?.title}\n\n${Html.fromHtml(description)}\n\nJob location:$location$postSubTitle"
                    }
                }

                if (jobPost?.attachmentSize != 0) {
                    val attachments = jobPost?.attachment ?: ArrayList()
                    val imageUrl = attachments.find { !it.url.isNullOrEmpty() }
                    if (imageUrl != null) {
                        postImageUrl = imageUrl.url
                    }
                }
            }

            "INTRODUCTION" -> {
                val intro = groupFeeds.post
                id = intro?.createdBy?.id
                postId = intro?.id
                categoryType = "intro"

                postTitle =
                    "${resources.getString(R.string.check_new_post)} | ${intro?.group?.name}"
                val description = intro?.description

                // Intro posts without a description leave out the separator line and the body
                // entirely.
                postDescription = if (description.isNullOrEmpty()) {
                    "Hello,\nSee this Post!$postSubTitle"
                } else {
                    "Hello,\nSee this Post!\n------\n" +
                            "$description$postSubTitle"
                }

                if (intro?.attachmentSize != 0) {
                    val attachments = intro?.attachment ?: ArrayList()
                    val imageUrl = attachments.find { !it.url.isNullOrEmpty() }
                    if (imageUrl != null) {
                        postImageUrl = imageUrl.url
                    }
                }
            }

            "FORUM_POST" -> {
                val forumPost = groupFeeds.post
                id = forumPost?.createdBy?.id
                postId = forumPost?.id
                categoryType = "forum"

                postTitle =
                    "${resources.getString(R.string.check_new_post)} | ${forumPost?.group?.name}"
                val description = forumPost?.description

                // Forum posts share the post model with intros and differ only in categoryType.
                postDescription = if (description.isNullOrEmpty()) {
                    "Hello,\nSee this Post!$postSubTitle"
                } else {
                    "Hello,\nSee this Post!\n------\n" +
                            "$description$postSubTitle"
                }

                if (forumPost?.attachmentSize != 0) {
                    val attachments = forumPost?.attachment ?: ArrayList()
                    val imageUrl = attachments.find { !it.url.isNullOrEmpty() }
                    if (imageUrl != null) {
                        postImageUrl = imageUrl.url
                    }
                }
            }

            "EVENT" -> {
                val events = groupFeeds.event
                id = events?.createdBy?.id
                postId = events?.id
                categoryType = "event"

                postTitle = "Check out the new EVENT/MEETING | ${events?.group?.name}"

                // When an end date exists, both ends go through DateFormatter. Otherwise the start
                // date is formatted by hand below.
                postDescription = if (events?.endDate != null) {
                    "Hello,\nSee this Event/Meeting!\n------\n" +
                            "Subject: ${events?.title}\n\nMedium: ${events?.setup}\n\nStart date & time: ${DateFormatter.toLocalDateTime(events?.startDate.toString())}\nEnd date & time: ${
                                DateFormatter.toLocalDateTime(events.endDate.toString())
                            }\n\nDetails: ${events.eventDetails}$postSubTitle"
                } else {
                    // Start date arrives in UTC and is shown in the device's time zone
                    val startDate = try {
                        // The input must match this pattern exactly, including the literal Z.
                        // Because that Z is not read as a zone, UTC has to be set explicitly.
                        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                        formatter.timeZone = TimeZone.getTimeZone("UTC")
                        val value: Date = formatter.parse(events?.startDate.toString())
                        val dateFormatter: DateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a")
                        // The result is shown in the device's zone. For example, 10:00 UTC becomes
                        // 03:30 PM on a device at UTC+05:30.
                        dateFormatter.timeZone = TimeZone.getDefault()
                        val formatted: String = dateFormatter.format(value)
                        formatted
                    } catch (e: Exception) {
                        // If parsing fails, the start time is left blank so the sheet still opens.
                        e.printStackTrace()
                        ""
                    }
                    "Hello,\nSee this Event/Meeting!\n------\n" +
                            "Subject: ${events?.title}\n\nMedium: ${events?.setup}\n\nStart date & time: $startDate\n\nDetails: ${events?.eventDetails}$postSubTitle"
                }

                // For events, only the cover photo is used as the share image, and only when its
                // URL is neither null nor empty.
                if (events?.coverPhoto != null) {
                    val imageUrl = events.coverPhoto
                    if (imageUrl?.url != "") {
                        if (imageUrl?.url != null) {
                            postImageUrl = imageUrl.url
                        }
                    }
                }
            }

            "ADMIN_POST" -> {
                val adminPost = groupFeeds.postAdmin
                id = adminPost?.createdBy?.id
                postId = adminPost?.id
                categoryType = "official"

                postTitle =
                    "${resources.getString(R.string.new_important_update)} | ${adminPost?.group?.name}"
                val description = adminPost?.description

                postDescription = if (description.isNullOrEmpty()) {
                    "Hello,\nSee this Important Update!$postSubTitle"
                } else {
                    "Hello,\nSee this Important Update!\n------\n" +
                            "$description$postSubTitle"
                }

                // Admin posts follow the same first-non-empty-URL rule as the other post types.
                if (adminPost?.attachmentSize != 0) {
                    val attachments = adminPost?.attachment ?: ArrayList()
                    val imageUrl = attachments.find { !it.url.isNullOrEmpty() }
                    if (imageUrl != null) {
                        postImageUrl = imageUrl.url
                    }
                }
            }
        }


        // The creator sees edit and delete but cannot report their own post.
        if (currentUser?.id == id) {

            dialogFilePost.findViewById<RelativeLayout>(R.id.rlReportPost)!!.visibility = View.GONE
            dialogFilePost.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                View.VISIBLE

            dialogFilePost.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.VISIBLE

            dialogFilePost.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.VISIBLE
        } else {
            dialogFilePost.findViewById<RelativeLayout>(R.id.rlReportPost)!!.visibility = View.VISIBLE
            // Other members who are not admins or sub-admins can only report.
            if (userRole != "ADMIN" && userRole != "SUBADMIN") {
                dialogFilePost.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                    View.GONE
                dialogFilePost.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.GONE
                dialogFilePost.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.GONE
            } else {
                // Admins and sub-admins can delete someone else's post but never edit it.
                dialogFilePost.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                    View.VISIBLE
                dialogFilePost.findViewById<LinearLayout>(R.id.llEditPost)!!.visibility = View.GONE
                dialogFilePost.findViewById<LinearLayout>(R.id.llDeletePost)!!.visibility = View.VISIBLE
            }
        }

        // Only admins and sub-admins can pin. The row's visibility and its listener are set up
        // independently of this check.
        dialogFilePost.findViewById<RelativeLayout>(R.id.rlPinToTop)!!.visibility =
            if (userRole == "ADMIN" || userRole == "SUBADMIN") View.VISIBLE else View.GONE


        // A null isPinned is treated as not pinned.
        if (groupFeeds.isPinned == true) {
            dialogFilePost.findViewById<TextView>(R.id.txtPin)!!.text = "Unpin this from top"
            dialogFilePost.findViewById<ImageView>(R.id.imgPinPost)!!
                .setImageResource(R.drawable.img_un_pin_post)
        } else {
            dialogFilePost.findViewById<TextView>(R.id.txtPin)!!.text = "Pin this on top"
            dialogFilePost.findViewById<ImageView>(R.id.imgPinPost)!!
                .setImageResource(R.drawable.img_pin_post)

        }


        // Edit and remind use the same listener class. The only difference is the trailing
        // integer: 0 here, 1 for remind.
        dialogFilePost.findViewById<LinearLayout>(R.id.llEditPost)!!.setOnClickListener(
            FilterPostOptionsClickListener(
                dialogFilePost,
                this@FilterPostActivity,
                groupFeeds,
                0
            )
        )

        // Only delete receives the adapter position, presumably so the row can be removed from the
        // list.
        dialogFilePost.findViewById<LinearLayout>(R.id.llDeletePost)!!.setOnClickListener(
            FilterPostClickListener(
                dialogFilePost,
                this@FilterPostActivity,
                groupFeeds,
                position
            )
        )

        // The share texts built above are captured at this point. Changing them after the sheet is
        // shown has no effect on these listeners.
        dialogFilePost.findViewById<RelativeLayout>(R.id.rlMoreShareOption)!!.setOnClickListener(
            FilterPostShareClickListener(
                dialogFilePost,
                this@FilterPostActivity,
                groupFeeds,
                postTitle,
                postDescription,
                postImageUrl,
                0
            )
        )
        dialogFilePost.findViewById<RelativeLayout>(R.id.rlShareOnWp)!!.setOnClickListener(
            DialogActionClickListener(dialogFilePost, this@FilterPostActivity, groupFeeds, postTitle, postDescription, postImageUrl, 0)
        )

        dialogFilePost.findViewById<RelativeLayout>(R.id.rlRemindPost)!!.setOnClickListener(
            FilterPostOptionsClickListener(
                dialogFilePost,
                this@FilterPostActivity,
                groupFeeds,
                1
            )
        )

        dialogFilePost.findViewById<RelativeLayout>(R.id.rlPinToTop)!!.setOnClickListener(
            ClickActionListener(
                1,
                dialogFilePost,
                this@FilterPostActivity,
                groupFeeds
            )
        )

        // Report goes through the generic dispatcher with action code 11 and gets no feed object.
        dialogFilePost.findViewById<RelativeLayout>(R.id.rlReportPost)!!.setOnClickListener(
            ClickDispatcher(
                11,
                dialogFilePost,
                this@FilterPostActivity
            )
        )
        // This must run after the when block, which is what sets postId and categoryType.
        GroupEventTracker(this).trackPostOptionsViewed(
            groupId, groupType, postId, categoryType, "feed"
        )
        // The sheet is shown only after every row's visibility and listener are in place.
        dialogFilePost.show()
    }

    /**
     * These hold the most recently opened post and are overwritten each time the options sheet
     * opens.
     */
    var postId : String? = null
    var categoryType : String? = null

    private var searchText : String?= null



    override fun onPositionChanged(position: Int) {

    }

    /**
     * Reloading rebuilds the whole list rather than updating single items.
     */
    override fun reloadData() {
        setUpRecyclerView()
    }

    override fun onRefresh() {

    }

    override fun onDismiss() {

    }

    override fun onCountChanged(count: Int?) {

    }

    override fun onLoadMore() {

    }

    override fun onTagClick(tag: String?) {

    }

    /**
     * A like on an event opens its attendance list with the current group context. A null event
     * passes a null id.
     */
    override fun onLikeAction(event: Event2?) {

            AppUiHelper.openAllAttendance(
                this,
                groupId,
                groupType,
                userRole,
                event?.id,
                "feed"
            )

    }
}
