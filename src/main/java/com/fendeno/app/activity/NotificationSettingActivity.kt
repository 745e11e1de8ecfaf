/*
 * Shows a group's per-feed-type notification switches and sends each toggle to the backend. init
 * takes a GroupUserResponse from the intent extra "MyClass". When it is present, the header and
 * list are built at once. When it is absent, the logged-in user's id is read from the stored
 * "user_data" JSON and a group list is requested through the ViewModel, with the result observed
 * by ObserverRouter. setUpSettingsList joins the group's enabled settings to the user's own
 * notification settings by feedType, then labels, orders and hands them to
 * NotificationSettingAdapter, which reports back through onSwitchChanged and onItemClick. The
 * response field is the shared state these methods read.
 */
package com.fendeno.app.activity


import com.bumptech.glide.Glide
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.NotificationSettingAdapter
import app.adapter.NotificationSettingAdapter.SettingActionListener
import com.bumptech.glide.request.RequestOptions
import app.listeners.ActivityResultObserver
import app.listeners.HiltNotificationSettingActivity
import app.listeners.ObserverRouter
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.profile.GroupEventTracker
import api.model.FeedFilter2
import api.model.GroupUserResponse
import api.model.ProfileResponse
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.GsonBuilder
import com.fendeno.app.viewmodel.NotificationViewModel
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Notification settings screen of a group. Lists the group's enabled feed types and lets
 * the user turn notifications for each of them on or off.
 *
 * - Uses a RecyclerView with one entry per enabled feed type.
 * - Sends each change to the backend through the ViewModel.
 *
 * */
class NotificationSettingActivity : HiltNotificationSettingActivity(), SettingActionListener {


    /**
     * Group and membership data that the header, list and tracking code read; set by init from the
     * intent extra, and null when the screen was opened without it.
     */
    var response: GroupUserResponse? = null
    var groupId: String? = null
    var userId: String? = null
    private val viewModel: NotificationViewModel by viewModels()
    var adapter: NotificationSettingAdapter? = null

