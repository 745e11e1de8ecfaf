package com.fendeno.app.activity

import app.adapter.FeedAdapter
import android.text.Html
import com.fendeno.ljuniversity.app.R
import app.listeners.FilterPostHiltActivity
import api.model.Feed
import api.model.Group
import api.model.ProfileResponse
import app.profile.ResponseManager
import util.DateFormatter
import java.text.SimpleDateFormat
import java.util.TimeZone

class FilterPostActivity : FilterPostHiltActivity(), FeedAdapter.ItemClickListener,
    ResponseManager.OnMessageListener {

    @JvmField
    var lastFeed: Feed? = null

    @JvmField
    var author: Group? = null

    @JvmField
    var selectedType: String? = null

    @JvmField
    var postId: String? = null

    @JvmField
    var currentUser: ProfileResponse? = null

    /**
     * Builds the title, description, image and type labels for the current feed item, then hands
     * them to sharePost. If lastFeed or its feedType is null, or the type is unrecognised, every
     * field stays null and sharePost still runs.
     */
    fun shareSelectedPost() {
        var title: String? = null
        var type: String? = null
        var typeLabel: String? = null
        var imageUrl: String? = null
        var description: String? = null

        // Each feed type reads its own child object of lastFeed. INTRODUCTION and FORUM_POST both
        // use post, and ADMIN_POST uses postAdmin.
        val feedType = lastFeed?.feedType
        if (feedType != null) {
            when (feedType) {
                "OFFERINGS_POST" -> {
                    val file = lastFeed?.offerings

                    title = "${resources.getString(R.string.check_new_offering)} | ${file?.group?.name}"

                    description = when {
                        // The order matters. The both-empty case must come first, because each
                        // later branch checks only one field and assumes the other is set.
                        file?.description.isNullOrEmpty() && file?.specialDiscounts.isNullOrEmpty() -> {
                            "Hello,\nSee this Offering!\n------\n${file?.title}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }
                        file?.description.isNullOrEmpty() -> {
                            "Hello,\nSee this Offering!\n------\n${file?.title}\n\nSpecial discount:${file?.specialDiscounts}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }
                        file?.specialDiscounts.isNullOrEmpty() -> {
                            "Hello,\nSee this Offering!\n------\n${file?.title}\n\n${file?.description}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }
                        else -> {
                            "Hello,\nSee this Offering!\n------\n${file?.title}\n\n${Html.fromHtml(file?.description)}\n\nSpecial discount:${file?.specialDiscounts}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }
                    }

                    // A null file also passes this check, since null != 0. The elvis below then
                    // gives an empty list and no image is picked.
                    if(file?.attachmentSize != 0){
                        val filesAttached = file?.attachment ?: ArrayList()
                        // Takes the first attachment with a non-empty URL as the share image.
                        // Later attachments are ignored and imageUrl stays null if none qualify.
                        for(item in filesAttached){
                            if(!item.url.isNullOrEmpty()){
                                imageUrl = item.url
                                break
                            }
                        }
                    }

                    type = "offering"
                    typeLabel = "Offering"

                    // Overwrites the postId property, so a later read sees the id of the last
                    // shared post. If the item is missing, the id is set to null.
                    postId = file?.id
                }
                "REQUIREMENTS_POST" -> {
                    val file = lastFeed?.requirements

                    title = "${resources.getString(R.string.check_new_requirement)} | ${file?.group?.name}"

                    description = if (!file?.description.isNullOrEmpty()) {
                        "Hello,\nSee this Requirement!\n------\n${file?.title}\n\n${file?.description}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    } else {
                        "Hello,\nSee this Requirement!\n------\n${file?.title}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    }

                    if (file?.attachmentSize != 0) {
                        val filesAttached = file?.attachment ?: ArrayList()
                        for(item in filesAttached){
                            if(!item.url.isNullOrEmpty()){
                                imageUrl = item.url
                                break
                            }
                        }
                    }

                    type = "requirement"
                    typeLabel = "Need"

                    postId = file?.id
                }
                "JOB_POST" -> {
                    val file = lastFeed?.jobs

                    title = "${resources.getString(R.string.check_new_job)} | ${file?.group?.name}"

                    // The branches rely on order. The third branch checks only the description,
                    // because the earlier branches already covered an empty address.
                    description = if (file?.description.isNullOrEmpty() && file?.location?.address.isNullOrEmpty()) {
                            "Hello,\nSee this Job Vacancy!\n------\n${file?.title}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        } else if (!file?.description.isNullOrEmpty() && file?.location?.address.isNullOrEmpty()) {
                            "Hello,\nSee this Job Vacancy!\n------\n${file?.title}\n\n${file?.description}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        } else if (file?.description.isNullOrEmpty()) {
                            "Hello,\nSee this Job Vacancy!\n------\n${file?.title}\n\nJob location:${file?.location?.address}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        } else {
                            "Hello,\nSee this Job Vacancy!\n------\n${file?.title}\n\n${Html.fromHtml(file?.description)}\n\nJob location:${file?.location?.address}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }

                    if (file?.attachmentSize != 0) {
                        val filesAttached = file?.attachment ?: ArrayList()
                        for(item in filesAttached){
                            if(!item.url.isNullOrEmpty()){
                                imageUrl = item.url
                                break
                            }
                        }
                    }

                    type = "job"
                    typeLabel = "Job vacancy"

                    postId = file?.id

                }
                "INTRODUCTION" -> {
                    val file = lastFeed?.post

                    title = "${resources.getString(R.string.check_new_post)} | ${file?.group?.name}"

                    description = if(!file?.description.isNullOrEmpty())
                        "Hello,\nSee this Post!\n------\n${file?.description}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    else{
                        "Hello,\nSee this Post!\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    }

                    if (file?.attachmentSize != 0) {
                        val filesAttached = file?.attachment ?: ArrayList()
                        for(item in filesAttached){
                            if(!item.url.isNullOrEmpty()){
                                imageUrl = item.url
                                break
                            }
                        }
                    }
                    type = "intro"
                    typeLabel = "Introduction post"
                    postId = file?.id
                }
                "FORUM_POST" -> {
                    val file = lastFeed?.post

                    title = "${resources.getString(R.string.check_new_post)} | ${file?.group?.name}"

                    description = if(!file?.description.isNullOrEmpty())
                        "Hello,\nSee this Post!\n------\n${file?.description}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    else{
                        "Hello,\nSee this Post!\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    }
                    if (file?.attachmentSize != 0) {
                        val filesAttached = file?.attachment ?: ArrayList()
                        for(item in filesAttached){
                            if(!item.url.isNullOrEmpty()){
                                imageUrl = item.url
                                break
                            }
                        }
                    }
                    type = "forum"
                    typeLabel = "General post"

                    postId = file?.id
                }
                "EVENT" -> {
                    val file = lastFeed?.event

                    // The title is fixed text here, while the other types take theirs from string
                    // resources.
                    title = "Check out the new EVENT/MEETING | ${file?.group?.name}"

                    description = when {
                        // With an end date both times go through DateFormatter. Without one, the
                        // start time is parsed inline, and only that path has an empty-string
                        // fallback.
                        file?.endDate != null -> {
                            // show start and end date
                            "Hello,\nSee this Event/Meeting!\n------\nSubject: ${file?.title}" +
                                    "\n\nMedium: ${file?.setup}" +
                                    "\n\nStart date & time: ${DateFormatter.formatDate(file?.startDate.toString())}" +
                                    "\nEnd date & time: ${DateFormatter.formatDate(file?.endDate.toString())}" +
                                    "\n\nDetails: ${file?.eventDetails}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }
                        else -> {
                            // show start only
                             val formattedDateTime = try {
                                val dateString = "${file?.startDate}"
                                // Parses only a fraction-of-second form with a literal Z, read as
                                // UTC. A start date without the ".S" part or with an offset
                                // throws, and the start line is then left empty rather than
                                // failing the share.
                                val fromFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                                fromFormat.timeZone = TimeZone.getTimeZone("UTC")
                                val date = fromFormat.parse(dateString)

                                val toFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a")
                                // Converts the UTC instant to the device zone, so
                                // 2024-05-01T10:00:00.0Z prints as 01 May 2024, 03:30 PM on a
                                // device at UTC+05:30.
                                toFormat.timeZone = TimeZone.getDefault()
                                toFormat.format(date)
                            } catch (e: Exception) {
                                // Any parse failure, including a null start date that turns into
                                // the text "null", falls back to an empty string so the event text
                                // is still built.
                                e.printStackTrace()
                                ""
                            }
                            "Hello,\nSee this Event/Meeting!\n------\nSubject: ${file?.title}" +
                                    "\n\nMedium: ${file?.setup}" +
                                    "\n\nStart date & time: $formattedDateTime" +
                                    "\n\nDetails: ${file?.eventDetails}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                        }

                    }

                    // Empty and null cover URLs both become null, so sharePost never gets an empty
                    // image URL.
                    imageUrl = if (file?.coverPhoto?.url.isNullOrEmpty())
                        null
                    else
                        file?.coverPhoto?.url

                    type = "event"
                    typeLabel = "Event/meeting"
                    postId = file?.id
                }
                "ADMIN_POST" -> {
                    val file = lastFeed?.postAdmin

                    title = "${resources.getString(R.string.new_important_update)} | ${file?.group?.name}"

                    description = if(!file?.description.isNullOrEmpty())
                        "Hello,\nSee this Important Update!\n------\n${file?.description}\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    else{
                        "Hello,\nSee this Important Update!\n\nKindly forward this to suitable people.\n------\nOriginal post:"
                    }
                    if(file?.attachmentSize != 0){
                        val filesAttached = file?.attachment ?: ArrayList()
                        for(item in filesAttached){
                            if(!item.url.isNullOrEmpty()){
                                imageUrl = item.url
                                break
                            }
                        }
                    }
                    type = "official"
                    typeLabel = "Official post"

                    postId = file?.id
                }
            }
        }

        // Passes the raw feedType as well as the short type key, and the referral code is null
        // when there is no current user.
        sharePost(typeLabel, type, postId, lastFeed?.feedType, title, description, imageUrl, currentUser?.referralCode, author)
    }

}
