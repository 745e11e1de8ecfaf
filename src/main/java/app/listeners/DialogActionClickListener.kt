/*
 * Serves four dialog buttons from one listener class. The selector picks a branch, and each branch
 * casts the five untyped arguments to the types it expects, so callers must pass them in matching
 * order and types or the click throws a cast exception. Three branches dismiss a bottom sheet, log
 * a share event and pass title, content and image to a share routine on an activity or fragment.
 * The fourth reads a file name from a dialog's EditText and applies it to an attachment row.
 */
package app.listeners


import share.ShareHelper
import android.app.AlertDialog
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.ljuniversity.app.R
import app.adapter.AttachmentAdapter
import app.fragments.GroupOfferingFragment
import app.profile.GroupEventTracker
import api.model.Attachment
import api.model.Event2
import api.model.Feed
import api.model.FeedItem2
import java.io.Serializable

class DialogActionClickListener(
    val dialogView: KeyEvent.Callback,
    val target: Any?,
    val secondArg: Any?,
    val thirdArg: Serializable?,
    val fourthArg: Any?,
    val fifthArg: Any?,
    val selector: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (selector) {
            0 -> {
                val dialog = dialogView as com.google.android.material.bottomsheet.BottomSheetDialog
                val activity = target as FilterPostActivity
                val groupFeeds = secondArg as Feed
                // Only the text arguments are cast as nullable, while the dialog, target and feed
                // casts throw on null.
                val title = thirdArg as String?
                val content = fourthArg as String?
                val image = fifthArg as String?
                dialog.dismiss()
                activity.trackFilterPost(activity.categoryType, "wa")
                activity.shareFeed(
                    groupFeeds.feedType,
                    title,
                    content,
                    image
                )
            }

            1 -> {
                val dialog = dialogView as com.google.android.material.bottomsheet.BottomSheetDialog
                val activity = target as PostDetailsActivity
                val data = secondArg as Event2
                val title = thirdArg as String?
                val content = fourthArg as String?
                val image = fifthArg as String?
                dialog.dismiss()
                // Tracking uses the activity's analytics post type, and the share call uses its
                // post type key; the event data feeds only the tracking call.
                activity.trackShareEvent(data, activity.analyticsPostType, "other")
                activity.showMoreOptions(
                    activity.postTypeKey,
                    title,
                    content,
                    image
                )
            }

            2 -> {
                val dialogLayout = dialogView as View
                val imageName = target as String?
                val holder = secondArg as AttachmentAdapter.AttachmentViewHolder
                val coverImage = thirdArg as Attachment
                val dialog = fourthArg as AlertDialog
                val context = fifthArg as Context?

                val customName = dialogLayout.findViewById<EditText>(R.id.edtFileName).text.toString()
                // The typed name and the target string are joined with a dot, and every slash is
                // then removed, so "a/b" with "jpg" gives "ab.jpg".
                val finalName = "$customName.$imageName".replace("/", "")
                if (finalName.isNotEmpty()) {
                    holder.itemView.findViewById<TextView>(R.id.txtImageName).text = finalName
                    // The row's visible label and the attachment model receive the same name
                    // before the dialog closes.
                    coverImage.setFileName(finalName)
                    dialog.dismiss()
                } else {
                    Toast.makeText(context, context?.getString(R.string.message_error), Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                val dialog = dialogView as com.google.android.material.bottomsheet.BottomSheetDialog
                val fragment = target as GroupOfferingFragment
                val item = secondArg as FeedItem2
                // Unlike the other share branches, type and title are cast as non-null here.
                val type = thirdArg as String
                val title = fourthArg as String
                val content = fifthArg as String?
                dialog.dismiss()
                // Tracking and sharing both take their context from requireActivity, which throws
                // if the fragment is detached, and by then the sheet has already closed.
                GroupEventTracker(fragment.requireActivity()).trackPostShareButtonClicked(
                    fragment.groupId,
                    fragment.groupType,
                    item.id,
                    "offering",
                    "other",
                    "feed"
                )
                ShareHelper.sharePost(
                    fragment.requireActivity(),
                    fragment,
                    fragment.groupId,
                    item.id,
                    type,
                    title,
                    content,
                    "${fragment.groupIcon}",
                    fragment.currentUserAvatar
                )
            }
        }
    }
}