    /**
     * Requests the user's group list keyed by userId only when the network is reachable, otherwise
     * shows the no-internet view, whose retry comes back here through onRetry. userId.toString()
     * turns a null id into the text "null" rather than failing.
     */
    fun loadNotificationSettings() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgress(DEFAULT_VALUE + 1)
            val _data = viewModel.getMyGroupList(userId.toString())
            _data.observe(this, ObserverRouter(14, this))
        } else {
            getString(R.string.internet_error)
            showNoInternetView()
        }
    }

    /**
     * For each group setting with isEnabled true, finds the user's notification setting of the
     * same feedType and keeps only the first match; settings with no match are dropped. Example:
     * group settings EVENT (enabled), JOB_POST (disabled) and ADMIN_POST (enabled), with user
     * settings for all three, yield two rows: ADMIN_POST, then EVENT.
     */
    fun setUpSettingsList() {
        val adapterList = ArrayList<FeedFilter2>()
        // A missing group or missing settings gives an empty list, so the RecyclerView shows no
        // rows.
        val tempList = response?.groupUser?.group?.settings ?: arrayListOf()
        for (item in tempList) {
            if (item.isEnabled == true) {
                val getGroupOnlyList =
                    response?.loginUserStatus?.notificationSettings?.filter { it ->
                        it.feedType == item.feedType
                    } ?: arrayListOf()

                if (getGroupOnlyList.isNotEmpty()) {
                    // Mutates the user's setting object in place so the adapter can show a label;
                    // unlisted feed types get an empty label.
                    getGroupOnlyList[0].displayText = when (item.feedType) {
                        "FORUM_POST" -> getString(
                            R.string.all_general_post
                        )
                        "OFFERINGS_POST" -> getString(R.string.all_offering)
                        "REQUIREMENTS_POST" -> getString(R.string.all_requirement)
                        "JOB_POST" -> getString(R.string.all_job_post)
                        "INTRODUCTION" -> getString(
                            R.string.all_introduction_post
                        )
                        "EVENT" -> getString(R.string.event_meeting)
                        "ADMIN_POST" -> getString(R.string.all_important_update)
                        else -> ""
                    }
                    // 0 is only the fallback for unlisted feed types, not a drawable.
                    getGroupOnlyList[0].imageID = when (item.feedType) {
                        "ADMIN_POST" -> R.drawable.ic_important_update
                        "INTRODUCTION" -> R.drawable.img_post_intro
                        "EVENT" -> R.drawable.img_add_event
                        "FORUM_POST" -> R.drawable.ic_general_post_new
                        "OFFERINGS_POST" -> R.drawable.ic_offering
                        "REQUIREMENTS_POST" -> R.drawable.img_add_requirement_post
                        "JOB_POST" -> R.drawable.ic_add_job_post
                        else -> 0
                    }
                    // sortId fixes the display order: admin posts 1, events 2, introductions 3,
                    // then forum, offerings, requirements and jobs. Unlisted types get 0 and so
                    // sort first.
                    getGroupOnlyList[0].sortId = when (item.feedType) {
                        "ADMIN_POST" -> 1
                        "INTRODUCTION" -> 3
                        "EVENT" -> 2
                        "FORUM_POST" -> 4
                        "OFFERINGS_POST" -> 5
                        "REQUIREMENTS_POST" -> 6
                        "JOB_POST" -> 7
                        else -> 0
                    }
                    adapterList.add(getGroupOnlyList[0])
                }
            }
        }
        // sortWith is stable, so rows with equal sortId keep the order of the group's settings.
        if (adapterList.size > 1) {
            adapterList.sortWith(compareBy { it.sortId })

        }


        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvSectionList)!!.layoutManager = linearLayoutManager

        // The activity is passed both as context and as SettingActionListener, so switch and row
        // taps return to onSwitchChanged and onItemClick.
        adapter = NotificationSettingAdapter(this, adapterList, this)

        findViewById<RecyclerView>(R.id.rvSectionList)!!.adapter = adapter
    }

    /**
     * Fills the header from response: the group icon loads via Glide, with a default placeholder
     * that also shows while url is null. A role badge appears only for ADMIN and SUBADMIN,
     * followed by the name and the member count.
     */
    fun setUpGroupHeader() {
        // Group photo
        val url =
            response?.groupUser?.group?.icon?.url
        Glide.with(this).load(url)
            .apply(RequestOptions.placeholderOf(R.drawable.img_group_default)).into(
                findViewById<CircleImageView>(R.id.imgDirectoryGroupPhoto)
            )

        // Any other role leaves the role image as the layout defines it.
        when (response?.loginUserStatus?.role) {
            "ADMIN" -> {
                findViewById<ImageView>(R.id.imgDirectoryRole).setImageResource(
                    R.drawable.icon_admin
                )
            }
            "SUBADMIN" -> {
                findViewById<ImageView>(R.id.imgDirectoryRole).setImageResource(
                    R.drawable.img_co_admin
                )
            }
        }

        findViewById<TextView>(R.id.txtDirectoryGroupName).text =
            response?.groupUser?.group?.name

        val count = response?.groupUser?.group?.totalMembers

        // Only exactly 1 gets the singular; a null count produces "null Members".
        val item =
            count.toString() + if (count == 1) " Member" else " Members"
        findViewById<TextView>(R.id.txtToolbarGroupMember).text = item
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_notification_setting)
        setupToolbar(
            getString(
                R.string.toolbar_notification_setting
            )
        )
        // init runs after setContentView because it looks up the app bar and list views.
        init()
    }

    override fun onSwitchChanged(position: FeedFilter2, isNotificationEnable: Int) {
        // The flag is flipped locally before the request, so the row shows the new state at once;
        // any value other than 1, including 0 or null, becomes 1.
        position.isNotification = if (position.isNotification == 1) 0 else 1
        adapter?.items?.set(isNotificationEnable - 1, position)
        adapter?.notifyItemChanged(isNotificationEnable, position)
        // The request body holds the setting id, the feed type and the new flag, with 0
        // substituted for a null flag.
        val postParams: MutableMap<String, Any> = HashMap()
        postParams["_id"] = position.id.toString()
        postParams["feedType"] = position.feedType.toString()
        postParams["isNotification"] = position.isNotification ?: 0
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgress(DEFAULT_VALUE + 1)
            val _data = viewModel.setNotificationSettingPost(postParams)
            _data.observe(this, ActivityResultObserver(19, this))
        } else {
            showMessage(
                getString(R.string.internet_error)
            )
        }

        // Analytics label for the feed type; EVENT, ADMIN_POST and unlisted types map to an empty
        // string.
        val type = when (position.feedType) {
            "FORUM_POST" -> "forum-post"
            "OFFERINGS_POST" -> "offering-post"
            "REQUIREMENTS_POST" -> "requirement-post"
            "JOB_POST" -> "job-post"
            "INTRODUCTION" -> "intro-post"
            else -> ""
        }
        // Reads the already flipped value, so it reports the new state.
        val setting =
            if (position.isNotification == 1) "turned-on" else "turned-off"
        val eventTracker = GroupEventTracker(this)
        eventTracker.trackGroupNotificationSettingsChanged(
            response?.groupUser?.group?.id,
            response?.groupUser?.group?.groupType,
            type,
            setting
        )
    }

    /**
     * Handles row taps by logging a "no-change" event and showing a dialog. Any feed type other
     * than ADMIN_POST is treated as an event, for both the tracking label and the dialog text.
     */
    override fun onItemClick(feedFilter: FeedFilter2) {
        val eventTracker = GroupEventTracker(this)
        eventTracker.trackGroupNotificationSettingsChanged(
            response?.groupUser?.group?.id,
            response?.groupUser?.group?.groupType, if (feedFilter.feedType == "ADMIN_POST") "official-post" else "event-post", "no-change"
        )
        AppUiHelper.showMessageDialog(
            this,
            getString(if (feedFilter.feedType == "ADMIN_POST") R.string.message_not_off_notification else R.string.message_not_off_event_notification)
        )
    }

    override fun init() {
        // Zero elevation followed by invalidateOutline removes the app bar shadow.
        findViewById<AppBarLayout>(R.id.appbar)!!.elevation = 0f
        findViewById<AppBarLayout>(R.id.appbar)!!.invalidateOutline()
        // With the serialized response the UI is built immediately; without it, groupId comes from
        // the "groupId" extra and the data must be loaded.
        response = intent.getSerializableExtra("MyClass") as? GroupUserResponse
        if (response == null) {
            groupId = intent.getStringExtra("groupId")
            //Get Logged In User Data from Shared Preference
            val mPrefs: SharedPreferences =
                getSharedPreferences(packageName, MODE_PRIVATE)
            val gson = GsonBuilder().create()
            // If no "user_data" entry was saved, this throws IllegalArgumentException, which
            // nothing here catches.
            val json = mPrefs.all["user_data"] as String?
                ?: throw IllegalArgumentException("No object with key: user_data was saved")
            // This local response shadows the field; only its id is kept.
            val response = gson.fromJson(json, ProfileResponse::class.java)
            userId = response?.id
            loadNotificationSettings()
        } else {
            // A null group id becomes the string "null" here, and that string is still passed to
            // the repository below.
            groupId = response?.groupUser?.group?.id.toString()
            setUpGroupHeader()
            setUpSettingsList()
        }
        // On either path, the repository query is set to the group id whenever one is known.
        groupId?.let {
            viewModel.getNotificationRepository().query = it
        }
    }

    /**
     * A retry from the no-internet view repeats the group list request.
     */
    override fun onRetry() {
        loadNotificationSettings()
    }


    private companion object {
        /**
         * DEFAULT_VALUE + 1 is the value passed to showProgress.
         */
        private const val DEFAULT_VALUE = 0
    }
}
