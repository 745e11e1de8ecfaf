/*
 * Shows the user's group memberships as a list, using one of four row layouts per membership, plus
 * a progress footer at the end for paging. The layout is chosen from the role, the group status
 * and userStatus. getItemViewType picks a type number, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder recomputes the type to cast the holder and fill it from
 * homes. addData adds rows for paging. setMoreDataAvailable sets the loading flag that the footer
 * reads when it binds. Row clicks go to click objects built with the member, the holder or the
 * fragment's HomeClickListener.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import api.model.GroupMember
import app.fragments.HomeFragment
import app.listeners.ClickHandler
import com.bumptech.glide.Glide
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView

class HomeAdapter(context: Context?, items: List<GroupMember>?, b1: HomeFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is a copy of items, so later changes to the caller's list do not reach the adapter.
     * Items must not be null, or the constructor throws.
     */
    val homes: MutableList<GroupMember> = ArrayList(items!!)
    /**
     * The fragment is stored as its HomeClickListener, so HomeFragment has to implement that
     * interface.
     */
    private val listener: HomeClickListener = b1
    /**
     * Read only when the footer binds; change it through setMoreDataAvailable so the footer is
     * redrawn.
     */
    var loading: Boolean = false

    class HomeGroupHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class ActiveGroupHolder(view: View) : RecyclerView.ViewHolder(
        view
    ) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class GroupJoinHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class FooterHolder(view: View) : RecyclerView.ViewHolder(view)

    /** Shows or hides the footer's spinner while a further page may come. */
    fun setMoreDataAvailable(loading: Boolean) {
        this.loading = loading
        /**
         * The footer always sits at index homes.size, one past the last group, so only that row
         * rebinds.
         */
        notifyItemChanged(homes.size)
    }

    fun removeLoading() = setMoreDataAvailable(false)

    /** Appends a further page of groups. */
    fun addData(items: List<GroupMember>) {
        // The old size is also where the footer stood. With 10 groups the footer is at 10; five
        // new groups go in at 10 to 14, and the footer moves to 15.
        val start = homes.size
        homes.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    class ApproveGroupHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is the loading footer
        if (position == itemCount - 1) return 4
        // Only an admin of an INACTIVE group gets type 0. An admin of any other group falls
        // through to the userStatus check below.
        when (homes[position].role) {
            "ADMIN" -> {
                if (homes[position].group?.status == "INACTIVE") {
                    return 0
                }
            }
        }

        // Any status outside these, null included, throws. So each membership must carry one of
        // the listed values, or be an admin of an INACTIVE group.
        when (homes[position].userStatus) {
            "INVITED" -> return 1
            "ACCEPTED", "JOINED", "REQUEST ACCEPTED" -> return 2
            "REQUESTED" -> return 3
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is recomputed here, so each branch's cast matches the holder that
        // onCreateViewHolder made for the same type number.
        when (getItemViewType(position)) {

            // Invitation row: shows the group picture, name, handle and verified badge. Only the
            // invitation card takes the click.
            1 -> {
                val groupJoin = holder as GroupJoinHolder
                val member = homes[position]
                val currentContext = holder.itemView.context
                val group = member.group
                val groupImageId = group?.icon?.id
                // Glide shows img_group_default until the group icon has loaded.
                Glide.with(currentContext)
                    .load(groupImageId)
                    .placeholder(R.drawable.img_group_default)
                    .into(groupJoin.itemView.findViewById<CircleImageView>(R.id.imgGroupJoinImage))
                groupJoin.itemView.findViewById<TextView>(R.id.txtJoiningGroupName).text =
                    group?.name
                groupJoin.itemView.findViewById<TextView>(R.id.txtJoinGroupHandle).text =
                    group?.handle
                // Compared with true, so a null group or a null flag hides the badge.
                groupJoin.itemView.findViewById<RelativeLayout>(R.id.rlVerifyViewJoining)
                    .visibility =
                    if (group?.isVerfied == true) View.VISIBLE else View.GONE
                groupJoin.itemView.findViewById<CardView>(R.id.cvViewInvitation)
                    .setOnClickListener(
                        DispatchingClickListener(
                            10,
                            groupJoin,
                            member
                        )
                    )
            }

            // Joined group row. The whole row is clickable and passes on the listener, the member
            // and the position.
            2 -> {
                val homeGroup = holder as HomeGroupHolder
                val member = homes[position]
                val currentContext = holder.itemView.context
                val group = member.group
                val groupImageId = group?.icon?.id
                Glide.with(currentContext)
                    .load(groupImageId)
                    .placeholder(R.drawable.img_group_default)
                    .into(homeGroup.itemView.findViewById<CircleImageView>(R.id.imgGroupImage))
                // Each role branch sets the visibility itself, because a recycled row may still
                // show the badge of its previous member.
                when (member.role) {
                    "ADMIN" -> {
                        homeGroup.itemView.findViewById<ImageView>(R.id.imgAdminImage).visibility =
                            View.VISIBLE
                        homeGroup.itemView.findViewById<ImageView>(R.id.imgAdminImage)
                            .setImageResource(R.drawable.icon_admin)

                    }

                    "SUBADMIN" -> {
                        homeGroup.itemView.findViewById<ImageView>(R.id.imgAdminImage).visibility =
                            View.VISIBLE
                        homeGroup.itemView.findViewById<ImageView>(R.id.imgAdminImage)
                            .setImageResource(R.drawable.img_co_admin)

                    }

                    else -> {
                        homeGroup.itemView.findViewById<ImageView>(R.id.imgAdminImage).visibility =
                            View.GONE
                    }
                }

                homeGroup.itemView.findViewById<TextView>(R.id.txtGroupName).text = group?.name
                homeGroup.itemView.findViewById<TextView>(R.id.txtHandle).text =
                    group?.handle
                homeGroup.itemView.findViewById<RelativeLayout>(R.id.rlVerifyView).visibility =
                    if (group?.isVerfied == true) View.VISIBLE else View.GONE
                // Any non-zero isUnread shows the dot; only 0 hides it.
                homeGroup.itemView.findViewById<ImageView>(R.id.imgNotificationDots).visibility =
                    if (member.isUnread == 0) View.GONE else View.VISIBLE
                homeGroup.itemView.setOnClickListener(
                    GroupFeedClickListener2(
                        listener,
                        member,
                        position,
                        4
                    )
                )
            }

            // Row for an inactive group the user administers. Only the txtActiveGroupNow text
            // takes the click.
            0 -> {
                val activeGroup = holder as ActiveGroupHolder
                val member = homes[position]
                val currentContext = holder.itemView.context
                val group = member.group
                val groupImageId = group?.icon?.id
                Glide.with(currentContext)
                    .load(groupImageId)
                    .placeholder(R.drawable.img_group_default)
                    .into(activeGroup.itemView.findViewById<CircleImageView>(R.id.imgActiveGroupImage))
                activeGroup.itemView.findViewById<TextView>(R.id.txtActiveGroupName).text =
                    group?.name
                activeGroup.itemView.findViewById<TextView>(R.id.txtActiveGroupHandle).text =
                    group?.handle
                val user = member.user
                val userName = user?.firstName
                // Built as the hi string, a space, the first name, a comma and the
                // active_group_message string.
                activeGroup.itemView.findViewById<TextView>(R.id.txtActiveGroupMessage).text =
                    holder.itemView.context.getString(R.string.hi) + " " + userName + ", " + holder.itemView.context.getString(
                        R.string.active_group_message
                    )
                activeGroup.itemView.findViewById<TextView>(R.id.txtActiveGroupNow)
                    .setOnClickListener(
                        DispatchClickListener(
                            listener,
                            member,
                            position,
                            5
                        )
                    )
            }

            // Pending join request row. Its layout follows the invitation row, but the whole row
            // takes the click.
            3 -> {
                val groupImage = holder as ApproveGroupHolder
                val member = homes[position]
                val currentContext = holder.itemView.context
                val group = member.group
                val groupImageId = group?.icon?.id
                Glide.with(currentContext)
                    .load(groupImageId)
                    .placeholder(R.drawable.img_group_default)
                    .into(groupImage.itemView.findViewById<CircleImageView>(R.id.imgApproveImage))
                groupImage.itemView.findViewById<TextView>(R.id.txtApproveGroupName).text =
                    group?.name
                groupImage.itemView.findViewById<TextView>(R.id.txtApproveGroupHandle).text =
                    group?.handle
                groupImage.itemView.findViewById<RelativeLayout>(R.id.rlApproveGroupJoining).visibility =
                    if (group?.isVerfied == true) View.VISIBLE else View.GONE
                groupImage.itemView.setOnClickListener(
                    ClickHandler(
                        25,
                        groupImage,
                        member
                    )
                )

            }

            // Footer: the spinner is visible only while loading is true.
            4 -> {
                val footer = holder as FooterHolder
                footer.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility =
                    if (loading) View.VISIBLE else View.GONE
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Type numbers must match getItemViewType. Type 4 and any unknown number both get the
        // footer layout.
        when (viewType) {

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_home_group_join, parent, false)
                return GroupJoinHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_home, parent, false)
                return HomeGroupHolder(view)
            }

            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_home_active_group, parent, false)
                return ActiveGroupHolder(view)
            }

            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_home_application_approve, parent, false)
                return ApproveGroupHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.footer_progress, parent, false)
                return FooterHolder(view)
            }
        }
    }


    override fun getItemCount(): Int {
        // One extra slot for the footer, so an empty list still has one row.
        return homes.size + 1
    }

    /**
     * Implemented by the fragment passed to the constructor. The adapter keeps it as listener and
     * hands it to row click objects.
     */
    interface HomeClickListener {
        fun onItemClick(member: GroupMember, position: Int)
        fun onActionClick(member: GroupMember)
        /** Reloads the list from its first page. */
        fun onRefresh()
    }
}
