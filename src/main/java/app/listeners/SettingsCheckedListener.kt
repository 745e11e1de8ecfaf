/*
 * Handles switch toggles on two settings screens, with type choosing which. Type 0 sends a
 * WhatsApp preference through GroupMenuActivity, and any other type sends an email preference
 * through GroupSettingsActivity. Both set preferenceType and preferenceValue on the activity, then
 * call updatePreference.
 */
package app.listeners

import android.text.TextUtils
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.GroupMenuActivity
import com.fendeno.app.activity.GroupSettingsActivity
import com.fendeno.ljuniversity.app.R
import app.media.PreferenceStore

class SettingsCheckedListener(private val baseActivity: BaseActivity, private val type: Int):
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when(type){
            0 -> {
                val activity = baseActivity as GroupMenuActivity
                activity.preferenceType = "whatsapp"
                // Checked maps to 1 and unchecked to 0.
                val value = if (isChecked) 1 else 0
                activity.preferenceValue = value
                activity.updatePreference()
            }
            else -> {
                val activity = baseActivity as GroupSettingsActivity
                val group=activity.groupInfo
                // Only a group whose privacy setting is not updatable (0) locks the switch; a
                // missing group or flag leaves it open.
                val isAdmin = if (group != null) {
                    val admin=group.group?.isPrivacySettingUpdatable
                    if (admin!=null)
                        admin == 0
                    else
                        false
                } else {
                    false
                }
                // When the switch is not locked, the email preference is sent only if the stored
                // user has an email. TextUtils.isEmpty treats null and empty alike, so a missing
                // user also gets the toast.
                if (isAdmin.not()) {
                    val emailData= PreferenceStore(activity).getUserData()?.email
                    if (TextUtils.isEmpty(emailData)){
                        activity.showToast(activity.getString(R.string.message_not_add_email))
                    }else {
                        activity.preferenceType = "email"
                        val value = if (isChecked) 1 else 0
                        activity.preferenceValue = value
                        activity.updatePreference()
                    }
                }else {
                    (activity.findCachedViewById(R.id.switchButtonEmail) as SwitchCompat).isChecked = !isChecked
                    activity.showToast(activity.getString(R.string.admin_message_privacy))
                }

            }
        }


    }
}
