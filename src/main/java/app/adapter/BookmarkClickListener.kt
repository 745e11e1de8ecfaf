/*
 * A single click listener class serves several buttons and uses action to decide how host, target
 * and payload are cast. Actions 0 and 1 pass the Feed to a view holder's onSaveAction, and 2 or
 * any other value closes a bottom sheet and asks for delete confirmation over a forum or
 * requirements fragment. The casts are unchecked, so each action value must be paired with the
 * argument types its branch expects, or the click throws ClassCastException.
 */
package app.adapter


import app.listeners.DismissDialogListener
import android.app.AlertDialog
import android.view.View
import api.model.Feed
import api.model.Event2
import api.model.FeedEntry
import api.model.FeedPost
import app.listeners.ActivityDialogDismissListener
import app.listeners.DialogActionListener3
import app.fragments.ConfirmClickListener
import app.fragments.GroupForumFragment
import app.fragments.GroupRequirementsFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.ljuniversity.app.R

class BookmarkClickListener(
    val host: Any,
    val target: Any,
    val payload: Any,
    val position: Int,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {

            0 -> {
                val holder = host as GroupFeedAdapter2.EventViewHolder
                val post = target as Feed
                val event = payload as Event2

                holder.listener.onSaveAction(post)
            }

            1 -> {
                val holder = host as GroupFeedAdapter2.JobPostViewHolder
                val post = target as Feed
                val job = payload as FeedPost

                holder.listener
                    .onSaveAction(post)
            }

            2 -> {
                val dialog = host as BottomSheetDialog
                val fragment = target as GroupForumFragment
                val post = payload as FeedEntry

                // The sheet is dismissed before the dialog opens, so answering "no" does not bring
                // it back.
                dialog.dismiss()

                // The type and id are read now and handed to ConfirmClickListener, which runs only
                // if the user confirms.
                val postType = post.feedType.toString()
                val postId = post.post?.id

                AlertDialog.Builder(fragment.requireContext(), R.style.CustomDialogTheme).apply {
                    setMessage(fragment.resources.getString(R.string.are_you_delete_post))
                    // With cancel disabled, back and outside taps do nothing; the dialog closes
                    // only through one of its two buttons.
                    setCancelable(false)

                    // The "yes" label sits on the negative button and runs ConfirmClickListener,
                    // while "no" sits on the positive button and only dismisses.
                    setNegativeButton(
                        fragment.resources.getString(R.string.yes),
                        ConfirmClickListener(
                            postType,
                            fragment,
                            postId,
                            position
                        )
                    )

                    setPositiveButton(
                        fragment.resources.getString(R.string.no),
                        ActivityDialogDismissListener(8)
                    )
                }.create().show()
            }

            else -> {
                // Every action other than 0, 1 or 2 lands here, so the requirements delete path is
                // also the fallback.
                val dialog = host as BottomSheetDialog
                val fragment = target as GroupRequirementsFragment
                val post = payload as FeedPost

                dialog.dismiss()

                AlertDialog.Builder(fragment.requireContext(), R.style.CustomDialogTheme).apply {
                    setMessage(fragment.resources.getString(R.string.are_you_delete_post))
                    setCancelable(false)

                    setNegativeButton(
                        fragment.resources.getString(R.string.yes),
                        DialogActionListener3(position, 2, fragment, post)
                    )

                    setPositiveButton(
                        fragment.resources.getString(R.string.no),
                        DismissDialogListener(12)
                    )
                }.create().show()
            }
        }
    }
}
