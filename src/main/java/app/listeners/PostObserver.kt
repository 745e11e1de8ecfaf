/*
 * Serves two screens, chosen by kind. Kind 0 fills WritePostActivity's author header from a
 * ProfileResponse, with extra carrying the role string. Any other kind pages link results into
 * LinksFragment's adapter, with extra being the GroupDbRequest that was sent. Page 1 replaces the
 * adapter's list, while later pages strip the trailing footer row and append. A blank Banner
 * footer is added while the request's page is below the last page the server reports.
 */
package app.listeners


import images.ImageLoader
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.Banner
import api.model.GroupDbLinkResponse
import api.model.GroupDbRequest
import api.model.ProfileResponse
import api.model.ResultStatus
import app.fragments.LinksFragment
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.ljuniversity.app.R

class PostObserver(
    private val kind: Int,
    private val target: Any?,
    private val extra: Any?
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val activity = target as WritePostActivity
                // extra must match the kind (a String role here, a GroupDbRequest for other kinds)
                // or the cast throws.
                val role = extra as String
                val profile = value as ProfileResponse

                val imageUrl = profile.profilePicture?.url
                // A null name appears as "null", so firstName Sam with no lastName gives "Sam
                // null".
                val userName = "${profile.firstName} ${profile.lastName}"
                // Takes the first character of each name; a missing name adds nothing.
                val initials = "${profile.firstName.orEmpty().take(1)}${profile.lastName.orEmpty().take(1)}"

                ImageLoader.loadProfileImage(
                    activity,
                    imageUrl,
                    activity.findViewById(R.id.imgProfile),
                    initials
                )

                // Roles other than ADMIN and SUBADMIN hide the role icon; the two known roles only
                // set its image.
                when (role) {
                    "ADMIN" -> activity.findViewById<ImageView>(R.id.imgForumPostRole).setImageResource(R.drawable.icon_admin)
                    "SUBADMIN" -> activity.findViewById<ImageView>(R.id.imgForumPostRole).setImageResource(R.drawable.img_co_admin)
                    else -> activity.findViewById<ImageView>(R.id.imgForumPostRole).visibility = View.GONE
                }

                activity.findViewById<TextView>(R.id.txtUserName).text = userName
            }
            else -> {
                val fragment = target as LinksFragment
                val request = extra as GroupDbRequest
                val response = value as ApiResponse<*>

                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        fragment.setLoading(0)
                        val linkResponse = response.data as GroupDbLinkResponse?

                        if (linkResponse != null) {
                            // This is read before fragment.currentPage is overwritten with
                            // lastPage, after which that field holds the last page rather than the
                            // current one.
                            val currentPage = request.page
                            fragment.currentPage = linkResponse.lastPage
                            fragment.items = linkResponse.data.toMutableList()

                            if (currentPage == 1) {
                                (fragment.adapter)?.let {
                                    it.links = fragment.items
                                    it.notifyDataSetChanged()
                                }

                                // With no adapter the size check is null == 0, which is false, so
                                // the empty view is hidden.
                                if (fragment.adapter?.links?.size == 0) {
                                    fragment.requireView().findViewById<RelativeLayout>(R.id.rlNoLinks).setVisibility(View.VISIBLE)
                                } else {
                                    fragment.requireView().findViewById<RelativeLayout>(R.id.rlNoLinks).setVisibility(View.GONE)
                                }
                            } else {
                                // Drop the loading footer before appending the next page
                                (fragment.adapter)?.let { adapter ->
                                    adapter.hasFooter = false
                                    val footerPosition = adapter.links.size - 1
                                    // The footer row is a blank Banner, which is non-null, so
                                    // this check does not tell it apart from a real link.
                                    if (adapter.links[footerPosition] != null) {
                                        adapter.links.removeAt(footerPosition)
                                        adapter.notifyItemRemoved(footerPosition)
                                    }
                                }

                                // isLoading is cleared only on pages after the first.
                                fragment.isLoading = false

                                (fragment.adapter)?.let { adapter ->
                                    linkResponse.data?.forEach { item ->
                                        adapter.links.add(item)
                                        // Each insert notifies its own index, so with 10 links,
                                        // adding 3 notifies 10, 11 and 12.
                                        adapter.notifyItemInserted(adapter.links.size - 1)
                                    }
                                }
                            }

                            // More pages remain: show a loading footer
                            if (currentPage < fragment.currentPage) {
                                (fragment.adapter)?.let { adapter ->
                                    adapter.hasFooter = true
                                    // The footer is an empty Banner appended at the end, and it is
                                    // the last row the next page's handling removes.
                                    adapter.links.add(Banner())
                                    adapter.notifyItemInserted(adapter.links.size - 1)
                                }
                            } else {
                                // This is reached when the requested page is not below lastPage,
                                // for example page 5 of 5; page 2 of 5 takes the footer branch
                                // instead.
                                fragment.isLastPage = true
                            }
                        }
                    }

                    ResultStatus.ERROR -> {
                        // Errors on later pages make no call at all, leaving the footer and
                        // isLoading as they were.
                        if (request.page == 1) {
                            fragment.setLoading(0)
                            fragment.showToast(response.message)
                        }
                    }

                    // LOADING also calls setLoading(0), the same call that success makes.
                    ResultStatus.LOADING -> fragment.setLoading(0)
                    else -> {}
                }
            }
        }
    }
}
