package app.callback

import android.app.Activity
import android.view.MenuItem
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fragments.HomeFragment
import app.fragments.NotificationFragment2
import app.fragments.ProfileFragment
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.app.activity.MainActivity
import com.fendeno.app.activity.MemberDirectorySearchActivity
import com.fendeno.app.activity.MemberFilteredActivity
import com.fendeno.ljuniversity.app.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener

/**
 * One callback object for several screens; kind picks the screen (the host) and which callback
 * it serves: 8 the comment screen's emoji popup opening, 9 and 10 pull-to-refresh, 12 the main
 * screen's bottom navigation, 13 and 14 the return from a member's profile.
 */
class ActionDispatcher(private val kind: Int, private val host: Any) :
    SwipeRefreshLayout.OnRefreshListener,
    BottomNavigationView.OnNavigationItemSelectedListener,
    ActivityResultCallback<ActivityResult>,
    OnEmojiPopupShownListener {

    /** While the emoji keyboard shows, the smiley button shows the keyboard icon. */
    override fun onEmojiPopupShown() {
        (host as CommentActivity).findViewById<ImageView>(R.id.imgSmiley)?.setImageResource(R.drawable.ic_keyboard)
    }

    /**
     * Kind 9 refreshes the filtered posts; every other kind is treated as the join-group screen.
     */
    override fun onRefresh() {
        when (kind) {
            9 -> {
                // host must match the kind, or this cast throws ClassCastException.
                val activity = host as FilterPostActivity
                activity.findViewById<SwipeRefreshLayout>(R.id.filterRefreshLayout)?.isRefreshing = false
                // The list starts again from its first page.
                activity.setUpRecyclerView()
            }
            else -> {
                val activity = host as FinalJoinGroupActivity
                activity.findViewById<SwipeRefreshLayout>(R.id.joinGroupSwipeRefresh)?.isRefreshing = false
                activity.onRetry()
            }
        }
    }

    /** Shows the tab's screen in the main screen's container. */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // kind is not checked here, so host must be a MainActivity.
        val activity = host as MainActivity
        // Any item other than notification or profile shows Home.
        val fragment: Fragment = when (item.itemId) {
            R.id.notification -> NotificationFragment2()
            R.id.profile -> ProfileFragment()
            else -> HomeFragment()
        }
        // Each tap makes a new fragment and adds no back stack entry, so Back does not step
        // through earlier tabs.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        // Returning true lets the tapped item show as selected.
        return true
    }

    /** A profile that changed (RESULT_OK) may change the list, so it loads again. */
    override fun onActivityResult(result: ActivityResult) {
        // A cancelled return leaves the list as it is.
        if (result.resultCode != Activity.RESULT_OK) return
        // Kind 13 is the search screen; any other kind is the filtered list.
        when (kind) {
            13 -> (host as MemberDirectorySearchActivity).resetAndReload()
            else -> (host as MemberFilteredActivity).resetAndReload()
        }
    }
}
