/*
 * Handles the dialog button by logging a tags-deleted event, removing the formFields entry at
 * position and resending through reloadTags(false).
 */
package app.profile

import android.content.DialogInterface

class TagDeleteListener(
    private val identityDialog: IdentityDialog,
    private val position: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        GroupEventTracker(identityDialog.activity).trackEditProfileTags(identityDialog.group?.id, identityDialog.group?.groupType, "tags-deleted")
        identityDialog.viewModel.profileRepository.formFields.removeAt(position)
        identityDialog.reloadTags(false)
    }
}
