/*
 * Lists the question and answer pairs of a group join request, at most three rows, each bound from
 * qaList at the same position.
 */
package app.adapter

import android.content.Context
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.ljuniversity.app.R
import api.model.GroupQa

class JoinRequestQaAdapter(
    private val context: Context,
    private val qaList: List<GroupQa>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // At most three question/answer pairs are shown
    override fun getItemCount() = if (qaList.size <= 3) qaList.size else 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return QaViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.row_item_joining_request_question_answer, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as QaViewHolder
        val qa = qaList[position]

        holder.itemView.findViewById<android.widget.TextView>(R.id.txtJoinRequestQuestion).text = qa.question
        holder.itemView.findViewById<android.widget.TextView>(R.id.txtJoinRequestAnswer).text = qa.answer
        // Linkify runs after the answer text is set, because it scans the text already in the view
        // and turns web addresses, email addresses, phone numbers and similar matches into
        // tappable links; the question stays plain text.
        Linkify.addLinks(
            holder.itemView.findViewById<TextView>(R.id.txtJoinRequestAnswer),
            Linkify.ALL
        )
    }

    class QaViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
