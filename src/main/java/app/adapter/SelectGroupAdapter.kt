/*
 * Shows the user's groups as tappable rows, followed by one extra footer row that holds a progress
 * indicator. Items are copied into a mutable list so later pages can be appended. getItemCount
 * adds one slot for the footer, and getItemViewType marks the final position as type 1.
 * onCreateViewHolder and onBindViewHolder branch on that type. Group rows load the icon with Glide
 * and show a role badge, name, handle and verified marker, and clicks go through
 * ActionClickListener. The footer shows its progress frame only while isLoading is true.
 */
package app.adapter



import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import api.model.GroupMember
import com.fendeno.app.activity.SelectGroupActivity
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView

class SelectGroupAdapter(
    activity: SelectGroupActivity,
    items: List<GroupMember>,
    private val itemClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A copy of the groups, so later pages can be appended. */
    val items: MutableList<GroupMember> = items.toMutableList()

    /**
     * Read only when the footer is bound, so flipping it shows up only after the footer row is
     * rebound.
     */
    var isLoading: Boolean = false

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 is a group row; any other type becomes the footer.
        return if (viewType == 0) {
            HomeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_home,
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
    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {

        // With 4 groups, itemCount is 5, so positions 0 to 3 are groups and position 4 is the
        // footer.
        val viewType = getItemViewType(position)
        if (viewType == 0) {
            val home = viewHolder as HomeViewHolder
            val item = items.get(position)
            val context = home.itemView.context
            val group = item.group
            // id is null when either the group or its icon is missing. Glide is still called, with
            // the default group image set as the placeholder.
            val id = group?.icon?.id
            val imgGroup = home.itemView.findViewById<CircleImageView>(R.id.imgGroupImage)
            Glide.with(context)
                .load(id)
                .apply(RequestOptions.placeholderOf(R.drawable.img_group_default))
                .into(imgGroup)

            // Every role branch sets visibility explicitly so a recycled row never keeps another
            // group's badge.
            if (item.role == "ADMIN") {
                home.itemView.findViewById<ImageView>(R.id.imgAdminImage).visibility = View.VISIBLE
                home.itemView.findViewById<ImageView>(R.id.imgAdminImage)
                    .setImageResource(R.drawable.icon_admin)

            } else if (item.role == "SUBADMIN") {
                home.itemView.findViewById<ImageView>(R.id.imgAdminImage).visibility = View.VISIBLE
                home.itemView.findViewById<ImageView>(R.id.imgAdminImage)
                    .setImageResource(R.drawable.img_co_admin)
            } else {
                home.itemView.findViewById<ImageView>(R.id.imgAdminImage).visibility = View.GONE
            }

            home.itemView.findViewById<TextView>(R.id.txtGroupName).text = group?.name
            home.itemView.findViewById<TextView>(R.id.txtHandle).text = group?.handle

            // A null group or null flag counts as not verified.
            home.itemView.findViewById<RelativeLayout>(R.id.rlVerifyView).visibility =
                if (group?.isVerfied == true) View.VISIBLE else View.GONE

            // The click listener gets the holder so the position can be read at click time.
            home.itemView.setOnClickListener(
                ActionClickListener(
                    0,
                    itemClick, home
                )
            )

        } else {
            val foot = viewHolder as FooterViewHolder
            // The footer is always present; only its progress frame is shown or hidden.
            if (isLoading) {
                foot.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility = View.VISIBLE
            } else {
                foot.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility = View.GONE
            }
        }
    }

    /**
     * An empty list still yields one row, the footer at position 0.
     */
    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int): Int {
        // This compares against itemCount, which already includes the footer, so the last position
        // is always the footer.
        return if (position == itemCount - 1) {
            1
        } else {
            0
        }
    }

    class HomeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
