package com.fendeno.app.activity

import app.adapter.FeedAdapter
import android.text.Html
import com.fendeno.ljuniversity.app.R
import app.listeners.FilterPostHiltActivity
import api.model.Attachment
import api.model.Feed
import app.profile.ResponseManager
import util.DateFormatter
import java.text.SimpleDateFormat
import java.util.TimeZone

class FilterPostActivity : FilterPostHiltActivity(), FeedAdapter.ItemClickListener,
    ResponseManager.ResponseListener {
    /**
     * These are overwritten by each onSaveAction call for a known message type and read after the
     * when block.
     */
    var aboutId: String? = null
    var postId: String? = null
    var categoryType: String? = null

    // Builds the share text for a feed item depending on its type and hands it to shareFeed.
    override fun onSaveAction(groupFeeds: Feed) {
        var bodyPart: String? = null
        // This is the fallback text. It is used wherever a branch leaves it unchanged, for example
        // an INTRODUCTION or FORUM_POST with an empty message.
        var whatsAppShareBack: String? =
            "Hello,\nSee this Post!\n\nKindly forward this to suitable people.\n------\nOriginal post:"
        var messageBody: String? = null
        var attachmentLink: String? = null

        when (groupFeeds.messageType) {
            "REQUIREMENTS_POST" -> {
                postId = groupFeeds.requirement?.id
                categoryType = "requirement"
                // The group name is concatenated directly, so a missing group makes the label end
                // in "| null".
                bodyPart = resources.getString(R.string.check_new_requirement) + " | " +
                        groupFeeds.requirement?.group?.name

                if (groupFeeds.requirement?.description != null && groupFeeds.requirement?.description != "")
                    messageBody = groupFeeds.requirement?.description

                // A blank description gives the title-only variant. The closing "Original post:"
                // line is kept in every variant so shareFeed can append the link after it.
                if (messageBody != null && messageBody != "") {
                    whatsAppShareBack = "Hello,\nSee this Requirement!\n------\n" + "${
                        groupFeeds.requirement?.title
                    }" + "\n\n" + "${
                        messageBody
                    }" + "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                } else {
                    whatsAppShareBack = "Hello,\nSee this Requirement!\n------\n" + "${
                        groupFeeds.requirement?.title
                    }" + "\n\n" + "Kindly forward this to suitable people.\n------\nOriginal post:"
                }

                // The scan is skipped only when the count is exactly 0. A null count, for example
                // when requirement itself is null, still scans, and the elvis below turns a null
                // list into an empty one.
                var checklink = false
                if (groupFeeds.requirement?.attachmentCount == 0)
                    checklink = true
                if (!checklink) {
                    val list: List<Attachment> = groupFeeds.requirement?.attachments ?: arrayListOf()
                    // The first attachment with a non-empty fileUrl wins and the rest are ignored.
                    // If none qualifies, attachmentLink stays null.
                    for (item in list) {
                        if (item.fileUrl == "" || item.fileUrl == null) {
                            continue
                        }
                        attachmentLink = item.fileUrl
                        break
                    }
                }
            }
            "JOB_POST" -> {
                postId = groupFeeds.job?.id
                categoryType = "job"
                bodyPart = resources.getString(R.string.check_new_job) + " | " +
                        groupFeeds.job?.group?.name

                if (groupFeeds.job?.description != null && groupFeeds.job?.description != "") {
                    messageBody = groupFeeds.job?.description
                }

                // The location is read once and decides between four text variants: description
                // with or without location, location only, or title only.
                val jobLocation = groupFeeds.job?.location?.address

                if (messageBody != null && messageBody != "") {
                    if (jobLocation != null && jobLocation != "") {
                        // The description is passed through Html.fromHtml only in the variant that
                        // also carries a location. The no-location variant inserts the raw
                        // description.
                        whatsAppShareBack = "Hello,\nSee this Job Vacancy!\n------\n" + "${
                            groupFeeds.job?.title
                        }" + "\n\n" +
                                "${Html.fromHtml(messageBody)}" + "\n\nJob location:$jobLocation\n\nKindly forward this" + " to suitable people.\n------\nOriginal post:"
                    } else {
                        whatsAppShareBack = "Hello,\nSee this Job Vacancy!\n------\n" + "${
                            groupFeeds.job?.title
                        }" + "\n\n" + "${
                            messageBody
                        }" + "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    }
                } else if (jobLocation != null && jobLocation != "") {
                    // There is no description, but there is a location, so the location line
                    // replaces the body.
                    whatsAppShareBack = "Hello,\nSee this Job Vacancy!\n------\n" + "${
                        groupFeeds.job?.title
                    }" + "\n\nJob location:$jobLocation\n\nKindly forward this" + " to suitable people.\n------\nOriginal post:"
                } else {
                    whatsAppShareBack = "Hello,\nSee this Job Vacancy!\n------\n" + "${
                        groupFeeds.job?.title
                    }" + "\n\n" + "Kindly forward this to suitable people.\n------\nOriginal post:"
                }

                var checklink = false
                if (groupFeeds.job?.attachmentCount == 0)
                    checklink = true
                if (!checklink) {
                    val list: List<Attachment> = groupFeeds.job?.attachments ?: arrayListOf()
                    for (item in list) {
                        if (item.fileUrl == "" || item.fileUrl == null) {
                            continue
                        }
                        attachmentLink = item.fileUrl
                        break
                    }
                }
            }
            "INTRODUCTION" -> {
                postId = groupFeeds.introduction?.id
                categoryType = "intro"
                bodyPart = resources.getString(R.string.check_new_post) + " | " +
                        groupFeeds.introduction?.group?.name

                if (groupFeeds.introduction?.message != null && groupFeeds.introduction?.message != "")
                    // The message is wrapped in a template, but the check above guarantees it is
                    // non-null and non-empty at this point.
                    messageBody = "${groupFeeds.introduction?.message}"

                if (messageBody != null && messageBody != "")
                    whatsAppShareBack = "Hello,\nSee this Post!\n------\n" + "$messageBody" +
                            "\n\nKindly forward this to suitable people.\n------\nOriginal post:"

                var checklink = false
                if (groupFeeds.introduction?.attachmentCount == 0)
                    checklink = true
                if (!checklink) {
                    val list: List<Attachment> = groupFeeds.introduction?.attachments ?: arrayListOf()
                    for (item in list) {
                        if (item.fileUrl == "" || item.fileUrl == null)
                            continue
                        attachmentLink = item.fileUrl
                        break
                    }
                }
            }
            "ADMIN_POST" -> {
                postId = groupFeeds.adminPost?.id
                categoryType = "official"
                bodyPart =
                    resources.getString(R.string.new_important_update) + " | " + groupFeeds.adminPost?.group?.name

                if (groupFeeds.adminPost?.message != null && groupFeeds.adminPost?.message != "")
                    messageBody = "${groupFeeds.adminPost?.message}"

                if (messageBody != null && messageBody != "")
                    // A non-empty message is embedded. Otherwise a fixed text without a body is
                    // used, so ADMIN_POST never falls back to the default "See this Post!" text.
                    whatsAppShareBack = "Hello,\nSee this Important Update!\n------\n" + "${
                        groupFeeds.adminPost?.message
                    }" + "\n\n" +
                            "Kindly forward this to suitable people.\n------\nOriginal post:"
                else
                    whatsAppShareBack =
                        "Hello,\nSee this Important Update!\n\nKindly forward this to suitable people.\n------\nOriginal post:"

                var checklink = false
                if (groupFeeds.adminPost?.attachmentCount == 0)
                    checklink = true
                if (!checklink) {
                    val list: List<Attachment> = groupFeeds.adminPost?.attachments ?: arrayListOf()
                    for (item in list) {
                        if (item.fileUrl == "" || item.fileUrl == null)
                            continue
                        attachmentLink = item.fileUrl
                        break
                    }
                }
            }
            "FORUM_POST" -> {
                // FORUM_POST reads its id, group, message and attachments from the introduction
                // field, the same as INTRODUCTION, and differs only in categoryType.
                postId = groupFeeds.introduction?.id
                categoryType = "forum"
                bodyPart = resources.getString(R.string.check_new_post) + " | " +
                        groupFeeds.introduction?.group?.name

                if (groupFeeds.introduction?.message != null && groupFeeds.introduction?.message != "") {
                    messageBody = "${groupFeeds.introduction?.message}"
                }

                if (messageBody != null && messageBody != "")
                    whatsAppShareBack = "Hello,\nSee this Post!\n------\n" + "${
                        groupFeeds.introduction?.message
                    }" + "\n\n" +
                            "Kindly forward this to suitable people.\n------\nOriginal post:"

                var checklink = false
                if (groupFeeds.introduction?.attachmentCount == 0)
                    checklink = true
                if (!checklink) {
                    val list: List<Attachment> = groupFeeds.introduction?.attachments ?: arrayListOf()
                    for (item in list) {
                        if (item.fileUrl == "" || item.fileUrl == null)
                            continue
                        attachmentLink = item.fileUrl
                        break
                    }
                }
            }
            "OFFERINGS_POST" -> {
                postId = groupFeeds.offering?.id
                categoryType = "offering"
                bodyPart =
                    resources.getString(R.string.check_new_offering) + " | " + groupFeeds.offering?.group?.name

                // When only a discount is set, this assigns the description, which may be null or
                // empty. The branches below decide the text from description and discount
                // directly.
                if (groupFeeds.offering?.description != null && groupFeeds.offering?.description != "" || groupFeeds.offering?.discount != null && groupFeeds.offering?.discount != "")
                    messageBody = groupFeeds.offering?.description

                // Four variants follow: description plus discount, with the description run
                // through Html.fromHtml; description only, inserted raw; discount only; and title
                // only.
                if (groupFeeds.offering?.description != null && groupFeeds.offering?.description != "") {
                    messageBody = groupFeeds.offering?.description

                    if (groupFeeds.offering?.discount != null && groupFeeds.offering?.discount != "") {
                        whatsAppShareBack = "Hello,\nSee this Offering!\n------\n" + "${
                            groupFeeds.offering?.title
                        }" + "\n\n" + "${
                            Html.fromHtml(
                                messageBody
                            )
                        }" + "\n\nSpecial discount:" + "${groupFeeds.offering?.discount}" + "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    } else {
                        whatsAppShareBack = "Hello,\nSee this Offering!\n------\n" + "${
                            groupFeeds.offering?.title
                        }" + "\n\n" + "${
                            messageBody
                        }" + "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    }
                } else if (groupFeeds.offering?.discount != null && groupFeeds.offering?.discount != "") {
                    whatsAppShareBack = "Hello,\nSee this Offering!\n------\n" + "${
                        groupFeeds.offering?.title
                    }" + "\n\nSpecial discount:" + "${groupFeeds.offering?.discount}" + "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                } else {
                    whatsAppShareBack = "Hello,\nSee this Offering!\n------\n" + "${
                        groupFeeds.offering?.title
                    }" + "\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                }

                var checklink = false
                if (groupFeeds.offering?.attachmentCount == 0)
                    checklink = true
                if (!checklink) {
                    val list: List<Attachment> = groupFeeds.offering?.attachments ?: arrayListOf()
                    for (item in list) {
                        if (item.fileUrl == "" || item.fileUrl == null)
                            continue
                        attachmentLink = item.fileUrl
                        break
                    }
                }
            }
            "EVENT" -> {
                postId = groupFeeds.event?.id
                categoryType = "event"
                bodyPart =
                    "Check out the new EVENT/MEETING" + " | " + groupFeeds.event?.group?.name

                // If an end date is present, both start and end go through DateFormatter.
                // Otherwise only the start is shown, and it is formatted by hand below.
                if (groupFeeds.event?.endDate != null) {
                    val start = DateFormatter.formatDateTime((groupFeeds.event?.startDate).toString())
                    val end = DateFormatter.formatDateTime((groupFeeds.event?.endDate).toString())

                    // String templates render missing subject, medium or details as the literal
                    // text "null" instead of dropping the line.
                    whatsAppShareBack =
                        "Hello,\nSee this Event/Meeting!\n" + "------\nSubject: ${groupFeeds.event?.subject}" + "\n\nMedium: ${groupFeeds.event?.medium}" +
                                "\n\nStart date & time: $start\nEnd date & time: $end" + "\n\nDetails: ${groupFeeds.event?.details}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                } else {
                    // Without an end date, the start is parsed here rather than by DateFormatter.
                    // The raw value must match the ISO-like pattern with a literal 'Z' and is read
                    // as UTC, then shown in the device's default time zone as "dd MMM yyyy, hh:mm
                    // a". If parsing fails, the trace is printed and start becomes "", so the
                    // share still goes out with an empty start line.
                    val start = try {
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                        sdf.timeZone = TimeZone.getTimeZone("UTC")
                        val myDate = sdf.parse((groupFeeds.event?.startDate).toString())
                        val sdfOutput = SimpleDateFormat("dd MMM yyyy, hh:mm a")
                        sdfOutput.timeZone = TimeZone.getDefault()
                        val showDateTime = sdfOutput.format(myDate)
                        showDateTime
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                    whatsAppShareBack =
                        "Hello,\nSee this Event/Meeting!\n" + "------\nSubject: ${groupFeeds.event?.subject}" + "\n\nMedium: ${groupFeeds.event?.medium}" +
                                "\n\nStart date & time: $start" + "\n\nDetails: ${groupFeeds.event?.details}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                }

                // Events carry a single attachment rather than a list, so its fileUrl is used as
                // the link when it is non-empty.
                val attachmentInA = groupFeeds.event?.attachment?.fileUrl
                if (attachmentInA != "" && attachmentInA != null) {
                    attachmentLink = groupFeeds.event?.attachment?.fileUrl
                }
            }
            else -> {
                // Unknown message types share no text and no body part. postId and categoryType
                // are properties, so they keep whatever an earlier call set, or stay null on the
                // first call.
                whatsAppShareBack = null
            }
        }

        // Tracking runs before shareFeed and passes the current categoryType. This can be null or
        // left over from an earlier call for unknown types. "wa" tags the share channel.
        trackFilterPost(categoryType, "wa")
        shareFeed(
            groupFeeds.messageType,
            bodyPart,
            whatsAppShareBack,
            attachmentLink
        )
    }
}
