/*
 * Handles taps in the post options bottom sheet of FilterPostActivity, with the integer type
 * picking the action: 0 opens the matching editor screen, 2 sends a reminder request, and any
 * other value opens a confirmation sheet. The confirmation sheet's action button wraps a new
 * listener of type 2 built on the same feed, so confirming leads into the reminder branch. The
 * reminder request fills a fresh MutableLiveData, and FilterPostObserver observes it on the
 * activity's lifecycle. Every branch dismisses the sheet that was tapped before doing anything
 * else.
 */
package app.listeners



import api.model.ApiResponse
import androidx.lifecycle.MutableLiveData
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import api.model.Feed
import app.media.NetworkUtils
import app.network.ObjectResultCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.app.activity.AddJobOpeningActivity
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.ljuniversity.app.R

class FilterPostOptionsClickListener private constructor(
    private val dialog: BottomSheetDialog,
    private val groupFeeds: Feed,
    private val activity: FilterPostActivity,
    private val type: Int
) : View.OnClickListener {

    /**
     * Public constructor that takes the activity before the feed and passes the caller's type
     * through unchanged; the private constructor expects the feed first.
     */
    constructor(
        dialog: BottomSheetDialog,
        activity: FilterPostActivity,
        groupFeeds: Feed,
        type: Int
    ) : this(dialog, groupFeeds, activity, type)

    // Sends the reminder for the feed
    constructor(
        dialog: BottomSheetDialog,
        groupFeeds: Feed,
        activity: FilterPostActivity
    ) : this(dialog, groupFeeds, activity, 2)

    /**
     * The branch is fixed when the listener is built, so one instance always performs the same
     * action on each tap.
     */
    override fun onClick(view: View) {
        var intent: Intent? = null
        when (type) {
            0 -> {
                dialog.dismiss()
                // feedType must match one of these strings exactly; any other value leaves intent
                // null, so the sheet closes and nothing is started.
                when (groupFeeds.feedType) {
                    "OFFERINGS_POST" -> {
                        intent = Intent(activity, AddYourOfferActivity::class.java)
                        // The id comes from the nested object for that feed type and is null when
                        // that object is missing, so the editor may receive a null id.
                        intent.putExtra("id", groupFeeds.offerings?.id)
                    }
                    "REQUIREMENTS_POST" -> {
                        intent = Intent(activity, AddRequirementActivity::class.java)
                        intent.putExtra("id", groupFeeds.requirements?.id)
                    }
                    "JOB_POST" -> {
                        intent = Intent(activity, AddJobOpeningActivity::class.java)
                        intent.putExtra("id", groupFeeds.jobs?.id)
                    }
                    "INTRODUCTION" -> {
                        intent = Intent(activity, AddIntroActivity::class.java)
                        // Only the introduction and forum editors also receive the user's role.
                        intent.putExtra("user_role", activity.userRole)
                        intent.putExtra("id", groupFeeds.post?.id)
                    }

                    "FORUM_POST" -> {
                        intent = Intent(activity, WritePostActivity::class.java)
                        intent.putExtra("user_role", activity.userRole)
                        intent.putExtra("id", groupFeeds.post?.id)
                    }
                    "EVENT" -> {
                        intent = Intent(activity, EventMeetingActivity::class.java)
                        intent.putExtra("id", groupFeeds.event?.id)
                    }
                    "ADMIN_POST" -> {
                        intent = Intent(activity, CreateAdminPostActivity::class.java)
                        intent.putExtra("id", groupFeeds.postAdmin?.id)
                    }
                }

                // Extras shared by every editor are added here once, after a branch has matched,
                // and mark the screen as an edit of a post in the current group.
                if (intent != null) {
                    intent.putExtra("type", "edit")
                    intent.putExtra("groupId", activity.groupId)
                    activity.startActivity(intent)
                }

            }
            2 -> {
                dialog.dismiss()
                val id: String?
                val params = HashMap<String, Any?>()
                // ADMIN_POST feeds send their postAdmin id; every other feed type sends the event
                // id, which is null when the feed has no event.
                if (groupFeeds.feedType == "ADMIN_POST") {
                    id = groupFeeds.postAdmin?.id
                } else {
                    id = groupFeeds.event?.id
                }
                params["id"] = id
                params["feedType"] = groupFeeds.feedType

                // The loader is shown and the request is sent only when a network is available.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.setLoading(1)
                    val repository = activity.feedViewModel.postLikeRepository
                    // A new MutableLiveData is made on each tap and handed to ObjectResultCallback
                    // with the enqueued call, so each request has its own result stream.
                    val liveResult = MutableLiveData<ApiResponse<Any>>()
                    repository.apiClient.sendFeedReminder(repository.userId, params)
                        .enqueue(ObjectResultCallback(liveResult))

                    // Bound to the activity's lifecycle, so the observer stops receiving updates
                    // once the activity is destroyed.
                    liveResult.observe(
                        activity,
                        FilterPostObserver(activity, 2)
                    )
                } else {
                    activity.getString(R.string.internet_error)
                    // Without a network, no request is sent and the retry dialog is shown instead.
                    activity.showRetryDialog()
                }
            }
            else -> {
                dialog.dismiss()

                // Builds a second sheet from the block-user layout and replaces its image and
                // texts with the reminder versions.
                val view = activity.layoutInflater.inflate(R.layout.bottom_dialog_block_user, null)
                val mBottomSheetDialog = BottomSheetDialog(activity)
                mBottomSheetDialog.setContentView(view)
                // findViewById returns null when the id is absent from the inflated layout, and
                // the !! would then throw.
                mBottomSheetDialog.findViewById<ImageView>(R.id.img)!!
                    .setImageResource(R.drawable.img_remind_black)
                mBottomSheetDialog.findViewById<TextView>(R.id.txtTitle)!!
                    .setText(activity.getString(R.string.title_remind_message))
                mBottomSheetDialog.findViewById<TextView>(R.id.txtUserAction)!!
                    .setText(activity.getString(R.string.send_reminder))
                mBottomSheetDialog.findViewById<TextView>(R.id.txtUserCancel)!!
                    .setOnClickListener(DispatchingClickListener(17, mBottomSheetDialog))
                // The three-argument constructor fixes type to 2, so tapping the action button
                // runs the reminder request for this same feed.
                mBottomSheetDialog.findViewById<TextView>(R.id.txtUserAction)!!.setOnClickListener(
                    FilterPostOptionsClickListener(
                        mBottomSheetDialog,
                        groupFeeds,
                        activity
                    )
                )
                mBottomSheetDialog.show()

            }
        }
    }
}
