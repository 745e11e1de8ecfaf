package app.listeners

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fragments.GroupForumFragment
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.app.activity.MainActivity
import com.fendeno.ljuniversity.app.R
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

/**
 * One class for several callbacks; the case number picks the host type and the action, so a
 * host of the wrong type throws ClassCastException.
 */
class CallbackDispatcher<T>(private val case: Int, private val host: Any) :
    ActivityResultCallback<T>, OnSuccessListener<T>, SwipeRefreshLayout.OnRefreshListener {

    override fun onActivityResult(result: T) {
        when (case) {
            12 -> {
                // Notification permission answer: a refusal offers the system settings instead.
                val activity = host as MainActivity
                // The result is compared with true, so anything other than Boolean true counts as
                // a refusal.
                if (result == true) activity.notificationPermissionGranted = true
                else activity.showNotificationSettingsDialog()
            }
        }
    }

    override fun onSuccess(result: T) {
        when (case) {
            19 -> {
                // A group share link names the group (id or slug) right after group_link_base, or
                // after its "invite/", and carries the referral in REF_ID; a post's link goes on
                // with "/post/<id>". With no link (an ordinary launch) nothing happens.
                val activity = host as MainActivity
                val link = (result as PendingDynamicLinkData?)?.link ?: return
                // Drops as many leading segments as the base has. Example: base path /g and link
                // /g/invite/abc leave [invite, abc], and the group becomes abc.
                val path = link.pathSegments.drop(Uri.parse(activity.getString(R.string.group_link_base)).pathSegments.size)
                val intent = Intent(activity, FinalJoinGroupActivity::class.java)
                // A groupId query parameter wins over the path. A path too short for the index
                // gives null.
                intent.putExtra("groupId", link.getQueryParameter("groupId") ?: path.getOrNull(if (path.firstOrNull() == "invite") 1 else 0))
                intent.putExtra("ref_id", link.getQueryParameter("REF_ID"))
                intent.putExtra("utm_source", link.getQueryParameter("utm_source"))
                // Links that name no type are treated as group links.
                intent.putExtra("link_type", link.getQueryParameter("link_type") ?: "group")
                intent.putExtra("is_from_deeplink", true)
                activity.startActivity(intent)
            }
        }
    }

    override fun onRefresh() {
        when (case) {
            // Swipe to refresh reloads the forum's posts.
            20 -> (host as GroupForumFragment).refreshPosts()
        }
    }
}
