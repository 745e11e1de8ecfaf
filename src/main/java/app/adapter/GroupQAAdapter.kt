/*
 * Shows a fixed list of group question and answer pairs, one row each, from a single layout.
 * onBindViewHolder fills the question and answer texts, makes links in the answer tappable, and
 * hides the divider under the last row only. The list is taken at construction and is never
 * changed here.
 */
package app.adapter

import android.content.Context
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.app.activity.GroupJoiningAnswerActivity
import com.fendeno.ljuniversity.app.R
import api.model.GroupQa

class GroupQAAdapter(private val context: GroupJoiningAnswerActivity, private val items: List<GroupQa>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.row_item_joining_request_question_answer, parent, false)
        return QAViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always holds, because onCreateViewHolder only ever creates QAViewHolder.
        val qaHolder = holder as QAViewHolder
        val qa = items[position]
        val itemSize = itemCount

        qaHolder.itemView.findViewById<TextView>(R.id.txtJoinRequestQuestion).text = qa.question
        qaHolder.itemView.findViewById<TextView>(R.id.txtJoinRequestAnswer).text = qa.answer
        Linkify.addLinks(qaHolder.itemView.findViewById<TextView>(R.id.txtJoinRequestAnswer), Linkify.ALL)

        // Both branches set visibility because recycled rows keep their old state; with three
        // items, only position 2 hides its divider.
        if (position == itemSize - 1) {
            qaHolder.itemView.findViewById<View>(R.id.viewDivider).visibility = GONE
        } else {
            qaHolder.itemView.findViewById<View>(R.id.viewDivider).visibility = VISIBLE
        }

    }

    class QAViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
