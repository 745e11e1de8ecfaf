/*
 * Click handler for the requirement screen whose constructor mode picks the action: mode 0 opens
 * the tag info dialog for requirement posts, and any other mode picks the camera attachment
 * option.
 */
package app.listeners

import android.view.View
import com.fendeno.app.activity.AddRequirementActivity
import app.media.AppUiHelper

class AddRequirementClickListener3(private val activity: AddRequirementActivity, private val mode: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when(mode){
            0 -> {
                val postType = "REQUIREMENT"
                AppUiHelper.showTagInfoDialog(activity, postType)
            }

            else -> activity.onAttachmentOptionSelected("camera")
        }

    }

}
