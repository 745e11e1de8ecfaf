/*
 * Handles three clicks on the group feed screen, picked by mode. Mode 0 logs the work-profile
 * nudge click and opens the work-details form in "add" mode. Mode 1 logs a search event, hides the
 * feed's header views and shows the search views. It also resets the search hint and post-type
 * label, focuses the search field and opens the keyboard. Any other mode expands the app bar and
 * scrolls the feed back to its first item.
 */
package app.listeners

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.media.AppUiHelper
import app.profile.GroupEventTracker
import com.google.android.material.appbar.AppBarLayout
import com.fendeno.app.activity.AddWorkDetailsActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.ljuniversity.app.R
import org.json.JSONException
import org.json.JSONObject

class GroupFeedClickListener2(
    private val activity: GroupFeedsActivity,
    private val mode: Int
) : View.OnClickListener {

    companion object {
        /**
         * The index of the first feed item, which the scroll-to-top mode uses.
         */
        private const val DEFAULT_POSITION = 0
    }

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // The nudge click is logged before the form opens.
                activity.logWorkProfileNudge("clicked")
                val intent = Intent(activity, AddWorkDetailsActivity::class.java)
                intent.putExtra("type", "add")
                activity.startActivity(intent)
            }

            1 -> {
                val eventName = "Group Feed Searched"

                val groupTracker = GroupEventTracker(activity)
                val currentGroupId = activity.groupId
                // The group type is null until group data is loaded. org.json's put then drops the
                // key rather than storing null.
                val currentGroupType = activity.groupData?.group?.groupType

                val groupProps = JSONObject().apply {
                    try {
                        put("group_id", currentGroupId)
                        put("group_type", currentGroupType)
                        put("location", "group-main-feed")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                groupTracker.client.logEvent(eventName, groupProps)
                // filterExpanded is set before the views change, marking the screen as in search
                // mode.
                activity.filterExpanded = true
                // The filter strip, nudges and create-post views are hidden so that the search
                // layout and search card stand above the feed list, which shows the results.
                activity.findViewById<RelativeLayout>(R.id.rlViews).visibility = View.GONE
                activity.findViewById<View>(R.id.layoutMain).visibility = View.GONE
                activity.findViewById<RecyclerView>(R.id.rvFilterOption).visibility = View.GONE
                activity.findViewById<TextView>(R.id.txtTitleAllPost).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlCreatePost).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlPostTooltip).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlNoCreatePost).visibility = View.GONE
                activity.findViewById<View>(R.id.layoutSearch).visibility = View.VISIBLE
                activity.findViewById<CardView>(R.id.cvPostSearch).visibility = View.VISIBLE

                // The hint and the "All posts" label are set again on every search click, so a
                // label from an earlier search is replaced.
                activity.findViewById<EditText>(R.id.searchEditText).hint = "Type to search post"
                activity.findViewById<TextView>(R.id.txtPostTypes).text = "All posts"
                // The field takes focus before the keyboard opens, so typing goes into the search
                // box.
                activity.findViewById<EditText>(R.id.searchEditText).requestFocus()
                AppUiHelper.showKeyboard(
                    activity,
                    activity.findViewById<EditText>(R.id.searchEditText)
                )
            }

            else -> {
                // The app bar is expanded first, so the header is visible again when the list
                // reaches its first item.
                activity.findViewById<AppBarLayout>(R.id.appbarGroupFeeds).setExpanded(true)
                activity.findViewById<RecyclerView>(R.id.rvGroupFeeds)
                    .smoothScrollToPosition(DEFAULT_POSITION)
            }

        }
    }
}
