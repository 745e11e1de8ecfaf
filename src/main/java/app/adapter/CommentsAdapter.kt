/*
 * Shows a list of comments with a progress row at adapter position 0, so each comment sits one
 * position after its index in comments. getItemViewType splits positions into type 0 (footer) and
 * type 1 (comment). onCreateViewHolder inflates by that type, and onBindViewHolder casts the
 * holder to match the same split. isLoading is read only while position 0 is bound, and
 * updateComments swaps the whole list before a full refresh.
 */
package app.adapter

import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import api.model.Activity2
import app.media.AppUiHelper
import app.profile.ProfileBinder
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.footer_progress.view.*
import kotlinx.android.synthetic.main.row_item_comment.view.*

/**
 * Adapter class for comments RecyclerView
 */
class CommentsAdapter(
    context: Context, var comments: ArrayList<Activity2>,
    val groupId: String, val currentUserId: String,
    val adapterOnCLick: CommentListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A change shows only after position 0 is rebound, for example through notifyItemChanged(0),
    // because this flag is read only in onBindViewHolder.
    var isLoading = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position != 0)
            (holder as CommentHolder).bind(comments, position, adapterOnCLick, groupId, currentUserId)
        else {
            holder as CommentProgressFooterHolder
            if (isLoading) {
                // If pagination is in progress, display the progress footer view.
                holder.itemView.frmProgress.visibility = View.VISIBLE
            } else {
                // If pagination is not in progress, hide the progress footer view.
                holder.itemView.frmProgress.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_item_comment, parent, false)

            holder = CommentHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.footer_progress, parent, false)
            holder = CommentProgressFooterHolder(view)
        }
        return holder
    }

    /** Replaces the shown comments with a freshly loaded first page. */
    fun updateComments(items: List<Activity2>) {
        // This clears and refills the same list object given to the constructor, so anything else
        // that holds that list sees the new contents.
        comments.clear()
        comments.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // The extra slot is the progress row, so an empty comments list still yields one item: the
        // footer at position 0.
        return comments.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            else -> 1
        }
    }

    class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            items: List<Activity2>, position: Int,
            adapterOnCLick: CommentListener,
            groupId: String, currentUserId: String
        ) {
            // This skips past the progress row. With three comments, position 1 shows comments[0]
            // and position 3 shows comments[2].
            val comment = items[position - 1]
            with(itemView) {

                val commentProfileBinder = ProfileBinder(
                    imgComment,
                    txtName,
                    comment.createdBy,
                    imgAdmin,
                    txtUserWork,
                    txtDate
                )

                commentProfileBinder.bindStatusAndTime(
                    comment.userStatusInGroup,
                    comment.createTime
                )

                commentProfileBinder.setGroupId(groupId)
                commentProfileBinder.source = "commented-by"
                // A null title sets null text, which leaves the view empty instead of keeping text
                // from a recycled row.
                txtCommentDescription.text = comment.title?.let {
                    AppUiHelper.buildLinkedText(
                        context, it,
                        groupId = groupId
                    )
                }
                Linkify.addLinks(txtCommentDescription, Linkify.ALL)
                // Without this movement method, taps on the link spans would not open them.
                txtCommentDescription.movementMethod = LinkMovementMethod.getInstance()
                val commentCreatedById = comment.createdBy?.id
                // The arrow appears only on the viewer's own comments. A comment with no creator
                // id never matches, because currentUserId is non-null.
                if (currentUserId == commentCreatedById) {
                    imgDownArrow.visibility = View.VISIBLE
                } else {
                    imgDownArrow.visibility = View.GONE
                }
                // The captured position counts the progress row, so the listener gets the
                // comment's index in comments plus one.
                imgDownArrow.setOnClickListener {
                    adapterOnCLick.onArrowClick(it, comment, position)
                }
            }

        }
    }

    class CommentProgressFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    interface CommentListener {
        fun onArrowClick(view: View, comment: Activity2, position: Int)
    }
}
