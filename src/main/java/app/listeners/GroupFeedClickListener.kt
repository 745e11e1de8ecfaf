/*
 * Handles two kinds of click on the group feed screen, and the constructor used picks the mode:
 * activity first gives mode 0, group first gives mode 1. Mode 0 hides the post tooltip and builds
 * a bottom sheet listing the post types the member may create, taken from the activity's
 * feedItems. It stores the sheet and its adapter on the activity, shows the sheet and logs an
 * analytics event. Mode 1 opens the group's cover photo full screen when it has a URL. The
 * activity's addPostItems list is shared state that every mode 0 click clears and refills.
 */
package app.listeners

import analytics.AnalyticsClient
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.GroupFeedAdapter
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.ljuniversity.app.R
import app.model.FeedFilter
import api.model.FeedFilter2
import api.model.GroupInfo
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

class GroupFeedClickListener : View.OnClickListener {

    val mode: Int
    val activity: GroupFeedsActivity
    /**
     * This may be null, in which case the event carries no ids and mode 1 does nothing.
     */
    val group: GroupInfo?

    constructor(activity: GroupFeedsActivity, group: GroupInfo?) {
        mode = 0
        this.activity = activity
        this.group = group
    }

    /**
     * The parameters are the same as above in reverse order, and that order alone selects the
     * cover photo mode.
     */
    constructor(group: GroupInfo?, activity: GroupFeedsActivity) {
        mode = 1
        this.activity = activity
        this.group = group
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                (activity.findCachedViewById(R.id.rlPostTooltip) as RelativeLayout).visibility = View.GONE
                // The layout is inflated with a null parent and set as the sheet's content, and
                // each click replaces the activity's previous dialog with a new one.
                val viewClick: View? = activity.layoutInflater.inflate(R.layout.bottom_dialog_create_post, null)
                activity.bottomSheetDialog = BottomSheetDialog(activity)
                activity.bottomSheetDialog?.setContentView(viewClick!!)
                val items = activity.addPostItems
                // The list is cleared so that repeated clicks do not stack duplicates. This list,
                // feedItems and the inflated view must all be non-null, or !! throws.
                items!!.clear()

                for (option in activity.feedItems!!) {
                    // Each pass makes a fresh item, and it is added only inside a handled case, so
                    // options that fall to else are dropped.
                    var item = FeedFilter2()
                    when (option.option) {
                        FeedFilter.ADMINPOST -> {

                            // A null role also passes, since null != "USER", so only a member
                            // whose role is exactly USER loses this option. The feedType must also
                            // be ADMIN_POST.
                            if (activity.groupData?.member?.role != "USER" &&
                                option.feedType == "ADMIN_POST") {
                                item.displayText = activity.getString(R.string.important_update)
                                item.displayMessage =
                                    activity.getString(R.string.message_important_update)
                                item.imageID = R.drawable.ic_important_update
                                item.feedType = option.feedType
                                item.limit = option.limit
                                item.option = option.option
                                items.add(item)
                            }

                        }
                        // Offerings, requirements, forum and job options are added for every role,
                        // with no feedType check.
                        FeedFilter.OFFERINGSPOST -> {
                            item.displayText = activity.getString(R.string.promotion_offering)
                            item.displayMessage =
                                activity.getString(R.string.message_promotion_offering)
                            item.imageID = R.drawable.ic_offering
                            item.feedType = option.feedType
                            item.limit = option.limit
                            item.option = option.option
                            items.add(item)
                        }
                        FeedFilter.REQUIREMENTSPOST -> {
                            item.displayText = activity.getString(R.string.need_requirement)
                            item.displayMessage =
                                activity.getString(R.string.message_need_requirement)
                            item.imageID = R.drawable.img_add_requirement_post
                            item.feedType = option.feedType
                            item.limit = option.limit
                            item.option = option.option
                            items.add(item)
                        }
                        FeedFilter.FORUMPOST -> {
                            item.displayText = activity.getString(R.string.general_post)
                            item.displayMessage =
                                activity.getString(R.string.message_general_post)
                            item.imageID = R.drawable.ic_general_post_new
                            item.feedType = option.feedType
                            item.limit = option.limit
                            item.option = option.option
                            items.add(item)
                        }
                        FeedFilter.JOBPOST -> {
                            item.displayText = activity.getString(R.string.share_job_opening)
                            item.displayMessage =
                                activity.getString(R.string.message_job_opening)
                            item.imageID = R.drawable.ic_add_job_post
                            item.feedType = option.feedType
                            item.limit = option.limit
                            item.option = option.option
                            items.add(item)
                        }
                        FeedFilter.EVENT -> {
                            // This uses the same role rule as the admin post, but the feedType
                            // must be EVENT.
                            if (activity.groupData?.member?.role != "USER" &&
                                option.feedType == "EVENT"
                            ) {
                                item.displayText = activity.getString(R.string.event_meeting)
                                item.displayMessage =
                                    activity.getString(R.string.message_important_update)
                                item.imageID = R.drawable.img_add_event
                                item.feedType = option.feedType
                                item.limit = option.limit
                                item.option = option.option
                                items.add(item)
                            }
                        }
                        else -> {

                        }
                    }
                }

                // The sort uses FeedFilter2's own ordering, and lists of zero or one item are left
                // as they are.
                if (items.size > 1) {
                    Collections.sort(items)
                }
                // The adapter gets the same list instance that was just refilled, along with the
                // member role and the activity's addPostListener.
                activity.addPostAdapter = GroupFeedAdapter(activity,items,activity.groupData?.member?.role, activity.addPostListener)
                val layoutManager = LinearLayoutManager(activity)
                // The RecyclerView is looked up on the dialog after setContentView, and if
                // rvAddPost is not found the ?. chain skips the wiring but the sheet is still
                // shown.
                activity.bottomSheetDialog?.findViewById<RecyclerView?>(R.id.rvAddPost)?.layoutManager = layoutManager
                activity.bottomSheetDialog?.findViewById<RecyclerView?>(R.id.rvAddPost)?.adapter = activity.addPostAdapter
                activity.bottomSheetDialog?.show()

                // Log the add-post button click
                val eventTracker: GroupEventTracker?
                val s2 = group?.groupDetails?.id
                // JSONObject.put with a null value stores no mapping, so a null group or missing
                // details leaves these keys out.
                val s3 = group?.groupDetails?.groupType
                eventTracker = GroupEventTracker(activity)
                val jSONObject2 = JSONObject()
                try {
                    jSONObject2.put("group_id", s2).put("group_type", s3)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                (eventTracker.analyticsClient as AnalyticsClient).logEvent("Add Post Btn Clicked", jSONObject2)
            }

            else -> {
                // Only the URL is checked for null, then the whole coverPhoto object is passed on
                // with the fixed "profile_image" value and two null arguments.
                group?.groupDetails?.coverPhoto?.url?.let {
                    AppUiHelper.openFullImage(
                        activity,
                        group?.groupDetails?.coverPhoto,
                        "profile_image",
                        null,null
                    )
                }
            }
        }

    }


}
