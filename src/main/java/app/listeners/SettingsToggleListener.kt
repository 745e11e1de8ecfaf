/*
 * Switch listener whose type picks the setting it writes. Type 0 stores the mobile setting on
 * GroupMenuActivity and asks it to update. Any other type writes the WhatsApp visibility on
 * GroupSettingsActivity. When the group's privacy setting is not updatable, it puts the switch
 * back and shows the admin message instead.
 */
package app.listeners

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.GroupMenuActivity
import com.fendeno.app.activity.GroupSettingsActivity
import com.fendeno.ljuniversity.app.R

class SettingsToggleListener(@JvmField val activity: BaseActivity, @JvmField val type: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton?, isSelected: Boolean) {
        when (type) {
            0 -> {
                val activity = activity as GroupMenuActivity
                activity.settingType = "mobile"
                // Checked maps to 1 and unchecked to 0. Both fields are assigned before
                // updateSetting runs.
                activity.settingValue = if (isSelected) 1 else 0
                activity.updateSetting()
            }
            else -> {
                val activity = activity as GroupSettingsActivity
                // Only admins may change the privacy setting when it is locked
                val isLocked = activity.groupInfo?.group?.isPrivacySettingUpdatable == 0
                // When unlocked, the value is stored as 1 or 0 and then sent.
                if (!isLocked) {
                    activity.isWhatsappVisible = if (isSelected) 1 else 0
                    activity.sendSettingsUpdate()
                } else {
                    (activity.findCachedViewById(R.id.switchButtonWp) as SwitchCompat).setChecked(!isSelected)
                    activity.showToast(activity.getString(R.string.admin_message_privacy))
                }
            }
        }
    }
}
