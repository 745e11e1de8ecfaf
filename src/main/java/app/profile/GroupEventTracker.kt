/*
 * Records analytics events about groups, posts, members and app support through the Amplitude
 * client. The constructor initializes the Amplitude instance with the key from string resources
 * and turns on foreground tracking. Every track method then builds a JSONObject of properties and
 * hands it to logEvent under a fixed event name. The older methods build their JSON inline, while
 * the newer ones go through send, which takes key/value pairs, and postOption, which fixes the
 * five post-option keys. identifyUser and trackGroupLeft also change user-level state: the user
 * id, the user properties and the groups_joined counter.
 */
package app.profile

import android.app.Activity
import analytics.AnalyticsClient
import api.model.Event2
import api.model.FeedEntry
import api.model.FeedItem2
import com.fendeno.ljuniversity.app.R
import com.amplitude.api.Amplitude
import com.amplitude.api.AmplitudeClient
import com.amplitude.api.Identify
import org.json.JSONException
import org.json.JSONObject

/**
 * Each instance wraps the shared Amplitude client, so every tracker built in the app shares one
 * client and its settings.
 */
class GroupEventTracker(context: Activity) {

    /**
     * This is the activity passed in. The class itself reads it only during init.
     */
    val context: Activity
    /**
     * This is the instance returned by Amplitude.getInstance, assigned once in init. Every event
     * goes out through it.
     */
    val client: AmplitudeClient

    /** The client as the screens' [AnalyticsClient] under both names they use, and the bare client as [tracker]. */
    val analytics: Any get() = AnalyticsClient(client)
    /**
     * Like analytics, this getter builds a new AnalyticsClient wrapper on every read. Two reads
     * never return the same object, so state kept on a wrapper is not shared.
     */
    val analyticsClient: Any get() = analytics
    val tracker: AmplitudeClient get() = client

    /**
     * This runs on every construction, so initialize is called each time a tracker is built. For
     * example, DialogConfirmListener builds one per click.
     */
    init {
        this.context = context

        // Sets up the analytics client for this activity and enables foreground tracking
        val amplitudeInstance = Amplitude.getInstance()
        // The key comes from a string resource, so pointing events at a different analytics
        // project means changing that resource, not this code.
        val apiKey = context.getString(R.string.amplitude_api_key_debug)
        amplitudeInstance.initialize(context, apiKey)

        val app = context.application
        // The client registers its lifecycle callbacks at most once, not once per tracker.
        amplitudeInstance.enableForegroundTracking(app)

        client = amplitudeInstance
    }

    /**
     * groupName is stored under group_type, not under a name key. JSONObject.put with a null value
     * drops the key, so a null argument leaves that key out. If a put throws, the catch only
     * prints the trace, and the event is still logged with the keys put so far. Every inline
     * builder below follows the same pattern.
     */
    fun trackPostPinned(groupId: String?, groupName: String?, postType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupName)
                    .put("post_type", postType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Post Pinned", obj)
    }

