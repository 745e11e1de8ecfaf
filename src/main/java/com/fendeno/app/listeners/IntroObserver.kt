/*
 * Sends each API result to the screen it belongs to. The integer kind picks the handler, and the
 * held object is cast to that screen's type. The meaning of position changes with kind: in kind 0
 * it is a file index, in kind 1 it is the upload slot passed to uploadFileAt, in kinds 2, 4 and 7
 * and the fallback it is an adapter row, and in kinds 3, 5 and 6 it is a page number. Most
 * handlers branch on ResultStatus: success updates adapters and views, and error clears the
 * loading state and shows the message. Kind 0 starts the next file upload after each success, and
 * kind 1 passes its follow-up call to a ScreenDataObserver.
 */
package com.fendeno.app.listeners


import app.listeners.ScreenDataObserver
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.GroupFeedsResponse
import api.model.Activity2
import api.model.Attachment
import api.model.FileUploadResponse
import api.model.HomeResponse
import api.model.RequestAcceptReject
import api.model.ResultStatus
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupJoiningRequestActivity
import com.fendeno.app.activity.MemberDirectorySearchActivity
import com.fendeno.app.activity.MemberFilteredActivity
import com.fendeno.app.activity.ViewQuickAccessAddressActivity
import app.fragments.AdminFeedFragment
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R

/**
 * Observes an API result for one of several screens; [kind] selects which screen [any] is
 * (0..7 for the activities below, anything else for [AdminFeedFragment]).
 */
