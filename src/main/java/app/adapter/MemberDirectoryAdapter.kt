/*
 * Builds a member directory list with two filter header rows at the top, member rows in the middle
 * and a pagination progress row at the end. getItemViewType maps each position to type 0 (search
 * filters), 1 (key filters), 2 (member) or 3 (footer). onCreateViewHolder inflates by that type,
 * and onBindViewHolder derives the type again to cast the holder, with member rows offset by two
 * into members. Both headers build a horizontal DirectoryFilterAdapter that reports picks to
 * optionClick, while member rows forward taps to MemberDirectoryListener. isLoading and totalCount
 * take effect only when their rows are rebound.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.DirectoryOption
import api.model.GroupMember
import app.profile.ProfileBinder
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.footer_progress.view.*
import kotlinx.android.synthetic.main.row_directory_filters.view.*
import kotlinx.android.synthetic.main.row_item_member_directory.view.*

/**
 * Adapter class for Members RecyclerView
 */
class MemberDirectoryAdapter(
    context: Context, var members: ArrayList<GroupMember>,
    val searchMembers: ArrayList<DirectoryOption>,
    val keyMembers: ArrayList<DirectoryOption>,
    val groupId: String, val currentUserId: String,
    val optionClick: DirectoryFilterAdapter.OnFilterSelectedListener,
    val adapterClick: MemberDirectoryListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var isLoading = false
    // Only the key filters row at position 1 reads this value, appending it in parentheses. For
    // example, 42 shows the all-members title followed by " (42)".
    var totalCount: Int? = 0

    /** Shows list (a first page) in place of the members shown so far. */
    fun updateMembers(list: List<GroupMember>) {
        // This mutates the constructor's list in place and leaves totalCount unchanged, so a
        // caller with a new count must set that field separately.
        members.clear()
        members.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Members start at position 2. Position 2 shows members[0], and with five members
            // position 6 shows members[4].
            2 -> {
                holder as MemberHolder
                (holder).bind(members[position - 2], adapterClick, groupId, currentUserId)
            }
            0 -> {
                holder as SearchFiltersHolder
                (holder).bind(searchMembers, optionClick)
            }
            1 -> {
                holder as KeyFiltersHolder
                (holder).bind(keyMembers, optionClick, totalCount)
            }
            3 -> {
                holder as ProgressFooterHolder
                (holder).bind(isLoading)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_item_member_directory, parent, false)
                holder = MemberHolder(view)
            }
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_directory_filters, parent, false)
                holder = SearchFiltersHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_directory_filters, parent, false)
                holder = KeyFiltersHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.footer_progress, parent, false)
                holder = ProgressFooterHolder(view)
            }
        }

        return holder
    }

    override fun getItemCount(): Int {
        // The count adds two headers and one footer. Five members give seven items with the footer
        // at position 6, and no members give three items with the footer at position 2.
        return members.size + 3
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Positions 0 and 1 are tested first. itemCount is never below 3, so the footer
            // position is at least 2 and never collides with a header.
            position == 0 -> 0 // View type for search filter header
            position == 1 -> 1 // View type for key members filter header
            position == itemCount - 1 -> 3 // View type for pagination progress footer
            else -> 2 // Default view type for member
        }
    }

    class MemberHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            home: GroupMember,
            adapterClick: MemberDirectoryListener,
            groupId: String,
            currentUserId: String
        ) {

            with(itemView) {
                // These reset because holders are recycled. The location block below may turn the
                // divider back on, and starting from GONE stops a previous row's state from
                // leaking in.
                viewLineWork.visibility = View.GONE
                txtFilterIndustry.visibility = View.GONE

                // The edit area shows only on the viewer's own row. A member with no user or no
                // user id never matches.
                rlEditView.visibility = if (currentUserId.equals(home.user?.id, ignoreCase = false))
                    View.VISIBLE
                else
                    View.GONE

                val memberProfileBinder = ProfileBinder(
                    imgMember,
                    txtMemberName,
                    home.user,
                    imgMemberRole
                )

                memberProfileBinder.bindRoleAndStatus(home.role, home.userStatus)

                memberProfileBinder.setGroupId(groupId)
                memberProfileBinder.source = "group-directory"

//                  Binding UserLocation

                val userLocation = home.user?.currentCity?.name
                // A null city, a null name or an empty name hides both the location and the
                // divider.
                userLocation?.let { usercurrentCity ->
                    if (usercurrentCity != "") {
                        txtUserLocation.visibility = View.VISIBLE
                        txtUserLocation.text = usercurrentCity
                        viewLineWork.visibility = View.VISIBLE
                    } else {
                        txtUserLocation.visibility = View.GONE
                        viewLineWork.visibility = View.GONE
                    }
                } ?: run {
                    txtUserLocation.visibility = View.GONE
                    viewLineWork.visibility = View.GONE

                }
//               Binding Work

                val work = home.user?.work
                // Only an empty work list hides the work block. That branch also hides the divider
                // even when the location turned it on, so this block must stay after the location
                // block. A null work list takes the else branch.
                if (work?.isEmpty() == true) {
                    llWorkInformation.visibility = View.GONE
                    viewLineWork.visibility = View.GONE
                    txtFilterIndustry.visibility = View.GONE
                } else {
                    // Only the first work entry is shown.
                    val workDetails = home.user?.work?.get(0)
                    txtFilterIndustry.visibility = View.GONE
                    llWorkInformation.visibility = View.VISIBLE
                    // A non-null designation gives "designation at organisation name". Otherwise
                    // the work type fills the same pattern.
                    if (workDetails?.designation != null)
                        txtDesignation.text =
                            "${workDetails.designation} at ${workDetails.organisationName}"
                    else {
                        txtDesignation.text =
                            "${workDetails?.workType} at ${workDetails?.organisationName}"
                    }
                    txtIndustry.text = workDetails?.industryDomain?.name
                    // Only an empty list hides this line. Entries are joined with the default ", "
                    // separator, so "A" and "B" show as "A, B".
                    if (workDetails?.displayProductService?.isEmpty() == true) {
                        txtProductServices.visibility = View.GONE
                    } else {
                        txtProductServices.visibility = View.VISIBLE
                        txtProductServices.text =
                            workDetails?.displayProductService?.joinToString()
                    }
                }

                val committeeInfo = home.committeeInfo

                // The committee line shows only for non-null, non-empty text.
                if (committeeInfo != null && committeeInfo.isNotEmpty()) {
                    txtCommitteeInfo.visibility = View.VISIBLE
                    txtCommitteeInfo.text = committeeInfo

                } else {
                    txtCommitteeInfo.visibility = View.GONE
                }

                // This passes currentUserId, the viewer's own id, not the id of this row's member.
                txtViewProfile.setOnClickListener {
                    adapterClick.onMemberClicked(currentUserId)
                }

                txtUpdateProfile.setOnClickListener {
                    adapterClick.onUpdateRequested()
                }

                // Tapping the row itself hands the whole GroupMember to onMemberOpened.
                setOnClickListener {
                    adapterClick.onMemberOpened(home)
                }

            }
        }

        companion object {
            const val VIEW_TYPE_MEMBER = 0
        }
    }

    /**
     * ViewHolder class for row filter header.
     */
    class SearchFiltersHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each bind creates a new layout manager and filter adapter, so a changed searchMembers
         * list appears only after position 0 is rebound.
         */
        fun bind(
            searchMembers: List<DirectoryOption>,
            optionClick: DirectoryFilterAdapter.OnFilterSelectedListener

        ) {
            with(itemView) {
                // The directory title is hidden here because both headers inflate
                // row_directory_filters, and only the key header shows that title.
                txtHeaderDirectory.visibility = View.GONE
                txtHeaderFilters.text = context.getString(R.string.title_search_member)
                rvFilters.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                rvFilters.adapter = DirectoryFilterAdapter(
                    context,
                    searchMembers,
                    optionClick
                )
            }
        }
    }

    /**
     * ViewHolder class for row filter header.
     */
    class KeyFiltersHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Like the search header, this rebuilds its nested list on every bind from keyMembers,
         * which is read when position 1 is rebound.
         */
        fun bind(
            keyMembers: List<DirectoryOption>,
            optionClick: DirectoryFilterAdapter.OnFilterSelectedListener,
            totalCount: Int?
        ) {
            with(itemView) {
                txtHeaderFilters.text = context.getString(R.string.title_key_member)
                rvFilters.layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                rvFilters.adapter = DirectoryFilterAdapter(
                    context,
                    keyMembers,
                    optionClick
                )

                // This is made visible explicitly, since a reused layout could otherwise keep the
                // hidden state that the search header sets.
                txtHeaderDirectory.visibility = View.VISIBLE
                txtHeaderDirectory.text =
                    context.getString(R.string.title_all_members) + " (" + totalCount + ")"

            }
        }
    }

// Progress footer holder
    /**
     * ViewHolder class for pagination progress footer.
     */
    class ProgressFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(isLoading: Boolean) = with(itemView) {
            // Visibility follows the isLoading value passed in at bind time.
            frmProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

// Adapter Listener
    /**
     * Listener for item click events in the adapter.
     */
    interface MemberDirectoryListener {
        /**
         * This is called with the row's GroupMember when the row body is tapped.
         */
        fun onMemberOpened(member: GroupMember)
        /**
         * The view-profile tap calls this with currentUserId. onFilterSelected also forwards its
         * string argument here.
         */
        fun onMemberClicked(userId: String?)

        /** A row's member picked by id, under the name the click dispatcher uses. */
        fun onFilterSelected(filter: String?) = onMemberClicked(filter)

        /**
         * This is called from the update-profile control, which sits on the viewer's own row.
         */
        fun onUpdateRequested()
    }

}