    /**
     * type is always special-offering-discount here, and only location varies from call to call.
     */
    fun trackPostAdvancedButtonClicked(location: String?) {
        val obj = JSONObject()
        try {
            obj.put("type", "special-offering-discount")
                    .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Post Advanced Btn Clicked", obj)
    }

    /**
     * This sends the same five keys as trackPostSaved and the postOption events. Only the event
     * name differs.
     */
    fun trackPostOptionsViewed(groupId: String?, groupType: String?, postId: String?, postType: String?, location: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("post_id", postId)
                    .put("post_type", postType)
                    .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Post Options Viewed", obj)
    }

    fun trackPostSaved(groupId: String?, groupType: String?, postId: String?, postType: String?, location: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("post_id", postId)
                    .put("post_type", postType)
                    .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Post Saved", obj)
    }

    /**
     * user_id and profile_type are the same pair that trackAllPostsByMemberViewed sends, so the
     * two events can be matched on them.
     */
    fun trackMemberProfileViewed(groupId: String?, groupType: String?, userId: String?, profileType: String?, location: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("user_id", userId)
                    .put("profile_type", profileType)
                    .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Member Profile Viewed", obj)
    }

    fun trackQuickAccessDetailsViewed(groupId: String?, groupType: String?, qaType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("qa_type", qaType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Quick Access Details Viewed", obj)
    }

    /**
     * This adds reaction_type to the five post keys. A null reactionType leaves that key out
     * instead of sending null.
     */
    fun trackPostReactionAdded(groupId: String?, groupType: String?, postId: String?, postType: String?, reactionType: String?, location: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("post_id", postId)
                    .put("post_type", postType)
                    .put("reaction_type", reactionType)
                    .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Post Reaction Added", obj)
    }

    fun trackPostReminded(groupId: String?, groupType: String?, postType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("post_type", postType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Post Reminded", obj)
    }

    /**
     * share_type separates share channels within this one event name. trackPostOtherShareOpened
     * and trackPostWhatsappShareSelected log their own, separately named events.
     */
    fun trackPostShareButtonClicked(groupId: String?, groupType: String?, postId: String?, postType: String?, shareType: String?, location: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("post_id", postId)
                    .put("post_type", postType)
                    .put("share_type", shareType)
                    .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Post Share Btn Clicked", obj)
    }

    /**
     * This logs "App Support Btn Clicked". applicationSupportButtonClicked sends a differently
     * named event with the same location key, so the two are counted separately.
     */
    fun trackAppSupportButtonClicked(location: String?) {
        val obj = JSONObject()
        try {
            obj.put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("App Support Btn Clicked", obj)
    }

    /**
     * notificationType and changeType are passed through as given. Nothing here checks them
     * against known values.
     */
    fun trackGroupNotificationSettingsChanged(groupId: String?, groupType: String?, notificationType: String?, changeType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("notification_type", notificationType)
                    .put("change_type", changeType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Group Notification Settings Changed", obj)
    }

    fun trackActiveMembersViewed(groupId: String?, groupType: String?, location: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Active Members Viewed", obj)
    }

    fun trackAddMoreProfileTags(groupId: String?, groupType: String?, action: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("action", action)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Add More Profile Tags", obj)
    }

    /**
     * Unlike trackAddMoreProfileTags, location is fixed here to first-group-visit.
     */
    fun trackAddProfileTag(groupId: String?, groupType: String?, action: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("action", action)
                    .put("location", "first-group-visit")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Add Profile Tag", obj)
    }

    fun trackAllPostsByMemberViewed(groupId: String?, groupType: String?, location: String?, profileType: String?, userId: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("location", location)
                    .put("profile_type", profileType)
                    .put("user_id", userId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("All Posts By Member Viewed", obj)
    }

    /**
     * DialogConfirmListener calls this after dismissing its dialog and before opening the download
     * dialog. Only the group id and group type are recorded, not the attachment.
     */
    fun trackPostAttachmentDownloaded(groupId: String?, groupType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Post Attachment Downloaded", obj)
    }

    fun trackPostAttachmentOpened(groupId: String?, groupType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Post Attachment Opened", obj)
    }

    fun trackEventAttendanceMarked(groupId: String?, groupType: String?, attendingType: String?, location: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("attending_type", attendingType)
                    .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Event Attendance Marked", obj)
    }

    /**
     * postType goes into the event name rather than into a property. For example, postType "poll"
     * logs "Create Post - poll", so each post type becomes its own event. The post_type key is not
     * sent.
     */
    fun trackCreatePost(groupId: String?, groupType: String?, postType: String, location: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Create Post - " + postType, obj)
    }

    /**
     * location is fixed to edit-group-profile-option, which keeps these edits apart from the
     * first-visit tagging in trackAddProfileTag.
     */
    fun trackEditProfileTags(groupId: String?, groupType: String?, action: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("action", action)
                    .put("location", "edit-group-profile-option")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Edit Profile Tags", obj)
    }

    /**
     * feed_type lets this one event name cover every feed of a group.
     */
    fun trackGroupFeedViewed(groupId: String?, groupType: String?, feedType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("feed_type", feedType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Group Feed Viewed", obj)
    }

    /**
     * The key is spelled filter-type with a hyphen, unlike the underscored keys elsewhere.
     * trackMemberDirectoryFilterViewed uses the same spelling, and queries on this property must
     * match it.
     */
    fun trackMemberDirectoryFilterApplied(groupId: String?, groupType: String?, filterType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("filter-type", filterType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Member Directory Filter Applied", obj)
    }

    fun trackMemberDirectoryFilterViewed(groupId: String?, groupType: String?, filterType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("filter-type", filterType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Member Directory Filter Viewed", obj)
    }

    fun trackPostAddedForum(groupId: String?, groupType: String?, entry: FeedEntry) {
        val obj = JSONObject()
        try {

            // post_id is read from entry.post as a FeedItem2, and the other two values are read
            // from it as an Event2. description_text is a boolean that is true only when the
            // description is neither null nor empty: "" and null both give false, and "Hi" gives
            // true. no_of_attachments is the size of the attachment list, and a null list leaves
            // the key out.
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("post_id", (entry.post as FeedItem2?)?.id)
                    .put("description_text", (entry.post as Event2?)?.description != "" && (entry.post as Event2?)?.description != null)
                    .put("no_of_attachments", (entry.post as Event2?)?.attachment?.size)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Post Added - Forum", obj)
    }

    fun trackGroupLeft(groupId: String?, name: String?) {
        val obj = JSONObject()
        try {
            // group_leave_method is always user-left. The name argument is stored under
            // group_type.
            obj.put("group_id", groupId)
                    .put("group_type", name)
                    .put("group_leave_method", "user-left")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Identify.add changes the numeric user property by the given amount, so groups_joined
        // drops by one, for example from 3 to 2. This call is made before the Group Left event.
        client.identify(Identify().add("groups_joined", -1))

        client.logEvent("Group Left", obj)
    }

    fun trackGroupOpened(groupId: String?, groupType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Group Opened", obj)
    }


    /**
     * The four HL events share one shape: name goes under group_type and action under action. Only
     * the event name differs.
     */
    fun trackHighlightSelfIntro(groupId: String?, name: String?, action: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", name)
                    .put("action", action)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("HL - Self Intro", obj)
    }

    fun trackHighlightInvitePeople(groupId: String?, name: String?, action: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", name)
                    .put("action", action)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("HL - Invite People", obj)
    }

    fun trackHighlightCompleteProfile(groupId: String?, name: String?, action: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", name)
                    .put("action", action)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("HL - Complete Profile", obj)
    }

    fun trackHighlightWelcomeCard(groupId: String?, name: String?, action: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", name)
                    .put("action", action)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("HL - Welcome Card", obj)
    }

    fun trackInfoButtonClicked(type: String?) {
        val obj = JSONObject()
        try {
            obj.put("type", type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Info Btn Clicked", obj)
    }

    /**
     * This records the button press only. trackPostInquiryCallConfirmed and
     * trackPostInquiryEmailConfirmed log the later confirmations as separate events with the same
     * five keys.
     */
    fun trackPostInquiryButtonClicked(groupId: String?, type: String?, postId: String?, postType: String?, location: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", type)
                    .put("post_id", postId)
                    .put("post_type", postType)
                    .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Post Inquiry Btn Clicked", obj)
    }

    /**
     * trackInviteShare logs a separate event, Group - Invite Shared, that carries a status key
     * instead of share_type.
     */
    fun trackGroupInviteByLinkUsed(groupId: String?, type: String?, shareType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", type)
                    .put("share_type", shareType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Group - Invite By Link Used", obj)
    }

    fun trackGroupInviteMemberPageViewed(groupId: String?, type: String?, location: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", type)
                    .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Group - Invite Member Page Viewed", obj)
    }

    fun trackAppliedToJoinGroup(groupId: String?, type: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Applied-To-Join Group", obj)
    }

    /**
     * trackJoiningPageViewed forwards here, so both entry points log this same event.
     */
    fun trackGroupJoiningPageViewed(groupId: String?, type: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Group Joining Page Viewed", obj)
    }

    fun trackGroupNotificationSettingsViewed(groupId: String?, type: String?, location: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", type)
                    .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.logEvent("Group Notification Settings Viewed", obj)
    }

    /** Sends the named event with the given properties. */
    fun trackGroupEvent(name: String, properties: JSONObject?) = client.logEvent(name, properties)

    /** Sends name with the given keys and values (null values leave their key out). */
    private fun send(name: String, vararg pairs: Pair<String, Any?>) {
        // The pairs are put in order inside one try block. If a put throws, the remaining pairs
        // are skipped, and the event is still logged with the pairs already added.
        val obj = JSONObject()
        try {
            pairs.forEach { obj.put(it.first, it.second) }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        client.logEvent(name, obj)
    }

    /**
     * The three support options share one event name and differ only in the type value: call,
     * email or whatsapp.
     */
    fun trackCallAppSupportClick() = send("App Support Option Clicked", "type" to "call")

    fun trackEmailAppSupportClick() = send("App Support Option Clicked", "type" to "email")

    fun trackWhatsappAppSupportClick() = send("App Support Option Clicked", "type" to "whatsapp")

    /**
     * With no pairs, send logs the event with an empty properties object.
     */
    fun trackContactUsClick() = send("Contact Us Clicked")

    fun trackCoreCommitteeViewed(groupId: String?, groupType: String?, location: String?) =
        send("Core Committee Viewed", "group_id" to groupId, "group_type" to groupType, "location" to location)

    fun trackMemberDirectoryViewed(groupId: String?, groupType: String?, location: String?) =
        send("Member Directory Viewed", "group_id" to groupId, "group_type" to groupType, "location" to location)

    fun trackGroupNudgeClick(groupId: String?, groupType: String?) =
        send("Group Nudge Clicked", "group_id" to groupId, "group_type" to groupType)

    fun trackInviteShare(groupId: String?, groupType: String?, status: String?) =
        send("Group - Invite Shared", "group_id" to groupId, "group_type" to groupType, "status" to status)

    /** The joining page view under the name the join screen's observer uses. */
    fun trackJoiningPageViewed(groupId: String?, type: String?) = trackGroupJoiningPageViewed(groupId, type)

    fun trackViewAll(groupId: String?, groupType: String?) =
        send("View All Clicked", "group_id" to groupId, "group_type" to groupType)

    /** Ties later events to this member and records who they are. */
    fun identifyUser(
        firstName: String?, lastName: String?, phoneNumber: String?, myUniqueUserId: String?,
        groupsJoinedCount: Int, pnstatus: Boolean
    ) {
        // The user id is set before the properties so that they are recorded against this id.
        client.setUserId(myUniqueUserId)
        val props = JSONObject()
        try {
            // groups_joined is set to an absolute count here, and trackGroupLeft lowers it by one.
            // push_notifications stores pnstatus as a boolean.
            props.put("first_name", firstName).put("last_name", lastName).put("phone_number", phoneNumber)
                .put("groups_joined", groupsJoinedCount).put("push_notifications", pnstatus)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        client.setUserProperties(props)
    }

    fun homePageViewedGroups() = send("Home Page Viewed")

    /**
     * This logs "Application Support Button Clicked", which is a different event name from the one
     * trackAppSupportButtonClicked sends.
     */
    fun applicationSupportButtonClicked(location: String?) =
        send("Application Support Button Clicked", "location" to location)

    fun selfIntroNudgeRemoved(groupId: String?, groupType: String?) =
        send("Self Intro Nudge Removed", "group_id" to groupId, "group_type" to groupType)

    fun trackAllSavedPostButton(groupId: String?, groupType: String?) =
        send("All Saved Posts Clicked", "group_id" to groupId, "group_type" to groupType)

    /**
     * This is the shared builder for the six post-option events below. They all send the same five
     * keys, so adding a key here changes all six.
     */
    private fun postOption(name: String, groupId: String?, groupType: String?, postId: String?, postType: String?, location: String?) =
        send(name, "group_id" to groupId, "group_type" to groupType, "post_id" to postId, "post_type" to postType, "location" to location)

    fun trackPostEditSelected(groupId: String?, groupType: String?, postId: String?, postType: String?, location: String?) =
        postOption("Post Edit Selected", groupId, groupType, postId, postType, location)

    fun trackPostDeleteSelected(groupId: String?, groupType: String?, postId: String?, postType: String?, location: String?) =
        postOption("Post Delete Selected", groupId, groupType, postId, postType, location)

    fun trackPostOtherShareOpened(groupId: String?, groupType: String?, postId: String?, postType: String?, location: String?) =
        postOption("Post Other Share Opened", groupId, groupType, postId, postType, location)

    fun trackPostInquiryCallConfirmed(groupId: String?, groupType: String?, postId: String?, postType: String?, location: String?) =
        postOption("Post Inquiry Call Confirmed", groupId, groupType, postId, postType, location)

    fun trackPostInquiryEmailConfirmed(groupId: String?, groupType: String?, postId: String?, postType: String?, location: String?) =
        postOption("Post Inquiry Email Confirmed", groupId, groupType, postId, postType, location)

    fun trackPostWhatsappShareSelected(groupId: String?, groupType: String?, postId: String?, postType: String?, location: String?) =
        postOption("Post Whatsapp Share Selected", groupId, groupType, postId, postType, location)
}
