/*
 * Lists a group's team members, each with a profile set up by ProfileBinder, a "Sub-admin since"
 * date taken from createTime, a divider and a three-dots menu. getItemViewType picks type 0 for
 * the progress footer or 1 for a member row, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only member rows. The footer adds no extra row: while showFooter is true,
 * the last entry in items is drawn as the footer, so that entry must be a placeholder and not a
 * member. The menu icon shows only when role is exactly "ADMIN" or "SUBADMIN".
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.GroupMember
import app.profile.ProfileBinder
import com.fendeno.ljuniversity.app.R
import java.text.SimpleDateFormat

/**
 * currentUserId and groupId are only passed on to ProfileBinder, and role only controls whether
 * the menu icon shows.
 */
class GroupAdminTeamAdapter(context: Context?, items: List<GroupMember>, val currentUserId: String?, val role: String?, val groupId: String?, itemClick: (View, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class AdminTeamViewHolder(view: View): RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType = 0
        }
    }

    class FooterViewHolder(view: View): RecyclerView.ViewHolder(view)

    /**
     * The row menu click, given the menu view and the row position.
     */
    private val itemClick: (View, Int) -> Unit = itemClick
    /** A copy of the rows, so pages and the loading row can be added and removed. */
    val items: MutableList<GroupMember> = items.toMutableList()
    /**
     * While true, the item at the last index is drawn as the loading footer, and getItemCount
     * stays items.size.
     */
    var showFooter = false


    //Logic for CARDVIEW PRIMARY
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer branch needs no binding beyond the cast.
        when(getItemViewType(position)) {
            1 -> {
                val viewLayout = (holder as AdminTeamViewHolder)
                val item = items[position]
                // lastItem counts the footer slot, so with 5 items and the footer shown, the
                // footer is at 4 and the member at 3 keeps its divider.
                val lastItem = itemCount-1
                val event = itemClick
                val groupID = groupId

                // A null role and any other value, compared case-sensitively, both hide the menu
                // icon.
                role?.let{

                    viewLayout.itemView.findViewById<ImageView>(R.id.imgThreeDots).visibility = if(role == "SUBADMIN" || role == "ADMIN"){
                        View.VISIBLE
                    } else{
                        View.GONE
                    }

                }?: run {
                    viewLayout.itemView.findViewById<ImageView>(R.id.imgThreeDots).visibility = View.GONE
                }

                // The group id is set before bindRoleAndStatus and currentUserId is set just after
                // it.
                val profileBinder = ProfileBinder(viewLayout.itemView.findViewById<ImageView>(R.id.imgGroupTeamImage), viewLayout.itemView.findViewById<TextView>(R.id.txtTeamMemberName), item.user, viewLayout.itemView.findViewById<ImageView>(R.id.imgRoleImage)).apply { setGroupId(groupID) }
                profileBinder.bindRoleAndStatus(item.role, item.userStatus)
                profileBinder.currentUserId = currentUserId

                val strLastSeen = item.createTime.toString()
                // The string must match this shape exactly, with a literal T and Z, and Z is not
                // read as a zone, so the default time zone is used. Any failure, including a null
                // createTime that becomes "null", gives an empty date, so the row reads "Sub-admin
                // since ".
                val strFromDate = try {
                    val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'").parse(strLastSeen)
                    SimpleDateFormat("dd MMM yy").format(date)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                viewLayout.itemView.findViewById<TextView>(R.id.txtDateTeam).text = "Sub-admin since "+strFromDate

                if(position == lastItem){
                    viewLayout.itemView.findViewById<View>(R.id.viewDividerAdminTeam).visibility = View.GONE
                } else{
                    viewLayout.itemView.findViewById<View>(R.id.viewDividerAdminTeam).visibility = View.VISIBLE
                }

                // A new listener is set on every bind, replacing the one a recycled view had
                // before.
                viewLayout.itemView.findViewById<ImageView>(R.id.imgThreeDots).setOnClickListener(DispatchingClickListener(9, event, viewLayout))

            }
            else -> holder as FooterViewHolder
        }
    }

    //Logic for CARDVIEW PRIMARY & PROGRESS BAR
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when(viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_item_group_admin_team, parent, false)
                return AdminTeamViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false)
                return FooterViewHolder(view)
            }
        }
    }

    override fun getItemCount() = items.size

    // 0 marks the progress footer, 1 a team member row
    override fun getItemViewType(position: Int): Int {
        // With an empty list, items.size-1 is -1, which matches no position, so no footer can be
        // shown.
        return when (position == items.size-1 && showFooter) {
            true -> 0
            false -> 1
        }
    }
}
