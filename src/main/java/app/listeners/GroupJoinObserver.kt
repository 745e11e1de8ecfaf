/*
 * Observes API responses for the join-group screen and updates its views through
 * findCachedViewById. Kind 0 takes a GroupInfo load. It fills the cover, icon, name, handle,
 * creation date and counts, shows the views that fit the user's membership status, logs page-view
 * events and attaches the click listeners for each action. Any other kind takes the result of a
 * join or accept request and switches the screen to its joined state. Both branches share state
 * held on the activity: the join branch tracks the groupTitle that the info load stored there.
 */
package app.listeners



import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.GroupInfo
import api.model.RequestAcceptReject
import api.model.ResultStatus
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.bumptech.glide.request.RequestOptions
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

/**
 * One instance serves one kind. Each emission must be an ApiResponse, or the cast throws.
 */
class GroupJoinObserver(
        private val activity: FinalJoinGroupActivity,
        private val kind: Int
) : Observer<Any> {

    @SuppressLint("SetTextI18n")
    override fun onChanged(o: Any) {
        when (kind) {
            0 -> {
                val value = o as ApiResponse<*>
                run {
                    when (value.status) {
                        ResultStatus.SUCCESS -> {
                            // Every status calls showProgress(0) the same way. Success and error
                            // then go on to fill the screen or show the message.
                            activity.showProgress(0)
                            // A success with null data leaves every view as it was and sets no
                            // listeners.
                            val content = value.data as GroupInfo?
                            if (content != null) {
                                // groupTitle is taken from the group type, and the tracking calls
                                // below and in the join branch read it back from the activity.
                                activity.groupTitle = content.group.groupType
                                // A missing cover gets a fixed drawable. A present one loads
                                // through Glide with a different placeholder, caching both the
                                // source and the decoded image on disk.
                                if (content.group.coverPhoto != null) {
                                    Glide.with(activity).load(content.group.coverPhoto?.url)
                                            .placeholder(R.drawable.img_cover_photo)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(activity.findCachedViewById(R.id.imgCoverJoinGroup) as ImageView)
                                } else {
                                    (activity.findCachedViewById(R.id.imgCoverJoinGroup) as ImageView)
                                            .setImageResource(R.drawable.img_group_cover_ph)
                                }

                                // The icon follows the same rule, using the default group image
                                // both while loading and when no icon exists.
                                if (content.group.icon != null) {
                                    Glide.with(activity).load(content.group.icon?.url)
                                            .apply(RequestOptions.placeholderOf(R.drawable.img_group_default))
                                            .into(activity.findCachedViewById(R.id.imgJoinGroup) as CircleImageView)
                                } else {
                                    (activity.findCachedViewById(R.id.imgJoinGroup) as CircleImageView)
                                            .setImageResource(R.drawable.img_group_default)
                                }
                                (activity.findCachedViewById(R.id.txtJoinGroupName) as TextView).text = content.group.name
                                (activity.findCachedViewById(R.id.txtGroupJoinHandle) as TextView).text = content.group.handle
                                // A null isVerfied counts as not verified, so the official badge
                                // is hidden.
                                activity.findCachedViewById(R.id.imgOfficial).visibility =
                                        if (content.group.isVerfied == true) View.VISIBLE
                                        else View.GONE

                                // A null membership or status takes the else branch, which offers
                                // apply-to-join and tracks the joining page like the LEFT group,
                                // but without showing viewLineInformation.
                                if (content.membership?.userStatus != null) {
                                    // Status strings must match exactly, including case and
                                    // spaces. Any other value hides the join views.
                                    when (content.membership?.userStatus) {
                                        "JOINED", "ACCEPTED", "REQUEST ACCEPTED" -> {
                                            activity.findCachedViewById(R.id.txtGoToGroup).visibility = View.VISIBLE
                                            activity.findCachedViewById(R.id.shadowView).visibility = View.VISIBLE
                                            activity.findCachedViewById(R.id.viewLineInformation).visibility = View.VISIBLE
                                        }
                                        "INVITED" -> {
                                            activity.findCachedViewById(R.id.cvJoiningRequest).visibility = View.VISIBLE
                                            activity.findCachedViewById(R.id.viewLineInformation).visibility = View.GONE
                                            // pendingTitle names the page state: invitation here,
                                            // and joining page for former or rejected members.
                                            activity.pendingTitle = "invitation-page"
                                            val tracker = GroupEventTracker(activity)
                                            val groupId = activity.groupId
                                            val groupType = activity.groupTitle
                                            val properties = JSONObject()
                                            // If building the properties throws, the event is
                                            // still logged with whatever was added before the
                                            // failure.
                                            try {
                                                properties.put("group_id", groupId)
                                                        .put("group_type", groupType)
                                            } catch (e: JSONException) {
                                                e.printStackTrace()
                                            }
                                            tracker.client.logEvent("Group Invite Page Viewed", properties)
                                        }
                                        "REQUESTED" -> {
                                            // A pending request opens the info dialog and shows
                                            // the already-requested label, whose click handler is
                                            // set below.
                                            activity.showInfoDialog()
                                            activity.findCachedViewById(R.id.txtAlreadyRequested).visibility = View.VISIBLE
                                            activity.findCachedViewById(R.id.shadowView).visibility = View.VISIBLE
                                            activity.findCachedViewById(R.id.viewLineInformation).visibility = View.VISIBLE
                                        }
                                        "LEFT", "REJECTED", "REQUEST REJECTED", "REMOVED" -> {
                                            activity.findCachedViewById(R.id.shadowView).visibility = View.VISIBLE
                                            activity.findCachedViewById(R.id.flApplyToJoin).visibility = View.VISIBLE
                                            activity.findCachedViewById(R.id.viewLineInformation).visibility = View.VISIBLE

                                            activity.pendingTitle = "joining-page"
                                            GroupEventTracker(activity).trackJoiningPageViewed(activity.groupId, activity.groupTitle)
                                        }
                                        else -> activity.hideJoinViews()
                                    }
                                } else {
                                    activity.findCachedViewById(R.id.shadowView).visibility = View.VISIBLE
                                    activity.findCachedViewById(R.id.flApplyToJoin).visibility = View.VISIBLE

                                    activity.pendingTitle = "joining-page"
                                    GroupEventTracker(activity).trackJoiningPageViewed(activity.groupId, activity.groupTitle)
                                }

                                // The creation time is parsed as text ending in a literal Z and
                                // reformatted as day, short month and two-digit year. Any parse
                                // failure, including a null createTime turned into text, leaves
                                // the date blank, so the label reads "Created on " alone.
                                val onlyDate = try {
                                    val date: Date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
                                            .parse(content.group.createTime.toString())
                                    SimpleDateFormat("dd MMM yy").format(date)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    ""
                                }

                                (activity.findCachedViewById(R.id.txxCreateDate) as TextView).text = "Created on $onlyDate"
                                // The singular is used only at exactly 1: 1 gives "1 Member",
                                // while 0 and 5 give "0 Members" and "5 Members".
                                val ap = " Member"
                                val ap1 = " Members"
                                (activity.findCachedViewById(R.id.txtTotalMembers) as TextView).text =
                                        "${content.memberCount}${if (content.memberCount == 1) ap else ap1}"
                                (activity.findCachedViewById(R.id.txtAboutContain) as TextView).text = content.group.about
                                // Admins follow the same rule: 1 reads "1 Admin" and 3 reads "3
                                // Admins".
                                val ap2 = " Admin"
                                val ap3 = " Admins"
                                (activity.findCachedViewById(R.id.txtTotalAdminCount) as TextView).text =
                                        "${content.adminCount}${if (content.adminCount == 1) ap2 else ap3}"
                                // The committee row appears only for a non-zero count, where 1
                                // reads "1 Member" and 2 reads "2 Members". At 0 the row is
                                // hidden, though its click listener is still set below.
                                if (content.committeeMemberCount != 0) {
                                    activity.findCachedViewById(R.id.rlKeyMember).visibility = View.VISIBLE
                                    val ap4 = " Member"
                                    val ap5 = " Members"
                                    (activity.findCachedViewById(R.id.txtCommitteeMember) as TextView).text =
                                            "${content.committeeMemberCount}${if (content.committeeMemberCount != 1) ap5 else ap4}"
                                } else activity.findCachedViewById(R.id.rlKeyMember).visibility = View.GONE

                                // Listeners are set on every success, whichever views are visible,
                                // so each new load replaces them with ones holding the latest
                                // content.
                                activity.findCachedViewById(R.id.rlGroupAdmin)
                                        .setOnClickListener(JoinGroupClickListener3(activity, content))

                                // GroupJoinClickListener kind 0 serves the committee row and kind
                                // 1 the go-to-group button, both with this content.
                                activity.findCachedViewById(R.id.rlKeyMember)
                                        .setOnClickListener(GroupJoinClickListener(activity, content, 0))

                                // FinalJoinGroupClickListener kind 0 serves the accept button
                                // here, and kind 1 the already-requested label.
                                activity.findCachedViewById(R.id.txtAcceptRequest)
                                        .setOnClickListener(FinalJoinGroupClickListener(activity, 0))

                                // Rejecting goes through the shared ActivityClickListener with
                                // kind 16.
                                activity.findCachedViewById(R.id.txtRejectRequest)
                                        .setOnClickListener(ActivityClickListener(16, activity))

                                // The same two values as the admin row, in the opposite order,
                                // select the other JoinGroupClickListener3 constructor.
                                activity.findCachedViewById(R.id.txtApplyToJoin)
                                        .setOnClickListener(JoinGroupClickListener3(content, activity))

                                activity.findCachedViewById(R.id.txtGoToGroup)
                                        .setOnClickListener(GroupJoinClickListener(activity, content, 1))

                                activity.findCachedViewById(R.id.txtAlreadyRequested)
                                        .setOnClickListener(FinalJoinGroupClickListener(activity, 1))
                            }
                        }
                        ResultStatus.ERROR -> {
                            activity.showProgress(0)
                            activity.showMessage(value.message)
                        }
                        ResultStatus.LOADING -> activity.showProgress(0)
                        else -> {}
                    }
                }
            }
            else -> {
                // Other kinds expect a successful response's data to be a RequestAcceptReject or
                // null.
                val value = o as ApiResponse<*>
                run {
                    when (value.status) {
                        ResultStatus.SUCCESS -> {
                            activity.showProgress(0)
                            // Only a non-null result counts as joined. A success with null data
                            // changes nothing on screen.
                            if ((value.data as RequestAcceptReject?) != null) {
                                activity.showMessage("Group joined successfully")
                                // The join views are hidden first, and the go-to-group button is
                                // then made visible as the way into the group.
                                activity.hideJoinViews()
                                activity.findCachedViewById(R.id.txtGoToGroup).visibility = View.VISIBLE
                                // The event uses the groupTitle stored on the activity when the
                                // group info loaded.
                                GroupEventTracker(activity).trackAppliedToJoinGroup(activity.groupId, activity.groupTitle)
                            }
                        }
                        ResultStatus.ERROR -> {
                            activity.showProgress(0)
                            activity.showMessage(value.message)
                        }
                        ResultStatus.LOADING -> activity.showProgress(0)
                        else -> {}
                    }
                }
            }
        }
    }
}
