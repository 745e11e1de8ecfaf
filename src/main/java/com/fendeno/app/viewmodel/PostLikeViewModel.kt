/*
 * Comment, like, bookmark, reminder and attendance requests for a feed post, most of them sent
 * through postLikeRepository.apiClient with the group id read from postLikeRepository.userId at
 * the moment of each call. The post type string picks one of seven endpoint families, and any type
 * not listed falls to the forum-post one. Each method makes a fresh MutableLiveData, enqueues the
 * call with a callback that fills it later, and returns it at once, so callers observe rather than
 * read it. setUserId has to run before the group-scoped calls, or they go out with whatever userId
 * the repository already held.
 */
package com.fendeno.app.viewmodel

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import api.model.Activity2
import api.model.AllLikesResponse
import api.model.ApiResponse
import api.model.CommentResponse
import api.model.FeedBookmark
import api.model.FeedFilter
import api.model.FeedItem2
import api.model.GroupInfo
import api.model.PostRequest
import app.network.ItemListCallback
import app.network.ItemResponseCallback
import app.network.ObjectLiveDataCallbackB2
import app.network.PostRepository
import app.network.RequestRepository
import app.network.SummaryLiveDataCallback
import app.network.UserRepository

/**
 * Hilt builds this; submitLike goes through notificationRepository's client, not
 * postLikeRepository. Every post request is sent for the group set through setUserId.
 */
