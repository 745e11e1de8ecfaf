/*
 * Shows the comment thread of one post, or its opinions when the intent marks a discussion.
 * onCreate inflates the layout and then calls init, which sets everything up from the launching
 * intent. init reads the post id, group id, post type and notification extras, maps the post type
 * to apiType, builds the adapter and emoji popup, and requests page 1 through fetchCommentPage.
 * Later pages come from the scroll listener, which raises currentPage and passes the first loaded
 * comment's id as the anchor. Mention searches and notification lookups work the same way: a
 * connectivity check, then a view-model or repository call whose LiveData is observed with this
 * activity as lifecycle owner.
 */
package com.fendeno.app.activity


import images.ImageLoader
import android.content.DialogInterface
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.MenuCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CommentsAdapter
import app.callback.ActionDispatcher
import app.listeners.ActivityClickListener
import app.listeners.ActivityResultObserver
import app.listeners.ActionClickListener
import app.listeners.CommentClickListener
import app.listeners.CommentHiltActivity
import app.listeners.CommentObserver
import app.listeners.CommentResultCallback
import app.listeners.PopupMenuItemListener2
import app.listeners.ScreenDataObserver
import app.listeners.ScreenDialogDismissListener
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.model.MembershipStatus
import app.model.UserRole
import app.paging.CommentScrollListener
import app.profile.ActivityCallback
import app.profile.AttachmentPicker
import app.profile.MentionTextWatcher
import com.vanniktech.emoji.EmojiPopup
import api.model.Activity2
import com.fendeno.app.viewmodel.PostLikeViewModel
import com.fendeno.ljuniversity.app.R
import java.util.ArrayList
import java.util.HashMap

