/*
 * Handles the two options in a post details bottom sheet, with type 0 for deleting the post and
 * any other value for viewing its author. Both branches first dismiss the sheet. Delete shows a
 * non-cancelable confirmation dialog whose "yes" button carries a PostLikeConfirmListener holding
 * the post id. The other branch opens the creator's member profile within the current group.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View
import api.model.Event2
import app.media.AppUiHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.ljuniversity.app.R

class PostOptionsClickListener(
    private val dialog: BottomSheetDialog,
    private val activity: PostDetailsActivity,
    private val data: Event2,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                dialog.dismiss()
                // The id is read before the dialog is built so the confirm listener holds it
                // directly.
                val postId = data.id
                val builder = AlertDialog.Builder(activity, R.style.CustomDialogTheme)
                builder.setMessage(activity.resources.getString(R.string.are_you_delete_post))
                builder.setCancelable(false)

                // The "yes" label sits in the negative button slot with the listener given the
                // post id, and "no" sits in the positive slot with DismissDialogListener.
                builder.setNegativeButton(
                    activity.resources.getString(R.string.yes),
                    PostLikeConfirmListener(activity, postId)
                )
                    .setPositiveButton(
                        activity.resources.getString(R.string.no),
                        DismissDialogListener(6)
                    )

                val alertDialog = builder.create()
                alertDialog.show()


            }

            else -> {
                dialog.dismiss()

                // createdBy may be null, in which case a null profile id is passed on.
                val profile = data.createdBy
                AppUiHelper.openMemberProfileLocation(
                    activity,
                    profile?.id,
                    activity.groupId,
                    "posted-by"
                )
            }
        }
    }
}
