/*
 * Loads one post by its feed type and id, draws it, and handles every action on it from this
 * activity. init reads the extras, points the shared post repository at the group and calls
 * loadPost. loadPost's observer hands a successful answer to showPost, which stores it in
 * currentPost and binds the views and listeners. The listeners and observers built here are given
 * this activity, and its public methods read or change currentPost; likePost and toggleBookmark
 * return early while it is null. Like and attendance changes are also sent as local broadcasts
 * ("likeCount", "attendCount") with the item in the "data" extra.
 */
package com.fendeno.app.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.model.ApiResponse
import api.model.Attachment
import api.model.Event2
import api.model.FeedFilter
import api.model.FeedItem2
import api.model.ProfileResponse
import api.model.ResultStatus
import app.adapter.PostDetailsAdapter
import app.callbacks.MultiCallback
import app.listeners.BottomSheetClickListener
import app.listeners.ClickActionListener
import app.listeners.ClickDispatcher2
import app.listeners.DialogActionClickListener
import app.listeners.HiltPostDetailsActivity
import app.listeners.PostActionClickListener
import app.listeners.PostDetailClickListener
import app.listeners.PostDetailsActionListener
import app.listeners.PostDetailsClickListener
import app.listeners.PostDetailsClickListener2
import app.listeners.PostDetailsClickListener3
import app.listeners.PostDetailsClickListener5
import app.listeners.PostDetailsObserver3
import app.listeners.PostDetailsObserver4
import app.listeners.PostOptionsClickListener
import app.listeners.PostShareDialogClickListener
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.profile.GroupEventTracker
import app.profile.ResponseManager
import com.fendeno.app.viewmodel.PostLikeViewModel
import com.fendeno.ljuniversity.app.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import dates.DateFormatter
import images.ImageLoader
import share.ShareHelper

/**
 * One post of a group, opened with the extras groupId, type (the feed type) and id; from a
 * notification also notificationId, from a link is_from_deeplink with ref_id, utm_source and
 * link_type. Likes, comments, attendance, sharing, the reminder and deletion all start here.
 */
class PostDetailsActivity : HiltPostDetailsActivity(), ResponseManager.ResponseListener {

    companion object {
        /**
         * The position sendAttendance hands to ResponseManager: this screen shows a single post,
         * not a list.
         */
        const val DEFAULT_INDEX = 0
        const val INITIAL_STATE = 0
    }

    /**
     * Created on first access, which is init's repository assignment, so it exists before any
     * request is made. The store and factory providers are given this activity.
     */
    val postDetailsViewModel: PostLikeViewModel by ViewModelLazy(
        PostLikeViewModel::class, PostDetailsStoreProvider(this), PostDetailsFactoryProvider(this)
        , { defaultViewModelCreationExtras }
    )

    /** The REST client, set by the activity component's injector. */
    lateinit var client: app.api.GroupApi

