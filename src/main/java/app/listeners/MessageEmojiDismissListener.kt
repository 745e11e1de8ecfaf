package app.listeners

import android.widget.ImageView
import com.fendeno.app.activity.MessageActivity
import com.fendeno.ljuniversity.app.R
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener

/**
 * Restores the smiley icon once the message screen's emoji popup closes.
 */
class MessageEmojiDismissListener(private val activity: MessageActivity) : OnEmojiPopupDismissListener {
    /**
     * The icon is looked up on every dismiss. The screen's layout must contain imgSmiley, or the
     * lookup gives null and the call throws.
     */
    override fun onEmojiPopupDismiss() {
        activity.findViewById<ImageView>(R.id.imgSmiley).setImageResource(R.drawable.img_smiley)
    }
}
