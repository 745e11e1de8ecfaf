package com.fendeno.app.activity

import android.annotation.SuppressLint
import android.text.Html
import app.adapter.FeedAdapter
import app.adapter.HighlightAdapter
import app.listeners.HiltGroupFeedsActivity
import app.profile.ResponseManager
import app.utils.DateFormatter
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import api.model.Feed
import api.model.GroupInfo
import api.model.ProfileResponse

@SuppressLint("NotifyDataSetChanged", "SetTextI18n")
@AndroidEntryPoint
class GroupFeedsActivity : HiltGroupFeedsActivity(), FeedAdapter.ItemClickListener,
    HighlightAdapter.HighlightClickListener, ResponseManager.ResponseListener {

    private var currentUser: ProfileResponse? = null
    private var groupData: GroupInfo? = null

    private var feedItem: Feed? = null

    private var postId: String? = ""

    // Builds the share title, text, image and labels for the current feed item and passes them on.
    private fun shareFeed() {
        val imageUrl: String?
        val type: String?
        val typeLabel: String?
        val fundraiserOption: String?
        val pollData: String?
        val postTitle: String?
        when (feedItem?.feedType) {
            "ADMIN_POST" -> {
                // postId is a field, not a local, so it holds the id of the last item shared after
                // this returns.
                postId = feedItem?.postAdmin?.id
                fundraiserOption = "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle = "${resources.getString(R.string.new_important_update)} | ${
                    feedItem?.postAdmin?.group?.name
                }"
                pollData = if (feedItem?.postAdmin?.description.isNullOrEmpty()) {
                    "Hello,\nSee this Important Update!${fundraiserOption}"
                } else {
                    "Hello,\nSee this Important Update!\n------\n${feedItem?.postAdmin?.description}$fundraiserOption"
                }
                type = "official"
                typeLabel = "Official post"
                // A size of exactly zero skips the attachment lookup; a null size falls through to
                // the search, which returns null when no attachment has a non-empty url.
                imageUrl = if (feedItem?.postAdmin?.attachmentSize == 0) {
                    null

                } else {
                    // The first attachment with a usable url is taken, so an empty first entry
                    // does not hide a later image.
                    feedItem?.postAdmin?.attachment?.firstOrNull {
                        !it.url.isNullOrEmpty()
                    }?.url

                }
            }
            "EVENT" -> {
                val event = feedItem?.event
                postId = event?.id
                fundraiserOption = "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle = "Check out the new EVENT/MEETING | ${event?.group?.name}"
                // Events with an end date use DateFormatter for both dates; only open-ended events
                // take the manual parse below.
                pollData = if (event?.endDate != null) {
                    "Hello,\nSee this Event/Meeting!\n------\nSubject: ${event?.title}\n\nMedium: ${event?.setup}\n\nStart date & time: ${DateFormatter.formatDate(
                        event?.startDate.toString()
                    )}\nEnd date & time: ${DateFormatter.formatDate(event?.endDate.toString())}\n\nDetails: ${event?.eventDetails}${fundraiserOption}"
                } else {
                    // A null startDate becomes the text "null" here, which fails to parse and
                    // gives an empty date rather than an exception.
                    val startDateTime = event?.startDate.toString()
                    // The pattern only accepts exactly this shape, with a fractional second and a
                    // literal 'Z', and an input that does not match makes parse throw, so the
                    // catch below leaves formattedDate empty and the message shows a blank start
                    // date instead of failing the share.
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                    // The 'Z' is quoted as literal text, so nothing in the string sets the zone;
                    // UTC must be set here or the time would be read as device-local and shifted
                    // on output.
                    inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                    val date: Date?
                    var formattedDate = ""
                    try {
                        date = inputFormat.parse(startDateTime)
                        val outputFormat =
                            SimpleDateFormat("dd MMM yyyy, hh:mm a")
                        // Output is converted to the device zone, so the same post shows a
                        // different start time to viewers in different zones.
                        outputFormat.timeZone = TimeZone.getDefault()
                        if (date != null) {
                            formattedDate = outputFormat.format(date)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    "Hello,\nSee this Event/Meeting!\n------\nSubject: ${event?.title}\n\nMedium: ${event?.setup}\n\nStart date & time: ${formattedDate}\n\nDetails: ${event?.eventDetails}${fundraiserOption}"
                }
                type = "event"
                typeLabel = "Event/meeting"
                // Only an exact empty string maps to null; a null url already yields null from the
                // else branch, so both cases send no image.
                imageUrl = if (event?.coverPhoto?.url.equals("")) {
                    null
                } else {
                    event?.coverPhoto?.url
                }
            }
            "REQUIREMENTS_POST" -> {
                postId = feedItem?.requirements?.id
                fundraiserOption =
                    "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle =
                    "${resources.getString(R.string.check_new_requirement)} | ${feedItem?.requirements?.group?.name}"
                pollData = if (feedItem?.requirements?.description.isNullOrEmpty()) {
                    "Hello,\nSee this Requirement!\n------\n${feedItem?.requirements?.title}${fundraiserOption}"
                } else {
                    "Hello,\nSee this Requirement!\n------\n${feedItem?.requirements?.title}\n\n${feedItem?.requirements?.description}${fundraiserOption}"
                }
                type = "requirement"
                typeLabel = "Need"
                imageUrl = if (feedItem?.requirements?.attachmentSize == 0) {
                    null
                } else {
                    feedItem?.requirements?.attachment?.firstOrNull {
                        !it.url.isNullOrEmpty()
                    }?.url
                }
            }
            "FORUM_POST" -> {
                postId = feedItem?.post?.id
                fundraiserOption =
                    "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle = "${resources.getString(R.string.check_new_post)} | ${
                    feedItem?.post?.group?.name
                }"
                // Forum and introduction posts build identical text and differ only in type and
                // typeLabel.
                if (!feedItem?.post?.description.isNullOrEmpty())
                    pollData =
                        "Hello,\nSee this Post!\n------\n${feedItem?.post?.description}${fundraiserOption}"
                else
                    pollData = "Hello,\nSee this Post!${fundraiserOption}"
                type = "forum"
                typeLabel = "General post"
                imageUrl = if (feedItem?.post?.attachmentSize == 0) {
                    null
                } else {
                    feedItem?.post?.attachment?.firstOrNull {
                        !it.url.isNullOrEmpty()
                    }?.url
                }
            }
            "INTRODUCTION" -> {
                postId = feedItem?.post?.id
                fundraiserOption =
                    "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle = "${resources.getString(R.string.check_new_post)} | ${
                    feedItem?.post?.group?.name
                }"
                if (!feedItem?.post?.description.isNullOrEmpty())
                    pollData =
                        "Hello,\nSee this Post!\n------\n${feedItem?.post?.description}${fundraiserOption}"
                else
                    pollData = "Hello,\nSee this Post!${fundraiserOption}"
                type = "intro"
                typeLabel = "Introduction post"
                imageUrl = if (feedItem?.post?.attachmentSize == 0) {
                    null
                } else {
                    feedItem?.post?.attachment?.firstOrNull {
                        !it.url.isNullOrEmpty()
                    }?.url
                }
            }
            "JOB_POST" -> {
                postId = feedItem?.jobs?.id
                fundraiserOption =
                    "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle =
                    "${resources.getString(R.string.check_new_job)} | ${feedItem?.jobs?.group?.name}"
                // Four message shapes: description and location, description only, location only,
                // or title alone when both are null or empty.
                pollData = if (!feedItem?.jobs?.description.isNullOrEmpty() || !feedItem?.jobs?.location?.address.isNullOrEmpty()) {
                    if (!feedItem?.jobs?.description.isNullOrEmpty()) {
                        if (!feedItem?.jobs?.location?.address.isNullOrEmpty()) {
                            "Hello,\nSee this Job Vacancy!\n------\n${feedItem?.jobs?.title}\n\n${
                                Html.fromHtml(feedItem?.jobs?.description)
                            }\n\nJob location:${feedItem?.jobs?.location?.address}${fundraiserOption}"
                        } else {
                            "Hello,\nSee this Job Vacancy!\n------\n${feedItem?.jobs?.title}\n\n${feedItem?.jobs?.description}${fundraiserOption}"
                        }
                    } else {
                        "Hello,\nSee this Job Vacancy!\n------\n${feedItem?.jobs?.title}\n\nJob location:${feedItem?.jobs?.location?.address}${fundraiserOption}"
                    }
                } else {
                    "Hello,\nSee this Job Vacancy!\n------\n${feedItem?.jobs?.title}${fundraiserOption}"
                }
                type = "job"
                typeLabel = "Job vacancy"
                imageUrl = if (feedItem?.jobs?.attachmentSize == 0) {
                    null
                } else {
                    feedItem?.jobs?.attachment?.firstOrNull {
                        !it.url.isNullOrEmpty()
                    }?.url
                }
            }
            "OFFERINGS_POST" -> {
                postId = feedItem?.offerings?.id
                fundraiserOption =
                    "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                postTitle = "${resources.getString(R.string.check_new_offering)} | ${
                    feedItem?.offerings?.group?.name
                }"
                // Same four-way split as job posts, with special discounts taking the place of the
                // location.
                pollData = if (!feedItem?.offerings?.description.isNullOrEmpty() || !feedItem?.offerings?.specialDiscounts.isNullOrEmpty()) {
                    if (!feedItem?.offerings?.description.isNullOrEmpty()) {
                        if (!feedItem?.offerings?.specialDiscounts.isNullOrEmpty()) {
                            "Hello,\nSee this Offering!\n------\n${feedItem?.offerings?.title}\n\n${
                                Html.fromHtml(feedItem?.offerings?.description)
                            }\n\nSpecial discount:${feedItem?.offerings?.specialDiscounts}${fundraiserOption}"
                        } else {
                            "Hello,\nSee this Offering!\n------\n${feedItem?.offerings?.title}\n\n${feedItem?.offerings?.description}${fundraiserOption}"
                        }
                    } else {
                        "Hello,\nSee this Offering!\n------\n${feedItem?.offerings?.title}\n\nSpecial discount:${feedItem?.offerings?.specialDiscounts}${fundraiserOption}"
                    }
                } else {
                    "Hello,\nSee this Offering!\n------\n${feedItem?.offerings?.title}${fundraiserOption}"
                }
                type = "offering"
                typeLabel = "Offering"
                imageUrl = if (feedItem?.offerings?.attachmentSize == 0) {
                    null
                } else {
                    feedItem?.offerings?.attachment?.firstOrNull {
                        !it.url.isNullOrEmpty()
                    }?.url
                }
            }
            else -> {
                // Unknown feed types send all nulls onward, but postId keeps whatever the previous
                // share set, since this branch does not reset it.
                type = null
                typeLabel = null
                imageUrl = null
                postTitle = null
                fundraiserOption = null
                pollData = null
            }
        }
        // The raw feedType is passed along with the derived type, and the referral code and group
        // image come from state that may still be null if not yet loaded.
        checkAuthorOfTheFeed(
            typeLabel, type, postId, feedItem?.feedType, postTitle, pollData, imageUrl,
            currentUser?.referralCode,
            groupData?.groupImageUrl
        )
    }

}
