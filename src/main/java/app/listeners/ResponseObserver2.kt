/*
 * Routes LiveData API results to one of fifteen screen-specific handlers, chosen by the integer
 * kind given at construction. Each branch casts owner to one specific activity or fragment and t
 * to the matching ApiResponse type, then reacts to the SUCCESS, ERROR and sometimes LOADING
 * status. The upload branches (0, 1, 2, 4, 10) add the returned URL as an attachment and then
 * chain a second upload, observed by another observer built with the same page. The list branches
 * (5, 6, 11, 13 and the final one) use page as a page number: page 1 rebuilds or resets the
 * adapter, later pages append and toggle a loading footer. The remaining branches (3, 7, 8, 9, 12)
 * use page as the position of one list item to update or remove.
 */
package app.listeners



import listeners.HighlightRowClickHandler
import com.fendeno.app.listeners.IntroObserver
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import api.model.AllLikesResponse
import api.model.ApiResponse
import api.model.GroupFeedsResponse
import api.model.Attachment
import api.model.Feed
import api.model.FeedBookmark
import api.model.FeedItem2
import api.model.FileUploadResponse
import api.model.Folder
import api.model.HomeResponse
import api.model.RequestAcceptReject
import api.model.RequirementsResponse
import api.model.ResultStatus
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.app.activity.AddJobOpeningActivity
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.app.activity.GroupAdminSelectMemberActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupJoiningRequestActivity
import com.fendeno.app.activity.SelectFolderActivity
import com.fendeno.app.activity.StartDiscussionActivity
import com.fendeno.app.activity.ViewAllLikesActivity
import app.adapter.LikesAdapter
import app.adapter.MemberListAdapter
import app.adapter.ViewAllLikesAdapter
import app.fragments.AttendanceFragment
import app.fragments.GroupForumFragment
import app.fragments.GroupRequirementsFragment
import app.media.NetworkUtils
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R
import org.json.JSONException
import org.json.JSONObject

/**
 * Observes API results for several screens; [kind] selects the screen-specific handling
 * and [page] carries the page or item position the request was made for.
 */
