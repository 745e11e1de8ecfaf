/*
 * Routes each value emitted by an observed LiveData to one of several screen handlers, chosen by
 * caseIndex. Each handler casts owner to its own activity or fragment and casts the value to
 * ApiResponse before acting on it. The page argument means different things in different branches.
 * In the upload branches (0, 3, 9) it is the index of the attachment just sent, and each success
 * starts the next upload until the last file, then triggers create or update. In the list branches
 * (1, 2, 4 to 8, 11) it is a 1-based page number: page one builds a fresh adapter, and later pages
 * clear the loading footer, append rows, then either re-show the footer or set an end flag. In the
 * delete branches (10 and the fallback) it is a row position. Every branch reads and writes its
 * owner's fields directly. Because page is fixed per instance, each observer fits exactly one
 * request.
 */
package listeners

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.app.activity.AddJobOpeningActivity
import com.fendeno.app.activity.AdminSectionDetailsActivity
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.CoreCommitteeActivity
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.GroupJoiningRequestActivity
import com.fendeno.app.activity.SearchGroupActivity
import com.fendeno.app.activity.SearchIndustryDomainActivity
import com.fendeno.app.activity.SelectGroupActivity
import com.fendeno.app.activity.SponsorListActivity
import com.fendeno.app.activity.StartDiscussionActivity
import com.fendeno.app.activity.ViewQuickAccessContacts
import api.model.ApiResponse
import api.model.SponsorResponse
import api.model.CoreCommitteeResponse
import api.model.FolderResponse
import api.model.GroupMember
import api.model.GroupSearchResponse
import api.model.HomeResponse
import api.model.IndustryDomainResponse
import api.model.ResultStatus
import app.adapter.CommitteeAdapter
import app.adapter.FolderAdapter
import app.adapter.GroupAdminTeamAdapter
import app.adapter.IndustryDomainAdapter
import app.adapter.JoinRequestAdapter
import app.adapter.SearchGroupAdapter
import app.adapter.SelectGroupAdapter
import app.fragments.CoAdminFragment
import app.fragments.GroupRequirementsFragment
import com.fendeno.ljuniversity.app.R

/**
 * Holds the request context fixed at construction. page is the attachment index, page number or
 * row position described above, caseIndex selects the branch, and owner is cast inside each
 * branch. If owner does not match the type that branch expects, the cast throws ClassCastException
 * at the first emission.
 */
