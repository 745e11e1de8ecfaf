/*
 * Shows a list of question strings, one per row, and reports taps on a row's dots icon to a
 * QuestionClickListener with the tapped view and the question text. Only the icon has a listener;
 * taps elsewhere on the row are not handled here.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.ljuniversity.app.R

class QuestionAdapter(
    private val context: Context, private val items: ArrayList<String>,
    private val clickListener: QuestionClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface QuestionClickListener {
        fun onItemClick(v: View, que: String)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            const val VIEW_TYPE: Int = 0
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_question, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val que = items[position]
        @Suppress("NAME_SHADOWING") val clickListener = this@QuestionAdapter.clickListener
        val itemView = viewHolder.itemView
        itemView.findViewById<TextView>(R.id.txtQuestion).text = que
        // A new listener is set on every bind, so a recycled row reports the question it now
        // shows.
        itemView.findViewById<ImageView>(R.id.imgDots).setOnClickListener(CommentArrowClick(position, 9, clickListener, que))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}

/**
 * Dispatches by clickId; only 9 is handled, so any other id makes the click do nothing.
 */
private class CommentArrowClick(
    private val position: Int, private val clickId: Int,
    private val clickListener: QuestionAdapter.QuestionClickListener,
    private val que: String,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickId) {
            9 -> clickListener.onItemClick(v, que)
        }
    }
}
