/*
 * Sends post-related requests of several kinds through GroupApi and hands each result back as a
 * new MutableLiveData of ApiResponse. Each method picks the endpoint from a post-type string by
 * exact, case-sensitive match and falls back to the job endpoints for any unmatched type. It
 * passes userId as the first argument, enqueues the call and returns the LiveData at once, before
 * any value is set. Until userId is assigned, directly or through faculties, requests carry an
 * empty string.
 */
package app.network

import androidx.lifecycle.MutableLiveData
import api.model.Activity2
import api.model.ApiResponse
import api.model.PostRequest
import api.model.Event2
import api.model.FeedFilter
import api.model.FeedItem2
import app.api.GroupApi

class PostRepository(
        val apiClient: GroupApi
) {
    /**
     * Passed as the first argument of every GroupApi call in this class.
     */
    var userId: String = ""

    /** The same group id under the name the forum view model sets it by. */
    var faculties: String? get() = userId; set(value) { userId = value.toString() }
    var sessionId: String = ""
    var refreshing = false

    /**
     * Fetches one post by id. INTRODUCTION reads from the forum-post endpoint, while
     * FORUM_DISCUSSION has its own. For example, requestOfferings("event", "7") matches no branch,
     * because the match is case-sensitive, so it requests job 7.
     */
    fun requestOfferings(requestType: String, id: String): MutableLiveData<ApiResponse<Event2>> {

        // A new LiveData is made for each request, so two requests do not share a result holder;
        // it has no value until the callback sets one.
        val offlineData = MutableLiveData<ApiResponse<Event2>>()

        val call = when (requestType) {
            "OFFERINGS_POST" -> apiClient.getOffering(userId, id)
            "PAYMENT_DONATION" -> apiClient.getPaymentDonation(userId, id)
            "REQUIREMENTS_POST" -> apiClient.getRequirement(userId, id)
            "FORUM_POST" -> apiClient.getForumPost(userId, id)
            "INTRODUCTION" -> apiClient.getForumPost(userId, id)
            "FORUM_DISCUSSION" -> apiClient.getForumDiscussion(userId, id)
            "EVENT" -> apiClient.getEvent(userId, id)
            "ADMIN_POST" -> apiClient.getPostAdmin(userId, id)
            else -> apiClient.getJob(userId, id)
        }
        val callback = StatusLiveDataCallback(offlineData)
        call.enqueue(callback)

        return offlineData
    }

    /**
     * Removes a like using the filter body. INTRODUCTION and FORUM_DISCUSSION both go to the
     * forum-post unlike endpoint, so a discussion's like is removed the same way as a forum
     * post's.
     */
    fun submitWithBody(type: String, body: FeedFilter): MutableLiveData<ApiResponse<FeedItem2>> {

        val offlineData = MutableLiveData<ApiResponse<FeedItem2>>()

        val call = when (type) {
            "OFFERINGS_POST" -> apiClient.removeOfferingLike(userId, body)
            "PAYMENT_DONATION" -> apiClient.removeDonationLike(userId, body)
            "REQUIREMENTS_POST" -> apiClient.removeRequirementLike(userId, body)
            "FORUM_POST" -> apiClient.removeForumPostLike(userId, body)
            "INTRODUCTION" -> apiClient.removeForumPostLike(userId, body)
            "FORUM_DISCUSSION" -> apiClient.removeForumPostLike(userId, body)
            "EVENT" -> apiClient.removeEventLike(userId, body)
            "ADMIN_POST" -> apiClient.removePostAdminLike(userId, body)
            else -> apiClient.removeJobLike(userId, body)
        }
        val callback = SummaryLiveDataCallback(offlineData)
        call.enqueue(callback)

        return offlineData
    }


    /**
     * Deletes a post by id. Here FORUM_DISCUSSION has its own delete endpoint, while INTRODUCTION
     * shares the forum-post one; for example, requestByType("INTRODUCTION", "42") calls
     * deleteForumPost(userId, "42").
     */
    fun requestByType(type: String, id: String): MutableLiveData<ApiResponse<Any>> {

        val offlineData = MutableLiveData<ApiResponse<Any>>()

        val call = when (type) {
            "OFFERINGS_POST" -> apiClient.deleteOffering(userId, id)
            "PAYMENT_DONATION" -> apiClient.deletePaymentDonation(userId, id)
            "REQUIREMENTS_POST" -> apiClient.deleteRequirement(userId, id)
            "FORUM_POST" -> apiClient.deleteForumPost(userId, id)
            "INTRODUCTION" -> apiClient.deleteForumPost(userId, id)
            "FORUM_DISCUSSION" -> apiClient.deleteForumDiscussion(userId, id)
            "EVENT" -> apiClient.deleteEvent(userId, id)
            "ADMIN_POST" -> apiClient.deletePostAdmin(userId, id)
            else -> apiClient.deleteJob(userId, id)
        }
        val callback = ObjectResultCallbackE(offlineData)
        call.enqueue(callback)

        return offlineData
    }


    /**
     * Adds a like. Its branches mirror submitWithBody's, with INTRODUCTION and FORUM_DISCUSSION
     * again mapped to the forum-post endpoint and unknown types to the job endpoint.
     */
    fun postWithBody(type: String, body: FeedFilter): MutableLiveData<ApiResponse<FeedItem2>> {

        val offlineData = MutableLiveData<ApiResponse<FeedItem2>>()

        val call = when (type) {
            "OFFERINGS_POST" -> apiClient.likeOffering(userId, body)
            "PAYMENT_DONATION" -> apiClient.likeDonation(userId, body)
            "REQUIREMENTS_POST" -> apiClient.likeRequirement(userId, body)
            "FORUM_POST" -> apiClient.likeForumPost(userId, body)
            "INTRODUCTION" -> apiClient.likeForumPost(userId, body)
            "FORUM_DISCUSSION" -> apiClient.likeForumPost(userId, body)
            "EVENT" -> apiClient.likeEvent(userId, body)
            "ADMIN_POST" -> apiClient.likePostAdmin(userId, body)
            else -> apiClient.likeJob(userId, body)
        }
        val callback = SummaryLiveDataCallback(offlineData)
        call.enqueue(callback)

        return offlineData
    }

    /**
     * Edits a comment of a post of the given type; an unknown type edits a job comment.
     */
    fun updatePostComment(type: String, commentId: String, body: PostRequest): MutableLiveData<ApiResponse<Activity2>> {

        val offlineData = MutableLiveData<ApiResponse<Activity2>>()

        // Comments on INTRODUCTION and FORUM_DISCUSSION posts are edited through the forum-post
        // comment endpoint, with commentId and the PostRequest body passed as given.
        val call = when (type) {
            "OFFERINGS_POST" -> apiClient.updateOfferingComment(userId, commentId, body)
            "PAYMENT_DONATION" -> apiClient.updateDonationComment(userId, commentId, body)
            "REQUIREMENTS_POST" -> apiClient.updateRequirementComment(userId, commentId, body)
            "FORUM_POST" -> apiClient.updateForumPostComment(userId, commentId, body)
            "INTRODUCTION" -> apiClient.updateForumPostComment(userId, commentId, body)
            "FORUM_DISCUSSION" -> apiClient.updateForumPostComment(userId, commentId, body)
            "EVENT" -> apiClient.updateEventComment(userId, commentId, body)
            "ADMIN_POST" -> apiClient.updatePostAdminComment(userId, commentId, body)
            else -> apiClient.updateJobComment(userId, commentId, body)
        }
        // enqueue returns immediately, and the result arrives later on offlineData, which the
        // caller has to observe.
        call.enqueue(LiveDataResultCallbackC(offlineData))

        return offlineData
    }
}
