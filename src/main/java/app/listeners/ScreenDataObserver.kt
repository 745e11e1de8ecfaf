/*
 * Turns each value emitted to this observer into UI updates for one screen. The type code picks a
 * branch in onChanged, the host object is cast to that branch's screen class, and index means
 * something different per branch: a list position to remove, a page number, the position of a file
 * in an upload chain, or a -1 flag. Most branches read an ApiResponse and switch on its status:
 * SUCCESS updates adapters and views, ERROR shows the message, and LOADING hides the loader. Paged
 * branches treat index 1 as a first page that replaces the list and later pages as additions, then
 * compare index with lastPage to show a loading footer or mark the end. The host is cast without a
 * check, so the type code and host class must match or onChanged throws ClassCastException.
 */
package app.listeners

import app.adapter.GroupAdminTeamAdapter
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import api.model.Activity2
import api.model.ApiResponse
import api.model.Attachment
import api.model.Comment
import api.model.CommentResponse
import api.model.DealResponse
import api.model.Deal
import api.model.GroupMember
import api.model.HomeResponse
import api.model.NewNotificationListResponse
import api.model.Notification2
import api.model.Industry
import api.model.ResultStatus.ERROR
import api.model.ResultStatus.LOADING
import api.model.ResultStatus.SUCCESS
import api.model.WorkExperience
import app.adapter.MemberDirectoryAdapter
import app.adapter.NotificationsAdapter
import app.fragments.CoAdminFragment
import app.fragments.CoAdminFragment.TabSwitchCallback
import app.fragments.NotificationFragment
import app.media.AppUiHelper
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.app.activity.AllDealActivity
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.MemberDirectoryActivity
import com.fendeno.app.activity.ViewQuickAccessLinksActivity
import com.fendeno.ljuniversity.app.R
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

/**
 * index cannot change after construction, so each page request, removal or upload step needs an
 * observer built with its own index.
 */
class ScreenDataObserver(val index: Int, type: Int, activity: Any) : Observer<Any?> {

    val type: Int
    /**
     * Held as Any. Each branch of onChanged casts it to the host class that branch expects.
     */
    val activity: Any

    init {
        this.type = type
        this.activity = activity
    }

    /**
     * Convenience form for activity hosts. Its parameters come in the order index, activity, type
     * and are reordered when passed to the primary constructor.
     */
    constructor(index: Int, activity: BaseActivity, type: Int) : this(index, type, activity)

