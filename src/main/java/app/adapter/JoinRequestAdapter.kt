/*
 * Shows pending group join requests as rows followed by one progress footer, and lets the caller
 * grow the list page by page and drop handled requests. Each request row binds its applicant
 * through ProfileBinder and shows the application date. It lists the group question answers in a
 * nested list, with a "+N more answers" link when there are more than three. Accept and reject
 * taps reach JoinRequestClickListener through DispatchClickListener code 3 and
 * AdapterClickListener code 6, each carrying the position captured at bind time. removeAt rebinds
 * the rows after the removed one so those captured positions stay in step with items.
 */
package app.adapter


import dates.DateFormatter
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.GroupMember
import app.profile.ProfileBinder
import com.fendeno.ljuniversity.app.R

class JoinRequestAdapter(items: List<GroupMember>, private val clickListener: JoinRequestClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read when the footer is bound. Changing it does not refresh the footer by itself.
     */
    var isLoading = false
    /** A copy of the requests, so pages can be appended and handled requests removed. */
    val items: MutableList<GroupMember> = items.toMutableList()

    /**
     * New requests go after the current last request, which is also the footer's old index, so the
     * footer moves down by more.size. For example, 4 requests plus 3 more notifies positions 4 to
     * 6.
     */
    fun appendItems(more: List<GroupMember>) {
        val start = items.size
        items.addAll(more)
        notifyItemRangeInserted(start, more.size)
    }

    fun removeAt(position: Int) {
        // Out-of-range positions, including the footer's index, are ignored.
        if (position !in items.indices) return
        items.removeAt(position)
        notifyItemRemoved(position)
        // The rows after it are rebound, so their taps carry their new positions.
        notifyItemRangeChanged(position, items.size - position)
    }
    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == JoinRequestViewHolder.ROW_TYPE) {
            JoinRequestViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_item_group_join_request,
                    parent,
                    false
                )
            )
        } else {
            FooterProgressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false))
        }
    }

    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            JoinRequestViewHolder.ROW_TYPE -> {
                (holder as JoinRequestViewHolder).bindViews(
                    items[position],
                    clickListener,
                    position
                )
            }
            FooterProgressViewHolder.ROW_TYPE -> with(holder as FooterProgressViewHolder) {
                if (isLoading) {
                    holder.itemView.findViewById<FrameLayout>(R.id.frmProgress)
                        .let { it.setVisibility(View.VISIBLE) }
                } else {
                    holder.itemView.findViewById<FrameLayout>(R.id.frmProgress)
                        .let { it.setVisibility(View.GONE) }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // The extra slot is the footer, so with no requests the list shows only the footer.
        return items.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // The footer uses 1 and request rows use 0, matching the ROW_TYPE constants that
        // onCreateViewHolder and onBindViewHolder switch on.
        return if (position == getItemCount() - 1) FooterProgressViewHolder.ROW_TYPE else JoinRequestViewHolder.ROW_TYPE
    }

    interface JoinRequestClickListener {
        fun onReject(item: GroupMember?, position: Int)
        fun onAccept(item: GroupMember?, position: Int)
    }

    /**
     * A null view fails at the !! before it reaches RecyclerView.
     */
    class FooterProgressViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        companion object {
            const val ROW_TYPE: Int = 1
        }
    }

    class JoinRequestViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        fun bindViews(item: GroupMember, clickListener: JoinRequestClickListener, position: Int) {
            val profileBinder = ProfileBinder(
                itemView.findViewById(R.id.imgRequestUserImage),
                itemView.findViewById(R.id.txtRequestName),
                item.user
            )
            profileBinder.setGroupId(item.group?.id)
            profileBinder.source = "PendingList"
            itemView.findViewById<TextView>(R.id.txtApplicationDate)
                .let { it.setText("Applied On " + DateFormatter.formatDate(item.createTime.toString())) }
            // Only a non-null empty list hides the answer section. A null groupQA falls to the
            // else branch and shows an empty nested list.
            if (item.groupQA?.isEmpty() == true) {
                itemView.findViewById<RecyclerView>(R.id.rvQuestionAnswerList)
                    .let { it.setVisibility(View.GONE) }
                itemView.findViewById<TextView>(R.id.txtMore)
                    .let { it.setVisibility(View.GONE) }
                itemView.findViewById<View>(R.id.viewLineMore)
                    .let { it.setVisibility(View.GONE) }
            } else {
                itemView.findViewById<RecyclerView>(R.id.rvQuestionAnswerList)
                    .let { it.setVisibility(View.VISIBLE) }
                // Nested scrolling is off so the inner list does not scroll on its own inside the
                // outer list.
                itemView.findViewById<RecyclerView>(R.id.rvQuestionAnswerList)
                    .let { it.setNestedScrollingEnabled(false) }
                itemView.findViewById<RecyclerView>(R.id.rvQuestionAnswerList)
                    .let { it.setLayoutManager(LinearLayoutManager(itemView.context)) }
                itemView.findViewById<RecyclerView>(R.id.rvQuestionAnswerList)
                    .let {
                        it.setAdapter(
                            JoinRequestQaAdapter(
                                itemView.context,
                                item.groupQA ?: ArrayList()
                            )
                        )
                    }
                // For example, 5 answers show the link as "+2 more answers", underlined through
                // HTML.
                if ((item.groupQA?.size ?: 0) > 3) {
                    itemView.findViewById<TextView>(R.id.txtMore)
                        .let { it.setVisibility(View.VISIBLE) }
                    itemView.findViewById<View>(R.id.viewLineMore)
                        .let { it.setVisibility(View.VISIBLE) }
                    itemView.findViewById<TextView>(R.id.txtMore)
                        .let {
                            it.setText(
                                Html.fromHtml("<u>+" + (item.groupQA?.size?.minus(3)) + " more answers</u>")
                            )
                        }
                } else {
                    itemView.findViewById<TextView>(R.id.txtMore)
                        .let { it.setVisibility(View.GONE) }
                    itemView.findViewById<View>(R.id.viewLineMore)
                        .let { it.setVisibility(View.GONE) }
                }
            }
            // The listener on the more link is attached whether or not the link is shown, passing
            // this holder and the request with code 6.
            itemView.findViewById<TextView>(R.id.txtMore)
                .setOnClickListener(DispatchingClickListener(6, this, item))
            // position is the bind-time index passed in from onBindViewHolder.
            itemView.findViewById<TextView>(R.id.txtGroupAcceptRequest)
                .setOnClickListener(DispatchClickListener(clickListener, item, position, 3))
            itemView.findViewById<TextView>(R.id.txtGroupRejectRequest)
                .setOnClickListener(AdapterClickListener(position, 6, clickListener, item))
        }

        companion object {
            const val ROW_TYPE: Int = 0
        }
    }
}