class CommentActivity : CommentHiltActivity(), CommentsAdapter.CommentListener,
    ActivityCallback {
    var postId: String? = null
    var postType: String? = null
    /**
     * Set from postType in init, for example EVENT gives "event"; a null or unlisted type gives
     * "job".
     */
    var apiType: String? = null
    /**
     * Holds the amplitude_location extra, or "feed" when the intent lacks that extra.
     */
    var amplitudeLocation: String? = null
    var groupId: String? = null
    var commentAdapter: CommentsAdapter? = null
    var sessionManager: PreferenceStore? = null
    /**
     * Holds the stored user's id, not a display name, and is handed to the adapter with
     * toString(), so a missing user becomes the text "null".
     */
    var userName: String? = null
    var fileController: AttachmentPicker? = null
    val viewModel: PostLikeViewModel by viewModels()
    /**
     * Returned to the scroll listener through its isLoading() override.
     */
    var isEnabled = false
    /**
     * Returned to the scroll listener through its isLastPage() override.
     */
    var lastPageReached = false
    /**
     * Raised by one just before each load-more request; the first load in init passes page 1
     * directly and leaves this counter unchanged.
     */
    var currentPage = 0

    /**
     * Asks for page 1 again with no anchor id, the same call init makes on start.
     */
    fun reloadComments() {
        fetchCommentPage(postType, postId, 1, "")
    }

    /**
     * Searches group members for mention suggestions, showing loader 1 while the request runs; the
     * search needs a connection.
     */
    override fun onMentionSearch(query: String) {
        if (NetworkUtils.isConnected(this)) {
            showLoader(1)
            val groupId = groupId.toString()
            val statuses = MembershipStatus.statuses
            val roles = UserRole.roles
            
            // Loads the first 10 users of the group that match the typed mention, filtered by the
            // membership statuses and roles.
            viewModel.homeRepository.fetchUsers(1, 10, groupId, statuses, roles, query, null, null)
                .observe(this, CommentObserver(this, 0)) 
        } else {
            // Offline, no request is sent and the no-internet view is shown instead.
            getString(R.string.internet_error)
            showNoInternetView()
        }
    }

    /**
     * The no-comments panel shows only when the adapter exists and holds zero comments; with a
     * null adapter the check compares null to 0, so the panel is hidden.
     */
    fun updateEmptyState() {
        val isEmpty = commentAdapter?.comments?.size == 0
        findViewByIdCached<RelativeLayout>(R.id.rlNoComments).visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Opens the per-comment menu at the arrow, aligned to its end, with the edit item hidden; the
     * item listener receives the tapped comment and its adapter position.
     */
    override fun onArrowClick(view: View, cur_activity: Activity2, position: Int) {
        val wrapper = ContextThemeWrapper(this, R.style.PopupMenu)
        val popup = PopupMenu(wrapper, view, Gravity.END)
        popup.menuInflater.inflate(R.menu.popup_menu_question, popup.menu)
        // Draws separators between the item groups of popup_menu_question.
        MenuCompat.setGroupDividerEnabled(popup.menu, true)
        popup.menu.findItem(R.id.edit).isVisible = false
        popup.show()
        popup.setOnMenuItemClickListener(PopupMenuItemListener2(this, cur_activity, position, 0))
    }

    /**
     * Requests 10 comments in DESC order, anchored on activityId with direction PREVIOUS. Page 1
     * shows the full loader and clears the adapter's isLoading flag; any later page sets that flag
     * instead. Either way item 0 is refreshed so the adapter redraws with the new flag, and the
     * observer receives pageNo along with the response.
     */
    fun fetchCommentPage(postType: String?, postId: String?, pageNo: Int, activityId: String?) {
        if (NetworkUtils.isConnected(this)) {
            if (pageNo == 1) {
                showLoader(1)
                commentAdapter?.isLoading = false
                commentAdapter?.notifyItemChanged(0)
            } else {
                commentAdapter?.isLoading = true
                commentAdapter?.notifyItemChanged(0)
            }

            // toString() on a null postType, postId or activityId sends the text "null" rather
            // than leaving the value out.
            viewModel.fetchCommentsById(postType.toString(), postId.toString(), "DESC", 10, activityId.toString(), "PREVIOUS")
                .observe(this, ScreenDataObserver(pageNo, 3, this)) 
        } else {
            getString(R.string.internet_error)
            showNoInternetView()
        }
    }

    /**
     * Must run after setContentView, because every findViewByIdCached call here needs the inflated
     * layout.
     */
    public override fun init() {
        findViewByIdCached<EditText>(R.id.edtTypeComment).requestFocus()
        fileController = AttachmentPicker(this)
        // opinionType is set only when the extra is present; otherwise it keeps its current value.
        if (intent.hasExtra("type_opinion")) {
            opinionType = intent.getStringExtra("type_opinion")
        }

        // DISCUSSION_OPINION switches the hint, the empty-state image and texts, and the toolbar
        // title to opinion wording; any other value, null included, keeps comment wording.
        if (opinionType == "DISCUSSION_OPINION") {
            findViewByIdCached<EditText>(R.id.edtTypeComment).hint = getString(R.string.hint_add_opinion)
            findViewByIdCached<ImageView>(R.id.imgNoComments).setImageResource(R.drawable.img_no_opinion)
            findViewByIdCached<TextView>(R.id.txtNoComments).setText(getString(R.string.no_opinion))
            findViewByIdCached<TextView>(R.id.txtFirstComment).setText(getString(R.string.first_opinion))
            setToolbarTitle(resources.getString(R.string.toolbar_opinions))
        } else {
            findViewByIdCached<EditText>(R.id.edtTypeComment).hint = getString(R.string.hint_add_comment)
            findViewByIdCached<ImageView>(R.id.imgNoComments).setImageResource(R.drawable.img_no_comment)
            findViewByIdCached<TextView>(R.id.txtNoComments).setText(getString(R.string.no_comment))
            findViewByIdCached<TextView>(R.id.txtFirstComment).setText(getString(R.string.first_comment))
            setToolbarTitle(resources.getString(R.string.toolbar_comments))
        }

        // fromNotification is overwritten only when the extra exists.
        if (intent.hasExtra("fromNotification")) fromNotification =
            intent.getBooleanExtra("fromNotification", false)
        amplitudeLocation = if (intent.hasExtra("amplitude_location")) intent.getStringExtra("amplitude_location")
        else "feed"
        // Mention
        mentionAutoCompleteController = MentionTextWatcher(this, this, findViewByIdCached(R.id.edtTypeComment))
        // The suggestion list is assigned before setupSuggestions runs.
        mentionAutoCompleteController.suggestionList = findViewByIdCached(R.id.searchData)
        mentionAutoCompleteController.setupSuggestions()
        // Session
        sessionManager = PreferenceStore(this)
        // Each id is read from the intent and may be null; groupId is later passed on with
        // toString().
        groupId = intent.getStringExtra("groupId")
        postId = intent.getStringExtra("id")
        // Any notificationId extra, even an empty one, sets showPostView to true.
        showPostView = intent.hasExtra("notificationId")
        postType = intent.getStringExtra("type")
        val userRole = intent.getStringExtra("user_role")
        // For example, FORUM_POST gives "discussion" when opinionType is DISCUSSION_OPINION and
        // "forum" otherwise, while INTRODUCTION gives "intro".
        when (postType) {
            "FORUM_POST" ->  apiType = if (opinionType == "DISCUSSION_OPINION") "discussion" else "forum"
            "OFFERINGS_POST" -> apiType = "offering"
            "REQUIREMENTS_POST" -> apiType = "requirement"
            "PAYMENT_DONATION" -> apiType = "payment"
            "EVENT" -> apiType = "event"
            "INTRODUCTION" -> apiType = "intro"
            "ADMIN_POST" -> apiType = "official"
            else -> apiType = "job"
        }

        // The view model's setUserId receives the group id here.
        viewModel.setUserId(groupId.toString())
        val response = sessionManager?.getUserData()
        userName = response?.id
        val imgUrl = response?.profilePicture?.url
        // Each initial is the first character of the name, or empty when the name is missing or
        // empty, so a missing first name with last name "Lee" yields "L".
        val initials = (response?.firstName?.take(1) ?: "") + (response?.lastName?.take(1) ?: "")

        ImageLoader.loadProfileImage(
            this,
            imgUrl,
            findViewByIdCached(R.id.imgCommentUser),
            initials
        )

        // Only ADMIN and SUBADMIN get a badge image; for other roles the image is left as the
        // layout defines it.
        if (userRole == "ADMIN")
            findViewByIdCached<ImageView>(R.id.imgUserRoleInComment).setImageResource(
                R.drawable.icon_admin)
        else if (userRole == "SUBADMIN")
            findViewByIdCached<ImageView>(R.id.imgUserRoleInComment).setImageResource(
                R.drawable.img_co_admin
            )
        // RecyclerView
        val layoutManager = LinearLayoutManager(this)
        findViewByIdCached<RecyclerView>(R.id.rvComments).setLayoutManager(layoutManager)
        // The adapter starts with an empty list and shares this activity as its listener.
        val dataList = ArrayList<Activity2>()
        commentAdapter = CommentsAdapter(this, dataList, groupId.toString(), userName.toString(), this)
        findViewByIdCached<RecyclerView>(R.id.rvComments).setAdapter(commentAdapter)
        // The smiley toggles the emoji keyboard; the callbacks swap the smiley and keyboard icons.
        val emojiPopupBuilder =
            EmojiPopup.Builder.fromRootView(findViewByIdCached<RelativeLayout>(R.id.mainLayout))
                .setOnEmojiPopupShownListener(ActionDispatcher(8, this))
                .setOnEmojiPopupDismissListener(CommentResultCallback(this))
        // build attaches the popup to the comment box; it is kept in emojiPopup so other callbacks
        // can reach it.
        emojiPopup = emojiPopupBuilder.build(findViewByIdCached<EditText>(R.id.edtTypeComment))

        findViewByIdCached<ImageView>(R.id.imgSmiley).setOnClickListener(ActivityClickListener(11, this))
        // The scroll listener gets its paging state through these overrides, which read
        // lastPageReached and isEnabled.
        findViewByIdCached<RecyclerView>(R.id.rvComments).addOnScrollListener(object :
            CommentScrollListener(
                layoutManager
            ) {
            override fun onLoadMore() {
                currentPage += 1
                // The anchor is the id of the adapter's first comment, or an empty string when no
                // comments are loaded.
                fetchCommentPage(
                    postType,
                    postId,
                    currentPage,
                    commentAdapter?.comments?.firstOrNull()?.id ?: ""
                )
            }

            override fun isLastPage(): Boolean {
                return lastPageReached
            }

            override fun isLoading(): Boolean {
                return isEnabled
            }
        })
        // Runs after the adapter exists, because fetchCommentPage updates commentAdapter for page
        // 1.
        fetchCommentPage(postType, postId, 1, "")
        findViewByIdCached<ImageView>(R.id.imgAddComment).setOnClickListener(CommentClickListener(this, 0))

        // When launched from a notification, a listed comment-notification type sends the post id
        // and type through submitLike; any other type fetches the notification itself unless its
        // id is an empty string.
        if (intent.hasExtra("notificationId")) {
            val notificationId = intent.getStringExtra("notificationId")
            val notificationType = intent.getStringExtra("notificationType")

            if (notificationType in listOf(
                    "REQUIREMENTS_POST_COMMENT",
                    "INTRO_POST_COMMENT",
                    "JOB_POST_COMMENT",
                    "EVENT_POST_COMMENT",
                    "OFFERINGS_POST_COMMENT",
                    "ADMIN_POST_COMMENT",
                    "FORUM_POST_COMMENT"
                )
            ) {
                // The request body holds only two entries, the post id and the notification type,
                // both as strings.
                val map = HashMap<String, Any>()
                map["id"] = postId.toString()
                map["notificationType"] = notificationType.toString()

                if (NetworkUtils.isConnected(this)) {
                    viewModel.submitLike(map)
                        .observe(
                            this,
                            ActivityResultObserver(9, this)
                        )
                } else {
                    getString(R.string.internet_error)
                    showNoInternetView()
                }

            } else if (notificationId != "") {
                if (NetworkUtils.isConnected(this)) {
                    viewModel.notificationRepository.fetch(notificationId.toString())
                        .observe(
                            this,
                            CommentObserver(this, 1)
                        )
                } else {
                    getString(R.string.internet_error)
                    showNoInternetView()
                }

            }
        }

        // Tapping the attach icon is handled by an ActionClickListener.
        findViewByIdCached<ImageView>(R.id.imgAttach).setOnClickListener(ActionClickListener(
            8,
            this
        ))

        // Hides the smiley while the box holds non-blank text. For example, typing "a" hides it,
        // while a box that is empty or holds only spaces keeps it visible.
        findViewByIdCached<EditText>(R.id.edtTypeComment).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewByIdCached<ImageView>(R.id.imgSmiley).visibility =
                    if (findViewByIdCached<EditText>(R.id.edtTypeComment).text != null && !findViewByIdCached<EditText>(R.id.edtTypeComment).text!!.isBlank()
                    ) View.GONE else View.VISIBLE
            }
        })

    }

    /**
     * With unsent text, a prompt asks before leaving. "Yes" sits on the negative button and runs
     * the default back handling, and "no" goes to the dismiss listener. With an empty box, back
     * acts at once.
     */
    public override fun onBackPressed() {
        if (findViewByIdCached<EditText>(R.id.edtTypeComment).length() != 0) {
            val dialogBuilder = AlertDialog.Builder(this, R.style.CustomDialogTheme)
            dialogBuilder.setMessage(resources.getString(R.string.update_profile_message))
            // A tap outside or the back key cannot close the prompt, so the user must pick a
            // button.
            dialogBuilder.setCancelable(false)
            dialogBuilder.setNegativeButton(
                resources.getString(R.string.yes)
            ) { _, _ -> super.onBackPressed() }
            dialogBuilder.setPositiveButton(
                resources.getString(R.string.no),
                ScreenDialogDismissListener(2)
            )
            val alert = dialogBuilder.create()
            alert.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The layout must be set before init, because init looks up views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        AppUiHelper.setLightStatusBar(this)
        init()
    }

    // Views looked up through the base activity's cache.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewByIdCached(id: Int): T = findCachedViewById(id) as T

    /**
     * DEFAULT_FLAG and handleDialogBack are reachable without an instance.
     */
    companion object {
        const val DEFAULT_FLAG = 0

        /** "Yes" on the leave-without-posting prompt: closes it and leaves the screen. */
        fun handleDialogBack(activity: CommentActivity, dialog: DialogInterface) {
            // The dialog is dismissed before the activity finishes.
            dialog.dismiss()
            activity.finish()
        }
    }

    /**
     * Holds the type_opinion extra; it stays null when that extra is absent.
     */
    var opinionType: String? = null
    var emojiPopup: EmojiPopup? = null
    /**
     * Assigned in init; reading it before init runs throws UninitializedPropertyAccessException.
     */
    lateinit var mentionAutoCompleteController: MentionTextWatcher
    /** Opened from a notification: the comments start with a link to the post. */
    var showPostView: Boolean? = false
    /**
     * Registered while the activity is being constructed, since the result API requires
     * registration before the activity starts; results go to CommentResultCallback.
     */
    val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        CommentResultCallback(this)
    )

}
