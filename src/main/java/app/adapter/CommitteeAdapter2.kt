/*
 * Lists committee members as numbered rows, one row_item_core_committee layout per member, each
 * filled in onBindViewHolder from the given list. The source string applies to the whole adapter.
 * It hides the trailing arrow when it equals "joinGroup", and it is handed to every row's click
 * listener together with the holder and the member.
 */
package app.adapter


import images.ImageLoader
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.CommitteeMember
import app.listeners.DispatchClickListener
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView

class CommitteeAdapter2(context: Context,
                        members: List<CommitteeMember>,
                        source: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val members: List<CommitteeMember> = members
    private val source: String = source


    /**
     * This is the only holder type onCreateViewHolder creates, so the cast in onBindViewHolder
     * always succeeds.
     */
    class CommitteeHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val VIEW_TYPE = 0
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CommitteeHolder
        val member = members[position]
            // Both branches set the image, so a recycled row never keeps the previous member's
            // picture.
            if (member.profilePicture != null) {
                ImageLoader.loadImage(
                    holder.itemView.context,
                    member.profilePicture?.id,
                    holder.itemView.findViewById<CircleImageView>(R.id.imgCommitteeMember),
                    null
                )
            }else{
                holder.itemView.findViewById<CircleImageView>(R.id.imgCommitteeMember).setImageResource(R.drawable.img_user_default)
            }
            // Numbering starts at one: position 0 shows as "1) " followed by the name.
            holder.itemView.findViewById<TextView>(R.id.txtCommitteeMemberName).text = "${position + 1}) ${member.memberName}"
            holder.itemView.findViewById<TextView>(R.id.txtRoleInGroup).text = member.role
            // isEmpty is true for null as well as empty text. VISIBLE is set again in the other
            // branch because a recycled row may have been hidden.
            if (TextUtils.isEmpty(member.emailId)) {
                holder.itemView.findViewById<TextView>(R.id.txtMemberEmail).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.txtMemberEmail).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.txtMemberEmail).text = member.emailId
            }
            holder.itemView.findViewById<TextView>(R.id.txtMemberShortBio).text = member.shortBio
            holder.itemView.findViewById<ImageView>(R.id.imgNextCommittee).visibility =
                if (source == "joinGroup") View.GONE else View.VISIBLE
             // A new listener is attached on every bind, replacing the one left from the row's
             // previous member.
             holder.itemView.setOnClickListener (
                    DispatchClickListener(
                        3,
                        source,
                        holder,
                        member
                    )
                 )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_item_core_committee, parent, false)
        return CommitteeHolder(view)
    }

    override fun getItemCount(): Int {
        return members.size
    }
}
