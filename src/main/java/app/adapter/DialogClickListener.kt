/*
 * Handles clicks on feed items and on delete entries in bottom-sheet menus, choosing the behavior
 * by an integer action code. Codes 0 to 2 cast the owner to a feed view holder and forward the
 * Feed and item to its listener. Code 3, and every other code, dismisses the owning bottom sheet
 * and then asks for a delete confirmation, from an admin-feed fragment for code 3 and from an
 * offering fragment otherwise. Each cast must match the code, or the tap throws
 * ClassCastException.
 */
package app.adapter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.ljuniversity.app.R
import app.listeners.FilterDialogClickListener
import app.listeners.ScreenDialogDismissListener
import app.listeners.ActivityDialogDismissListener
import app.listeners.DialogActionListener2
import api.model.Feed
import api.model.Event2
import api.model.FeedPost
import api.model.FeedItem
import app.fragments.AdminFeedFragment
import app.fragments.GroupOfferingFragment
import java.io.Serializable

class DialogClickListener(
    private val owner: Any,
    private val groupFeeds: Any,
    private val item: Serializable,
    private val position: Int,
    private val actionType: Int
) : View.OnClickListener {

    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {

        when(actionType){
            // Codes 0 and 1 both pass the Feed's feedType and the item as an Event2 to
            // onStatsAction; only the holder type differs.
            0->(owner as GroupFeedAdapter2.EventViewHolder).listener.onStatsAction((groupFeeds as Feed).feedType, item as Event2)
            1->(owner as GroupFeedAdapter2.ForumPostViewHolder).listener.onStatsAction((groupFeeds as Feed).feedType, item as Event2)
            2->(owner as GroupFeedAdapter2.JobPostViewHolder).listener.onCommentAction((groupFeeds as Feed),(item as FeedPost),position)
            3->{
                val dialog = owner as BottomSheetDialog
                val fragment = groupFeeds as AdminFeedFragment
                val adminFeeds = item as FeedItem

                // The bottom sheet closes first, so only the confirmation dialog stays on screen.
                dialog.dismiss()

                val feedId = adminFeeds.id
                // selectedPostId is read at tap time and handed to the confirm listener with the
                // feed id and position.
                val selectedPostId = fragment.selectedPostId

                val builder = android.app.AlertDialog.Builder(fragment.requireContext(), R.style.CustomDialogTheme)

                builder.setMessage(fragment.resources.getString(R.string.are_you_delete_post))
                // Back presses and outside touches won't close the dialog; a button must be
                // chosen.
                builder.setCancelable(false)

                // The yes text sits on the negative button, which carries the confirm listener;
                // the no text sits on the positive button.
                builder.setNegativeButton(fragment.resources.getString(R.string.yes),
                    FilterDialogClickListener(feedId, fragment, selectedPostId, position))

                builder.setPositiveButton(fragment.resources.getString(R.string.no),
                    ScreenDialogDismissListener(12))

                builder.create().show()
            }

            else->{
                val dialog = owner as BottomSheetDialog
                val fragment = groupFeeds as GroupOfferingFragment
                val feedPost = item as FeedPost

                dialog.dismiss()

                val builder = android.app.AlertDialog.Builder(
                    fragment.requireContext(),
                    R.style.CustomDialogTheme
                )

                builder.setMessage(fragment.resources.getString(R.string.are_you_delete_post))
                builder.setCancelable(false)

                builder.setNegativeButton(
                    fragment.resources.getString(R.string.yes),
                    DialogActionListener2(fragment, feedPost, position, 2)
                )

                builder.setPositiveButton(
                    fragment.resources.getString(R.string.no),
                    ActivityDialogDismissListener(9)
                )

                builder.create().show()
            }

        }

    }



}
