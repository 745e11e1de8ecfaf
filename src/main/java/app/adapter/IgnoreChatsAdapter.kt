/*
 * Shows two rows from one layout with no data bound to them; only the second row hides its
 * separator line.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.ljuniversity.app.R

class IgnoreChatsAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.row_ignore_chats, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        when (position) {
            // Position 1 is the last of the two rows, so its separator is made invisible but keeps
            // its space.
            1 -> viewHolder.itemView.findViewById<View>(R.id.SeparationIgnoreChat).setVisibility(View.INVISIBLE)
        }
    }

    override fun getItemCount(): Int {
        // The row count is always two, whatever data exists elsewhere.
        return 2
    }
}