    /**
     * Read from the "groupId", "id" and "type" extras. A missing extra stays null, and the
     * toString() calls below then send the text "null".
     */
    var groupId: String? = null
    var postId: String? = null
    var postType: String? = null
    /** The feed type a share of this post names. */
    var postTypeKey: String? = null
    /** The short post kind the analytics events use ("job", "offering", …). */
    var analyticsPostType: String? = null
    /**
     * Set only by showPost. toggleLike (through likePost) and onLikeUpdated change this same
     * object in place, so the bound views, later actions and broadcasts all see one copy of the
     * like state.
     */
    var currentPost: Event2? = null
    /**
     * Opened in init and read only by showOptionsDialog, to find the signed-in user.
     */
    var session: PreferenceStore? = null
    /**
     * These keep their defaults (false and null) unless the intent carries is_from_deeplink. In
     * that case all four are read together.
     */
    var isFromDeeplink: Boolean? = false
    var deeplinkRefId: String? = null
    var deeplinkUtmSource: String? = null
    var deeplinkLinkType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        setContentView(R.layout.activity_post_details)
        // Runs after setContentView because init and everything it calls look up views by id.
        init()
    }

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        postId = intent.getStringExtra("id")
        postType = intent.getStringExtra("type")
        postTypeKey = postType
        // Example: "JOB_POST" gives "job". Any type not listed gives null, and that null is what
        // the tracking calls receive.
        analyticsPostType = when (postType) {
            "OFFERINGS_POST" -> "offering"
            "REQUIREMENTS_POST" -> "requirement"
            "JOB_POST" -> "job"
            "INTRODUCTION" -> "intro"
            "FORUM_POST" -> "forum"
            "FORUM_DISCUSSION" -> "discussion"
            "EVENT" -> "event"
            "ADMIN_POST" -> "official"
            "PAYMENT_DONATION" -> "payment"
            else -> null
        }
        // hasExtra is checked first, so an ordinary launch leaves the deeplink fields untouched
        // rather than setting them to false or null.
        if (intent.hasExtra("is_from_deeplink")) {
            isFromDeeplink = intent.getBooleanExtra("is_from_deeplink", false)
            deeplinkRefId = intent.getStringExtra("ref_id")
            deeplinkUtmSource = intent.getStringExtra("utm_source")
            deeplinkLinkType = intent.getStringExtra("link_type")
        }
        session = PreferenceStore(this)
        // Every post request of this screen is sent for the post's group.
        postDetailsViewModel.postLikeRepository.userId = groupId.toString()

        findViewById<ImageView>(R.id.imgBack).setOnClickListener(PostDetailsClickListener(this, 0))
        findViewById<SwipeRefreshLayout>(R.id.refreshPostDetails).setOnRefreshListener(MultiCallback(10, this))
        // The layout manager is set now; the adapter is only attached in showPost, once a post has
        // arrived.
        findViewById<RecyclerView>(R.id.rvAttachment).layoutManager = LinearLayoutManager(this)

        val notificationId = intent.getStringExtra("notificationId")
        // The notification is fetched only when there is an id and a network. Its answer goes to
        // observer kind 0.
        if (!notificationId.isNullOrEmpty() && NetworkUtils.isNetworkAvailable(this)) {
            postDetailsViewModel.notificationRepository.fetch(notificationId)
                .observe(this, PostDetailsObserver4(this, 0))
        }
        // Called even offline; in that case loadPost shows the retry dialog itself. The group-info
        // request below is simply skipped when there is no network.
        loadPost(postId)
        if (NetworkUtils.isNetworkAvailable(this)) {
            postDetailsViewModel.getGroupInfo(groupId.toString()).observe(this, PostDetailsObserver3(this, 0))
        }
    }

    /**
     * Retry repeats only the post request, not the notification or group-info calls.
     */
    override fun onRetry() {
        loadPost(postId)
    }

    /**
     * setLoading(1) is called before the request, and every answer calls setLoading(0). A SUCCESS
     * answer with null data therefore only clears the loading state. An ERROR answer also shows
     * the server message. Each call attaches a new observer to the LiveData the repository
     * returns.
     */
    fun loadPost(id: String?) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            getString(R.string.internet_error)
            showRetryDialog()
            return
        }
        setLoading(1)
        postDetailsViewModel.postLikeRepository.requestOfferings(postType.toString(), id.toString())
            .observe(this) { response: ApiResponse<Event2> ->
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        setLoading(0)
                        response.data?.let { showPost(it) }
                    }
                    ResultStatus.ERROR -> {
                        setLoading(0)
                        showToast(response.message)
                    }
                    else -> setLoading(0)
                }
            }
    }

    private fun showPost(post: Event2) {
        currentPost = post
        val author = post.createdBy
        // Joins the name parts that are not null. Example: firstName "Ana" and lastName null give
        // "Ana"; with no author the name is "".
        val name = listOfNotNull(author?.firstName, author?.lastName).joinToString(" ")
        findViewById<TextView>(R.id.txtPostByName).text = name
        // The last argument is the initials. "Ana Lee" splits into "Ana" and "Lee", which gives
        // "AL". An empty name splits to [""], which has no first character, so the initials are
        // "".
        ImageLoader.loadProfileImage(
            this, author?.profilePicture?.url, findViewById(R.id.imgPostByImage),
            name.split(" ").mapNotNull { it.firstOrNull()?.toString() }.joinToString("")
        )
        findViewById<TextView>(R.id.txtPostCreatedDate).text = DateFormatter.formatDate(post.createTime)
        findViewById<View>(R.id.imgPostByImage).setOnClickListener(PostDetailClickListener(this, post, 2))

        val title = findViewById<TextView>(R.id.txtPostTitle)
        title.text = post.title
        title.visibility = if (post.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        // For events, eventDetails is shown and description is used only when eventDetails is
        // null. Every other type shows the description.
        findViewById<TextView>(R.id.txtPostDescription).text =
            if (postType == "EVENT") post.eventDetails ?: post.description else post.description

        val cover = findViewById<ImageView>(R.id.imgCoverPhoto)
        // A null or empty cover URL hides the image; its click listener is attached only when a
        // cover is shown.
        if (post.coverPhoto?.url.isNullOrEmpty()) {
            cover.visibility = View.GONE
        } else {
            cover.visibility = View.VISIBLE
            ImageLoader.loadImage(this, post.coverPhoto?.url, cover)
            cover.setOnClickListener(PostDetailsActionListener(this, 0))
        }
        findViewById<RecyclerView>(R.id.rvAttachment).adapter =
            PostDetailsAdapter(this, post.attachment, object : PostDetailsAdapter.PostDetailsClickListener {
                override fun onItemSelected(attachment: Attachment, position: Int) {
                    // Attachments whose mediaType is "VIDEO" open the video player. Every other
                    // media type opens the full-image viewer under "feed_image". Both get the
                    // group id and group type for tracking.
                    if (attachment.mediaType == "VIDEO") {
                        AppUiHelper.openVideoPlayer(this@PostDetailsActivity, attachment, groupId, post.group?.groupType)
                    } else {
                        AppUiHelper.openFullImage(this@PostDetailsActivity, attachment, "feed_image", groupId, post.group?.groupType)
                    }
                }

                override fun onAttachmentClick(attachment: Attachment) {
                    AppUiHelper.openUrl(this@PostDetailsActivity, attachment.url)
                }
            })

        // The counts are drawn before the like, comment and forward listeners are attached.
        bindLikes(post)
        findViewById<Button>(R.id.btnLikePost).setOnClickListener(PostDetailsClickListener3(this, 0))
        findViewById<TextView>(R.id.txtLikeCount).setOnClickListener(PostDetailClickListener(this, post, 0))
        findViewById<Button>(R.id.btnComment).setOnClickListener(PostDetailsClickListener2(this, post, 0))
        findViewById<TextView>(R.id.txtCommentCount).setOnClickListener(PostDetailsClickListener2(this, post, 3))
        findViewById<Button>(R.id.btnForward).setOnClickListener(PostDetailClickListener(this, post, 3))
        findViewById<ImageView>(R.id.imgDots).setOnClickListener(PostActionClickListener(this, post, 3))
        // currentPost was set above, so updateBookmark stores the flag into this post as well as
        // drawing the icon.
        updateBookmark(post.isBookMarked)
        findViewById<ImageView>(R.id.imgBookMark).setOnClickListener { toggleBookmark() }

        // Events: attendance and registration; the others keep the like row only.
        val attend = findViewById<RelativeLayout>(R.id.rlAttendOption)
        if (postType == "EVENT") {
            attend.visibility = View.VISIBLE
            bindAttendance(post)
            findViewById<TextView>(R.id.txtAttending).setOnClickListener(PostDetailsClickListener(this, 1))
            findViewById<TextView>(R.id.txtNotAttending).setOnClickListener(PostDetailsClickListener3(this, 1))
            findViewById<TextView>(R.id.txtTotalAttendees).setOnClickListener(PostDetailsClickListener(this, 2))
            val register = findViewById<TextView>(R.id.txtRegister)
            // The register button shows only when a registration link exists. Its listener is
            // attached either way.
            register.visibility = if (post.registrationLink.isNullOrEmpty()) View.GONE else View.VISIBLE
            register.setOnClickListener(PostDetailsActionListener(this, 1))
        } else {
            hideEventViews()
        }
        // Jobs, requirements and offerings can be answered through the contact the author gave.
        val contact = findViewById<RelativeLayout>(R.id.rlContact)
        contact.visibility =
            if (postType == "JOB_POST" || postType == "REQUIREMENTS_POST" || postType == "OFFERINGS_POST") View.VISIBLE else View.GONE
        // The listener is attached for every type; for types other than these three the row is
        // GONE.
        contact.setOnClickListener(PostDetailsClickListener5(this, post, 4))
        // Only true shows the reminder row; false and null both hide it.
        findViewById<RelativeLayout>(R.id.rlRemind).visibility = if (post.isReminded == true) View.VISIBLE else View.GONE
        // Someone outside the group (opened from a link) is offered to join it.
        val join = findViewById<RelativeLayout>(R.id.rlJoinGroup)
        // A null isNotGroupMember is treated like a member, so the join row stays hidden.
        join.visibility = if (post.isNotGroupMember == true) View.VISIBLE else View.GONE
        join.setOnClickListener(PostDetailsActionListener(this, 2))
    }

    /**
     * Takes FeedItem2, and showPost passes an Event2, so Event2 is a FeedItem2. It makes the like
     * row visible again, which undoes hideLikeViews. Null totals are shown as "0".
     */
    private fun bindLikes(post: FeedItem2) {
        findViewById<View>(R.id.llLikeView).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnLikePost).isSelected = post.likedByMe == 1
        findViewById<TextView>(R.id.txtLikeCount).text = (post.totalLikes ?: 0).toString()
        findViewById<TextView>(R.id.txtCommentCount).text = (post.totalComments ?: 0).toString()
    }

    private fun bindAttendance(post: FeedItem2) {
        // Only the exact strings "ATTENDING" and "NOTATTENDING" select a button. Null or any other
        // value leaves both unselected.
        findViewById<TextView>(R.id.txtAttending).isSelected = post.attendByMe == "ATTENDING"
        findViewById<TextView>(R.id.txtNotAttending).isSelected = post.attendByMe == "NOTATTENDING"
        findViewById<TextView>(R.id.txtTotalAttendees).text = (post.totalAttendes ?: 0).toString()
    }

    fun hideLikeViews() {
        findViewById<View>(R.id.llLikeView).visibility = View.GONE
    }

    fun hideEventViews() {
        findViewById<RelativeLayout>(R.id.rlAttendOption).visibility = View.GONE
    }

    /**
     * Likes or unlikes the shown post through the filter key its type uses.
     */
    fun likePost() {
        val post = currentPost ?: return
        val filter = FeedFilter()
        // Each post type puts the id under its own filter key. Example: "JOB_POST" uses setJob.
        // Forum posts, introductions, admin posts and unknown types fall to setPost.
        when (postType) {
            "OFFERINGS_POST" -> filter.setOfferings(post.id)
            "REQUIREMENTS_POST" -> filter.setRequirements(post.id)
            "JOB_POST" -> filter.setJob(post.id)
            "EVENT" -> filter.setEvent(post.id)
            "PAYMENT_DONATION" -> filter.setDonations(post.id)
            else -> filter.setPost(post.id)
        }
        toggleLike(post, postType.toString(), filter)
    }

    /**
     * The like is flipped on screen at once; the answer of the server then replaces the counts.
     */
    fun toggleLike(data: Event2, type: String, filter: FeedFilter) {
        // Offline, nothing changes on screen; only a toast is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.internet_error))
            return
        }
        // Example: if the post is liked with totalLikes 5, it becomes likedByMe 0 and totalLikes
        // 4. If it is not liked and totalLikes is null, it becomes likedByMe 1 and totalLikes 1.
        // The flipped values are drawn before the request is sent.
        val liked = data.likedByMe == 1
        data.likedByMe = if (liked) 0 else 1
        data.totalLikes = (data.totalLikes ?: 0) + if (liked) -1 else 1
        bindLikes(data)
        val repository = postDetailsViewModel.postLikeRepository
        (if (liked) repository.submitWithBody(type, filter) else repository.postWithBody(type, filter))
            .observe(this, PostDetailsObserver4(this, 2))
        // Only adding a reaction is tracked. Forum posts and introductions report "clap"; every
        // other type reports "like".
        if (!liked) {
            GroupEventTracker(this).trackPostReactionAdded(
                groupId, data.group?.groupType, data.id, analyticsPostType,
                if (type == "FORUM_POST" || type == "INTRODUCTION") "clap" else "like", "post-detail"
            )
        }
    }

    /**
     * The server's like state of the post; the feeds that show it are told through "likeCount".
     */
    fun onLikeUpdated(item: FeedItem2) {
        // Copies the server's flag, count and last liker over the optimistic values that
        // toggleLike drew. With no current post, only the broadcast goes out.
        currentPost?.let {
            it.likedByMe = item.likedByMe
            it.totalLikes = item.totalLikes
            it.lastLikedBy = item.lastLikedBy
            bindLikes(it)
        }
        val intent = Intent("likeCount")
        intent.putExtra("data", item)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun toggleBookmark() {
        // The request asks for the opposite of the stored flag: 1 sends false, and 0 or null send
        // true. The icon is not changed here; updateBookmark draws it.
        val post = currentPost ?: return
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getString(R.string.internet_error))
            return
        }
        val filter = FeedFilter()
        filter.setPostId(post.id)
        filter.setFeedType(postType)
        postDetailsViewModel.bookmark(filter, post.isBookMarked != 1).observe(this, PostDetailsObserver4(this, 1))
    }

    fun updateBookmark(isBookMarked: Int?) {
        currentPost?.isBookMarked = isBookMarked
        // Only the value 1 selects the icon; null or 0 clears it.
        findViewById<ImageView>(R.id.imgBookMark).isSelected = isBookMarked == 1
    }

    fun sendAttendance(type: String) {
        // This activity is passed both as the context and as the ResponseListener, whose
        // onAttended and onUnattended callbacks it implements.
        ResponseManager(this, this).sendResponse(type, currentPost, DEFAULT_INDEX)
    }

    fun trackAttendanceStatus(status: String?) {
        GroupEventTracker(this).trackEventAttendanceMarked(groupId, currentPost?.group?.groupType, status, "post-detail")
    }

    /**
     * The event is tracked even when item is null. The views and the broadcast are updated only
     * when item is not null.
     */
    override fun onAttended(item: Event2?, position: Int) {
        trackAttendanceStatus("attending")
        item?.let { bindAttendance(it) }
        sendAttendCount(item)
    }

    override fun onUnattended(item: Event2?, position: Int) {
        trackAttendanceStatus("not-attending")
        item?.let { bindAttendance(it) }
        sendAttendCount(item)
    }

    private fun sendAttendCount(item: Event2?) {
        if (item == null) return
        val intent = Intent("attendCount")
        intent.putExtra("data", item)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    fun openComments(data: Event2) {
        // Passes the same extra names this screen reads (groupId, id, type) plus the post's user
        // role.
        val intent = Intent(this, CommentActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("id", data.id)
        intent.putExtra("type", postType)
        intent.putExtra("user_role", data.loginUserRole)
        startActivity(intent)
    }

    fun onPostItemClick(data: Event2) {
        openComments(data)
    }

    fun onPostActionClick(data: Event2) {
        showOptionsDialog(data)
    }

    /**
     * Only forwards to toggleLike; the caller supplies the type and filter.
     */
    fun openPostWithFilter(data: Event2, type: String, filter: FeedFilter) {
        toggleLike(data, type, filter)
    }

    /**
     * The contact sheet: what the author asked to be reached by, and how.
     */
    fun setupContactAction(dialog: BottomSheetDialog, type: String?, value: String?) {
        dialog.findViewById<TextView>(R.id.txtEmailOrContact)?.text = value
        val action = dialog.findViewById<TextView>(R.id.txtEmailAndContactNow)
        // The button label is chosen from the contact type. "EMAIL" and "WHATSAPP" have their own
        // labels; any other type, null included, gets the call label. The same type and value go
        // to the click listener as text.
        action?.text = when (type) {
            "EMAIL" -> getString(R.string.email_now)
            "WHATSAPP" -> getString(R.string.whatsapp_now)
            else -> getString(R.string.call_now)
        }
        action?.setOnClickListener(BottomSheetClickListener(dialog, type.toString(), this, value.toString(), 0))
    }

    /**
     * The share sheet; the text is the post's title and description.
     */
    fun sharePost(data: Event2) {
        val view = layoutInflater.inflate(R.layout.bottom_dialog_submit_post, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        // The "title" is the group's name, or "" when it has none.
        val title = listOfNotNull(data.group?.name).joinToString()
        // The content is the post title, or the description when there is no title.
        val content = data.title ?: data.description
        // The image is the cover URL if there is one. Otherwise it is the first attachment with a
        // non-empty URL, or null when there is none.
        val image = data.coverPhoto?.url ?: data.attachment.firstOrNull { !it.url.isNullOrEmpty() }?.url
        dialog.findViewById<TextView>(R.id.txtSubmitTitle)?.text = getString(R.string.share)
        dialog.findViewById<View>(R.id.rlInviteMembers)
            ?.setOnClickListener(PostShareDialogClickListener(dialog, this, data, title, content, image, 1))
        dialog.findViewById<View>(R.id.rlShareOther)
            ?.setOnClickListener(DialogActionClickListener(dialog, this, data, title, content, image, 1))
        dialog.show()
    }

    fun showMoreOptions(type: String?, title: String?, content: String?, image: String?) {
        // Shares with this screen's groupId and postId, whatever post the other arguments
        // describe.
        ShareHelper.sharePost(this, this, groupId, postId, type, title, content, image, null, "post-detail")
    }

    fun trackShareEvent(data: Event2, postKind: String?, channel: String?) {
        GroupEventTracker(this).trackPostShareButtonClicked(groupId, data.group?.groupType, data.id, postKind, channel, "post-detail")
    }

    /**
     * The post's menu: edit and delete for its author (delete for admins too), a reminder for
     * admins, and the author's profile.
     */
    fun showOptionsDialog(data: Event2) {
        val view = layoutInflater.inflate(R.layout.bottom_dialog_more_option, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        // The role comes from the post's loginUserRole; only "ADMIN" and "SUBADMIN" count as
        // admin.
        val role = data.loginUserRole
        val isAdmin = role == "ADMIN" || role == "SUBADMIN"
        // runCatching makes any failure while reading the stored user, or a value that is not a
        // ProfileResponse, give null. The user is then never the author.
        val me = runCatching { session?.getUserData() as? ProfileResponse }.getOrNull()
        // A null author id never matches, even if the stored user's id is also null.
        val isAuthor = data.createdBy?.id != null && data.createdBy?.id == me?.id
        dialog.findViewById<View>(R.id.llEditPost)?.visibility = if (isAuthor) View.VISIBLE else View.GONE
        dialog.findViewById<View>(R.id.llDeletePost)?.visibility = if (isAuthor || isAdmin) View.VISIBLE else View.GONE
        // The reminder is offered only to admins, and only for "EVENT" and "ADMIN_POST" posts.
        dialog.findViewById<View>(R.id.rlRemindPost)?.visibility =
            if (isAdmin && (postType == "EVENT" || postType == "ADMIN_POST")) View.VISIBLE else View.GONE
        dialog.findViewById<View>(R.id.llEditPost)?.setOnClickListener(ClickActionListener(5, dialog, this, data))
        dialog.findViewById<View>(R.id.llDeletePost)?.setOnClickListener(PostOptionsClickListener(dialog, this, data, 0))
        dialog.findViewById<View>(R.id.rlTopMore)?.setOnClickListener(PostOptionsClickListener(dialog, this, data, 1))
        dialog.findViewById<View>(R.id.rlRemindPost)?.setOnClickListener(ClickDispatcher2(16, dialog, this))
        // Every opening of the menu is tracked, whatever the user picks.
        GroupEventTracker(this).trackPostOptionsViewed(groupId, data.group?.groupType, data.id, analyticsPostType, "post-detail")
        dialog.show()
    }
}
