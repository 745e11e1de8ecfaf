/*
 * Shows one tab of notifications as a paged list and opens a screen chosen by each notification's
 * category when a row is tapped. onViewCreated reads the "type" argument, builds the list's layout
 * manager and an endless-scroll listener, then requests page 1. The listener asks for further
 * pages through loadNotifications and reads the shared loading and lastPage flags. loadData resets
 * those flags and the listener, then reloads from page 1. Because onScrollListener is lateinit,
 * loadData works only after onViewCreated has run.
 */
package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.NotificationsAdapter
import app.listeners.ScreenDataObserver
import app.media.NetworkUtils
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import com.fendeno.app.FendenoApplication
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.DealDetailsActivity
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupJoiningAnswerActivity
import com.fendeno.app.activity.MainActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.app.activity.SponsorDetailActivity
import com.fendeno.app.viewmodel.NotificationViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.fragment_section_notification.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Overrides loadData from HiltFragmentBaseG. The setLoading and showError calls used below are
 * inherited, not declared here.
 */
class NotificationFragment : HiltFragmentBaseG() {
    /**
     * Scoped to this fragment by viewModels(), so the same view model instance survives
     * configuration changes for as long as the fragment does.
     */
    private val viewModel: NotificationViewModel by viewModels()
    /**
     * onItemClick reads rows from this through safe calls. While it is null, a tap marks nothing
     * and falls through to the MainActivity intent.
     */
    var adapter: NotificationsAdapter? = null
    /**
     * Returned to the scroll listener through isLoading. loadMore sets it to true before
     * requesting the next page, and loadData clears it.
     */
    var loading = false
    /**
     * Returned to the scroll listener through isLastPage. loadData sets it back to false.
     */
    var lastPage = false
    /**
     * Created in onViewCreated. Calling loadData before that throws
     * UninitializedPropertyAccessException because of the reset call.
     */
    lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    /**
     * Filled from the "type" fragment argument in onViewCreated. It is compared case-sensitively
     * with "IMPORTANT" in onResume and sent to the view model as a one-element array.
     */
    var type: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Full refresh: clears both paging flags and resets the scroll listener before page 1 is
     * fetched, so paging restarts from the top.
     */
    override fun loadData() {
        loading = false
        lastPage = false
        onScrollListener.reset()
        loadNotifications(1)
    }

