package app.adapter

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import api.model.FeedFilter2
import com.fendeno.ljuniversity.app.R

/**
 * Forwards a notification switch change for one feed type row to the settings listener.
 */
class NotificationSwitchListener(private val item: FeedFilter2, private val holder: NotificationSettingAdapter.NotificationViewHolder, private val clickListener: NotificationSettingAdapter.SettingActionListener, private val position: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Admin posts and events cannot be switched off: the switch is turned back on
        if ((item.feedType == "ADMIN_POST") || (item.feedType == "EVENT")) {
            // The listener is detached while re-checking so this callback does not run again.
            holder.itemView.findViewById<SwitchCompat>(R.id.switchNotification).let {
                it.setOnCheckedChangeListener(null)
                it.setChecked(true)
                it.setOnCheckedChangeListener(this)
            }
            clickListener.onItemClick(item)
            return
        } else {
            // position is the one captured at bind time, so it is stale if rows move without a
            // rebind.
            clickListener.onSwitchChanged(item, position)
            return
        }
    }
}
