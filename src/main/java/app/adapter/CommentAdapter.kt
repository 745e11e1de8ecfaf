/*
 * Lists comments under a single header row: position 0 is the header, and each later position
 * shows the comment one index back. getItemViewType marks the header with 1, onCreateViewHolder
 * picks the header or comment layout from that code, and onBindViewHolder fills only comment rows,
 * since the header has nothing to bind.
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
import api.model.Comment
import java.util.ArrayList

class CommentAdapter(private val context: Context, private val items: ArrayList<Comment>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int {
        val list = items

        // An empty list yields 0 rows, so the header never appears on its own; otherwise the
        // header adds one, e.g. 3 comments give 4 rows.
        return if (list.size == 0){
            list.size
        }else{
            list.size+1 //ADD ONE HEADER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0){
            val header = holder as HeaderViewHolder
        }else{
            val holder1 = holder as CommentViewHolder
            // The position is shifted by one to skip the header: position 1 reads items[0],
            // position 3 reads items[2].
            val comment = items[position-1]

            holder1.itemView.findViewById<ImageView>(R.id.imgComment).setImageResource(comment.imageID)
            holder1.itemView.findViewById<TextView>(R.id.txtName).text = comment.name
            holder1.itemView.findViewById<TextView>(R.id.txtCommentDescription).text = comment.Description
            // The dots menu and the reply count are always hidden in this list.
            holder1.itemView.findViewById<ImageView>(R.id.imgDots).visibility = View.GONE
            holder1.itemView.findViewById<TextView>(R.id.txtReplayCount).visibility = View.GONE


            // Hide the down arrow on every third row
            if (position%3==(0+1)){
                // position%3 equals 1 at positions 1, 4, 7 and so on, which hold the first, fourth
                // and seventh comments.
                holder1.itemView.findViewById<ImageView>(R.id.imgDownArrow).visibility = View.GONE
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = context
        return if (viewType == 1){
            HeaderViewHolder(LayoutInflater.from(ctx).inflate(R.layout.row_header_replay_comment, parent, false))
        }else{
            CommentViewHolder(LayoutInflater.from(ctx).inflate(R.layout.row_item_comment, parent, false))
        }
    }

    // 1 marks the header row, 0 a comment row
    override fun getItemViewType(position: Int): Int {
        return if(position == 0) 1 else 0
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