    /**
     * step is the page number. Only page 1 turns on the loading indicator, so later pages load
     * without blanking the list. With no network, an error is shown and no request is made.
     */
    fun loadNotifications(step: Int) {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            if (step == 1)
                setLoading(true)
            // A null type becomes the string "null" through toString(). The result is observed
            // with viewLifecycleOwner, so observation ends when the view is destroyed. Each call
            // adds its own ScreenDataObserver, built with the step, 9 and this fragment.
            viewModel.fetchUserNotifications(step, arrayOf(type.toString()))
                .observe(viewLifecycleOwner, ScreenDataObserver(step, 9, this))
        } else
            showError(getString(R.string.internet_error))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_section_notification, container, false)
    }

    /**
     * Runs on every resume, so coming back from a screen opened by a tap logs "Notification Tab
     * Viewed" again.
     */
    override fun onResume() {
        super.onResume()
        // Only the exact string "IMPORTANT" is logged as "important". Any other type, including
        // null, is logged as "general".
        if (type == "IMPORTANT") {
            val tracker = GroupEventTracker(requireActivity())
            val properties = JSONObject()
            // If put throws, the stack trace is printed and the event is still logged with
            // whatever properties were set.
            try {
                properties.put("type", "important")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            tracker.client.logEvent("Notification Tab Viewed", properties)
        } else {
            val tracker = GroupEventTracker(requireActivity())
            val properties = JSONObject()
            try {
                properties.put("type", "general")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            tracker.client.logEvent("Notification Tab Viewed", properties)
        }
    }

    /**
     * Held as a function-typed property so it can be passed around as a value. It marks the tapped
     * row with markAsRead(0), refreshes that row, and then maps notificationType to an intent. For
     * example, "JOB_POST_LIKE" opens PostDetailsActivity with id = jobId and type "JOB_POST". A
     * missing item or notification, or a category not listed, opens MainActivity.
     */
    val onItemClick: (position: Int) -> Unit = { position ->
        val notificationItem = adapter?.items?.get(position)
        notificationItem?.markAsRead(0)
        adapter?.notifyItemChanged(position)
        val notification = notificationItem?.notification
        val category = notification?.notificationType
        val intent =
            if (notificationItem == null || notification == null) Intent(context, MainActivity::class.java)
            else when (category) {
                "ADMIN_POST", "ADMIN_POST_LIKE", "ADMIN_POST_MENTION" ->
                    Intent(context, PostDetailsActivity::class.java).apply {
                        // groupId is put as the group id's own type here, and may be null. The
                        // event branches put it as a String instead.
                        putExtra("groupId", notification.group?.id)
                        putExtra("id", notification.postId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("type", "ADMIN_POST")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "JOB_POST", "JOB_POST_LIKE", "JOB_POST_MENTION" ->
                    Intent(context, PostDetailsActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id)
                        // Job notifications carry jobId, not postId, as the post id.
                        putExtra("id", notification.jobId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("type", "JOB_POST")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "FORUM_POST", "FORUM_POST_LIKE", "FORUM_POST_MENTION" ->
                    Intent(context, PostDetailsActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id)
                        putExtra("id", notification.postId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("type", "FORUM_POST")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "INTRO_POST", "INTRO_POST_LIKE", "INTRO_POST_MENTION" ->
                    Intent(context, PostDetailsActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id)
                        putExtra("id", notification.postId)
                        putExtra("notificationId", notificationItem.id)
                        // Intro notifications are sent to the details screen with the type
                        // "INTRODUCTION", not "INTRO_POST".
                        putExtra("type", "INTRODUCTION")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "REQUIREMENTS_POST", "REQUIREMENTS_POST_LIKE", "REQUIREMENTS_POST_MENTION" ->
                    Intent(context, PostDetailsActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id)
                        // Requirements posts use requirementsId as the id.
                        putExtra("id", notification.requirementsId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("type", "REQUIREMENTS_POST")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "OFFERINGS_POST", "OFFERINGS_POST_LIKE", "OFFERINGS_POST_MENTION" ->
                    Intent(context, PostDetailsActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id)
                        // Offerings posts use offeringId as the id.
                        putExtra("id", notification.offeringId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("type", "OFFERINGS_POST")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "ADMIN_POST_COMMENT", "ADMIN_POST_COMMENT_MENTION" ->
                    Intent(context, CommentActivity::class.java).apply {
                        // Comment categories open CommentActivity with the same extras that the
                        // matching post category sends to PostDetailsActivity.
                        putExtra("groupId", notification.group?.id)
                        putExtra("id", notification.postId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("type", "ADMIN_POST")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "JOB_POST_COMMENT", "JOB_POST_COMMENT_MENTION" ->
                    Intent(context, CommentActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id)
                        putExtra("id", notification.jobId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("type", "JOB_POST")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "FORUM_POST_COMMENT_MENTION", "FORUM_POST_COMMENT" ->
                    Intent(context, CommentActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id)
                        putExtra("id", notification.postId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("type", "FORUM_POST")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "INTRO_POST_COMMENT_MENTION", "INTRO_POST_COMMENT" ->
                    Intent(context, CommentActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id)
                        putExtra("id", notification.postId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("type", "INTRODUCTION")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "REQUIREMENTS_POST_COMMENT", "REQUIREMENTS_POST_COMMENT_MENTION" ->
                    Intent(context, CommentActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id)
                        putExtra("id", notification.requirementsId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("type", "REQUIREMENTS_POST")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "OFFERINGS_POST_COMMENT_MENTION", "OFFERINGS_POST_COMMENT" ->
                    Intent(context, CommentActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id)
                        putExtra("id", notification.offeringId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("type", "OFFERINGS_POST")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "SPONSORS_POST" ->
                    Intent(context, SponsorDetailActivity::class.java).apply {
                        // No groupId extra is sent here. The group goes to the application-wide
                        // currentGroupId, and a null group is stored as "null". This assignment
                        // runs while the intent is built, before startActivity.
                        FendenoApplication.AppInstance.getInstance().currentGroupId =
                           notification.group?.id.toString()
                        putExtra("id", notification.sponsorId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("amplitude_location", "notification-list")
                    }
                "DEALS_POST" ->
                    Intent(context, DealDetailsActivity::class.java).apply {
                        // Deals set the global current group the same way as sponsors, then pass
                        // dealId.
                        FendenoApplication.AppInstance.getInstance().currentGroupId =
                            notification.group?.id.toString()
                        putExtra("id", notification.dealId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("amplitude_location", "notification-list")
                    }
                "EVENT_POST_COMMENT_MENTION", "EVENT_POST_COMMENT" ->
                    Intent(context, CommentActivity::class.java).apply {
                        // toString() makes this extra a String, and a null group id becomes
                        // "null". The event branches differ from the post branches in this.
                        putExtra("groupId", notification.group?.id.toString())
                        putExtra("id", notification.eventId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("type", "EVENT")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "EVENT_POST_ATTEND", "EVENT_POST_MENTION", "EVENT_ATTEND_GROUP", "EVENT_POST", "EVENT_POST_LIKE" ->
                    Intent(context, PostDetailsActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id.toString())
                        putExtra("id", notification.eventId)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("type", "EVENT")
                        putExtra("notificationType", notification.notificationType)
                        putExtra("amplitude_location", "notification-list")
                    }
                "GROUP_INVITE" -> {
                    // Invites and admin removals both open FinalJoinGroupActivity with only the
                    // group and notification ids, and no amplitude_location.
                    Intent(context, FinalJoinGroupActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id)
                        putExtra("notificationId", notificationItem.id)
                    }
                }
                "GROUP_ADMIN_REMOVE_USER" -> {
                    Intent(context, FinalJoinGroupActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id)
                        putExtra("notificationId", notificationItem.id)
                    }
                }
                "GROUP_JOIN_REQUEST" -> {
                    Intent(context, GroupJoiningAnswerActivity::class.java).apply {
                        putExtra("groupId", notification.group?.id)
                        // id is the id of the user who created the request, not a post id.
                        putExtra("id", notification.createdBy?.id)
                        putExtra("notificationId", notificationItem.id)
                        putExtra("amplitude_location", "notification-list")
                    }
                }
                "GROUP_JOIN_REQUEST_ACCEPT", "GROUP_MEMBER_INCREASED", "GROUP_ASSIGN_ADMIN_ROLE", "GROUP_JOIN_INVITE_ACCEPT" -> {  // Navigate to the group
                    // The target group comes from the global currentGroupId set just below, not
                    // from an extra.
                    Intent(context, GroupFeedsActivity::class.java).apply {
                        FendenoApplication.AppInstance.getInstance().currentGroupId =
                            notification.group?.id.toString()
                        putExtra("notificationId", notificationItem.id)
                    }
                }
                else -> Intent(context, MainActivity::class.java)
            }
        intent.putExtra("fromNotification", true);
        startActivity(intent)
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Read here rather than in onCreate, and before the first load, so loadNotifications sees
        // the tab's type.
        type = arguments?.getString("type")
        val linearLayoutManager = LinearLayoutManager(requireContext())
        rvSectionNotification.layoutManager = linearLayoutManager

        // The anonymous listener closes over this fragment's flags, so changes to loading and
        // lastPage show up in its next isLoading and isLastPage checks.
        onScrollListener = object : EndlessRecyclerOnScrollListener(linearLayoutManager) {
            override fun isLoading(): Boolean {
                return loading
            }

            override fun isLastPage(): Boolean {
                return lastPage
            }

            override fun loadMore(page: Int) {
                // Setting loading first stops the listener from asking for the same page again
                // while this request is in flight.
                loading = true
                loadNotifications(page)
            }
        }

        // Added before the first load, so scrolling after page 1 arrives can ask for more.
        rvSectionNotification.addOnScrollListener(onScrollListener)
        loadNotifications(1)

    }

    companion object {
        /**
         * A tab index constant kept on the companion so it can be read without a fragment
         * instance.
         */
        const val DEFAULT_TAB = 0
    }
}
