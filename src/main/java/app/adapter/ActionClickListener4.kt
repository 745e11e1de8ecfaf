/*
 * Handles one tap in one of two modes chosen by type, and reads its four loosely typed constructor
 * arguments differently in each mode. When type is 0, it opens an event's cover photo full screen.
 * Any other value treats the arguments as a bottom sheet, a group member, a fragment and an intent
 * holder. The sheet is dismissed first, and then invites are sent or the held intent is started.
 * Each cast throws ClassCastException if the caller passed objects that don't match the chosen
 * mode.
 */
package app.adapter

import android.content.Intent
import android.view.View
import api.model.Event2
import api.model.GroupMember2
import app.fragments.AddMembersFragment
import app.media.AppUiHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.Serializable
import kotlin.jvm.internal.Ref

class ActionClickListener4(private val holder: Any, private val post: Serializable,private val postType:Any,private val action: Serializable,private val type:Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {


                 0 -> {
                    val linkStore = (holder as GroupFeedAdapter2.EventViewHolder)
                    val post = post as Event2
                    val eventId = postType as String
                    val groupId = action as String
                     AppUiHelper.openFullImage(
                        linkStore.itemView.context,
                       post.coverPhoto,
                        "feed_image",eventId,groupId
                    )
                }
                else -> {
                    val bottomDialog =holder as BottomSheetDialog
                    val member = post as GroupMember2
                    val listener = postType as AddMembersFragment
                    val intent = action as Ref.ObjectRef<Intent?>
                    bottomDialog.dismiss()
                    // The five listed statuses send invites again; every other status, including
                    // unexpected ones, takes the intent path.
                    when (member.userStatus) {
                        "REJECTED", "REQUEST REJECTED", "LEFT", "REMOVED", "INVITED" -> {

                            listener.sendInvites()
                        }
                        else -> {

                            // The intent is read from the holder at click time, not at
                            // construction, so it must be non-null by the time the user taps or
                            // the !! throws.
                            listener.startActivity(intent.element!!)


                            listener.clearInputs()

                        }
                    }
                }

        }
    }
}
