/*
 * Shows a group's members as a RecyclerView list with a count header row above them and a progress
 * footer row below, so each adapter position is one more than its index in items. getItemViewType
 * maps a position to header, member or footer, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills that row from items, memberCount, currentUserId and loading. The
 * owning screen sets those public fields, and nothing here rebinds rows when they change. The
 * select text on each member row hands the holder and the position callback to ClickDispatcher2.
 */
package app.adapter


import images.ImageLoader
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import api.model.GroupMember
import com.fendeno.app.activity.GroupAdminSelectMemberActivity
import app.listeners.ClickDispatcher2
import util.ViewUtils
import com.fendeno.ljuniversity.app.R

class MemberListAdapter(
    activity: GroupAdminSelectMemberActivity,
    val items: MutableList<GroupMember>,
    itemClickListener: (Int) -> Unit
) : Adapter<ViewHolder>() {

    /**
     * Read only when the header row binds. It is not derived from items, so the number shown can
     * differ from items.size.
     */
    @JvmField
    var memberCount: Int? = 0
    /**
     * Handed to each select button; it gets the row position.
     */
    private val itemClickListener: (Int) -> Unit = itemClickListener

    /**
     * Read only when the footer row binds, so a change shows only after the footer row is bound
     * again.
     */
    @JvmField
    var loading: Boolean = false
    /**
     * Compared with each member's user id to choose the (You) label. While it is null, a row whose
     * user or user id is null also matches.
     */
    @JvmField
    var currentUserId: String? = null

    class HeaderViewHolder(itemView: View) : ViewHolder(itemView)

    class MemberViewHolder(itemView: View) : ViewHolder(itemView)

    class FooterViewHolder(itemView: View) : ViewHolder(itemView)

    /**
     * Two rows are added to the members: the header at 0 and the footer at the end. An empty items
     * list still gives 2 rows.
     */
    override fun getItemCount(): Int {
        return items.size + 2
    }

    /**
     * With 3 members itemCount is 5, so position 0 is type 0, position 4 is type 2 and positions 1
     * to 3 are type 1. itemCount is never below 2, so position 0 and the last position never
     * coincide.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return 0
        }
        return if (position == itemCount - 1) 2 else 1
    }

    /**
     * viewType comes from getItemViewType. Any value other than 0 or 1 gets the footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            0 -> HeaderViewHolder(
                ViewUtils.inflate(parent, R.layout.row_header_search_group_member, parent, false)
            )

            1 -> MemberViewHolder(
                ViewUtils.inflate(parent, R.layout.row_item_select_member, parent, false)
            )

            else -> FooterViewHolder(
                ViewUtils.inflate(parent, R.layout.footer_progress, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val txtText = (holder as HeaderViewHolder).itemView.findViewById<TextView>(R.id.txtText)
                val count = memberCount
                txtText.text = "All Members (" + count + ")"
            }

            1 -> {
                val memberHolder = holder as MemberViewHolder
                // Subtracting 1 skips the header row. Footer positions never reach this branch, so
                // the index stays inside items.
                val listItem = items[position - 1]
                val adminId = currentUserId
                val listUser = listItem.user
                val profileUrl = listUser?.profilePicture?.url
                // An empty or null first or last name adds nothing to the initials.
                val placeholder = listUser?.firstName.orEmpty().take(1) + listUser?.lastName.orEmpty().take(1)
                val listImage = memberHolder.itemView.findViewById<ImageView>(R.id.imgListGroupMember)
                // The URL is null when the user or the picture is missing. The initials go along
                // with it.
                ImageLoader.loadImage(memberHolder.itemView.context, profileUrl, listImage, placeholder)
                // The current user's own row gets a plain concatenated name ending in (You). Other
                // rows go through ViewUtils.setNameText with a builder that already holds the
                // first name and a space.
                if (adminId == listUser?.id) {
                    memberHolder.itemView.findViewById<TextView>(R.id.txtGroupMemberName).text =
                        listUser?.firstName + " " + listUser?.lastName + " (You)"
                } else {
                    ViewUtils.setNameText(
                        StringBuilder().append(listUser?.firstName).append(' '),
                        listUser?.lastName,
                        memberHolder.itemView.findViewById<TextView>(R.id.txtGroupMemberName)
                    )
                }
                val role = listItem.role
                // Roles are compared as exact strings. Each branch sets the visibility of the
                // select text, role icon and role label, because a recycled holder keeps whatever
                // its previous row set. Any other role, null included, shows only the select text.
                if (role == "ADMIN") {
                    memberHolder.itemView.findViewById<TextView>(R.id.txtSelect).setVisibility(View.GONE)
                    memberHolder.itemView.findViewById<ImageView>(R.id.imgRole).setVisibility(View.VISIBLE)
                    memberHolder.itemView.findViewById<TextView>(R.id.txtMemberRole).setVisibility(View.VISIBLE)
                    memberHolder.itemView.findViewById<ImageView>(R.id.imgRole).setImageResource(R.drawable.icon_admin)
                    memberHolder.itemView.findViewById<TextView>(R.id.txtMemberRole).text =
                        memberHolder.itemView.context.getString(R.string.admin)
                } else if (role == "SUBADMIN") {
                    memberHolder.itemView.findViewById<TextView>(R.id.txtSelect).setVisibility(View.GONE)
                    memberHolder.itemView.findViewById<ImageView>(R.id.imgRole).setVisibility(View.VISIBLE)
                    memberHolder.itemView.findViewById<TextView>(R.id.txtMemberRole).setVisibility(View.VISIBLE)
                    memberHolder.itemView.findViewById<ImageView>(R.id.imgRole).setImageResource(R.drawable.img_co_admin)
                    memberHolder.itemView.findViewById<TextView>(R.id.txtMemberRole).text =
                        memberHolder.itemView.context.getString(R.string.subAdmin)
                } else {
                    memberHolder.itemView.findViewById<ImageView>(R.id.imgRole).setVisibility(View.GONE)
                    memberHolder.itemView.findViewById<TextView>(R.id.txtMemberRole).setVisibility(View.GONE)
                    memberHolder.itemView.findViewById<TextView>(R.id.txtSelect).setVisibility(View.VISIBLE)
                }
                // A new listener replaces the previous one on every bind. It is given the holder
                // rather than a fixed position.
                memberHolder.itemView.findViewById<TextView>(R.id.txtSelect).setOnClickListener(
                    ClickDispatcher2(21, itemClickListener, memberHolder)
                )
            }

            2 -> {
                val footerHolder = holder as FooterViewHolder
                if (loading) {
                    footerHolder.itemView.findViewById<FrameLayout>(R.id.frmProgress).setVisibility(View.VISIBLE)
                } else {
                    footerHolder.itemView.findViewById<FrameLayout>(R.id.frmProgress).setVisibility(View.GONE)
                }
            }
        }
    }
}