class ResponseObserver2<T>(private val page: Int, private val kind: Int, private val owner: Any) :
    Observer<T> {
    /**
     * Branches are tested in order 0 to 13, and any other kind falls to the last branch, which
     * treats owner as an AttendanceFragment. If kind and owner do not match, the cast at the top
     * of the branch throws ClassCastException. Most branches read response!!.status, so a null
     * result throws there; only kind 5 reads status through a safe call.
     */
    override fun onChanged(t: T) {
        // Upload result for AddIntroActivity: on success the returned URL is appended as an
        // attachment and a second upload call is chained, observed by IntroObserver with the
        // same page.
        if (kind == 0) {
            // This bare cast smart-casts owner for the rest of the branch, so the owner's members
            // can be used without another cast.
            owner as AddIntroActivity
            // The cast is unchecked because generics are erased at runtime. A payload of the wrong
            // type is not caught here and only fails later, when its fields are read.
            val response = t as ApiResponse<FileUploadResponse>?
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    val imageDTO = response.data
                    // With no data the branch does nothing: no attachment is added, no progress is
                    // shown and no second upload starts.
                    if (imageDTO != null) {
                        val url = imageDTO.url
                        val attachment = Attachment()
                        attachment.url = url
                        // The attachment is kept only when postData and its attachment list are
                        // both non-null. Otherwise the URL is not recorded, but the chained upload
                        // still runs.
                        val postRequest = owner.postData
                        if (postRequest != null) {
                            postRequest.attachment?.add(attachment)
                        }
                        // The network is checked before the follow-up call, so the chained upload
                        // only starts when a connection is reported.
                        if (NetworkUtils.isNetworkAvailable(owner)) {
                            owner.showProgress(1)
                            // The same imageDTO and page are passed on, so IntroObserver receives
                            // the position that this observer was created with.
                            owner.fileViewModel.uploadFileAt(imageDTO, page).observe(
                                owner,
                                IntroObserver(page, owner)
                            )
                        } else {
                            // The string returned here is not used further. The visible feedback
                            // comes from showNoInternet on the next line.
                            owner.getString(R.string.internet_error)
                            owner.showNoInternet()
                        }
                    }
                }
                // LOADING and any other status fall to the empty else, so intermediate states
                // cause no UI change in this branch.
                ResultStatus.ERROR -> owner.showToast(response!!.message)
                else -> {}
            }
        } else if (kind == 1) {
            owner as AddJobOpeningActivity
            val response = t as ApiResponse<FileUploadResponse>?
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    val imageDTO = response.data
                    if (imageDTO != null) {
                        val url = imageDTO.url
                        val attachment = Attachment()
                        attachment.url = url
                        // Unlike kind 0, addJob is read without a null check; only its attachment
                        // list is guarded with a safe call.
                        owner.addJob.attachment?.add(attachment)
                        if (NetworkUtils.isNetworkAvailable(owner)) {
                            owner.showProgress(1)
                            // The chained upload is observed by HighlightRowClickHandler with kind
                            // 0, and the same page is passed on.
                            owner.fileUploadViewModel.uploadFileAt(imageDTO, page).observe(
                                owner,
                                HighlightRowClickHandler(page, owner, 0)
                            )
                        } else {
                            owner.getString(R.string.internet_error)
                            owner.showNoInternet()
                        }
                    }
                }
                ResultStatus.ERROR -> owner.showToast(response!!.message)
                else -> {}
            }
        } else if (kind == 2) {
            owner as AddRequirementActivity
            val response = t as ApiResponse<FileUploadResponse>?
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    val imageDTO = response.data
                    if (imageDTO != null) {
                        val url = imageDTO.url
                        val attachment = Attachment()
                        attachment.url = url
                        // This is the same upload flow for AddRequirementActivity, using the
                        // non-null addRequirement request object.
                        owner.addRequirement.attachment?.add(attachment)
                        if (NetworkUtils.isNetworkAvailable(owner)) {
                            owner.showProgress(1)
                            // The chained upload is observed by ScreenDataObserver with kind 0,
                            // not by one of the HighlightRowClickHandler kinds.
                            owner.fileUploadViewModel.uploadFileAt(imageDTO, page).observe(
                                owner,
                                ScreenDataObserver(page, owner, 0)
                            )
                        } else {
                            owner.getString(R.string.internet_error)
                            owner.showNoInternet()
                        }
                    }
                }
                ResultStatus.ERROR -> owner.showToast(response!!.message)
                else -> {}
            }
        } else if (kind == 3) {
            owner as CommentActivity
            // A comment deletion returns an ApiResponse nested inside the outer response. Only the
            // non-nullness of the inner one is checked.
            val response = t as ApiResponse<ApiResponse<String>?>?
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    // The loading indicator is cleared before the result is inspected, so it is
                    // hidden even when data is null.
                    owner.setLoading(0)
                    if (response.data != null) {
                        val adapter = owner.commentAdapter
                        if (adapter != null) {
                            // Here page is one-based for the comments list. For example, page 3
                            // removes comments[2].
                            adapter.comments.removeAt(page - 1)
                            adapter.notifyItemRemoved(page)
                            adapter.notifyItemRangeChanged(page, adapter.comments.size)
                        }
                        owner.showToast("Comment successfully deleted")
                        owner.updateEmptyState()
                        val postId = owner.postId
                        // currentPage is decremented and then used as the post's new total comment
                        // count. For example, a value of 5 becomes 4 and 4 is broadcast.
                        owner.currentPage = owner.currentPage - 1
                        val commentCount = owner.currentPage
                        // This is a local broadcast with action "commentCount". It carries a
                        // FeedItem2 holding only the post id and the updated totalComments, under
                        // the "data" extra, for receivers registered in the same app process.
                        val intent = Intent("commentCount")
                        val feed = FeedItem2()
                        feed.id = postId
                        feed.totalComments = commentCount
                        intent.putExtra("data", feed)
                        LocalBroadcastManager.getInstance(owner).sendBroadcast(intent)
                    }
                }
                ResultStatus.ERROR -> {
                    owner.setLoading(0)
                    owner.showToast(response!!.message)
                }
                // LOADING also calls setLoading(0), the same call that SUCCESS and ERROR make in
                // this branch.
                ResultStatus.LOADING -> owner.setLoading(0)
                else -> {}
            }
        } else if (kind == 4) {
            // Same upload flow as kind 0 for CreateAdminPostActivity; the chained upload is
            // observed with kind 3 of HighlightRowClickHandler.
            owner as CreateAdminPostActivity
            // This is the same upload flow as kind 0, but the request object is postRequest and
            // the follow-up is observed with HighlightRowClickHandler kind 3.
            val response = t as ApiResponse<FileUploadResponse>?
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    val imageDTO = response.data
                    if (imageDTO != null) {
                        val url = imageDTO.url
                        val attachment = Attachment()
                        attachment.url = url
                        val postRequest = owner.postRequest
                        if (postRequest != null) {
                            postRequest.attachment?.add(attachment)
                        }
                        if (NetworkUtils.isNetworkAvailable(owner)) {
                            owner.showProgress(1)
                            owner.fileUploadViewModel.uploadFileAt(imageDTO, page).observe(
                                owner,
                                HighlightRowClickHandler(page, owner, 3)
                            )
                        } else {
                            owner.getString(R.string.internet_error)
                            owner.showNoInternet()
                        }
                    }
                }
                ResultStatus.ERROR -> owner.showToast(response!!.message)
                else -> {}
            }
        } else if (kind == 5) {
            owner as FilterPostActivity
            // The safe call on status means a null response matches no case and falls to the empty
            // else.
            val response = t as ApiResponse<GroupFeedsResponse?>?
            when (response?.status) {
                ResultStatus.SUCCESS -> {
                    owner.setLoading(0)
                    // The !! cannot fail at this point, because a SUCCESS match means the response
                    // was non-null.
                    val feedResponse = response!!.data
                    if (feedResponse != null) {
                        // Page 1 reassigns the adapter's items from the view model's feeds and
                        // redraws the whole list. It also copies hasOwnPosts into the adapter's
                        // isAdmin.
                        if (page == 1) {
                            val adapter = owner.adapter
                            if (adapter != null) {
                                adapter.feedItems = owner.feedViewModel.feeds
                                adapter.notifyDataSetChanged()
                            }
                            val admin = owner.adapter
                            admin?.isAdmin = owner.hasOwnPosts

                            // A non-empty sessionId on the repository marks a feed to locate. The
                            // search runs only when the first page loads.
                            if (owner.feedViewModel.repository.sessionId.length > 0) {
                                // Scroll to the feed whose id matches the pending session id
                                var pos = 0
                                for (feed in owner.feedViewModel.feeds) {
                                    // Every element of feeds is cast to Feed, so an element of any
                                    // other type throws here.
                                    val mFeed: Feed = feed as Feed
                                    // Each possible section id (postAdmin, post, requirements,
                                    // offerings, jobs, event) is compared case-sensitively with
                                    // the session id. A missing section compares as not equal,
                                    // because the nullable-receiver equals returns false against a
                                    // non-null string.
                                    if (mFeed.postAdmin?.id.equals(
                                            owner.feedViewModel.repository.sessionId,
                                            false
                                        )
                                        || mFeed.post?.id.equals(
                                            owner.feedViewModel.repository.sessionId,
                                            false
                                        )
                                        || mFeed.requirements?.id.equals(
                                            owner.feedViewModel.repository.sessionId,
                                            false
                                        )
                                        || mFeed.offerings?.id.equals(
                                            owner.feedViewModel.repository.sessionId,
                                            false
                                        )
                                        || mFeed.jobs?.id.equals(
                                            owner.feedViewModel.repository.sessionId,
                                            false
                                        )
                                        || mFeed.event?.id.equals(
                                            owner.feedViewModel.repository.sessionId,
                                            false
                                        )
                                    ) {
                                        // pos is the index of the feed in the feeds list, so the
                                        // third feed is scrolled to position 2 with zero offset.
                                        owner.layoutManager.scrollToPositionWithOffset(pos, 0)
                                        owner.lastFeed = mFeed
                                        // Clearing sessionId after a match means later page-1
                                        // loads skip this search until a new id is set.
                                        owner.feedViewModel.repository.sessionId = ""
                                    }
                                    // pos is incremented for every feed, matched or not, so it
                                    // stays equal to the loop index.
                                    pos++
                                }
                                // shareSelectedPost is called once after the loop, whether or not
                                // any feed matched.
                                owner.shareSelectedPost()
                            }
                            owner.updateEmptyState()
                        } else {
                            // For later pages only the loading flag is reset and a single
                            // insertion at the current end is signalled. The whole list is not
                            // redrawn.
                            owner.loadingMore = false
                            val adapter = owner.adapter
                            if (adapter != null) {
                                adapter.notifyItemInserted(adapter.itemCount)
                            }
                        }
                        // The end of the list is reached when this response's data size is at
                        // least its total. For example, 42 items of 42 show the logo footer, while
                        // 20 of 42 keep the loading footer.
                        if (feedResponse.data.size >= feedResponse.total) {
                            val adapter = owner.adapter
                            if (adapter != null) {
                                adapter.loading = false
                                adapter.showLogo = true
                                // The footer is the last adapter row, so itemCount - 1 is redrawn
                                // to switch between loading and logo.
                                adapter.notifyItemChanged(adapter.itemCount - 1)
                            }
                        } else {
                            val adapter = owner.adapter
                            if (adapter != null) {
                                adapter.loading = true
                                adapter.showLogo = false
                                adapter.notifyItemChanged(adapter.itemCount - 1)
                            }
                        }
                    }
                }
                // Errors are shown only for the first page. A failure on a later page produces no
                // toast and no state change here.
                ResultStatus.ERROR -> if (page == 1) {
                    owner.setLoading(0)
                    owner.showToast(response!!.message)
                }
                ResultStatus.LOADING -> owner.setLoading(0)
                else -> {}
            }
        } else if (kind == 6) {
            owner as GroupAdminSelectMemberActivity
            val response = t as ApiResponse<HomeResponse?>?
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    owner.setLoading(0)
                    val homeResponse = response.data
                    if (homeResponse != null) {
                        // After this line currentPage holds the server's last page number and
                        // offset holds the total member count, not a position.
                        owner.currentPage = homeResponse.lastPage
                        owner.offset = homeResponse.total
                        if (page == 1) {
                            val feedItems = homeResponse.data
                            // Page 1 builds a fresh MemberListAdapter from a mutable copy of the
                            // returned members and attaches it to rvMemberList. This replaces any
                            // earlier adapter.
                            owner.memberAdapter = MemberListAdapter(
                                owner,
                                feedItems.toMutableList(),
                                owner.itemClickListener
                            )
                            val memberRecyclerView =
                                owner.findViewById<RecyclerView>(R.id.rvMemberList)
                            memberRecyclerView.adapter = owner.memberAdapter
                            val adapter = owner.memberAdapter
                            adapter?.currentUserId = owner.currentUserId
                            // memberCount is set from offset, which is the total reported by this
                            // response.
                            adapter?.memberCount = owner.offset
                        } else {
                            val adapter = owner.memberAdapter
                            if (adapter != null) {
                                // On later pages the loading footer is hidden first, then each
                                // returned member is appended and signalled one by one.
                                adapter.loading = false
                                adapter.notifyItemChanged(adapter.itemCount - 1)
                            }
                            owner.isLoading = false
                            val memberAdapter = owner.memberAdapter
                            if (memberAdapter != null) {
                                for (feedItem in homeResponse.data) {
                                    memberAdapter.items.add(feedItem)
                                    memberAdapter.notifyItemInserted(memberAdapter.items.size)
                                }
                            }
                        }
                        // Another page exists while page is below lastPage. For example, page 2 of
                        // 5 re-shows the loading footer, while page 5 of 5 sets isLastPage.
                        if (page < owner.currentPage) {
                            val adapter = owner.memberAdapter
                            if (adapter != null) {
                                adapter.loading = true
                                adapter.notifyItemChanged(adapter.itemCount - 1)
                            }
                        } else {
                            owner.isLastPage = true
                        }
                    }
                }
                ResultStatus.ERROR -> {
                    owner.setLoading(0)
                    owner.showToast(response!!.message)
                }
                ResultStatus.LOADING -> owner.setLoading(0)
                else -> {}
            }
        } else if (kind == 7) {
            owner as GroupFeedsActivity
            val response = t as ApiResponse<FeedBookmark?>?
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    val feedBookmark = response.data
                    if (feedBookmark != null) {
                        val feedAdapter = owner.feedAdapter2
                        // A bookmark change only redraws the row at position page; the bookmark
                        // payload itself is not read beyond the null check.
                        feedAdapter?.notifyItemChanged(page)
                    }
                }
                ResultStatus.ERROR -> owner.showToast(response!!.message)
                else -> {}
            }
        } else if (kind == 8) {
            owner as GroupJoiningRequestActivity
            val response = t as ApiResponse<RequestAcceptReject?>?
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    val acceptRejectDTO = response.data
                    if (acceptRejectDTO != null) {
                        // pageCount holds the pending-request count shown in txtPendingCount. For
                        // example, 4 becomes 3 and "3" is displayed.
                        owner.pageCount = owner.pageCount - 1
                        owner.findViewById<TextView>(R.id.txtPendingCount).text =
                            owner.pageCount.toString()
                        owner.showToast("Request rejected successfully")
                        val adapter = owner.adapter
                        if (adapter != null) {
                            // Here page is a zero-based index into the request list, removed
                            // directly. The removal and the range-change notice use the same
                            // position.
                            adapter.items.removeAt(page)
                            adapter.notifyItemRemoved(page)
                            adapter.notifyItemRangeChanged(page, adapter.items.size)
                        }
                        val result = Intent()
                        // Setting RESULT_OK with is_accept_reject = true lets the activity that
                        // started this screen see the change when it finishes.
                        result.putExtra("is_accept_reject", true)
                        owner.setResult(Activity.RESULT_OK, result)
                    }
                }
                ResultStatus.ERROR -> {
                    owner.showToast(response!!.message)
                }
                else -> {}
            }
        } else if (kind == 9) {
            owner as SelectFolderActivity
            val response = t as ApiResponse<Folder?>?
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    owner.setLoading(0)
                    val folder = response.data
                    if (folder != null) {
                        val folderAdapter = owner.folderAdapter
                        if (folderAdapter != null) {
                            // Only the folder at index page is renamed, using the name returned by
                            // the server, and only that row is redrawn.
                            folderAdapter.folders[page].name = folder?.name.toString()
                            folderAdapter.notifyItemChanged(page)
                        }
                    }
                }
                ResultStatus.ERROR -> {
                    owner.setLoading(0)
                    owner.showToast(response!!.message)
                }
                ResultStatus.LOADING -> owner.setLoading(0)
                else -> {}
            }
        } else if (kind == 10) {
            owner as StartDiscussionActivity
            val response = t as ApiResponse<FileUploadResponse>?
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    val imageDTO = response.data
                    if (imageDTO != null) {
                        val url = imageDTO.url
                        val attachment = Attachment()
                        attachment.url = url
                        // This is the same upload flow for StartDiscussionActivity, using its
                        // request object and HighlightRowClickHandler kind 9 for the chained
                        // upload.
                        owner.request.attachment?.add(attachment)
                        if (NetworkUtils.isNetworkAvailable(owner)) {
                            owner.showProgress(1)
                            owner.fileUploadViewModel.uploadFileAt(imageDTO, page).observe(
                                owner,
                                HighlightRowClickHandler(page, owner, 9)
                            )
                        } else {
                            owner.getString(R.string.internet_error)
                            owner.showNoInternet()
                        }
                    }
                }
                ResultStatus.ERROR -> {
                    owner.showToast(response!!.message)
                }
                else -> {}
            }
        } else if (kind == 11) {
            owner as ViewAllLikesActivity
            val response = t as ApiResponse<AllLikesResponse?>?
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    owner.setLoading(0)
                    val allLikesResponse = response.data
                    allLikesResponse?.let {
                        if (page == 1) {
                            val feedItems = it.data
                            // Page 1 creates a new ViewAllLikesAdapter for the returned likes and
                            // the owner's groupId, then attaches it to rvAllLikes.
                            owner.adapter = ViewAllLikesAdapter(
                                owner,
                                feedItems,
                                owner.groupId
                            )
                            val memberRecyclerView =
                                owner.findViewById<RecyclerView>(R.id.rvAllLikes)
                            memberRecyclerView.adapter = owner.adapter


                            // The list counts as empty only when the adapter exists and holds zero
                            // items.
                            val isEmptyState = owner.adapter?.items?.size == 0


                            if (!isEmptyState) {
                                // The analytics event is sent only for a non-empty first page. The
                                // group type is read from the group of the first returned item.
                                val groupEventTracker = GroupEventTracker(owner)

                                val groupId = owner.groupId
                                val groupType = feedItems[0].group?.groupType

                                val postId = owner.postId
                                val postType = owner.analyticsLocation

                                val reactionType = owner.analyticsAction

                                val location = owner.amplitudeLocation

                                val data = JSONObject()
                                // A JSONException is caught and printed, and the event is still
                                // logged with whatever keys were added before the failure.
                                try {
                                    data.put("group_id", groupId)
                                        .put("group_type", groupType)
                                        .put("post_id", postId)
                                        .put("post_type", postType)
                                        .put("reaction_type", reactionType)
                                        .put("location", location)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                // The event name is fixed, and its properties are the group, the
                                // post, the reaction and the location fields taken from the owner.
                                groupEventTracker.client.logEvent(
                                    "Post All Reactions Viewed",
                                    data
                                )
                            }
                        } else {
                            // For later pages the footer is hidden and loading is reset before the
                            // new likes are appended one position at a time.
                            val adapter = owner.adapter
                            if (adapter != null) {
                                adapter.loading = false
                                adapter.notifyItemChanged(adapter.itemCount - 1)
                            }
                            owner.isLoadingMore = false
                            val memberAdapter = owner.adapter
                            if (memberAdapter != null) {
                                for (feedItem in it.data) {
                                    memberAdapter.items.add(feedItem)
                                    memberAdapter.notifyItemInserted(memberAdapter.items.size - 1)
                                }
                            }
                        }
                        // lastPage is forced non-null, so a response without it throws here. page
                        // below lastPage keeps the footer; otherwise isEndReached is set.
                        if (page < it.lastPage!!) {
                            val adapter = owner.adapter
                            if (adapter != null) {
                                adapter.loading = true
                                adapter.notifyItemChanged(adapter.itemCount - 1)
                            }
                        } else {
                            owner.isEndReached = true
                        }
                    }
                }
                // As in kind 5, only a first-page error clears loading and shows the message.
                ResultStatus.ERROR -> {
                    if (page == 1) {
                        owner.setLoading(0)
                        owner.showToast(response?.message)
                    }
                }
                ResultStatus.LOADING -> owner.setLoading(0)
                else -> {}
            }
        } else if (kind == 12) {
            owner as GroupForumFragment
            val response = t as ApiResponse<ApiResponse<String>?>?
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    owner.setLoading(0)
                    if (response.data != null) {
                        // Removing the post is delegated to the fragment's removePostAt, using
                        // page as the post's position.
                        owner.removePostAt(page)
                    }
                }
                ResultStatus.ERROR -> {
                    owner.setLoading(0)
                    owner.showToast(response!!.message)
                }
                ResultStatus.LOADING -> owner.setLoading(0)
                else -> {}
            }
        } else if (kind == 13) {
            owner as GroupRequirementsFragment
            // This cast is to a non-nullable type, so a null t throws here rather than at the
            // status check.
            val response = t as ApiResponse<RequirementsResponse?>
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    owner.setLoading(0)
                    val requirementsResponse = response.data
                    if (requirementsResponse != null) {

                        // Page 1 points the adapter at the view model's full requirement list and
                        // redraws it. Later pages only signal one insertion at the end.
                        if (page == 1) {
                            val adapter = owner.adapter
                            if (adapter != null) {
                                adapter.items =
                                    owner.viewModel.allRequirements
                                adapter.notifyDataSetChanged()
                            }
                            owner.updateEmptyState()
                        } else {
                            owner.loadingMore = false
                            val adapter = owner.adapter
                            if (adapter != null) {
                                adapter.notifyItemInserted(adapter.itemCount)
                            }
                        }

                        // The end is detected by exact equality of data size and total, unlike
                        // kind 5's >= check. For example, 15 of 15 ends the list, while 10 of 15
                        // keeps the loading footer.
                        if (requirementsResponse.data.size == requirementsResponse.total) {
                            val adapter = owner.adapter
                            adapter?.let {
                                it.isLoading = false
                                it.isEndReached = true
                                it.notifyItemChanged(it.itemCount - 1)
                            }
                        } else {
                            val adapter = owner.adapter
                            adapter?.let {
                                it.isLoading = true
                                it.isEndReached = false
                                it.notifyItemChanged(it.itemCount - 1)
                            }
                        }
                    }
                }
                // Errors on pages after the first are not shown.
                ResultStatus.ERROR -> if (page == 1) {
                    owner.setLoading(0)
                    owner.showToast(response!!.message)
                }
                ResultStatus.LOADING -> owner.setLoading(0)
                else -> {}
            }
        } else {
            owner as AttendanceFragment
            // This catch-all branch expects attendance data shaped as an AllLikesResponse.
            val response = t as ApiResponse<AllLikesResponse?>?
            when (response!!.status) {
                ResultStatus.SUCCESS -> {
                    owner.setLoading(0)
                    val attendResponse = response.data
                    if (attendResponse != null) {
                        // The total is reported to the listener on every page. Type "ATTENDING"
                        // goes to onAttendingUpdated, and any other type goes to onCountUpdated.
                        val count = attendResponse!!.total
                        if (owner.type == "ATTENDING") {
                            owner.listener?.onAttendingUpdated(count)
                        } else {
                            owner.listener?.onCountUpdated(count)
                        }
                        if (page == 1) {
                            // Page 1 builds a new LikesAdapter with the fragment's context and
                            // groupId and attaches it to rvAttendance in the fragment's view.
                            owner.adapter = LikesAdapter(
                                owner.requireContext(),
                                attendResponse!!.data,
                                owner.groupId
                            )
                            owner.requireView().findViewById<RecyclerView>(R.id.rvAttendance)
                                .adapter = owner.adapter
                            val noData =
                                owner.requireView().findViewById<RelativeLayout>(R.id.rlNoData)

                            // rlNoData is shown only when the new adapter exists and holds no
                            // items, and hidden otherwise.
                            val isEmptyState = owner.adapter?.items?.size == 0
                            noData.visibility =
                                if (isEmptyState) View.VISIBLE else View.GONE
                        } else {
                            // Later pages hide the footer, reset loadingMore and append each item,
                            // signalling the insertion at its own index.
                            val adapter = owner.adapter
                            if (adapter != null) {
                                adapter.loading = false
                                adapter.notifyItemChanged(adapter.itemCount - 1)
                            }
                            owner.loadingMore = false
                            val memberAdapter = owner.adapter
                            if (memberAdapter != null) {
                                for (feedItem in attendResponse!!.data) {
                                    memberAdapter.items.add(feedItem)
                                    memberAdapter.notifyItemInserted(memberAdapter.items.size - 1)
                                }
                            }
                        }
                        // lastPage is forced non-null. When page is below it, the loading footer
                        // is shown again; otherwise hasMore is set to true.
                        if (page < attendResponse!!.lastPage!!) {
                            val adapter = owner.adapter
                            if (adapter != null) {
                                adapter.loading = true
                                adapter.notifyItemChanged(adapter.itemCount - 1)
                            }
                        } else {
                            owner.hasMore = true
                        }
                    }
                }
                // There is no LOADING case in this branch, so loading states fall to the empty
                // else. Errors are shown only for page 1.
                ResultStatus.ERROR -> if (page == 1) {
                    owner.setLoading(0)
                    owner.showToast(response!!.message)
                }
                else -> {}
            }
        }
    }
}