    /**
     * t is an ApiResponse in every branch except type 4, where it is a List of Attachment.
     */
    override fun onChanged(t: Any?) {
        // type selects the screen whose result is handled
        when (type) {
            // Type 5 handles a post deletion on the group feed: index is the feed position of the
            // deleted post.
            5 -> {
                val activity: GroupFeedsActivity = activity as GroupFeedsActivity
                val apiResponse = t as ApiResponse<*>
                when (apiResponse.status) {
                    SUCCESS -> {
                        activity.setLoading(false)

                        // The row is removed only when the response carries data, so a SUCCESS
                        // with a null body leaves the feed and toast untouched.
                        if (apiResponse.data != null) {
                            activity.feedAdapter2?.removeItem(index)
                            activity.showToast("Post deleted successfully!")
                        }
                    }

                    ERROR -> {
                        activity.setLoading(false)
                        activity.showToast(apiResponse.message)
                    }

                    LOADING -> {
                        activity.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Type 3 handles paged comments for one post. index is the page number: page 1
            // replaces the list and fills the header and analytics, while later pages are inserted
            // at the top.
            3 -> {
                val activity: CommentActivity = activity as CommentActivity
                val it = t as ApiResponse<*>

                when (it.status) {
                    SUCCESS -> {
                        activity.setLoading(false)
                        val data = it.data as CommentResponse?
                        data?.let {
                            val apiData = data.data
                            // currentPage is taken from the response's total field, not from
                            // index.
                            activity.currentPage = data.total

                            if (index == 1) {
                                // The page is reversed in place, so the list handed to the adapter
                                // is that same reversed object. For example, comments [A, B, C]
                                // are shown as C, B, A, and the scroll below goes to the bottom.
                                Collections.reverse(apiData)
                                val commentAdapter = activity.commentAdapter
                                commentAdapter?.updateComments(apiData)

                                // The target position equals the page's size, which is the bottom
                                // of the first page.
                                activity.findViewById<RecyclerView>(R.id.rvComments)
                                    .scrollToPosition(apiData.size)

                                // The header is filled only when the first page has at least one
                                // comment, because the author is read from apiData[0]. An empty
                                // first page leaves the header as it was.
                                if (apiData.isNotEmpty()) {
                                    // Comparing with true treats a null showPostView the same as
                                    // false, so the header is hidden in the else branch.
                                    if (activity.showPostView == true) {
                                        activity.findViewById<RelativeLayout>(R.id.rlViewPostComment).visibility =
                                            View.VISIBLE
                                        var postId: String? = null
                                        var postName = ""
                                        var sourceLocation: String

                                        // postType picks which nested object of the first comment
                                        // holds the author, and which noun names the post.
                                        // ADMIN_POST reads the id from post but shows a fixed team
                                        // name, and PAYMENT_DONATION uses an empty noun.
                                        when (activity.postType) {
                                            "FORUM_POST" -> {
                                                postId = apiData[0].post?.createdBy?.id
                                                postName =
                                                    "${apiData[0].post?.createdBy?.firstName} ${apiData[0].post?.createdBy?.lastName}"
                                                sourceLocation = "post"
                                            }
                                            "REQUIREMENTS_POST" -> {
                                                postId =
                                                    apiData[0].requirements?.createdBy?.id
                                                postName =
                                                    "${apiData[0].requirements?.createdBy?.firstName} ${apiData[0].requirements?.createdBy?.lastName}"
                                                sourceLocation = "need"
                                            }
                                            "OFFERINGS_POST" -> {
                                                postId =
                                                    apiData[0].offerings?.createdBy?.id
                                                postName =
                                                    "${apiData[0].offerings?.createdBy?.firstName} ${apiData[0].offerings?.createdBy?.lastName}"
                                                sourceLocation = "offering"
                                            }
                                            "PAYMENT_DONATION" -> {
                                                postId =
                                                    apiData[0].paymentDonations?.createdBy?.id
                                                postName =
                                                    "${apiData[0].paymentDonations?.createdBy?.firstName} ${apiData[0].paymentDonations?.createdBy?.lastName}"
                                                sourceLocation = ""
                                            }
                                            "JOB_POST" -> {
                                                postId = apiData[0].jobs?.createdBy?.id
                                                postName =
                                                    "${apiData[0].jobs?.createdBy?.firstName} ${apiData[0].jobs?.createdBy?.lastName}"
                                                sourceLocation = "job vacancy"
                                            }
                                            "EVENT" -> {
                                                postId = apiData[0].event?.createdBy?.id
                                                postName =
                                                    "${apiData[0].event?.createdBy?.firstName} ${apiData[0].event?.createdBy?.lastName}"
                                                sourceLocation = "event/meeting"
                                            }
                                            "ADMIN_POST" -> {
                                                postId =
                                                    apiData[0].post?.createdBy?.id
                                                postName = "Admin Team"
                                                sourceLocation = "official post"
                                            }
                                            else -> {
                                                // Any other postType, including null, is read from
                                                // post and called an introduction.
                                                postId = apiData[0].post?.createdBy?.id
                                                postName =
                                                    "${apiData[0].post?.createdBy?.firstName} ${apiData[0].post?.createdBy?.lastName}"
                                                sourceLocation = "introduction"
                                            }
                                        }

                                        // When the signed-in userName equals the author id, the
                                        // header is written in second person. Otherwise a JOB_POST
                                        // header reads "All comments on <firstName> <lastName>'s
                                        // job vacancy".
                                        val str: String = if (activity.userName == postId) {
                                            "All comments on your $sourceLocation"
                                        } else {
                                            "All comments on ${postName}'s $sourceLocation"
                                        }
                                        // myName is the part of str that the span covers, so it
                                        // must match the text placed in str exactly: either "your"
                                        // or the author's full name.
                                        val myName =
                                            if (activity.userName == postId) "your" else postName
                                        AppUiHelper.applyNameSpan(
                                            activity,
                                            str,
                                            myName,
                                            postId,
                                            activity.findViewById(R.id.txtCommentInPost),
                                            activity.groupId
                                        )
                                        // The post link gets a CommentClickListener with code 1
                                        // bound to the same activity.
                                        activity.findViewById<TextView>(R.id.txtPostView)
                                            .setOnClickListener(CommentClickListener(activity, 1))
                                    } else {
                                        activity.findViewById<RelativeLayout>(R.id.rlViewPostComment).visibility =
                                            View.GONE
                                    }
                                }
                                // Runs for every first page, whether or not it has comments.
                                activity.updateEmptyState()

                                val apiList = commentAdapter?.comments
                                // This is true only when the adapter exists and holds zero
                                // comments. A null adapter counts as not empty, so the event is
                                // still logged in that case.
                                val isListEmpty =
                                    commentAdapter != null && apiList != null && apiList.size == 0
                                if (!isListEmpty) {
                                    // Logs "Post All Comments Viewed" once per first page, with
                                    // group, post and location values read from the activity.
                                    val tracker = GroupEventTracker(activity)
                                    val groupId: String? = activity.groupId
                                    var groupType: String? = null
                                    // group_type stays null when the first comment has no group.
                                    // JSONObject.put with a null value removes the key, so the key
                                    // is then left out of the event.
                                    if (apiData[0].group != null) {
                                        groupType = apiData[0].group?.groupType
                                    }
                                    val postId: String? = activity.postId
                                    val postType: String? = activity.apiType
                                    val location: String? = activity.amplitudeLocation
                                    val itemData: JSONObject = JSONObject()
                                    // put returns the same JSONObject, which lets the pairs be
                                    // chained. A JSONException is only printed, and the event is
                                    // still sent with whatever keys were added before it.
                                    try {
                                        itemData.put("group_id", groupId)
                                            .put("group_type", groupType).put("post_id", postId)
                                            .put("post_type", postType).put("location", location)
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                    tracker.client.logEvent(
                                        "Post All Comments Viewed",
                                        itemData
                                    )
                                }
                            } else {
                                // Any page after the first clears the in-flight flag, whatever
                                // that page holds.
                                activity.isEnabled = false
                                val commentAdapter = activity.commentAdapter
                                if (commentAdapter != null) {
                                    // Each comment is inserted at position 0 and notified
                                    // separately, so a page [D, E] ends up as E, D, followed by
                                    // the comments already shown.
                                    for (comment: Activity2 in apiData) {
                                        commentAdapter.comments.add(0, comment)
                                        commentAdapter.notifyItemInserted(0)
                                    }
                                }
                            }
                            // An empty page, first or later, sets isEnabled back to true, turns
                            // off the adapter's isLoading, and refreshes the row at position 0.
                            if (apiData.size == 0) {
                                activity.isEnabled = true
                                val commentAdapter = activity.commentAdapter
                                if (commentAdapter != null) {
                                    commentAdapter.isLoading = false
                                    commentAdapter.notifyItemChanged(0)
                                }
                            }
                        }
                    }

                    // Only a first-page error hides the loader and shows the message. Errors on
                    // later pages change nothing here.
                    ERROR -> {
                        if (index == 1) {
                            activity.setLoading(false)
                            activity.showToast(it.message)
                        }
                    }

                    LOADING -> {
                        activity.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Type 7 handles deleting a quick access link at position index.
            7 -> {
                val activity: ViewQuickAccessLinksActivity = activity as ViewQuickAccessLinksActivity
                val apiResponse = t as ApiResponse<*>
                when (apiResponse.status) {
                    SUCCESS -> {
                        activity.setLoading(false)
                        if (apiResponse.data != null) {
                            val adapter = activity.adapter
                            if (adapter != null) {

                                val idx = index
                                val items = adapter.items
                                // The item is removed from the adapter's own list before
                                // notifying. The range from idx is then marked changed so the rows
                                // below rebind: removing index 2 from 5 items notifies removal at
                                // 2 and a change starting at 2 with count 4.
                                items.removeAt(idx)
                                adapter.notifyItemRemoved(idx)
                                adapter.notifyItemRangeChanged(
                                    idx,
                                    items.size
                                )
                            }
                            // The toast and empty-state refresh run only when data is present,
                            // even if there was no adapter to remove from.
                            activity.showToast(activity.getString(R.string.delete_data))
                            activity.updateEmptyState()
                        }
                    }

                    ERROR -> {
                        activity.setLoading(false)
                        activity.showToast(apiResponse.message)
                    }

                    LOADING -> {
                        activity.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Type 8 removes a co-admin from the team list in a fragment host.
            8 -> {
                val activity: CoAdminFragment = activity as CoAdminFragment
                val apiResponse = t as ApiResponse<*>
                when (apiResponse.status) {
                    SUCCESS -> {
                        activity.setLoading(false)

                        if (apiResponse.data != null) {
                            // selectedPosition is decremented before the callback, so the parent
                            // receives the reduced value. This happens whenever data is present,
                            // even if teamData is null.
                            activity.selectedPosition -= 1
                            val tabSwitchCallback: TabSwitchCallback? = activity.activityCallback
                            tabSwitchCallback?.onTabChanged(activity.selectedPosition)
                            val teamAdapter: GroupAdminTeamAdapter? = activity.teamData
                            if (teamAdapter != null) {
                                // Uses the same removal and range-notify sequence as type 7.
                                val idx = index
                                val items = teamAdapter.items
                                items.removeAt(idx)
                                teamAdapter.notifyItemRemoved(idx)
                                teamAdapter.notifyItemRangeChanged(
                                    idx,
                                    items.size
                                )
                            }
                        }
                    }

                    ERROR -> {
                        activity.setLoading(false)
                        activity.showToast(apiResponse.message)
                    }

                    LOADING -> {
                        activity.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Type 2 handles paged deals. Two adapter references are used: dealsAdapter holds the
            // list and rows, while dealAdapter holds totalCount and the loading flag.
            2 -> {
                val activity: AllDealActivity = activity as AllDealActivity
                val apiResponse = t as ApiResponse<*>
                when (apiResponse.status) {
                    SUCCESS -> {
                        activity.setLoading(false)
                        val data = apiResponse.data as DealResponse?

                        if (data != null) {
                            if (index == 1) {
                                // The first page replaces the data through updateData and records
                                // the total before the empty state is refreshed.
                                activity.dealsAdapter?.let { it.updateData(data.data) }
                                activity.dealAdapter?.totalCount = data.total
                                activity.updateEmptyState()
                            } else {
                                // For later pages, the footer flag is cleared and the last row
                                // refreshed first. Then loadingMore is cleared, and the new deals
                                // are appended one at a time.
                                activity.dealAdapter?.loading = false
                                activity.dealsAdapter?.notifyItemChanged(
                                    activity.dealsAdapter!!.getItemCount() - 1
                                )

                                activity.loadingMore = false
                                val items = activity.dealsAdapter?.items

                                if (items != null) {
                                    for (deal: Deal in data.data) {
                                        items.add(deal)
                                        activity.dealsAdapter?.notifyItemInserted(items.size)
                                    }
                                }
                            }
                            // index is compared with lastPage. With lastPage 3, pages 1 and 2 turn
                            // the footer on, and page 3 sets the activity's lastPage to true
                            // without turning it on.
                            if (index < data.lastPage) {
                                activity.dealAdapter?.loading = true
                                activity.dealsAdapter?.notifyItemChanged(
                                    activity.dealsAdapter!!.getItemCount() - 1
                                )
                            } else {
                                activity.lastPage = true
                            }
                        }
                    }

                    // Only a first-page error is shown. LOADING falls through to else and does
                    // nothing in this branch.
                    ERROR -> {
                        if (index == 1) {
                            activity.setLoading(false)
                            activity.showToast(apiResponse.message)
                        }
                    }

                    else -> {}
                }
            }

            // Type 6 handles the paged member directory. It first prepares each member's work
            // entries for display.
            6 -> {
                val activity: MemberDirectoryActivity = activity as MemberDirectoryActivity
                val apiResponse = t as ApiResponse<*>
                when (apiResponse.status) {
                    SUCCESS -> {
                        activity.setLoading(false)
                        val data = apiResponse.data as HomeResponse?

                        if (data != null) {
                            // Flatten each work entry's product/service names for display
                            for (member: GroupMember in data.data) {
                                // A null work list or a null productOrServices list is treated as
                                // empty, and a null entry or name becomes an empty string. Each
                                // work entry therefore gets a display list the same length as its
                                // source.
                                for (
                                work: WorkExperience in member.user?.work
                                    ?: ArrayList()
                                ) {
                                    val productServices =
                                        ArrayList<String?>()
                                    for (
                                    productService: Industry? in work.productOrServices
                                        ?: ArrayList()
                                    ) {
                                        productServices.add(productService?.name ?: "")
                                    }
                                    work.setDisplayProductService(productServices)
                                }
                            }

                            // Singular is used only for exactly one: a total of 0 gives "0
                            // Members", 1 gives "1 Member", and 12 gives "12 Members".
                            if (index == 1) {
                                val builder = StringBuilder()
                                builder.append(data.total)
                                    .append(if (data.total == 1) " Member" else " Members")

                                activity.findViewById<TextView>(R.id.txtToolbarGroupMember).text =
                                    builder.toString()
                                activity.adapter?.updateMembers(data.data)
                                activity.adapter?.totalCount = data.total
                                // The no-data view shows only when the adapter and its members
                                // exist and members is empty after the update.
                                activity.findViewById<View>(R.id.rlNoDirectoryData).visibility =
                                    if (activity.adapter != null && activity.adapter?.members != null && activity.adapter?.members?.size == 0) View.VISIBLE else View.GONE
                            } else {
                                // For later pages, the footer is switched off and its row
                                // refreshed, then the activity's isLoading is cleared before
                                // members are appended.
                                activity.adapter?.isLoading = false
                                activity.adapter?.notifyItemChanged(
                                    activity.adapter!!.getItemCount() - 1
                                )

                                activity.isLoading = false
                                val adapter: MemberDirectoryAdapter? = activity.adapter

                                if (adapter != null) {
                                    for (member: GroupMember in data.data) {
                                        adapter.members.add(member)
                                        adapter.notifyItemInserted(adapter.getItemCount() - 2)
                                    }
                                }
                            }

                            // Uses the same end-of-paging rule as type 2, recorded in isLastPage.
                            if (index < data.lastPage) {
                                activity.adapter?.isLoading = true
                                activity.adapter?.notifyItemChanged(
                                    activity.adapter!!.getItemCount() - 1
                                )
                            } else {
                                activity.isLastPage = true
                            }
                        }
                    }

                    ERROR -> {
                        // Only a first-page error hides the loader and shows the message.
                        if (index == 1) {
                            activity.setLoading(false)
                            activity.showToast(apiResponse.message)
                        }
                    }

                    LOADING -> {
                        activity.setLoading(false)
                    }

                    else -> {}
                }
            }

            // Type 0 is a chain of attachment uploads for a requirement form. index is the
            // position, in fileUploadViewModel.files, of the file that just finished uploading.
            0 -> {
                val activity: AddRequirementActivity = activity as AddRequirementActivity
                val apiResponse = t as ApiResponse<*>
                when (apiResponse.status) {
                    SUCCESS -> {
                        // When the finished file is the last one, the form is submitted. Otherwise
                        // the next file is started, so uploads run strictly one after another:
                        // with 3 files, successes at 0 and 1 start files 1 and 2, and success at 2
                        // submits.
                        if (index == activity.fileUploadViewModel.files.size - 1) {
                            activity.setProgressVisible(false)

                            // The value "add" creates a new requirement. Any other value updates
                            // an existing one, after requirementId is copied into the payload's
                            // id.
                            if (activity.requirementType == "add") {
                                activity.uploadRequirement(activity.addRequirement)
                            } else {
                                activity.addRequirement.id = activity.requirementId
                                activity.updateRequirement(
                                    activity.requirementId,
                                    activity.addRequirement
                                )
                            }
                        } else {
                            activity.uploadFileAt(index + 1)
                        }
                    }

                    // Any failure stops the chain, so later files are not sent and the form is not
                    // submitted.
                    ERROR -> {
                        activity.setProgressVisible(false)
                        // The submit button was disabled on tap; it comes back for a retry.
                        activity.submitButton?.isEnabled = true
                        activity.showToast(apiResponse.message)
                    }

                    else -> {}
                }
            }

            // Type 1 runs the same upload chain for an offer form, using fileUploadModel,
            // uploadAttachment and offeringId.
            1 -> {
                val activity: AddYourOfferActivity = activity as AddYourOfferActivity
                val apiResponse = t as ApiResponse<*>
                when (apiResponse.status) {
                    SUCCESS -> {
                        if (index == activity.fileUploadModel.files.size - 1) {
                            activity.setProgressVisible(false)

                            // The value "add" creates a new offering. Any other value updates an
                            // existing one after offeringId is copied into the payload.
                            if (activity.offerType == "add") {
                                activity.uploadOffering(activity.addOffering)
                            } else {
                                activity.addOffering.id = activity.offeringId
                                activity.updateOffering(
                                    activity.offeringId,
                                    activity.addOffering
                                )
                            }
                        } else {
                            activity.uploadAttachment(index + 1)
                        }
                    }

                    // A failure stops the chain and hides the progress. Unlike type 0, this path
                    // leaves the submit button as it is.
                    ERROR -> {
                        activity.setProgressVisible(false)
                        activity.showToast(apiResponse.message)
                    }

                    else -> {}
                }
            }

            // Type 4 receives a list of picked attachments rather than an ApiResponse, so there is
            // no status to check.
            4 -> {
                val activity: CreateAdminPostActivity = activity as CreateAdminPostActivity
                val attachments = t as List<Attachment>
                // At most 10 files are allowed in total, and a batch that would exceed this is
                // rejected whole rather than trimmed. With 7 held and 4 picked, 11 > 10, so the
                // dialog shows 3 remaining slots and nothing is added; picking 3 would add all of
                // them.
                val remainingSlots = 10 - activity.fileUploadViewModel.files.size
                if (attachments.size + activity.fileUploadViewModel.files.size > 10) {
                    AttachmentPicker.showFileLimitDialog(activity, "cross_limit_file", remainingSlots)
                } else {
                    for (attachment in attachments) { activity.addAttachment(attachment) }

                    // addAttachment refreshes the count and submit state; they are refreshed
                    // again here when index is -1.
                    if (index == -1) {
                        activity.updateAttachmentCountText()
                        activity.updatePostButtonState()
                    }
                }
            }

            else -> {
                // Any type code not matched above lands here and is handled as a paged
                // notification list in a NotificationFragment host.
                val activity: NotificationFragment = activity as NotificationFragment
                val apiResponse = t as ApiResponse<*>
                when (apiResponse.status) {
                    SUCCESS -> {
                        activity.setLoading(false)
                        val data = apiResponse.data as NewNotificationListResponse?
                        if (data != null) {
                            if (index == 1) {

                                // Page 1 builds a new adapter from the page and attaches it to the
                                // list, replacing any earlier adapter. Later pages append to
                                // whichever adapter the fragment holds.
                                activity.adapter = NotificationsAdapter(
                                    activity.requireContext(), data.data,
                                    activity.onItemClick
                                )
                                activity.requireView()
                                    .findViewById<RecyclerView>(R.id.rvSectionNotification).adapter =
                                    activity.adapter
                                val isListEmpty =
                                    activity.adapter != null && activity.adapter?.items != null && activity.adapter?.items?.size == 0
                                if (isListEmpty) {
                                    activity.requireView()
                                        .findViewById<RelativeLayout>(R.id.rlNoNotificationData).visibility =
                                        View.VISIBLE
                                    // The empty view's image and text depend on the fragment's
                                    // type: IMPORTANT gets its own pair, and any other value gets
                                    // the general pair.
                                    if (activity.type == "IMPORTANT") {
                                        activity.requireView().findViewById<ImageView>(R.id.imgNoData)
                                            .setImageResource(R.drawable.img_no_important_notification)
                                        activity.requireView()
                                            .findViewById<TextView>(R.id.txtNoNotification).text =
                                            activity.getString(R.string.no_important_notification)
                                    } else {
                                        activity.requireView().findViewById<ImageView>(R.id.imgNoData)
                                            .setImageResource(R.drawable.img_no_notification)
                                        activity.requireView()
                                            .findViewById<TextView>(R.id.txtNoNotification).text =
                                            activity.getString(R.string.no_general_notification)
                                    }
                                } else {
                                    activity.requireView()
                                        .findViewById<RelativeLayout>(R.id.rlNoNotificationData).visibility =
                                        View.GONE
                                }
                            } else {
                                // For later pages, the footer flag is cleared and the last row
                                // refreshed, then the fragment's loading flag is cleared before
                                // new items are appended.
                                val adapter: NotificationsAdapter? = activity.adapter
                                adapter?.loading = false
                                if (adapter != null) {
                                    adapter.notifyItemChanged(
                                        adapter.getItemCount() - 1
                                    )
                                }

                                activity.loading = false
                                if (adapter != null) {
                                    val items = adapter.items
                                    for (
                                    notificationData: Notification2
                                    in data.data
                                    ) {
                                        items.add(notificationData)
                                        // The notified position is size minus one after the add,
                                        // which is the index of the item just added.
                                        adapter.notifyItemInserted(items.size - 1)
                                    }
                                }
                            }
                            // Uses the same end-of-paging rule as the other paged branches,
                            // recorded in the fragment's lastPage.
                            if (index < data.lastPage) {
                                activity.adapter?.loading = true
                                activity.adapter?.notifyItemChanged(
                                    activity.adapter!!.getItemCount() - 1
                                )
                            } else {
                                activity.lastPage = true
                            }
                        }
                    }

                    ERROR -> {
                        // Only a first-page error is shown. LOADING falls through to else and does
                        // nothing here.
                        if (index == 1) {
                            activity.setLoading(false)
                            activity.showToast(apiResponse.message)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

}
