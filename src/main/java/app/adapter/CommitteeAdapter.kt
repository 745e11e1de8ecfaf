/*
 * Shows a list of committees followed by one trailing progress footer. getItemCount adds one extra
 * slot, and getItemViewType marks that last slot as type 1. onCreateViewHolder inflates a
 * committee row or the footer layout by type. onBindViewHolder fills each committee row with its
 * type name and a nested member list. The showProgress flag is read only when the footer is bound.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.app.activity.CoreCommitteeActivity
import com.fendeno.ljuniversity.app.R
import api.model.Committee
import util.ViewUtils
import java.util.ArrayList

class CommitteeAdapter(
    activity: CoreCommitteeActivity,
    val items: MutableList<Committee>,
    val groupId: String
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only when the footer binds: true shows the progress frame and false hides it.
     */
    var showProgress = false

    // The last position is the progress footer.
    override fun getItemViewType(position: Int): Int {
        // With 3 committees itemCount is 4, so position 3 gets type 1 and positions 0 to 2 get
        // type 0; an empty list yields only the footer.
        return if (position == itemCount -
            1
        ) (1)
        else (0)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == 0) {
            val viewHolder = holder as CommitteeHolder
            val committee = items[position]
            viewHolder.itemView.findViewById<TextView>(R.id.txtText).text =
                committee.cType?.name

            // A new layout manager and nested adapter are built on every bind, so a recycled row
            // never keeps the previous committee's members; null cMembers becomes an empty list.
            val layoutManager = LinearLayoutManager(
                viewHolder.itemView.context
            )
            viewHolder.itemView.findViewById<RecyclerView>(R.id.rvCommittee).layoutManager =
                layoutManager
            val adapter = CommitteeAdapter2(
                viewHolder.itemView.context,
                committee.cMembers ?: ArrayList(),
                groupId
            )
            viewHolder.itemView.findViewById<RecyclerView>(R.id.rvCommittee).adapter = adapter
        } else {
            val viewHolder = holder as CommitteeFooterHolder
            if (showProgress) {
                viewHolder.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility =
                    View.VISIBLE
            } else {
                viewHolder.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility =
                    View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 0 gets the footer layout.
        return when (viewType) {
            0 -> {
                val view = ViewUtils.inflate(parent, R.layout.row_committee_details, parent, false)
                CommitteeHolder(view)
            }
            else -> {
                val view = ViewUtils.inflate(parent, R.layout.footer_progress, parent, false)
                CommitteeFooterHolder(view)
            }
        }
    }

    override fun getItemCount() = items.size + 1

    class CommitteeHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    class CommitteeFooterHolder(view: View) : RecyclerView.ViewHolder(view) {


    }
}
