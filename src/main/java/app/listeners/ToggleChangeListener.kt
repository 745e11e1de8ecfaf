/*
 * Handles switch changes; kind 0 means a group's number-privacy switch, any other kind means the
 * "currently working" switch. The privacy path either saves the new value through the activity or
 * undoes the toggle with a message. The working path ignores the new checked state and flips the
 * stored session flag. It then sets the switch and the "working till" row to match.
 */
package app.listeners

import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import androidx.appcompat.widget.SwitchCompat
import app.fragments.WorkDurationFragment
import com.fendeno.app.activity.GroupSettingsActivity
import com.fendeno.ljuniversity.app.R

class ToggleChangeListener(val kind: Int, val owner: Any) :
    CompoundButton.OnCheckedChangeListener {

    /**
     * owner must be the type matching kind, or the cast throws.
     */
    override fun onCheckedChanged(adId: CompoundButton?, adMessage: Boolean) {
        when (kind) {
            0 -> onNumberPrivacyChanged(owner as GroupSettingsActivity, adMessage)
            else -> onCurrentWorkingChanged(owner as WorkDurationFragment)
        }
    }

    private fun onNumberPrivacyChanged(adId: GroupSettingsActivity, adMessage: Boolean) {
        // 1 when the group does not allow changing the privacy setting
        val adBody = if (adId.groupInfo?.group?.isPrivacySettingUpdatable == 0) 1 else 0
        if (adBody == 0) {
            adId.privacyField = "mobile"
            // Checked maps to 1 and unchecked to 0. Both fields must be set before
            // updatePrivacySettings runs.
            adId.privacyFlag = if (adMessage) 1 else 0
            adId.updatePrivacySettings()
        } else {
            // Undoes the user's toggle by setting the switch back to its previous state.
            adId.findViewById<SwitchCompat>(R.id.switchButtonNumber).isChecked = !adMessage
            adId.showMessage(adId.getString(R.string.admin_message_privacy))
        }

    }

    private fun onCurrentWorkingChanged(adId: WorkDurationFragment) {
        // The session flag is the source of truth. If it was true, the switch is turned off, the
        // "working till" row is shown and the flag becomes false; the reverse applies otherwise.
        if (adId.getWorkViewModel().workRepository.session.isCurrentWork) {
            adId.requireView().findViewById<SwitchCompat>(R.id.switchCurrentWorking).isChecked = false
            adId.requireView().findViewById<RelativeLayout>(R.id.rlWorkingTill).visibility = View.VISIBLE
            adId.getWorkViewModel().workRepository.session.isCurrentWork = false
        } else {
            adId.requireView().findViewById<SwitchCompat>(R.id.switchCurrentWorking).isChecked = true
            adId.requireView().findViewById<RelativeLayout>(R.id.rlWorkingTill).visibility = View.GONE
            adId.getWorkViewModel().workRepository.session.isCurrentWork = true
        }

    }
}
