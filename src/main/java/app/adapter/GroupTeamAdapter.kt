/*
 * Lists group members with a menu icon, profile details and an "Admin since" date. getItemViewType
 * returns 0 for the footer and 1 for a member, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder fills member rows through ProfileBinder, reformats each member's
 * createTime, and shows the menu icon by the adapter's role. When showFooter is set, a progress
 * footer takes the place of the last member instead of being added after it.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import api.model.GroupMember
import app.listeners.ClickHandler
import app.profile.ProfileBinder
import com.fendeno.ljuniversity.app.R
import java.text.SimpleDateFormat
import java.util.Date

class GroupTeamAdapter(
    context: Context,
    private val items: List<GroupMember>,
    private val groupId: String?,
    private val role: String?,
    private val groupName: String?,
    private val itemClick: (View, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, the last position is drawn as a footer and its member is not shown. The change
     * only affects rows bound afterwards.
     */
    var showFooter: Boolean = false

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 is a member row; any other type becomes a footer.
        return if (viewType == 1) {
            TeamViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_item_group_admin_team,
                    parent, false
                )
            )
        } else {
            FooterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.footer_progress,
                    parent, false
                )
            )
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(@NonNull viewHolder: RecyclerView.ViewHolder, position: Int) {

            val teamViewType = getItemViewType(position)

            if (teamViewType == 1) {
                val team = viewHolder as TeamViewHolder
                val item = items[position]
                val count = itemCount - 1
                val groupName1 = groupName
                // The menu icon follows the viewer's role, not the member's. ADMIN and SUBADMIN
                // see it, while USER, null and any other value hide it.
                when (role) {
                    "ADMIN" -> team.itemView.findViewById<ImageView>(R.id.imgThreeDots).visibility =
                        View.VISIBLE
                    "SUBADMIN" -> team.itemView.findViewById<ImageView>(R.id.imgThreeDots).visibility =
                        View.VISIBLE
                    "USER" -> team.itemView.findViewById<ImageView>(R.id.imgThreeDots).visibility =
                        View.GONE
                    else -> team.itemView.findViewById<ImageView>(R.id.imgThreeDots).visibility =
                        View.GONE
                }
                // The member's own role and status go to bindRoleAndStatus, separate from the
                // adapter-wide role used for the menu icon.
                ProfileBinder(
                    team.itemView.findViewById<ImageView>(R.id.imgGroupTeamImage),
                    team.itemView.findViewById<TextView>(R.id.txtTeamMemberName),
                    item.user,
                    team.itemView.findViewById<ImageView>(R.id.imgRoleImage),
                ).apply {
                    bindRoleAndStatus(
                        item.role,
                        item.userStatus
                    )
                    setGroupId(groupId)
                }

                // toString turns a null createTime into the text "null", so the !! below never
                // throws. The parse then fails inside the try block.
                val create : String? = item.createTime.toString()
                 var createTime = ""
                 // The quoted 'T' and 'Z' are matched as literal characters, so the time is read
                 // in the device's default zone. The output pattern is "dd MMM yy".
                 val spf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                try {
                    val newDate : Date?= spf.parse(create!!)
                    val spf = SimpleDateFormat("dd MMM yy")
                    createTime = spf.format(newDate)

                } catch (e: Exception) {
                    // On any parse failure createTime stays empty, and the row reads "Admin since
                    // " with nothing after it.
                    e.printStackTrace()
                }

                team.itemView.findViewById<TextView>(R.id.txtDateTeam).text = "Admin since $createTime"
                // With 5 members, only position 4 hides the divider.
                team.itemView.findViewById<View>(R.id.viewDividerAdminTeam).visibility =
                    if (position == count) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                // Only the menu icon is clickable, not the whole row.
                team.itemView.findViewById<ImageView>(R.id.imgThreeDots)
                    .setOnClickListener(
                        ClickHandler(
                            19,
                            itemClick,
                            team
                        )
                    )
            } else {
                // The footer layout needs no data, so nothing is bound.
                val foot = viewHolder as FooterViewHolder

            }


    }

    /**
     * No extra slot is added for the footer; it replaces the last member.
     */
    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // With 5 items and showFooter true, position 4 is type 0 and positions 0 to 3 are type 1.
        return if (position == items.size - 1 && showFooter) {
            0
        } else {
            1
        }
    }

    class TeamViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType = 0
        }
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
