/*
 * Handles the LiveData results of HomeFragment's two requests. Kind 0 is a page of the home group
 * list, and any other kind is one group's details. For a list page, page 1 builds a new
 * HomeAdapter and switches between the groups card and the empty-state layout, while later pages
 * drop the loading row and append to the existing adapter. Either way it then compares the page
 * with lastPage and reports user details and a home-page view to GroupEventTracker. For group
 * details it tracks the open, updates the clicked row's status, stores the group id in
 * FendenoApplication.instance.label and starts GroupFeedsActivity.
 */
package app.fragments

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import api.model.ApiResponse
import api.model.Group
import api.model.HomeResponse
import api.model.ResultStatus
import app.adapter.HomeAdapter
import app.profile.GroupEventTracker
import com.fendeno.app.FendenoApplication
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.ljuniversity.app.R
import android.content.Intent

/**
 * One instance is made per request and observed on the fragment's view lifecycle. When kind is 0,
 * page is the requested page number; otherwise it is the clicked adapter position, which
 * onItemClick passes in.
 */
class GroupsDataObserver(
    private val fragment: HomeFragment,
    private val page: Int,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(response: Any?) {

        when (kind) {
            0 -> {
                // Kind 0 must be paired with the LiveData from loadUsers, because the type
                // argument of this cast is not checked.
                val response = response as ApiResponse<HomeResponse?>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        fragment.showProgress(0)
                        val data = response.data
                        if (data != null) {

                            // Filter only accepted users
                            val newData = data.data.filter {
                                // Only these three strings count. The filtered list feeds the
                                // header count and the tracker, while the adapter receives the
                                // unfiltered data.data. So with 5 rows of which 3 match, 5 rows
                                // are given to the adapter and the header reads "(3)".
                                it.userStatus == "ACCEPTED" ||
                                        it.userStatus == "REQUEST ACCEPTED" ||
                                        it.userStatus == "JOINED"
                            }

                            if (page == 1) {
                                // First page replaces the adapter
                                fragment.adapter = HomeAdapter(
                                    fragment.requireContext(),
                                    data.data,
                                    fragment
                                )
                                // The new adapter has to be set on the RecyclerView here;
                                // assigning fragment.adapter alone would leave the previous
                                // adapter on screen.
                                fragment.requireView()
                                    .findViewById<RecyclerView>(R.id.rvHomeData)
                                    .adapter = fragment.adapter

                                val countGroups = newData.size


                                // Shows information if no group available
                                if (fragment.adapter?.homes?.size == 0) {
                                    // Emptiness is judged on the adapter's homes list, not on
                                    // newData.
                                    fragment.requireView().findViewById<CardView>(R.id.cvMyGroups).visibility = View.GONE
                                    fragment.requireView().findViewById<RelativeLayout>(R.id.rlNoHomeData).visibility =
                                        View.VISIBLE
                                    // APP_FLAVOR is the constant "lju", so this branch runs and
                                    // the hint text gets the search icon at its start.
                                    if (HomeFragment.APP_FLAVOR != "core") {
                                        fragment.requireView().findViewById<TextView>(R.id.txtHowJoinGroup)
                                            .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_search, 0, 0, 0)
                                    }
                                } else {
                                    fragment.requireView().findViewById<RelativeLayout>(R.id.rlNoHomeData).visibility =
                                        View.GONE
                                    fragment.requireView().findViewById<CardView>(R.id.cvMyGroups).visibility = View.VISIBLE

                                    fragment.requireView()
                                        .findViewById<TextView>(R.id.txtGroupsJoinCount).text =
                                        fragment.getString(R.string.my_groups) + " (" + countGroups + ")"
                                }
                            } else {
                                // Remove loading item (progress bar)
                                fragment.adapter?.removeLoading()
                                // Clearing isLoadingMore before appending lets HomeScrollListener,
                                // whose isLastPage returns this flag, ask for the next page again.
                                fragment.isLoadingMore = false
                                fragment.adapter?.addData(data.data)
                            }
                            // Example: page 1 with lastPage 3 adds the loading row, which the next
                            // page's removeLoading takes out. At page 3 with lastPage 3,
                            // hasMorePages is set instead, and HomeScrollListener.isLoading
                            // returns that flag.
                            if (page < data.lastPage) {
                                // More pages available: show the loading item
                                fragment.adapter?.setMoreDataAvailable(loading = true)
                            } else {
                                fragment.hasMorePages = true
                            }

                            val groupsCount = newData.size

                            // Each field is read through ?., so when homeState has no value,
                            // identifyUser receives nulls.
                            val firstName: String? = fragment.getHomeViewModel().homeState.value?.firstName
                            val lastName: String? = fragment.getHomeViewModel().homeState.value?.lastName
                            val phone = fragment.getHomeViewModel().homeState.value?.phoneNumber
                            val userId = fragment.getHomeViewModel().homeState.value?.id


                            // Identification and the page-view event run after every successful
                            // page, first or later, with groupsJoinedCount taken from the current
                            // page alone.
                            val tracker = GroupEventTracker(fragment.requireActivity())
                            val notificationsEnabled = NotificationManagerCompat
                                .from(fragment.requireContext())
                                .areNotificationsEnabled()
                            tracker.identifyUser(
                                firstName = firstName,
                                lastName = lastName,
                                phoneNumber = phone,
                                myUniqueUserId = userId,
                                groupsJoinedCount = groupsCount,
                                pnstatus = notificationsEnabled
                            )
                            tracker.homePageViewedGroups()
                        }
                    }

                    ResultStatus.LOADING -> {
                        fragment.showProgress(0)
                    }

                    ResultStatus.ERROR -> {
                        // Errors on later pages are ignored, leaving the loading row and
                        // isLoadingMore as they are.
                        if (page == 1) {
                            fragment.showProgress(0)
                            fragment.showError(response.message)
                        }
                    }

                    else -> {}
                }
            }

            else -> {
                val response = response as ApiResponse<Group?>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        fragment.showProgress(0)
                        val data = response.data
                        if (data != null) {
                            GroupEventTracker(fragment.requireActivity()).trackGroupOpened(
                                groupId = data.id,
                                groupType = data.groupType
                            )
                            if (fragment.adapter != null) {
                                // Here page is the clicked row, so that row's group status is
                                // replaced by the fetched one and only that row is rebound.
                                val membersStatus = data.status.toString()
                                fragment.adapter!!.homes.get(page).group?.status = membersStatus
                                fragment.adapter!!.notifyItemChanged(page)
                            }
                            val intent = Intent(fragment.requireContext(), GroupFeedsActivity::class.java)
                            // The intent carries no extras, so the group id is stored in
                            // FendenoApplication.instance.label before the activity starts.
                            FendenoApplication.instance.label = data.id.toString()
                            fragment.startActivity(intent)

                        }
                    }

                    ResultStatus.LOADING -> {
                        fragment.showProgress(0)
                    }

                    ResultStatus.ERROR -> {
                        // Unlike the list branch, errors here are shown regardless of the value of
                        // page.
                        fragment.showProgress(0)
                        fragment.showError(response.message)
                    }

                    else -> {}
                }
            }
        }

    }
}
