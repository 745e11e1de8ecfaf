package app.profile

import android.app.Activity
import android.util.Log
import api.model.Event2
import api.model.FeedEntry
import api.model.FeedItem2
import com.fendeno.ljuniversity.app.R
import e.a_2
import e.b_2
import e.c
import e.e_2
import e.n_2
import e.t_2
import e.v_2
import org.json.JSONException
import org.json.JSONObject

/**
 * Each instance wraps the singleton returned by a_2.a(), so every tracker built in the app shares
 * one client and its settings.
 */
class GroupEventTracker(context: Activity) {

    val context: Activity
    val client: e_2

    init {
        this.context = context

        // Sets up the analytics client for this activity and enables foreground tracking
        val amplitudeInstance = a_2.a()
        // The key is read from the debug string resource, whatever the build type.
        val apiKey = context.getString(R.string.amplitude_api_key_debug)
        // Setup runs under the client's lock so two trackers built at once cannot interleave field
        // writes.
        synchronized(amplitudeInstance) {
            // The parameter is a non-null Activity, so this branch never runs; the log text
            // mirrors the client's own check.
            if (context == null) {
                Log.e("com.amplitude.api.AmplitudeClient", "Argument context cannot be null in initialize()")
            } else if (v_2.c(apiKey)) {
                Log.e("com.amplitude.api.AmplitudeClient", "Argument apiKey cannot be null or blank in initialize()")
            } else {
                amplitudeInstance.a = context.applicationContext
                amplitudeInstance.d = apiKey
                amplitudeInstance.c = n_2.o(amplitudeInstance.a, amplitudeInstance.e_3)
                // v_2.c(null) treats null as blank, so this always assigns "Android".
                amplitudeInstance.k = if (v_2.c(null)) "Android" else null
                amplitudeInstance.l(c(amplitudeInstance, context, apiKey, amplitudeInstance))
            }
        }

        val app = context.application
        // The flag A and the c() check guard this so the lifecycle callbacks are registered at
        // most once on the shared client, not once per tracker.
        if (!amplitudeInstance.A && amplitudeInstance.c("enableForegroundTracking()")) {
            app.registerActivityLifecycleCallbacks(b_2(amplitudeInstance))
        }

        // Assigned even when setup was skipped above, so events can reach an uninitialized client.
        client = amplitudeInstance
    }

    /**
     * Every tracking method follows one pattern: build a JSON object, log any JSONException, then
     * send the event anyway with whatever keys were added.
     */
    fun trackPostPinned(groupId: String?, groupName: String?, postType: String?) {
        val obj = JSONObject()
        try {
            // groupName is stored under "group_type", matching the key the other methods use.
            obj.put("group_id", groupId)
                    .put("group_type", groupName)
                    .put("post_type", postType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // A JSONException stops the put chain, so later keys are missing but the event is still
        // sent.
        client.e("Post Pinned", obj)
    }

    fun trackPostAdvancedButtonClicked(location: String?) {
        val obj = JSONObject()
        try {
            // The type is fixed; only the location varies between callers.
            obj.put("type", "special-offering-discount")
                    .put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.e("Post Advanced Btn Clicked", obj)
    }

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

        client.e("Post Options Viewed", obj)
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

        client.e("Post Saved", obj)
    }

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

        client.e("Member Profile Viewed", obj)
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

        client.e("Quick Access Details Viewed", obj)
    }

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

        client.e("Post Reaction Added", obj)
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

        client.e("Post Reminded", obj)
    }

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

        client.e("Post Share Btn Clicked", obj)
    }

    fun trackAppSupportButtonClicked(location: String?) {
        val obj = JSONObject()
        try {
            // JSONObject.put with a null value removes the key, so a null location sends an event
            // with no properties.
            obj.put("location", location)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.e("App Support Btn Clicked", obj)
    }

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

        client.e("Group Notification Settings Changed", obj)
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

        client.e("Active Members Viewed", obj)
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

        client.e("Add More Profile Tags", obj)
    }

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

        client.e("Add Profile Tag", obj)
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

        client.e("All Posts By Member Viewed", obj)
    }

    fun trackPostAttachmentDownloaded(groupId: String?, groupType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.e("Post Attachment Downloaded", obj)
    }

    fun trackPostAttachmentOpened(groupId: String?, groupType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.e("Post Attachment Opened", obj)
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

        client.e("Event Attendance Marked", obj)
    }

    /**
     * postType is non-null because it goes into the event name, e.g. "Create Post - poll", not
     * into the properties.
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

        client.e("Create Post - " + postType, obj)
    }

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

        client.e("Edit Profile Tags", obj)
    }

    fun trackGroupFeedViewed(groupId: String?, groupType: String?, feedType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("feed_type", feedType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.e("Group Feed Viewed", obj)
    }

    fun trackMemberDirectoryFilterApplied(groupId: String?, groupType: String?, filterType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("filter-type", filterType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.e("Member Directory Filter Applied", obj)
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

        client.e("Member Directory Filter Viewed", obj)
    }

    fun trackPostAddedForum(groupId: String?, groupType: String?, entry: FeedEntry) {
        val obj = JSONObject()
        try {

            // The post is cast to FeedItem2 for its id and to Event2 for description and
            // attachments; if it is neither type the cast throws ClassCastException, which the
            // JSONException handler does not catch.
            obj.put("group_id", groupId)
                    .put("group_type", groupType)
                    .put("post_id", (entry.post as FeedItem2?)?.id)
                    .put("description_text", (entry.post as Event2?)?.description != "" && (entry.post as Event2?)?.description != null)
                    .put("no_of_attachments", (entry.post as Event2?)?.attachment?.size)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.e("Post Added - Forum", obj)
    }

    fun trackGroupLeft(groupId: String?, name: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", name)
                    .put("group_leave_method", "user-left")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val properties = t_2()
        // Decrements the user property groups_joined by one; it is sent before the event so the
        // property is already updated when "Group Left" arrives.
        properties.b("\$add", "groups_joined", -1)
        client.d(properties)

        client.e("Group Left", obj)
    }

    fun trackGroupOpened(groupId: String?, name: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", name)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.e("Group Opened", obj)
    }


    fun trackHighlightSelfIntro(groupId: String?, name: String?, action: String?) {
        val obj = JSONObject()
        // The four HL methods differ only in event name; each sends group_id, group_type and
        // action.
        try {
            obj.put("group_id", groupId)
                    .put("group_type", name)
                    .put("action", action)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.e("HL - Self Intro", obj)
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

        client.e("HL - Invite People", obj)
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

        client.e("HL - Complete Profile", obj)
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

        client.e("HL - Welcome Card", obj)
    }

    fun trackInfoButtonClicked(type: String?) {
        val obj = JSONObject()
        try {
            obj.put("type", type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.e("Info Btn Clicked", obj)
    }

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

        client.e("Post Inquiry Btn Clicked", obj)
    }

    fun trackGroupInviteByLinkUsed(groupId: String?, type: String?, shareType: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", type)
                    .put("share_type", shareType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.e("Group - Invite By Link Used", obj)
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

        client.e("Group - Invite Member Page Viewed", obj)
    }

    fun trackAppliedToJoinGroup(groupId: String?, type: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.e("Applied-To-Join Group", obj)
    }

    fun trackGroupJoiningPageViewed(groupId: String?, type: String?) {
        val obj = JSONObject()
        try {
            obj.put("group_id", groupId)
                    .put("group_type", type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        client.e("Group Joining Page Viewed", obj)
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

        client.e("Group Notification Settings Viewed", obj)
    }

}
