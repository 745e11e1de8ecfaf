package com.fendeno.app.activity

import android.text.Html
import app.adapter.FeedAdapter
import app.adapter.HighlightAdapter
import app.dialog.FeedActionDialog
import app.listeners.HiltGroupFeedsActivity
import com.fendeno.ljuniversity.app.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.TimeZone
import api.model.Feed
import utils.DateFormatter

class GroupFeedsActivity : HiltGroupFeedsActivity(), FeedAdapter.ItemClickListener,
    HighlightAdapter.HighlightClickListener, FeedActionDialog.ActionListener {

    var postId: String? = null
    var postType: String? = null

    /**
     * Builds the share title, message body and optional image for one feed item, then logs a "wa"
     * action and hands all three to shareToWhatsApp. postId and postType are written as fields
     * before the share, so they keep the values of the last item handled.
     */
    override fun onSaveAction(groupFeeds: Feed) {
        var shareWithTitle = ""
        var shareWithDescription = ""
        var photoUrl: String? = null

        when (groupFeeds.feedType) {
            "OFFERINGS_POST" -> {
                postId = groupFeeds.offerings?.id
                postType = "offering"
                val offering = groupFeeds.offerings
                shareWithTitle =
                    "${resources.getString(R.string.check_new_offering)} | ${offering?.group?.name}"

                val description = offering?.description
                val discount = offering?.specialDiscounts
                val title = offering?.title
                // Four layouts cover the cases where description and specialDiscounts are each
                // present or absent. Only the branch with both present runs the description
                // through Html.fromHtml; the description-only branch inserts the raw text, markup
                // included.
                if (description.isNullOrEmpty() && discount.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Offering!" + "\n------\n$title" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                else if (!description.isNullOrEmpty() && !discount.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Offering!" + "\n------\n$title\n\n${Html.fromHtml(description)}" + "\n\nSpecial discount:$discount" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                else if (!description.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Offering!" + "\n------\n$title\n\n$description" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                else {
                    // Reached when the description is empty but the discount is not, so "Special
                    // discount:" is always followed by text here.
                    shareWithDescription =
                        "Hello,\nSee this Offering!" + "\n------\n$title" + "\n\nSpecial discount:$discount" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }

                // attachmentSize != 0 is also true when offering is null, since null != 0; the
                // safe calls on the next line then yield a null photoUrl.
                if (offering?.attachmentSize != 0) {
                    // Takes the first attachment with a non-empty url; if none qualifies, photoUrl
                    // stays null and the share carries text only.
                    photoUrl = offering?.attachment?.find { t -> !t.url.isNullOrEmpty() }?.url
                }
            }
            "REQUIREMENTS_POST" -> {
                postId = groupFeeds.requirements?.id
                postType = "requirement"
                val requirement = groupFeeds.requirements
                shareWithTitle =
                    "${resources.getString(R.string.check_new_requirement)} | ${requirement?.group?.name}"

                val description = requirement?.description
                val title = requirement?.title
                // An empty description drops the body but keeps the title; a null title is
                // interpolated as the text "null".
                if (description.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Requirement!" + "\n------\n$title" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                } else {
                    shareWithDescription = "Hello,\nSee this Requirement!" + "\n------\n$title\n\n$description" + "\n\nKindly forward this to suitable people." +
                            "\n------\nOriginal post:"
                }

                if (requirement?.attachmentSize != 0) {
                    photoUrl = requirement?.attachment?.find { t -> !t.url.isNullOrEmpty() }?.url
                }
            }
            "JOB_POST" -> {
                postId = groupFeeds.jobs?.id
                postType = "job"
                val job = groupFeeds.jobs
                shareWithTitle = "${resources.getString(R.string.check_new_job)} | ${job?.group?.name}"

                val description = job?.description
                val location = job?.location?.name
                val title = job?.title
                // Same four-way split as offerings, with the location name in place of the
                // discount; only the branch with both present converts the description from HTML.
                if (description.isNullOrEmpty() && location.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Job Vacancy!" + "\n------\n$title" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                else if (!description.isNullOrEmpty() && !location.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Job Vacancy!" + "\n------\n$title\n\n${Html.fromHtml(description)}" + "\n\nJob location:$location" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                else if (!description.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Job Vacancy!" + "\n------\n$title\n\n$description" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                else {
                    shareWithDescription =
                        "Hello,\nSee this Job Vacancy!" + "\n------\n$title" + "\n\nJob location:$location" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                if (job?.attachmentSize != 0) {
                    photoUrl = job?.attachment?.find { t -> !t.url.isNullOrEmpty() }?.url
                }
            }
            "INTRODUCTION" -> {
                postId = groupFeeds.post?.id
                postType = "intro"
                val post = groupFeeds.post
                shareWithTitle = "${resources.getString(R.string.check_new_post)} | ${post?.group?.name}"

                val description = post?.description
                // Intro posts have no title, so an empty description leaves only the greeting and
                // footer, with no "------" separator before them.
                if (description.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Post!" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                } else {
                    shareWithDescription = "Hello,\nSee this Post!" + "\n------\n$description" + "\n\nKindly forward this to suitable people." +
                            "\n------\nOriginal post:"
                }
                if (post?.attachmentSize != 0) {
                    photoUrl = post?.attachment?.find { t -> !t.url.isNullOrEmpty() }?.url
                }
            }
            "FORUM_POST" -> {
                postId = groupFeeds.post?.id
                postType = "forum"
                val post = groupFeeds.post
                shareWithTitle = "${resources.getString(R.string.check_new_post)} | ${post?.group?.name}"

                val description = post?.description
                if (description.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Post!" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                } else {
                    shareWithDescription = "Hello,\nSee this Post!" + "\n------\n$description" + "\n\nKindly forward this to suitable people." +
                            "\n------\nOriginal post:"
                }
                if (post?.attachmentSize != 0) {
                    photoUrl = post?.attachment?.find { t -> !t.url.isNullOrEmpty() }?.url
                }
            }
            "EVENT" -> {
                postId = groupFeeds.event?.id
                postType = "event"
                val event = groupFeeds.event
                // This title is a fixed literal, unlike the other types, which take theirs from
                // string resources.
                shareWithTitle = "Check out the new EVENT/MEETING | ${event?.group?.name}"

                // Without an end date the start time is parsed here, not through DateFormatter. An
                // input such as "2024-03-05T10:15:30.0Z" is read as UTC and printed in the device
                // zone, e.g. "05 Mar 2024, 03:45 pm" at UTC+5:30.
                if (event?.endDate == null) {
                    // Convert the UTC start time into the device's local time for display
                    val dateStr = event?.startDate.toString()
                    val startDate = try {
                        // The pattern needs a literal "Z" and at least one fraction digit after
                        // the seconds; a string without milliseconds or with a numeric offset
                        // throws and falls through to the empty result.
                        val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                        formatter.timeZone = TimeZone.getTimeZone("UTC")
                        val date = formatter.parse(dateStr)
                        val dateFormatter: DateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a")
                        dateFormatter.timeZone = TimeZone.getDefault()
                        dateFormatter.format(date)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    shareWithDescription =
                        "Hello,\nSee this Event/Meeting!" + "\n------\nSubject: ${
                            event?.title
                        }" +
                                "\n\nMedium: ${event?.setup}" +
                                "\n\nStart date & time: $startDate" +
                                "\n\nDetails: ${event?.eventDetails}" +
                                "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                } else {
                    // This branch runs only when event and endDate are both non-null, which is why
                    // event is used here without safe calls.
                    shareWithDescription =
                        "Hello,\nSee this Event/Meeting!" + "\n------\nSubject: ${
                            event.title
                        }" +
                                "\n\nMedium: ${event.setup}" +
                                "\n\nStart date & time: ${
                                    DateFormatter.formatDateTime(event.startDate.toString())
                                }" +
                                "\nEnd date & time: ${
                                    DateFormatter.formatDateTime(event.endDate.toString())
                                }" +
                                "\n\nDetails: ${event.eventDetails}" +
                                "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }

                // Events share their cover photo rather than the first attachment, and photoUrl is
                // set only when that url is non-empty.
                if (!event?.coverPhoto?.url.isNullOrEmpty()) {
                    photoUrl = event?.coverPhoto?.url.toString()
                }
            }
            "ADMIN_POST" -> {
                postId = groupFeeds.postAdmin?.id
                postType = "official"
                val admin = groupFeeds.postAdmin
                shareWithTitle = "${resources.getString(R.string.new_important_update)} | ${admin?.group?.name}"

                val description = admin?.description
                if (description.isNullOrEmpty()) {
                    shareWithDescription =
                        "Hello,\nSee this Important Update!" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                } else {
                    shareWithDescription =
                        "Hello,\nSee this Important Update!" + "\n------\n$description" + "\n\nKindly forward this to suitable people." +
                                "\n------\nOriginal post:"
                }
                if (admin?.attachmentSize != 0) {
                    photoUrl = admin?.attachment?.find { t -> !t.url.isNullOrEmpty() }?.url
                }
            }
            else -> {
                trackPostAction(postType, "wa")
                shareToWhatsApp(groupFeeds.feedType, null, null, null)
                return
            }
        }
        // The type is logged before the share starts, so an action is counted even if the share
        // itself does not complete.
        trackPostAction(postType, "wa")
        shareToWhatsApp(groupFeeds.feedType, shareWithTitle, shareWithDescription, photoUrl)
    }

}
