/*
 * Fills a RecyclerView list of exactly three rows from hard-coded names, descriptions and
 * drawables rather than from any data source. Every row uses the same row_new_chat_list layout,
 * inflated with the context given to the constructor. onBindViewHolder chooses the picture, role
 * icon, name, designation and origin line by position alone. The last row also hides its separator
 * and its designation view.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import util.ViewUtils
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView

class NewChatAdapter(private val context: Context) : Adapter<ViewHolder>() {

    class ChatViewHolder(itemView: View) : ViewHolder(itemView)

    override fun getItemCount(): Int {
        /**
         * The count is constant, so positions 0 to 2 are the only ones ever bound.
         */
        return 3
    }

    /**
     * viewType is ignored, because all rows share one layout and one holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = ViewUtils.inflate(context, R.layout.row_new_chat_list, parent, false)
        return ChatViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val chatHolder = holder as ChatViewHolder
        // Only position 2 changes the separator. Rows 0 and 1 leave it as the layout defines it.
        if (position == 2) {
            chatHolder.itemView.findViewById<View>(R.id.separationChatList).setVisibility(View.INVISIBLE)
        }
        // Rows 0 and 2 use the group icon and row 1 uses the phone icon. All three use the default
        // user picture.
        when (position) {
            0 -> {
                chatHolder.itemView.findViewById<CircleImageView>(R.id.imgNewChatListImage).setImageResource(R.drawable.img_user_default)
                chatHolder.itemView.findViewById<ImageView>(R.id.imgGroupRole).setImageResource(R.drawable.img_already_group)
                chatHolder.itemView.findViewById<TextView>(R.id.txtChatMemberName).setText("Jordan Lee")
                chatHolder.itemView.findViewById<TextView>(R.id.txtChatDesignation).setText("Marketing manager at shopfront.example")
                chatHolder.itemView.findViewById<TextView>(R.id.txtAlreadyGroup).setText("From your Fendeno group")
            }

            1 -> {
                chatHolder.itemView.findViewById<CircleImageView>(R.id.imgNewChatListImage).setImageResource(R.drawable.img_user_default)
                chatHolder.itemView.findViewById<ImageView>(R.id.imgGroupRole).setImageResource(R.drawable.img_already_phone)
                chatHolder.itemView.findViewById<TextView>(R.id.txtChatMemberName).setText("Sam Carter")
                chatHolder.itemView.findViewById<TextView>(R.id.txtChatDesignation).setText("Managing director at Harbor Partners")
                chatHolder.itemView.findViewById<TextView>(R.id.txtAlreadyGroup).setText("From your phonebook")
            }

            2 -> {
                chatHolder.itemView.findViewById<CircleImageView>(R.id.imgNewChatListImage).setImageResource(R.drawable.img_user_default)
                chatHolder.itemView.findViewById<ImageView>(R.id.imgGroupRole).setImageResource(R.drawable.img_already_group)
                chatHolder.itemView.findViewById<TextView>(R.id.txtChatMemberName).setText("Riley Brooks")
                // Row 2 hides its designation view instead of setting its text.
                chatHolder.itemView.findViewById<TextView>(R.id.txtChatDesignation).setVisibility(View.GONE)
                chatHolder.itemView.findViewById<TextView>(R.id.txtAlreadyGroup).setText("From your Fendeno group")
            }
        }
    }
}