class IntroObserver(
    @JvmField val position: Int,
    @JvmField val kind: Int,
    @JvmField val any: Any
) : Observer<Any?> {

    /**
     * Fixes kind to 0, so the instance takes the AddIntroActivity branch. The caller supplies only
     * the file index.
     */
    constructor(position: Int, activity: AddIntroActivity) : this(position, 0, activity)

    /**
     * Each branch casts any to one screen type, so a kind that does not match the object throws
     * ClassCastException. Outside kind 3, a null t fails at the ApiResponse cast, because the cast
     * targets a non-null type.
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            // Uploads files one at a time. For example, with three files the successes at 0 and 1
            // call uploadFile(1) and uploadFile(2), and the success at 2 finishes the intro.
            0 -> {
                any as AddIntroActivity
                when ((t as ApiResponse<*>).status) {
                    ResultStatus.SUCCESS -> {
                        // Only the success for the last index, files.size - 1, ends loading and
                        // sends postData. Every earlier index moves on to the next upload.
                        if (position == any.fileViewModel.files.size - 1) {
                            any.setLoading(0)
                            // When type is "add", the data goes to loadIntro. Any other type goes
                            // to submitIntro with introId attached.
                            if (any.type == "add") {
                                any.postData?.let { any.loadIntro(it) }
                            } else {
                                // The id is set through a safe call. If postData is null, both
                                // this line and the submitIntro call are skipped, and nothing is
                                // sent.
                                any.postData?.id = any.introId
                                any.postData?.let { any.submitIntro(it) }
                            }
                        } else {
                            any.uploadFile(position + 1)
                        }
                    }
                    // An error stops the chain: no later index is uploaded, and the loading state
                    // is cleared.
                    ResultStatus.ERROR -> {
                        any.setLoading(0)
                        any.showToast(t.message)
                    }
                    ResultStatus.LOADING -> {}
                }
            }

            1 -> {
                any as AddYourOfferActivity
                when ((t as ApiResponse<*>).status) {
                    ResultStatus.SUCCESS -> {
                        // A null payload skips the whole branch, so no attachment is added and no
                        // follow-up call is made.
                        val response = t.data as FileUploadResponse?
                        if (response != null) {
                            val url = response.url

                            // A new Attachment carries only the returned url. If
                            // addOffering.attachment is null, the safe call drops it.
                            val attachment = Attachment().apply { this.url = url }
                            any.addOffering.attachment?.add(attachment)

                            // The online check runs after the attachment has been added to the
                            // list. An offline device therefore keeps the attachment but never
                            // makes the follow-up call.
                            if (NetworkUtils.isOnline(any)) {
                                any.setLoading(1)
                                // The follow-up result goes to a ScreenDataObserver registered with
                                // the activity as lifecycle owner, so it stops receiving once the
                                // activity is destroyed.
                                any.fileUploadModel.uploadFileAt(response, position)
                                    .observe(
                                        any,
                                        ScreenDataObserver(position, 1, any)
                                    )

                            } else {
                                any.showInternetError()
                            }
                        }

                    }
                    // Errors only show the message here, and LOADING falls into the empty else
                    // branch.
                    ResultStatus.ERROR -> {
                        any.showToast(t.message)
                    }
                    else -> {}
                }
            }

            2 -> {
                any as CommentActivity
                when ((t as ApiResponse<*>).status) {
                    ResultStatus.SUCCESS -> {
                        any.setLoading(0)
                        // The payload is read as an Activity2. Only its title is used.
                        val response = t.data as Activity2?
                        if (response != null) {
                            if (any.commentAdapter != null) {
                                val title = response.title.toString()
                                // The list index is one less than the adapter row. For example,
                                // position 3 updates comments[2] and redraws row 3, while position
                                // 0 would index -1 and throw.
                                any.commentAdapter!!.comments[position - 1].title = title
                                any.commentAdapter!!.notifyItemChanged(position)
                            }
                        }
                    }
                    ResultStatus.ERROR -> {
                        any.setLoading(0)
                        any.showToast(t.message)
                    }
                    // Unlike kinds 0 and 1, LOADING also calls setLoading(0).
                    ResultStatus.LOADING -> {
                        any.setLoading(0)
                    }
                }
            }

            3 -> {
                any as GroupFeedsActivity
                // Kind 3 is the only branch that returns early on a null result instead of failing
                // at the cast.
                if (t == null) return
                when ((t as ApiResponse<*>).status) {
                    ResultStatus.SUCCESS -> {
                        any.setLoading(0)
                        val response = t.data as GroupFeedsResponse?
                        if (response != null) {
                            // Page 1 replaces the adapter's items with the view model's full feed
                            // list and refreshes the header fields. Any other page only reports an
                            // insertion.
                            if (position == 1) {
                                if (any.feedAdapter2 != null) {
                                    any.feedAdapter2?.feedItems = any.feedViewModel.feeds()
                                    // notifyDataSetChanged runs before the header fields below are
                                    // assigned. Those assignments start no redraw of their own
                                    // here.
                                    any.feedAdapter2?.notifyDataSetChanged()
                                    any.feedAdapter2?.feeds = any.groupData?.group?.groupType
                                    any.feedAdapter2?.groupImageUrl = any.groupData?.group?.icon?.url
                                    any.feedAdapter2?.memberCount = any.groupData?.totalUsers
                                    any.feedAdapter2?.activePercent = any.groupData?.group?.activePercentage
                                    any.feedAdapter2?.isGroupActive = any.groupData?.group?.pSettings?.active
                                    any.feedAdapter2?.introName = "${any.currentUser?.firstName} ${any.currentUser?.lastName}"
                                    any.feedAdapter2?.searchString = any.searchQuery
                                }
                                // Scroll to the feed whose id matches the pending session id, then clear it
                                if (any.feedViewModel.repository.sessionId.isNotEmpty()) {
                                    // Each of the six id fields is compared case-sensitively with
                                    // the session id. A null id never equals the non-empty session
                                    // id.
                                    for ((i, item) in any.feedViewModel.feeds().withIndex()) {
                                        if (item.postAdmin?.id.equals(any.feedViewModel.repository.sessionId, false) ||
                                            item.post?.id.equals(any.feedViewModel.repository.sessionId, false) ||
                                            item.requirements?.id.equals(any.feedViewModel.repository.sessionId, false) ||
                                            item.offerings?.id.equals(any.feedViewModel.repository.sessionId, false) ||
                                            item.jobs?.id.equals(any.feedViewModel.repository.sessionId, false) ||
                                            item.event?.id.equals(any.feedViewModel.repository.sessionId, false)) {
                                            any.layoutManager.scrollToPositionWithOffset(i, 0)
                                            any.feedItem = item
                                            // The session id is cleared inside the loop on a
                                            // match. Later items are then compared against the
                                            // empty string.
                                            any.feedViewModel.repository.sessionId = ""
                                        }
                                    }
                                    // shareFeed runs after the loop whether or not any feed
                                    // matched. It runs only when a session id was pending.
                                    any.shareFeed()
                                }
                                // The empty-state panel appears only when the adapter exists and
                                // holds no items. Its image and title depend on whether the filter
                                // is expanded.
                                if (any.feedAdapter2?.feedItems?.isEmpty() == true) {
                                    any.findViewById<RelativeLayout>(R.id.rlNoFeedData).visibility = View.VISIBLE
                                    if (any.filterExpanded) {
                                        any.findViewById<ImageView>(R.id.imgNoDataPost).setImageResource(R.drawable.img_no_filter_search)
                                        any.findViewById<TextView>(R.id.txtNoFeedTitle).text = any.getString(R.string.title_no_posts_found)
                                    } else {
                                        any.findViewById<ImageView>(R.id.imgNoDataPost).setImageResource(R.drawable.img_no_all_posts)
                                        any.findViewById<TextView>(R.id.txtNoFeedTitle).text = any.getString(R.string.no_all_posts)
                                    }
                                } else {
                                    any.findViewById<RelativeLayout>(R.id.rlNoFeedData).visibility = View.GONE
                                }
                            } else {
                                // Later pages set hasMore to false and announce one inserted row
                                // at the current item count.
                                any.hasMore = false
                                if (any.feedAdapter2 != null) {
                                    any.feedAdapter2?.notifyItemInserted(any.feedAdapter2!!.getItemCount())
                                }
                            }
                            // This compares only this response's item count with total. For
                            // example, total 25 with 25 items shows the logo footer, while total
                            // 25 with 10 items keeps the loading footer.
                            if (response.data.size >= response.total) {
                                if (any.feedAdapter2 != null) {
                                    any.feedAdapter2?.loading = false
                                    any.feedAdapter2?.showLogo = true
                                    // The last adapter row is redrawn because the loading and
                                    // showLogo flags change how that row is shown.
                                    any.feedAdapter2?.notifyItemChanged(any.feedAdapter2!!.getItemCount() - 1)
                                }
                            } else {
                                if (any.feedAdapter2 != null) {
                                    any.feedAdapter2?.loading = true
                                    any.feedAdapter2?.showLogo = false
                                    any.feedAdapter2?.notifyItemChanged(any.feedAdapter2!!.getItemCount() - 1)
                                }
                            }
                        }
                    }
                    ResultStatus.ERROR -> {
                        // Errors on pages after the first are ignored, so a failed page load shows
                        // no message.
                        if (position == 1) {
                            any.setLoading(0)
                            any.showToast(t.message)
                        }
                    }
                    ResultStatus.LOADING -> any.setLoading(0)
                }
            }

            4 -> {
                any as GroupJoiningRequestActivity
                when ((t as ApiResponse<*>).status) {
                    ResultStatus.SUCCESS -> {
                        // The payload is read as a RequestAcceptReject. Only its being non-null is
                        // checked before the row is removed.
                        val response = t.data as RequestAcceptReject?
                        if (response != null) {
                            // pageCount is decremented, and the new value is shown as the pending
                            // request count.
                            any.pageCount--
                            any.findViewById<TextView>(R.id.txtPendingCount).text = any.pageCount.toString()
                            any.showToast("Request accepted successfully")
                            if (any.adapter != null) {
                                val list = any.adapter!!.items
                                // position is the adapter row of the handled request.
                                // notifyItemRangeChanged makes the rows after it rebind to their
                                // shifted positions.
                                list.removeAt(position)
                                any.adapter!!.notifyItemRemoved(position)
                                any.adapter!!.notifyItemRangeChanged(position, list.size)
                            }
                            // The result intent carries is_accept_reject = true, so whichever
                            // screen started this one can tell that a request was handled.
                            val intent = Intent()
                            intent.putExtra("is_accept_reject", true)
                            any.setResult(Activity.RESULT_OK, intent)
                        }
                    }
                    ResultStatus.ERROR -> {
                        any.showToast(t.message)
                    }
                    ResultStatus.LOADING -> {}
                }
            }

            5 -> {
                any as MemberDirectorySearchActivity
                when ((t as ApiResponse<*>).status) {
                    ResultStatus.SUCCESS -> {
                        any.setLoading(0)
                        val response = t.data as HomeResponse?

                        if (response != null) {
                            // For every work entry of every member, the product or service names
                            // are copied into a display list before binding. A null name becomes
                            // an empty string.
                            response.data.forEach { member ->
                                member.user?.work?.forEach { experience ->
                                    val productNames = mutableListOf<String>()
                                    experience.productOrServices?.forEach { industry ->
                                        val industryName = industry.name ?: ""
                                        productNames.add(industryName)
                                    }
                                    // A new ArrayList is passed to setDisplayProductService, so
                                    // the list built here is not shared with the next work entry.
                                    experience.setDisplayProductService(ArrayList(productNames))
                                }
                            }
                            // Page 1 replaces the directory list and sets the total. Any other
                            // page hides the footer spinner and appends the members.
                            if (position == 1) {
                                if (any.memberAdapter != null) {
                                    // clear and addAll run only when the adapter exists. The count
                                    // and visibility lines after this block use safe calls
                                    // instead.
                                    any.memberAdapter!!.directoryList.apply { clear(); addAll(response.data) }
                                    any.memberAdapter!!.notifyDataSetChanged()
                                }
                                any.memberAdapter?.totalMemberCount = response.total
                                // The total-member header is shown only while the search query is
                                // not empty.
                                any.memberAdapter?.showTotalMember = any.searchQuery != ""
                                if (any.memberAdapter?.directoryList?.isEmpty() == true) {
                                    any.findViewById<RelativeLayout>(R.id.rlNoDirectoryData).visibility = View.VISIBLE
                                } else {
                                    any.findViewById<RelativeLayout>(R.id.rlNoDirectoryData).visibility = View.GONE
                                }

                            } else {
                                any.memberAdapter?.hideFooterLoading()
                                any.isLoadingMore = false
                                any.memberAdapter?.addItems(response.data)
                            }
                            // position is the page just loaded. For example, page 2 with lastPage
                            // 5 keeps the loading footer, and page 5 with lastPage 5 sets
                            // hasMorePages to true.
                            if (position < response.lastPage) {
                                any.memberAdapter?.isLoading = true
                                any.memberAdapter?.notifyItemChanged(
                                        any.memberAdapter!!.getItemCount() - 1
                                )
                            } else {
                                any.hasMorePages = true
                            }
                        }
                    }
                    ResultStatus.ERROR -> {
                        // As in kind 3, errors on pages after the first are not shown.
                        if (position == 1) {
                            any.setLoading(0)
                            any.showToast(t.message)
                        }
                    }
                    ResultStatus.LOADING -> {
                        any.setLoading(0)
                    }
                }
            }

            6 -> {
                any as MemberFilteredActivity
                when ((t as ApiResponse<*>).status) {
                    ResultStatus.SUCCESS -> {
                        any.setLoading(0)
                        val response = t.data as HomeResponse?

                        if (response != null) {
                            // Applies the same product-name flattening as kind 5 before the
                            // members are bound.
                            response.data.forEach { member ->
                                member.user?.work?.forEach { experience ->
                                    val productNames = mutableListOf<String>()
                                    experience.productOrServices?.forEach { industry ->
                                        val industryName = industry.name ?: ""
                                        productNames.add(industryName)
                                    }
                                    experience.setDisplayProductService(ArrayList(productNames))
                                }
                            }
                            if (position == 1) {
                                if (any.memberAdapter != null) {
                                    any.memberAdapter!!.directoryList.apply { clear(); addAll(response.data) }
                                    any.memberAdapter!!.notifyDataSetChanged()
                                }
                                any.memberAdapter?.totalMemberCount = response.total
                                // Unlike kind 5, the total-member header is shown whatever the
                                // query.
                                any.memberAdapter?.showTotalMember = true
                                if (any.memberAdapter?.directoryList?.isEmpty() == true) {
                                    any.findViewById<RelativeLayout>(R.id.rlNoDirectoryData).visibility = View.VISIBLE
                                } else {
                                    any.findViewById<RelativeLayout>(R.id.rlNoDirectoryData).visibility = View.GONE
                                }

                            } else {
                                any.memberAdapter?.hideFooterLoading()
                                any.isLoadingMore = false
                                any.memberAdapter?.addItems(response.data)
                            }
                            // Uses the same paging comparison as kind 5, with position as the page
                            // just loaded.
                            if (position < response.lastPage) {
                                any.memberAdapter?.isLoading = true
                                any.memberAdapter?.notifyItemChanged(
                                        any.memberAdapter!!.getItemCount() - 1
                                )
                            } else {
                                any.hasMorePages = true
                            }
                        }
                    }
                    ResultStatus.ERROR -> {
                        if (position == 1) {
                            any.setLoading(0)
                            any.showToast(t.message)
                        }
                    }
                    // LOADING is ignored here, whereas kind 5 clears the loading state.
                    ResultStatus.LOADING -> {}
                }

            }

            7 -> {
                any as ViewQuickAccessAddressActivity
                when ((t as ApiResponse<*>).status) {
                    ResultStatus.SUCCESS -> {
                        any.setLoading(0)

                        // Any non-null payload counts as a successful delete. The payload's
                        // contents are never read.
                        if (t.data != null) {
                            if (any.addressAdapter != null) {
                                val list = any.addressAdapter!!.items
                                // Removes the address at adapter row position, then rebinds the
                                // rows after it so their positions stay current.
                                list.removeAt(position)
                                any.addressAdapter!!.notifyItemRemoved(position)
                                any.addressAdapter!!.notifyItemRangeChanged(position, list.size)
                            }
                            any.showToast(any.getString(R.string.delete_data))

                            // Runs after the removal, so the empty-state check sees the shortened
                            // list.
                            any.updateEmptyState()
                        }
                    }
                    ResultStatus.ERROR -> {
                        any.setLoading(0)
                        any.showToast(t.message)
                    }
                    ResultStatus.LOADING -> {
                        any.setLoading(0)
                    }
                }
            }

            else -> {
                // Every kind outside 0 through 7 lands here, so the held object must be an
                // AdminFeedFragment.
                any as AdminFeedFragment
                when ((t as ApiResponse<*>).status) {
                    ResultStatus.SUCCESS -> {
                        any.setLoading(0)
                        if (t.data != null) {
                            // removePost runs only for a non-null payload. A success with no data
                            // just clears the loading state.
                            any.removePost(position)
                        }
                    }
                    ResultStatus.ERROR -> {
                        any.setLoading(0)
                        any.showToast(t.message)
                    }
                    // LOADING clears the loading state, the same as success and error do in this
                    // branch.
                    ResultStatus.LOADING -> any.setLoading(0)
                }
            }
        }
    }
}
