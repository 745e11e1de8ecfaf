/*
 * One LiveData Observer shared by three screens, and the kind chosen at construction decides which
 * one. Both target and payload are cast to the types that kind expects, so a wrong pairing throws
 * ClassCastException when the first value arrives. Kind 0 fills the intro-post screen from a
 * profile. Kind 1 handles a member update from a bottom sheet. Any other kind loads pages of group
 * files into the fragment's adapter, using a placeholder item as a footer while more pages remain.
 */
package app.listeners


import images.ImageLoader
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.fragments.GroupFilesFragment
import api.model.ApiResponse
import api.model.GroupDbDetailsResponse
import api.model.GroupDbRequest
import api.model.GroupMember2
import api.model.ProfileResponse
import api.model.ResultStatus
import api.model.UserMedia
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.ljuniversity.app.R

/**
 * Observer shared by several screens. The concrete behavior is selected by [kind].
 */
class MultiObserver(
    private val kind: Int,
    private val target: Any,
    private val payload: Any
) : Observer<Any?> {
    override fun onChanged(response: Any?) {
        when (kind) {
            0 -> { // AddIntroActivity: populates local identity/profile information.
                // Here the payload is the user's role string, and the response is read as a
                // ProfileResponse.
                val activity = target as AddIntroActivity
                val role = payload as String
                val profileResponse = response as ProfileResponse
                val profileImage = profileResponse.profilePicture?.path
                val fullname = profileResponse.firstName + " " + profileResponse.lastName
                // Initials come from the first letter of each name; a missing name adds nothing.
                val txtSub = profileResponse.firstName.orEmpty().take(1) +
                        profileResponse.lastName.orEmpty().take(1)

                // The picture path may be null. The initials are passed along with it for
                // ImageLoader to use.
                ImageLoader.loadImage(activity, profileImage, activity.findViewById(R.id.imgProfile), txtSub)

                // "ADMIN" shows the admin icon and "SUBADMIN" shows the co-admin icon. Any other
                // role hides the role icon.
                if (role == "ADMIN") activity.findViewById<ImageView>(R.id.imgForumPostRole).setImageResource(R.drawable.icon_admin)
                else if (role == "SUBADMIN") activity.findViewById<ImageView>(R.id.imgForumPostRole)
                    .setImageResource(R.drawable.img_co_admin)
                else activity.findViewById<ImageView>(R.id.imgForumPostRole).setVisibility(View.GONE)

                activity.findViewById<TextView>(R.id.txtUserName).setText(fullname)
                // Pre-fills the intro post with the full name, then puts the caret at its end.
                activity.findViewById<AutoCompleteTextView>(R.id.edtWriteIntroPost)
                    .setText("Hello members, let me introduce myself. I am $fullname. ")
                activity.findViewById<AutoCompleteTextView>(R.id.edtWriteIntroPost)
                    .setSelection(
                        activity.findViewById<AutoCompleteTextView>(R.id.edtWriteIntroPost).length()
                    )
            }

            1 -> { // GroupMemberProfileActivity: stores the updated member data and closes the dialog.
                val activity = target as GroupMemberProfileActivity
                val bottomSheetDialog = payload as BottomSheetDialog
                // Here the payload is the open bottom sheet, and the response is read as an
                // ApiResponse.
                val response = response as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoading(0)
                        // If SUCCESS carries no data, loading is cleared but the sheet stays open.
                        val groupMember = response.data as GroupMember2?
                        if (groupMember != null) {
                            activity.groupRank = groupMember.isWhatsappVisible
                            bottomSheetDialog.dismiss()
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoading(0)
                        // Loading is cleared and the message from the response is shown.
                        activity.showError(response.message)
                    }

                    ResultStatus.LOADING -> activity.setLoading(0)
                    else -> {}
                }
            }

            else -> { // GroupFilesFragment: pagination-aware file list refresh handling.
                val fragment = target as GroupFilesFragment
                // The page number comes from the request that was sent, not from the response.
                val request = payload as GroupDbRequest
                val response = response as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        fragment.setLoading(0)
                        val dbDetailsResponse = response.data as GroupDbDetailsResponse?
                        if (dbDetailsResponse != null) {
                            val page = request.page
                            // The last page reported by the server is stored as pageIndex, which
                            // is used as the upper bound below.
                            fragment.pageIndex = dbDetailsResponse.lastPage
                            val adapter = fragment.adapter

                            // Page 1 replaces the whole list, so a refresh starts clean.
                            if (page == 1) {
                                fragment.files = dbDetailsResponse.data.toMutableList()
                                adapter.items = fragment.files
                                adapter.notifyDataSetChanged()

                                val rlNoFiles =
                                    fragment.requireView().findViewById<RelativeLayout>(R.id.rlNoFiles)
                                // The empty-state view shows only when page 1 holds no items.
                                rlNoFiles.visibility =
                                    if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
                            } else {
                                // Drop the loading footer before appending the next page.
                                if (adapter.hasMore && adapter.items.isNotEmpty()) {
                                    // The placeholder is always the last item, so it is removed by
                                    // index before new items go in after it.
                                    adapter.hasMore = false
                                    val i = adapter.items.size - 1
                                    adapter.items.removeAt(i)
                                    adapter.notifyItemRemoved(i)
                                }
                                // Clearing isLoading lets the fragment ask for the next page
                                // again.
                                fragment.isLoading = false

                                // Each item is inserted with its own notify call, so the rows
                                // already shown are not rebound.
                                for (userMedia in dbDetailsResponse.data) {
                                    adapter.items.add(userMedia)
                                    adapter.notifyItemInserted(adapter.items.size - 1)
                                }
                            }
                            // For example, with lastPage 3, pages 1 and 2 each append a blank
                            // UserMedia placeholder and set hasMore. Page 3 instead sets
                            // isLastPage.
                            if (page < fragment.pageIndex) {
                                adapter.hasMore = true
                                adapter.items.add(UserMedia())
                                adapter.notifyItemInserted(adapter.items.size - 1)
                            } else fragment.isLastPage = true
                        }
                    }

                    // A failure on page 1 clears loading and shows a toast. A failure on a later
                    // page only clears isLoading, so that page can be asked for again.
                    ResultStatus.ERROR -> if (request.page == 1) {
                        fragment.setLoading(0)
                        fragment.showToast(response.message)
                    } else {
                        fragment.isLoading = false
                    }

                    ResultStatus.LOADING -> fragment.setLoading(0)
                    else -> {}
                }
            }
        }
    }
}