class HighlightRowClickHandler(
    private  val page: Int,
    private val caseIndex: Int,
    private val owner: Any
) : Observer<Any> {

    /**
     * Takes owner before caseIndex and narrows owner to BaseActivity at compile time, then
     * delegates to the primary constructor with the arguments reordered.
     */
    constructor(
        page: Int,
        owner: BaseActivity,
        caseIndex: Int
    ) : this(page, caseIndex, owner)

    companion object {
        // Pages are 1-based. A response for page 1 replaces a list's adapter outright, and in most
        // branches only page-1 errors are shown to the user.
        private const val INITIAL_PAGE = 1
    }

    /**
     * Runs once per emission. SUCCESS and ERROR drive the work in every branch. LOADING is handled
     * only where a branch lists it, and any other status falls through to an empty else.
     */
    override fun onChanged(value: Any) {
        // The values 0 to 11 each select a named screen, and every other value falls to the
        // requirement-post deletion at the end.
        when (caseIndex) {

            0 -> {
                /* ===========================
                                       Upload Attachment API
                                       =========================== */
                val activity = owner as AddJobOpeningActivity
                // The emitted value must be an ApiResponse. The star projection lets one observer
                // type serve responses whose data types differ, and each branch casts data itself.
                val response = value as ApiResponse<*>

                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // page is the zero-based index of the attachment that just finished, and
                        // files.size - 1 is the last index. With three files, successes for 0 and
                        // 1 request uploads 1 and 2, and the success for 2 falls into this block
                        // to create or update the job.
                        if (page == activity.fileUploadViewModel.files.size - 1) {
                            // The progress indicator stays on through the intermediate uploads and
                            // is turned off only once the final attachment succeeds.
                            activity.showProgress(false)

                            // All attachments uploaded
                            if (activity.jobType == "add") {
                                // First time create
                                activity.createJob(activity.addJob)
                            } else {
                                // Editing existing job with same jobId
                                activity.addJob.id = activity.jobId
                                // The id is copied into the request object before the update, so
                                // the body and the path both carry the same jobId.
                                activity.updateJob(activity.jobId, activity.addJob)
                            }
                        } else {
                            // Requests the next attachment, so uploads run strictly one after
                            // another in file order rather than in parallel.
                            activity.uploadAttachment(page + 1)
                        }
                    }
                    // A failed upload ends the chain. No further uploadAttachment call is made,
                    // the remaining files are not sent, and the job is neither created nor
                    // updated.
                    ResultStatus.ERROR -> {
                        activity.showProgress(false)
                        activity.showError(response.message)
                    }
                    else -> {}
                }
            }

            1 -> {
                /* ===========================
                                      Fetch Admin Section Folders
                                      =========================== */
                val activity = owner as AdminSectionDetailsActivity
                // Paginated folder list for the admin section.
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(false)
                        // A null data payload only turns the loading state off. The list, the
                        // footer and the paging flags are left unchanged.
                        val announcements = response.data as FolderResponse?
                        announcements?.let {
                            // currentPage receives the server's last page number, not the page
                            // just loaded. The check further down compares this observer's page
                            // against it.
                            activity.currentPage = it.lastPage

                            // On the first page any earlier adapter is discarded, so a reload
                            // starts from a clean list instead of appending.
                            if (page == INITIAL_PAGE) {
                                activity.adapter = FolderAdapter(
                                    activity,
                                    it.data,
                                    activity
                                )
                                // The new adapter has to be attached to the RecyclerView here,
                                // because assigning the activity field alone does not change what
                                // is displayed.
                                activity.findViewById<RecyclerView>(R.id.rvAdminSection).adapter =activity.adapter
                            } else {
                                // For later pages the footer is switched off and the last position
                                // redrawn before rows are appended. This keeps the loading row
                                // from staying visible above the new items.
                                activity.adapter?.isLoading = false
                                // The !! assumes the adapter was created by an earlier page-1
                                // response. A later page arriving with no adapter throws here.
                                activity.adapter?.notifyItemChanged(activity.adapter!!.itemCount - 1)
                                // Clears the activity's own in-flight flag in addition to the
                                // adapter's isLoading, since both are tracked separately.
                                activity.isLoading = false
                                activity.adapter?.let { adapter ->
                                    for (data in it.data.orEmpty()) {
                                        adapter.items.add(data)
                                        // Each row is reported at its own index as it is added.
                                        // With 20 rows, the 21st is added and position 20 is
                                        // notified.
                                        adapter.notifyItemInserted(adapter.items.size - 1)
                                    }
                                }
                            }

                            // Shows the footer again while more pages remain. With a last page of
                            // 5, page 2 re-enables loading, and page 5 sets isLastPage instead.
                            if (page < activity.currentPage) {
                                activity.adapter?.isLoading = true
                                activity.adapter?.notifyItemChanged(activity.adapter!!.itemCount - 1)
                            } else {
                                activity.isLastPage = true
                            }
                        }
                    }

                    // Errors on pages after the first are not surfaced, and nothing is reset, so
                    // the footer and load-more flags keep their current values.
                    ResultStatus.ERROR -> {
                        if (page == INITIAL_PAGE) {
                            activity.setLoading(false)
                            activity.showError(response.message)
                        }
                    }

                    ResultStatus.LOADING -> activity.setLoading(false)
                    else -> {}
                }
            }

            2 -> {
                /* ===========================
                                       Load Committee Members
                                       =========================== */
                val activity = owner as CoreCommitteeActivity
                // Paginated core committee member list.
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(false)
                        // A null payload only stops the loading state. No adapter is built and the
                        // empty view is not updated.
                        val lineData = response.data as CoreCommitteeResponse?
                        lineData?.let {
                            if (page == INITIAL_PAGE) {
                                // The data is copied with toMutableList so the adapter owns a list
                                // it can append later pages to. A null type is passed as an empty
                                // string.
                                activity.adapterHelper =
                                    CommitteeAdapter(
                                        activity,
                                        it.data.toMutableList(),
                                        activity.type.orEmpty()
                                    )
                                // Attaches the newly built adapter so the RecyclerView shows the
                                // first page.
                                activity.findViewById<RecyclerView>(R.id.rvCoreCommittee).adapter =activity.adapterHelper
                                // The empty-state layout is decided only on page one. It is
                                // visible when the first page has zero members and hidden
                                // otherwise.
                                activity.findViewById<RelativeLayout>(R.id.rlNoCommitteeData).visibility = if (activity.adapterHelper?.items?.size == 0) View.VISIBLE else View.GONE
                            } else {
                                // Clears the adapter's showProgress and redraws the last row so
                                // the footer disappears before later-page members are added.
                                activity.adapterHelper?.showProgress = false
                                activity.adapterHelper?.notifyItemChanged(activity.adapterHelper!!.itemCount - 1)
                                // Resets the activity's load-more flag once the page has arrived.
                                activity.isLoadingMore = false
                                activity.adapterHelper?.let { adapter ->
                                    for (data in it.data) {
                                        adapter.items.add(data)
                                        // Reports insertion at size - 1, the index of the row just
                                        // added, the same as for folders.
                                        adapter.notifyItemInserted(adapter.items.size - 1)
                                    }
                                }
                            }

                            // Compares against the lastPage carried by this response rather than a
                            // value stored on the activity, then either re-arms the footer or
                            // marks the end.
                            if (page < it.lastPage) {
                                activity.adapterHelper?.showProgress = true
                                activity.adapterHelper?.notifyItemChanged(activity.adapterHelper!!.itemCount - 1)
                            } else {
                                // hasReachedEnd records that no further committee pages exist.
                                activity.hasReachedEnd = true
                            }
                        }
                    }

                    ResultStatus.ERROR -> {
                        if (page == INITIAL_PAGE) {
                            activity.setLoading(false)
                            activity.showError(response.message)
                        }
                    }

                    ResultStatus.LOADING -> activity.setLoading(false)
                    else -> {}
                }
            }

            3 -> {
                /* ===========================
                                       Upload Attachment API
                                       =========================== */
                val activity = owner as CreateAdminPostActivity
                // Attachment upload chain for an admin post, following the same index rule as the
                // job branch. files.size - 1 is the final index, and it triggers create or update.
                val response = value as ApiResponse<*>

                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // Only the success for the last attachment index reaches the create or
                        // update step. Earlier indexes hand off to the next upload.
                        if (page == activity.fileUploadViewModel.files.size - 1) {
                            activity.showProgress(false)

                            // All attachments uploaded
                            if (activity.postType == "add") {
                                // First time create
                                activity.createFolder(activity.postRequest!!)
                            } else {
                                // Editing existing post with same postId
                                activity.postRequest?.id = activity.postId
                                // postRequest must be non-null by the time the last upload
                                // succeeds, because both paths dereference it with !!.
                                activity.updatePost(activity.postId, activity.postRequest!!)
                            }
                        } else {
                            // Starts the upload for the following attachment index.
                            activity.uploadAttachment(page + 1)
                        }
                    }
                    // Stops the chain on the first failed upload. Later attachments are not sent
                    // and no post is saved.
                    ResultStatus.ERROR -> {
                        activity.showProgress(false)
                        activity.showError(response.message)
                    }
                    else -> {}
                }
            }

            4 -> {
                /* ===========================
                                       Fetch Group Joining Requests
                                       =========================== */
                val activity = owner as GroupJoiningRequestActivity
                // Paginated list of pending group join requests.
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(false)
                        // The payload is read as a HomeResponse. When it is null, only the loading
                        // state changes.
                        val boardAdvisor = response.data as HomeResponse?
                        boardAdvisor?.let {
                            // pageIndex stores the last page number and pageCount the response's
                            // total. The header shows that total, not the number of rows loaded so
                            // far.
                            activity.pageIndex = it.lastPage
                            activity.pageCount = it.total
                            activity.findViewById<TextView>(R.id.txtPendingCount).text =
                                activity.pageCount.toString()
                            // On page one the adapter is rebuilt from the response rows, and the
                            // no-pending layout is shown only when there are zero rows.
                            if (page == INITIAL_PAGE) {
                                activity.adapter = JoinRequestAdapter(it.data, activity)
                                activity.findViewById<RecyclerView>(R.id.rvGroupJoinRequest).adapter =
                                    activity.adapter
                                if (activity.adapter?.items?.size == 0) {
                                    activity.findViewById<RelativeLayout>(R.id.rlNoPendingRequestData).visibility =
                                        View.VISIBLE
                                } else {
                                    activity.findViewById<RelativeLayout>(R.id.rlNoPendingRequestData).visibility =
                                        View.GONE
                                }

                            } else {
                                // Hides the footer row before appending the next page of requests.
                                activity.adapter?.isLoading = false
                                activity.adapter?.notifyItemChanged(activity.adapter!!.itemCount - 1)
                                // Clears the activity's loading flag once this page has been
                                // received.
                                activity.loading = false
                                activity.adapter?.let { adapter ->
                                    for (data in it.data) {
                                        adapter.items.add(data)
                                        adapter.notifyItemInserted(adapter.items.size)
                                    }
                                }
                            }
                            // If the server reports more pages than this one, the footer is shown
                            // again. Otherwise endReached stops further page requests.
                            if (page < activity.pageIndex) {
                                activity.adapter?.isLoading = true
                                activity.adapter?.notifyItemChanged(activity.adapter!!.itemCount - 1)
                            } else {
                                activity.endReached = true
                            }
                        }
                    }

                    // Only a failure on the first page shows an error. Later-page failures leave
                    // the list as it is.
                    ResultStatus.ERROR -> {
                        if (page == INITIAL_PAGE) {
                            activity.setLoading(false)
                            activity.showError(response.message)
                        }
                    }

                    ResultStatus.LOADING -> activity.setLoading(false)
                    else -> {}
                }
            }


            //    =========================== Search Group

           5 -> {
                val activity = owner as SearchGroupActivity
                // Paginated group search results.
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(false)
                        // A null payload leaves the results untouched and only ends the loading
                        // state.
                        val groupData = response.data as GroupSearchResponse?
                        groupData?.let {
                            if (page == INITIAL_PAGE) {
                                // Copies the rows into a mutable list so later pages can be
                                // appended to the same adapter.
                                activity.groupAdapter = SearchGroupAdapter(activity,it.data.toMutableList())
                                activity.findViewById<RecyclerView>(R.id.rvGroups).adapter =
                                    activity.groupAdapter
                                // totalCount is set only from the first page's total, and later
                                // pages do not update it.
                                activity.groupAdapter?.totalCount = it.total
                                // The no-groups image appears only when the first page returns
                                // zero groups.
                                if (activity.groupAdapter?.items?.size == 0) {
                                    activity.findViewById<ImageView>(R.id.imgNoGroups).visibility =
                                        View.VISIBLE
                                } else
                                    activity.findViewById<ImageView>(R.id.imgNoGroups).visibility =
                                        View.GONE
                            } else {
                                // Clears the adapter's loading flag and redraws the last row
                                // before new results are added.
                                activity.groupAdapter?.loading = false
                                activity.groupAdapter?.notifyItemChanged(activity.groupAdapter!!.itemCount - 1)
                                // Resets the activity's loadingMore flag for the next
                                // scroll-triggered request.
                                activity.loadingMore = false
                                activity.groupAdapter?.let { adapter ->
                                    for (data in it.data) {
                                        adapter.items.add(data)
                                        adapter.notifyItemInserted(adapter.items.size)
                                    }
                                }
                            }
                            // Uses this response's lastPage to decide between showing the footer
                            // again and setting endReached.
                            if (page < it.lastPage ) {
                                activity.groupAdapter?.loading = true
                                activity.groupAdapter?.notifyItemChanged(activity.groupAdapter!!.itemCount - 1)
                            } else {
                                activity.endReached = true
                            }
                        }
                    }

                    // Only first-page failures show an error. There is no LOADING branch here, so
                    // a LOADING status falls to the empty else and leaves the loading state
                    // untouched.
                    ResultStatus.ERROR -> {
                        if (page == INITIAL_PAGE) {
                            activity.setLoading(false)
                            activity.showError(response.message)
                        }
                    }

                    else -> {}
                }
            }

            //    =========================== Search Industry Domain
            6 -> {
                val activity = owner as SearchIndustryDomainActivity
                // Paginated industry domain list.
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(false)
                        // A null payload only ends the loading state. Nothing is added to the
                        // list.
                        val lineData = response.data as IndustryDomainResponse?
                        lineData?.let {
                            // currentPage is assigned the server's last page number, and the
                            // footer check below compares against it.
                            activity.currentPage = it.lastPage
                            // Page one builds a new adapter and toggles the empty layout based on
                            // whether the first page returned zero rows.
                            if (page == INITIAL_PAGE) {
                                activity.adapter =
                                    IndustryDomainAdapter(
                                        activity,
                                        it.data,
                                        activity
                                    )
                                activity.findViewById<RecyclerView>(R.id.rvIndustryDomainList).adapter =
                                    activity.adapter
                                if (activity.adapter?.items?.size == 0) {
                                    activity.findViewById<RelativeLayout>(R.id.rlNoIndustryData).visibility =
                                        View.VISIBLE
                                } else
                                    activity.findViewById<RelativeLayout>(R.id.rlNoIndustryData).visibility =
                                        View.GONE
                            } else {
                                // Hides the footer and clears loadingMore before appending the
                                // next page of domains.
                                activity.adapter?.isLoading = false
                                activity.adapter?.notifyItemChanged(activity.adapter!!.itemCount - 1)
                                activity.loadingMore = false
                                activity.adapter?.let { adapter ->
                                    for (data in it.data.orEmpty()) {
                                        adapter.items.add(data)
                                        // Notifies the index of each row just appended. For
                                        // example, the 11th row added to 10 is reported at
                                        // position 10.
                                        adapter.notifyItemInserted(adapter.items.size - 1)
                                    }
                                }
                            }

                            // If pages remain beyond this one the footer is re-enabled. Otherwise
                            // reachedEnd is set.
                            if (page < activity.currentPage) {
                                activity.adapter?.isLoading = true
                                activity.adapter?.notifyItemChanged(activity.adapter!!.itemCount - 1)
                            } else {
                                activity.reachedEnd = true
                            }
                        }
                    }

                    // Only first-page errors are surfaced to the user.
                    ResultStatus.ERROR -> {
                        if (page == INITIAL_PAGE) {
                            activity.setLoading(false)
                            activity.showError(response.message)
                        }
                    }

                    ResultStatus.LOADING -> activity.setLoading(false)
                    else -> {}
                }
            }

            //    =========================== Select Group
            7 -> {
                val activity = owner as SelectGroupActivity
                // Paginated group picker.
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(false)
                        // The payload is read as a HomeResponse, and a null one changes only the
                        // loading state.
                        val lineData = response.data as HomeResponse?
                        lineData?.let {
                            // activity.page is the activity's copy of the last page number,
                            // separate from this observer's own page.
                            activity.page = it.lastPage
                            // The adapter is created with the activity's group selection listener,
                            // so row taps reach the activity through that listener.
                            if (page == INITIAL_PAGE) {
                                activity.adapter =
                                    SelectGroupAdapter(
                                        activity,
                                        it.data, activity.groupSelectListener
                                    )
                                activity.findViewById<RecyclerView>(R.id.rvSelectGroupList).adapter =
                                    activity.adapter
                                // The no-group layout is shown only when the first page has zero
                                // rows.
                                if (activity.adapter?.items?.size == 0) {
                                    activity.findViewById<RelativeLayout>(R.id.rlNoSelectGroup).visibility =
                                        View.VISIBLE
                                } else
                                    activity.findViewById<RelativeLayout>(R.id.rlNoSelectGroup).visibility =
                                        View.GONE
                            } else {
                                // Clears the footer and isLoadingMore before new groups are
                                // appended.
                                activity.adapter?.isLoading = false
                                activity.adapter?.notifyItemChanged(activity.adapter!!.itemCount - 1)
                                activity.isLoadingMore = false
                                activity.adapter?.let { adapter ->
                                    for (data in it.data) {
                                        adapter.items.add(data)
                                        adapter.notifyItemInserted(adapter.items.size - 1)
                                    }
                                }
                            }

                            // This observer's page is compared with the last page number stored
                            // just above. With a last page of 3, pages 1 and 2 show the footer
                            // again and page 3 sets isLastPage.
                            if (page < activity.page) {
                                activity.adapter?.isLoading = true
                                activity.adapter?.notifyItemChanged(activity.adapter!!.itemCount - 1)
                            } else {
                                activity.isLastPage = true
                            }
                        }
                    }

                    // Unlike the other list branches, errors here are shown for every page, not
                    // only the first.
                    ResultStatus.ERROR -> {
                       activity.setLoading(false)
                            activity.showError(response.message)
                    }

                    ResultStatus.LOADING -> activity.setLoading(false)
                    else -> {}
                }
            }

            8 -> {/* ===========================
                                      Get  Sponsor  Details
                                      =========================== */
                val activity = owner as SponsorListActivity
                // Paginated sponsor list.
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(false)
                        // A null payload only ends the loading state.
                        val sponsor = response.data as SponsorResponse?
                        sponsor?.let {
                            // Later pages are handled first. The footer is cleared, the loading
                            // flag reset, and rows appended to the existing adapter.
                            if (page != INITIAL_PAGE) {
                                activity.sponsorAdapter?.loading = false
                                activity.sponsorAdapter?.notifyItemChanged(activity.sponsorAdapter!!.itemCount - 1)
                                activity.loading = false
                                activity.sponsorAdapter?.let { adapter ->
                                    for (data in sponsor.data) {
                                        adapter.items.add(data)
                                        adapter.notifyItemInserted(adapter.items.size)
                                    }
                                }
                            } else {
                                // Page one does not build an adapter. It replaces the items of the
                                // one the activity already holds, so nothing is shown if
                                // sponsorAdapter is still null.
                                activity.sponsorAdapter?.apply {
                                    items = sponsor.data.toMutableList()
                                    // notifyDataSetChanged redraws the whole list, because every
                                    // row may have been replaced.
                                    notifyDataSetChanged()
                                }
                                // totalCount comes from the first page's total. The activity then
                                // decides whether the empty view should appear.
                                activity.sponsorAdapter?.totalCount = it.total
                                activity.updateEmptyView()
                            }

                            // Uses this response's lastPage to decide whether the footer is shown
                            // again or endReached is set.
                            if (page < it.lastPage) {
                                activity.sponsorAdapter?.loading = true
                                activity.sponsorAdapter?.notifyItemChanged(activity.sponsorAdapter!!.itemCount - 1)
                            } else {
                                activity.endReached = true
                            }
                        }
                    }

                    // Only first-page failures are shown to the user.
                    ResultStatus.ERROR -> {
                        if (page == INITIAL_PAGE) {
                            activity.setLoading(false)
                            activity.showError(response.message)
                        }
                    }

                    else -> {}
                }
            }
            //    =========================== Start Discussion
            9 -> {
                val activity = owner as StartDiscussionActivity
                // Attachment upload chain for a discussion, following the same index rule as the
                // other upload branches.
                val response = value as ApiResponse<*>

                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        // Only the success for the final attachment index starts saving the
                        // discussion. Every earlier index triggers the next upload instead.
                        if (page == activity.fileUploadViewModel.files.size - 1) {
                            activity.showProgress(false)

                            // All attachments uploaded
                            if (activity.discussionType == "add") {
                                // First time create (a discussion without an id is created)
                                activity.saveDiscussionRequest(null, activity.request)
                            } else {
                                // Editing existing discussion with same discussionId
                                activity.request.id = activity.discussionId
                                // Create and edit share saveDiscussionRequest. Edit passes
                                // discussionId, and its id is also copied into the request body.
                                activity.saveDiscussionRequest(
                                    activity.discussionId,
                                    activity.request
                                )
                            }
                        } else {
                            // Uploads the attachment at the next index.
                            activity.uploadAttachment(page + 1)
                        }
                    }
                    // The first failed upload ends the chain and the discussion is not saved.
                    ResultStatus.ERROR -> {
                        activity.showProgress(false)
                        activity.showError(response.message)
                    }
                    else -> {}
                }
            }
            10 -> {/* ===========================
                                      Delete Contact
                                      =========================== */
                val activity = owner as ViewQuickAccessContacts
                // In this branch page is the adapter position of the contact being deleted, not a
                // page number.
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(false)
                        // Any non-null data counts as a successful deletion. When data is null, no
                        // row is removed and no message is shown.
                        response.data?.let {
                            // Remove the deleted contact
                            activity.adapter?.apply {
                                // The row is removed at the stored position and removal is
                                // reported there. The range refresh then rebinds the rows that
                                // follow, so their positions update.
                                items.removeAt(page)
                                notifyItemRemoved(page)
                                notifyItemRangeChanged(page, items.size)
                            }
                            // showError is used here to display the success message from the
                            // delete_data string resource.
                            activity.showError(activity.getString(R.string.delete_data))
                            // Called after the row is removed, so the activity sees the reduced
                            // list when it decides whether to show its empty state.
                            activity.updateEmptyState()
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(false)
                        activity.showError(response.message)
                    }

                    ResultStatus.LOADING -> {
                        activity.setLoading(false)
                    }

                    else -> {}
                }
            }
            11 -> {/* ===========================
                                      Get  Group Admin Details
                                      =========================== */
                val activity = owner as CoAdminFragment
                // Paginated list of group admins shown in a fragment, so views are looked up
                // through requireView.
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(false)
                        // The payload is read as a HomeResponse. When it is null, only the loading
                        // state changes.
                        val boardAdvisor = response.data as HomeResponse?
                        boardAdvisor?.let {
                            // pageIndex holds the last page number, and selectedPosition holds the
                            // response's total. That total is later passed to onTabChanged.
                            activity.pageIndex = it.lastPage
                            activity.selectedPosition = it.total
                            if (page == INITIAL_PAGE) {
                                // The adapter is built with the fragment's context, the current
                                // user's id, role and type, and the popup menu action.
                                activity.teamData =GroupAdminTeamAdapter(
                                        activity.requireContext(),
                                        it.data,
                                        activity.userId,
                                        activity.userRole,
                                        activity.userType,
                                        activity.popupMenuAction
                                    )
                                activity.requireView().findViewById<RecyclerView>(R.id.rvCoAdmin).adapter =
                                    activity.teamData
                                // The empty layout is shown only when the first page has zero
                                // admins.
                                if (activity.teamData?.items?.size == 0) {
                                    activity.requireView()
                                        .findViewById<RelativeLayout>(R.id.rlNoSubAminData).visibility =
                                        View.VISIBLE
                                } else
                                    activity.requireView()
                                        .findViewById<RelativeLayout>(R.id.rlNoSubAminData).visibility =
                                        View.GONE
                            } else {
                                // The loading footer is a placeholder row in items. On later pages
                                // it is removed before new rows are appended.
                                activity.teamData?.let { adapter ->
                                    adapter.showFooter = false
                                    // Looks at the last row, which holds the placeholder when a
                                    // footer was added by the previous page.
                                    val lastIndex = adapter.items.size - 1
                                    if (adapter.items[lastIndex] != null) {
                                        adapter.items.removeAt(lastIndex)
                                        adapter.notifyItemRemoved(lastIndex)
                                    }
                                }

                                // Clears loadingMore once this page has been received.
                                activity.loadingMore = false
                                activity.teamData?.let { adapter ->
                                    for (data in it.data) {
                                        adapter.items.add(data)
                                        // Each appended admin is reported at its own new index.
                                        adapter.notifyItemInserted(adapter.items.size - 1)
                                    }
                                }
                            }

                            // While more pages remain, a blank GroupMember is appended as the
                            // footer row. The next page's response removes it again.
                            if (activity.currentPage < activity.pageIndex) {
                                activity.teamData?.showFooter = true
                                val loadingItem = GroupMember()
                                loadingItem.let {
                                    activity.teamData?.items?.add(it)
                                    activity.teamData?.notifyItemInserted(activity.teamData!!.items.size - 1)
                                }
                            } else {
                                // endReached is set when no further pages remain.
                                activity.endReached = true
                            }
                            // Reports the total from this response to the activity through its
                            // callback. Nothing is reported if activityCallback is null.
                            activity.activityCallback?.onTabChanged(activity.selectedPosition)
                        }
                    }

                    ResultStatus.ERROR -> {
                        if (page == INITIAL_PAGE) {
                            activity.setLoading(false)
                            // In this branch, first-page errors are shown as a toast.
                            activity.showToast(response.message)
                        }
                    }

                    ResultStatus.LOADING -> activity.setLoading(false)
                    else -> {}
                }
            }
            else -> {/* ===========================
                                      Delete Requirement Post
                                      =========================== */
                val activity = owner as GroupRequirementsFragment
                // Every caseIndex outside 0 to 11 lands here, so owner must be a
                // GroupRequirementsFragment. page identifies the deleted post's row.
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(false)
                        // Any non-null data counts as a successful deletion. When data is null,
                        // the list is left unchanged.
                        response.data?.let {
                            // Remove the deleted post
                            activity.adapter?.apply {
                                // The adapter removes the row and reports the removal, then
                                // refreshes the rows after it so their bindings update.
                                items.removeAt(page-1)
                                notifyItemRemoved(page)
                                notifyItemRangeChanged(page, items.size)
                            }
                            // A fixed confirmation message is shown as a toast.
                            activity.showToast("Post successfully deleted")
                            // Runs after the removal so the fragment can show its empty state once
                            // the last post is gone.
                            activity.updateEmptyState()
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(false)
                        activity.showToast(response.message)
                    }

                    ResultStatus.LOADING -> {
                        activity.setLoading(false)
                    }

                    else -> {}
                }
            }
        }
    }
}