class PostLikeViewModel @ViewModelInject constructor(
    val postLikeRepository: PostRepository,
    val notificationRepository: RequestRepository,
    val homeRepository: UserRepository,
    @Assisted savedStateHandle: SavedStateHandle
) : ViewModel() {

	/**
	 * The body goes out unchanged and no group id is added, unlike the post calls below.
	 */
	fun submitLike(body: HashMap<String, Any>): MutableLiveData<ApiResponse<Any>> {
		val data = MutableLiveData<ApiResponse<Any>>()
		notificationRepository.client.markCommentLikesRead(body).enqueue(ObjectLiveDataCallbackB2(data))

		return data
	}

	/**
	 * The group whose posts the following requests are about.
	 */
	fun setUserId(groupId: String) {
		postLikeRepository.userId = groupId
	}

	/**
	 * This is read on every call rather than cached, so a later setUserId affects only calls made
	 * after it, not ones already enqueued.
	 */
	private val groupId get() = postLikeRepository.userId

	/**
	 * One page of a post's comments; commentId is the cursor and loadType the direction from it.
	 */
	fun fetchCommentsById(
		type: String, postId: String, sort: String, limit: Int, commentId: String, loadType: String
	): MutableLiveData<ApiResponse<CommentResponse>> {
		val data = MutableLiveData<ApiResponse<CommentResponse>>()
		val api = postLikeRepository.apiClient
		// The type picks the endpoint: for example, "JOB_POST" goes to getJobComments. Any other
		// string, an empty one included, goes to getForumPostComments.
		val call = when (type) {
			"OFFERINGS_POST" -> api.getOfferingComments(groupId, postId, sort, limit, commentId, loadType)
			"PAYMENT_DONATION" -> api.getDonationComments(groupId, postId, sort, limit, commentId, loadType)
			"REQUIREMENTS_POST" -> api.getRequirementComments(groupId, postId, sort, limit, commentId, loadType)
			"EVENT" -> api.getEventComments(groupId, postId, sort, limit, commentId, loadType)
			"ADMIN_POST" -> api.getPostAdminComments(groupId, postId, sort, limit, commentId, loadType)
			"JOB_POST" -> api.getJobComments(groupId, postId, sort, limit, commentId, loadType)
			else -> api.getForumPostComments(groupId, postId, sort, limit, commentId, loadType)
		}
		call.enqueue(LiveDataCallback(data))
		return data
	}

	fun commentOnPost(type: String, request: PostRequest): MutableLiveData<ApiResponse<Activity2>> {
		val data = MutableLiveData<ApiResponse<Activity2>>()
		val api = postLikeRepository.apiClient
		// This uses the same type-to-endpoint mapping as fetchCommentsById, so a type added there
		// needs a branch here, in deleteComment and in fetchLikes too.
		val call = when (type) {
			"OFFERINGS_POST" -> api.createOfferingComment(groupId, request)
			"PAYMENT_DONATION" -> api.createDonationComment(groupId, request)
			"REQUIREMENTS_POST" -> api.createRequirementComment(groupId, request)
			"EVENT" -> api.createEventComment(groupId, request)
			"ADMIN_POST" -> api.createPostAdminComment(groupId, request)
			"JOB_POST" -> api.createJobComment(groupId, request)
			else -> api.createForumPostComment(groupId, request)
		}
		call.enqueue(LiveDataCallback(data))
		return data
	}

	fun deleteComment(type: String, commentId: String): MutableLiveData<ApiResponse<Any>> {
		val data = MutableLiveData<ApiResponse<Any>>()
		val api = postLikeRepository.apiClient
		// The commentId alone names the comment here; no post id is sent.
		val call = when (type) {
			"OFFERINGS_POST" -> api.deleteOfferingComment(groupId, commentId)
			"PAYMENT_DONATION" -> api.deleteDonationComment(groupId, commentId)
			"REQUIREMENTS_POST" -> api.deleteRequirementComment(groupId, commentId)
			"EVENT" -> api.deleteEventComment(groupId, commentId)
			"ADMIN_POST" -> api.deletePostAdminComment(groupId, commentId)
			"JOB_POST" -> api.deleteJobComment(groupId, commentId)
			else -> api.deleteForumPostComment(groupId, commentId)
		}
		call.enqueue(ObjectLiveDataCallbackB2(data))
		return data
	}

	/**
	 * Who liked a post, a page at a time, newest first.
	 */
	fun fetchLikes(type: String, postId: String, page: Int, limit: Int): MutableLiveData<ApiResponse<AllLikesResponse>> {
		val data = MutableLiveData<ApiResponse<AllLikesResponse>>()
		val api = postLikeRepository.apiClient
		// The sort order is fixed at "DESC", so callers choose only the page and the limit.
		val call = when (type) {
			"OFFERINGS_POST" -> api.getOfferingLikes(groupId, "DESC", page, limit, postId)
			"PAYMENT_DONATION" -> api.getDonationLikes(groupId, "DESC", page, limit, postId)
			"REQUIREMENTS_POST" -> api.getRequirementLikes(groupId, "DESC", page, limit, postId)
			"EVENT" -> api.getEventLikes(groupId, "DESC", page, limit, postId)
			"ADMIN_POST" -> api.getPostAdminLikes(groupId, "DESC", page, limit, postId)
			"JOB_POST" -> api.getJobLikes(groupId, "DESC", page, limit, postId)
			else -> api.getForumPostLikes(groupId, "DESC", page, limit, postId)
		}
		call.enqueue(LiveDataCallback(data))
		return data
	}

	/**
	 * The group of the post, for its sponsor cards.
	 */
	fun getGroupInfo(groupId: String): MutableLiveData<ApiResponse<GroupInfo>> {
		val data = MutableLiveData<ApiResponse<GroupInfo>>()
		// This uses the groupId passed in, not the one set through setUserId, so it can read a
		// group other than the one the post calls are bound to.
		notificationRepository.client.getGroupDetails(groupId, true).enqueue(ItemListCallback(data))
		return data
	}

	/**
	 * Reminds the members of an event or official post; body holds its id and feedType.
	 */
	fun sendPostRequest(body: HashMap<String, Any?>): MutableLiveData<ApiResponse<Any>> {
		val data = MutableLiveData<ApiResponse<Any>>()
		// The cast is unchecked, and generics are erased at runtime, so any null values in body
		// still reach sendFeedReminder.
		@Suppress("UNCHECKED_CAST")
		postLikeRepository.apiClient.sendFeedReminder(groupId, body as HashMap<String, Any>)
			.enqueue(ObjectLiveDataCallbackB2(data))
		return data
	}

	/**
	 * Saves the post (add) or removes it from the saved posts.
	 */
	fun bookmark(filter: FeedFilter, add: Boolean): MutableLiveData<ApiResponse<FeedBookmark>> {
		val data = MutableLiveData<ApiResponse<FeedBookmark>>()
		// add picks addBookmark and otherwise removeBookmark. Both send the same filter and fill
		// the same LiveData type.
		val api = postLikeRepository.apiClient
		(if (add) api.addBookmark(groupId, filter) else api.removeBookmark(groupId, filter))
			.enqueue(ItemResponseCallback(data))
		return data
	}

	/**
	 * Answers an event (filter.event) with filter.attend, ATTENDING or NOTATTENDING.
	 */
	fun attend(filter: FeedFilter): MutableLiveData<ApiResponse<FeedItem2>> {
		val data = MutableLiveData<ApiResponse<FeedItem2>>()
		// filter carries both the event and the answer, and the result is the updated feed item.
		postLikeRepository.apiClient.addEventAttendance(groupId, filter).enqueue(SummaryLiveDataCallback(data))
		return data
	}
}
