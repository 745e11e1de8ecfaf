/*
 * Renders a fixed three-row message screen without reading any data. Row 0 uses the profile header
 * layout, and rows 1 and 2 use the text message layout. Binding only toggles parts of that layout:
 * row 1 shows the receiver block, and row 2 sets the date label and shows the sender block.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.ljuniversity.app.R

class MessageAdapter(
    context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context: Context = context

    class ProfileMessageViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class TextMessageViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The profile header row has nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProfileMessageViewHolder -> {

            }

            else -> {
                (holder as TextMessageViewHolder).apply {
                    // The position alone decides which part of the text layout is shown. Position
                    // 1 shows the receiver block, and position 2 shows the sender block with
                    // "Today" as its date.
                    when (position) {
                        1 -> itemView.findViewById<RelativeLayout>(R.id.rlReceiver).visibility =
                            View.VISIBLE
                        2 -> {
                            itemView.findViewById<TextView>(R.id.txtMessageDate).text = "Today"
                            itemView.findViewById<RelativeLayout>(R.id.rlSenderView).visibility =
                                View.VISIBLE
                        }
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, which returns 0 only for position 0. Any other type
        // gets the text message layout.
        return when (viewType) {
            0 -> {
                ProfileMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.row_message_profile, parent, false))
            }

            else -> {
                TextMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.row_text_message, parent, false))
            }
        }
    }

    override fun getItemCount(): Int {
        // The count is fixed at 3, matching positions 0 to 2 handled in onBindViewHolder.
        return 3
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0 //Profile header row
            else -> 1 //Text message rows
        }
    }
}
