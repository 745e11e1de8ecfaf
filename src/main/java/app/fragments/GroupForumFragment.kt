/*
 * Shows one group's forum feed in a paged RecyclerView and routes taps on its rows to detail,
 * comment, compose, share and like actions. onViewCreated reads the group arguments and the
 * signed-in profile, builds GroupFeedAdapter3 over the forum items of the activity-scoped
 * GroupFeedViewModel, and wires swipe-to-refresh and endless scrolling; paging and refreshPosts
 * both fetch through loadPosts. A broadcast receiver registered in onCreate and removed in
 * onDestroy patches like and comment counts into the forum items and notifies the matching rows,
 * which sit one adapter position after their list index. onResume reloads everything when the
 * session's forum-update flag is set and otherwise just redraws.
 */
package app.fragments

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.GroupFeedAdapter3
import app.listeners.ActionClickListener3
import app.listeners.CallbackDispatcher
import app.adapter.BookmarkClickListener
import app.listeners.FilterPostShareClickListener
import app.listeners.GroupFeedShareClickListener
import app.listeners.MultiActionClickListener
import app.listeners.ObserverDispatcher
import app.listeners.ObserverRouter
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import api.model.Attachment
import api.model.FeedEntry
import api.model.FeedFilter
import api.model.FeedItem2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.app.activity.StartDiscussionActivity
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.app.viewmodel.GroupFeedViewModel
import com.fendeno.ljuniversity.app.R

/**
 * Implements the adapter's click callbacks itself, so each row action lands in one of the
 * on...Click overrides below with that row's FeedEntry.
 */
class GroupForumFragment : FragmentBaseM(), GroupFeedAdapter3.GroupFeedClickListener  {
    /**
     * Assigned in onViewCreated; refreshPosts calls reset on it, so calling loadData or
     * refreshPosts before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    /**
     * Set by loadMore and cleared only by refreshPosts; the scroll listener reports it as its
     * last-page state, so once an extra page has been requested no further page is asked for until
     * a refresh.
     */
    var isLoadingMore = false
    /**
     * These four are filled from the fragment arguments in onViewCreated, and each stays null when
     * its key is missing.
     */
    var groupId: String? = null
    var userRole: String? = null
    var groupType:String? =null
    var groupIcon:String? = null
    var groupImage: String? = null
    /**
     * Compared with a post creator's id to decide whether edit and delete controls show, and
     * handed to the adapter.
     */
    var currentUserId: String? = null
    lateinit var fileController: AttachmentPicker
    /**
     * activityViewModels shares one GroupFeedViewModel instance across fragments of the host
     * activity, so the forum list read here outlives this fragment's view.
     */
    val viewModel: GroupFeedViewModel by activityViewModels()
    var forumAdapter: GroupFeedAdapter3? = null
    var preferences: PreferenceStore? = null
    /**
     * Overwritten with the tapped post's id each time the options sheet opens.
     */
    var postId: String? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_group_forum, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The null check guards requireArguments, which throws when no bundle was supplied.
        if (arguments != null) {
            //Receive arguments from Previous screen
            groupId = requireArguments().getString("id")
            userRole = requireArguments().getString("user_role")
            groupIcon = requireArguments().getString("group_icon")
            groupType = requireArguments().getString("group_type")
        }
        // Hands the group id to the view model before the adapter reads its items; with no id the
        // query is left as it was.
        groupId?.let { viewModel.setSearchQuery(it) }
        fileController = AttachmentPicker(requireActivity())
        //Access preference data
        this.preferences = PreferenceStore(requireContext())
        // The session may be absent; then the profile values below stay null.
        val profile = preferences!!.session?.profile
        currentUserId = profile?.id
        val profileImage = profile?.profilePicture?.url
        // Builds initials from the first letter of each name, e.g. "Ada" and "Lovelace" give "AL",
        // which the adapter receives as its fallback image value.
        val fallbackImage = profile?.firstName.orEmpty().take(1) + profile?.lastName.orEmpty().take(1)
        groupImage = profile?.referralCode

        //Set Click listener

        requireView().findViewById<ImageView>(R.id.imgIndicationGroup).setOnClickListener(ActionClickListener3(14, this))


        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvGroupFormList).layoutManager = layoutManager

        val forumPostList = viewModel.getForumItems()
        // The receiver and updatePostCounts later edit the post objects reached through
        // getForumItems and then only notify rows, so the adapter is expected to show those same
        // items.
        val adapter = GroupFeedAdapter3(requireContext(), forumPostList, groupId.toString(), groupType.toString(), this)
        forumAdapter = adapter
        adapter.currentUserId = currentUserId
        adapter.userRole = userRole
        adapter.profileImageUrl = profileImage
        adapter.fallbackImageUrl = fallbackImage
        requireView().findViewById<RecyclerView>(R.id.rvGroupFormList).adapter = forumAdapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.forumRefreshLayout).setOnRefreshListener(CallbackDispatcher<Unit>(20, this))

        // Endless scrolling
        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun isLastPage(): Boolean {
                return isLoadingMore
            }

            // Never reports a request in flight, leaving isLastPage as the only gate this listener
            // is given.
            override fun isLoading(): Boolean {
                return false
            }

            // Uses the id of the last post the adapter holds as the cursor for the next page; e.g.
            // with ten posts shown, forumPosts[9].id goes to loadPosts together with pageNumber.
            // Clearing the forum-update flag makes the next onResume redraw instead of calling
            // refreshPosts.
            override fun loadMore(pageNumber: Int) {
                isLoadingMore = true
                val postList = forumAdapter?.forumPosts
                val lastPostId = postList?.get(postList.size - 1)?.id
                loadPosts(pageNumber, lastPostId)
                preferences?.session?.setForumUpdate(false)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvGroupFormList).addOnScrollListener(onScrollListener)

    }

    /**
     * Delegates to refreshPosts, so it depends on onViewCreated having already run.
     */
    override fun loadData() {
        refreshPosts()
    }

    /**
     * Requests one page of ten posts in DESC order after the given cursor id; only page 1 shows
     * the loading state, and ResponseObserver is handed the page number. When offline nothing is
     * requested and a retry dialog is shown instead.
     */
    fun loadPosts(page: Int, postId: String?) {
        val order = "DESC"
        val limit = 10
        if (NetworkUtils.isConnected(requireContext())) {
            if (page == 1) {
                setLoading(1)
            }
            // Observing with viewLifecycleOwner ties the response to the view's lifetime, so this
            // must only run while the fragment has a view.
            viewModel.loadPosts(page, order, limit, postId.toString())
                .observe(viewLifecycleOwner, ResponseObserver(this, page, 0))
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    /**
     * Resets paging first so the scroll listener starts again from page 1, then reloads page 1
     * with an empty cursor and separately sends the FORUM_SECTION tabsType to markSectionRead.
     * When offline, both loadPosts and this method call showRetryDialog.
     */
    fun refreshPosts() {
        isLoadingMore = false
        onScrollListener.reset()
        loadPosts(1, "")
        val fields = HashMap<String, Any>()
        fields["tabsType"] = "FORUM_SECTION"

        if (NetworkUtils.isConnected(context)) {
            viewModel.markSectionRead(fields)
                .observe(viewLifecycleOwner, ObserverRouter(22, this))
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }


    /**
     * Shared by both registrations in onCreate. The "data" extra is cast to a non-null FeedItem2
     * before the action is checked, so every broadcast on these actions must carry one.
     */
    val postReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val postData = intent?.getSerializableExtra("data") as FeedItem2
            when(intent?.action){
                "likeCount" -> updatePostCounts(postData)
                "commentCount" ->{
                    // index follows the position of each item in getForumItems, which is the list
                    // the adapter shows after its header, so the row is at index + 1.
                    var index = 0
                    // The loop does not stop at the first match; every item whose post id equals
                    // the broadcast id is updated and notified.
                    for( feed in viewModel.getForumItems()) {
                        if (feed.post?.id.equals(postData.id)){
                            feed.post?.totalComments = postData.totalComments
                            forumAdapter?.notifyItemChanged(index + 1)
                        }
                        index++
                    }
                }
            }
        }
    }


    /**
     * Copies like state from the broadcast item onto each matching post. index is incremented
     * before the match test, so the item at list index 2 notifies adapter row 3, the same one-row
     * offset the comment handler gets by adding 1.
     */
    fun updatePostCounts(feedItem2: FeedItem2) {
        var index = 0
        for( feed in viewModel.getForumItems()) {
            index++
            if ( feed.post?.id.equals(feedItem2.id)){
                feed.post?.likedByMe = feedItem2.likedByMe
                feed.post?.totalLikes = feedItem2.totalLikes
                feed.post?.lastLikedBy = feedItem2.lastLikedBy
                forumAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * The registrations last from onCreate to onDestroy, across view recreation; both filters
     * point at the one postReceiver, and RECEIVER_NOT_EXPORTED accepts only broadcasts from inside
     * this app.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            ContextCompat.registerReceiver(it, postReceiver, IntentFilter("likeCount"), ContextCompat.RECEIVER_NOT_EXPORTED)
            ContextCompat.registerReceiver(it, postReceiver, IntentFilter("commentCount"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }
    override fun onResume() {
        super.onResume()
        // A missing session counts as no pending update. When the flag is set the feed reloads and
        // the flag is cleared; otherwise the existing rows are redrawn and the empty state is
        // rechecked.
        val forumUpdate = preferences?.session?.let { it.getValue(true, "pref_forum_update") as Boolean } ?: false
        if(forumUpdate) {
            refreshPosts()
            preferences?.session?.setForumUpdate(false)
        } else {
            forumAdapter?.notifyDataSetChanged()
            showEmptyLayout()
        }
        // Every resume records a feed view for the forum tab, whichever branch ran.
        val eventTracker = GroupEventTracker(requireActivity())
        eventTracker.trackGroupFeedViewed(groupId, groupType, "forum")
    }


    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver removes every filter this receiver was registered with, so one call
        // undoes both registrations made in onCreate.
        activity?.unregisterReceiver(postReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * position is an adapter position and forumPosts starts one row after the header, so position
     * 3 removes forumPosts[2]; rows from position onward are rebound so their positions stay
     * current. The toast and empty-state check run even when no adapter exists.
     */
    fun removePostAt(position: Int) {
        if (forumAdapter != null) {
            forumAdapter!!.forumPosts.removeAt(position - 1)
            forumAdapter!!.notifyItemRemoved(position)
            forumAdapter!!.notifyItemRangeChanged(position, forumAdapter!!.forumPosts.size)
        }
        showToast("Post successfully deleted")
        showEmptyLayout()
    }


    fun showEmptyLayout() {
        // With no adapter the comparison is null == 0, which is false, so the empty view is hidden
        // rather than shown.
        if (forumAdapter?.forumPosts?.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.llNoForumPost).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llNoForumPost).visibility =View.GONE
        }
    }

    override fun onPostItemClick(feedEntry: FeedEntry, position: Int) {
        // Bottom sheet with share options; edit and delete only for own posts
        @SuppressLint("InflateParams") val builtInflater = this.layoutInflater
        val view: View = builtInflater.inflate(R.layout.bottom_dialog_more_option, null)
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog.setContentView(view)
        view.findViewById<RelativeLayout>(R.id.rlTopMore).visibility = View.GONE
        view.findViewById<View>(R.id.profileSeparation).visibility = View.GONE

        val post = feedEntry.post
        val createdById = post?.createdBy?.id
        if (currentUserId == createdById) {
            view.findViewById<LinearLayout>(R.id.llEditAndDeletePost).visibility = View.VISIBLE
            view.findViewById<View>(R.id.separationButton).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.llEditAndDeletePost).visibility = View.GONE
            view.findViewById<View>(R.id.separationButton).visibility = View.GONE
        }

        var postTitle: String
        var sheetTitle: String
        var sheetMessage: String
        var postType: String
        // Kept on the fragment, so it holds the id of the last post whose options were opened.
        postId = post?.id
        val groupName = post?.group?.name
        // Any feedType other than "POST", including "DISCUSSION", takes the discussion texts; e.g.
        // an owner's discussion gets new_discussion_our_group, the quoted group name, then
        // participate_now.
        if (feedEntry.feedType == "POST") {
            postTitle = resources.getString(R.string.check_out_new_post) + " | " + groupName
            val postMessage: String
            if (currentUserId == createdById) {
                postMessage = resources.getString(R.string.add_new_post_our_group) + " '" + groupName + "'." +
                        resources.getString(R.string.check_now)
            } else {
                postMessage = resources.getString(R.string.one_member_of_our_group) + " '" + groupName + "' " +
                        resources.getString(R.string.has_added_new_post) + resources.getString(R.string.check_now)
            }
            postType = "forum"
            sheetTitle = "FORUM_POST"
            sheetMessage = postMessage
        } else {
            postTitle = resources.getString(R.string.check_out_new_discussion) + " | " + groupName
            val discussionMessage: String
            if (currentUserId == createdById) {
                discussionMessage = resources.getString(R.string.new_discussion_our_group) + " '" + groupName + "'." +
                        resources.getString(R.string.participate_now)
            } else {
                discussionMessage = resources.getString(R.string.one_member_of_our_group) + " '" + groupName + "' " +
                        resources.getString(R.string.has_start_new_discussion) + resources.getString(R.string.participate_now)
            }
            postType = "discussion"
            sheetTitle = "FORUM_DISCUSSION"
            sheetMessage = discussionMessage
        }

        // track Post Options Viewed Event
        val eventTracker = GroupEventTracker(requireActivity())
        eventTracker.trackPostOptionsViewed(
            groupId, groupType, postId, postType, "feed"
        )

        // All option listeners get the same dialog and fragment; edit and delete also get the
        // FeedEntry, delete gets the adapter position too, and both share listeners get the type
        // and texts built above.
        view.findViewById<LinearLayout>(R.id.llEditPost).setOnClickListener(MultiActionClickListener(
            7, bottomSheetDialog, this, feedEntry))
        view.findViewById<LinearLayout>(R.id.llDeletePost).setOnClickListener(BookmarkClickListener(
            bottomSheetDialog, this, feedEntry, position, 2))
        view.findViewById<RelativeLayout>(R.id.rlMoreShareOption).setOnClickListener(
            GroupFeedShareClickListener(
                bottomSheetDialog,
                this,
                postType,
                sheetTitle,
                postTitle,
                sheetMessage,
                1,
            ))

        view.findViewById<RelativeLayout>(R.id.rlShareOnWp).setOnClickListener(
            FilterPostShareClickListener(
                bottomSheetDialog,
                this,
                postType,
                sheetTitle,
                postTitle,
                sheetMessage,
                1
            ))

        bottomSheetDialog.show()
    }

    /**
     * Passes rlMainForum as the view for the download dialog, along with this group's id and type.
     */
    override fun onAttachmentClick(coverImage: Attachment) {
        val fragmentActivity = requireActivity()
        val view = requireView().findViewById<RelativeLayout>(R.id.rlMainForum)
        fileController.showDownloadDialog(fragmentActivity, coverImage, view, groupId, groupType)
    }

    /**
     * Unlike onStartDiscussion, no user_role extra is sent.
     */
    override fun onLoadMore() {

        // Go to 'Start Discussion' Activity to start new discussion
        val addPostIntent = Intent(requireContext(), StartDiscussionActivity::class.java)
        addPostIntent.putExtra("type","add")
        addPostIntent.putExtra("groupId",groupId)
        addPostIntent.putExtra("group_type",groupType)
        startActivity(addPostIntent)
    }


    /**
     * The groupId parameter shadows the field, so the id sent is the one the adapter passes. Only
     * the type extra differs between branches; any feedType other than "POST" opens as
     * FORUM_DISCUSSION.
     */
    override fun onPostOwnerClick(feedEntry: FeedEntry, groupId: String?) {

        // Open post details as forum post or as discussion
        if (feedEntry.feedType == "POST") {
            val detailIntent = Intent(requireContext(), PostDetailsActivity::class.java)
            detailIntent.putExtra("groupId", groupId)
            detailIntent.putExtra("id", feedEntry.post?.id)
            detailIntent.putExtra("type", "FORUM_POST")
            startActivity(detailIntent)
        } else {
            val detailIntent = Intent(requireContext(), PostDetailsActivity::class.java)
            detailIntent.putExtra("groupId", groupId)
            detailIntent.putExtra("id", feedEntry.post?.id)
            detailIntent.putExtra("type", "FORUM_DISCUSSION")
            startActivity(detailIntent)
        }
    }


    /**
     * Toggles the clap optimistically: likedByMe and totalLikes change locally before any request
     * and stay changed when offline. A likedByMe of 0 likes, anything else unlikes; e.g.
     * totalLikes 4 becomes 5 on like and 3 on unlike, with null counted as 0. Both requests use
     * FORUM_POST whatever the feed type.
     */
    override fun onPostDetailClick(feedEntry: FeedEntry) {

        // Only "DISCUSSION" maps to discussion here, whereas onPostItemClick keys on "POST", so an
        // unknown type counts as "forum" here but "discussion" there.
        var tabType = when(feedEntry.feedType){
            "DISCUSSION" -> "discussion"
            else -> "forum"
        }
        val post = FeedFilter()
        post.post = feedEntry.post?.id

        if(feedEntry.post?.likedByMe== 0){
            feedEntry.post?.likedByMe = 1
            feedEntry.post?.totalLikes = (feedEntry.post?.totalLikes ?: 0) + 1
            if (NetworkUtils.isConnected(requireContext())) {
                viewModel.postLikeRepository.postWithBody("FORUM_POST", post)
                        .observe(viewLifecycleOwner, ObserverDispatcher(
                            25,
                            this))
            } else {
                getString(R.string.internet_error)
                showRetryDialog()
            }

            // Add Group Feed Reaction Added Event
            val eventTracker = GroupEventTracker(requireActivity())
            // Only adding a like is tracked; removing one records no event.
            eventTracker.trackPostReactionAdded(groupId, groupType, feedEntry.post?.id, tabType, "clap", "feed")
        }else{
            feedEntry.post?.likedByMe = 0
            feedEntry.post?.totalLikes = (feedEntry.post?.totalLikes ?: 0) - 1
            if (NetworkUtils.isConnected(requireContext())) {
                viewModel.postLikeRepository.submitWithBody("FORUM_POST", post)
                        .observe(viewLifecycleOwner, ObserverDispatcher(
                            25,
                            this))
            } else {
                getString(R.string.internet_error)
                showRetryDialog()
            }
        }
    }

    /**
     * Both branches open CommentActivity with type FORUM_POST; a DISCUSSION entry additionally
     * sends DISCUSSION_OPINION as type_opinion.
     */
    override fun onCommentClick(feedEntry: FeedEntry) {

        // Go To Opinion if it is discussion Post
        if(feedEntry.feedType== "DISCUSSION"){
            val commentIntent = Intent(requireContext(), CommentActivity::class.java)
            commentIntent.putExtra("groupId",groupId)
            commentIntent.putExtra("id",feedEntry.post?.id)
            commentIntent.putExtra("user_role",userRole)
            commentIntent.putExtra("type","FORUM_POST")
            commentIntent.putExtra("type_opinion","DISCUSSION_OPINION")
            startActivity(commentIntent)
        }else{
            val commentIntent = Intent(requireContext(), CommentActivity::class.java)
            commentIntent.putExtra("groupId",groupId)
            commentIntent.putExtra("id",feedEntry.post?.id)
            commentIntent.putExtra("user_role",userRole)
            commentIntent.putExtra("type","FORUM_POST")
            startActivity(commentIntent)
        }
    }

    override fun onStartDiscussion() {
        // Go to 'Write Post' Activity to add a new post
        val addPostIntent = Intent(requireContext(), WritePostActivity::class.java)
        addPostIntent.putExtra("type","add")
        addPostIntent.putExtra("groupId",groupId)
        addPostIntent.putExtra("user_role",userRole)
        addPostIntent.putExtra("group_type",groupType)
        startActivity(addPostIntent)
    }

    /**
     * Shows a static sheet with no click listeners attached.
     */
    override fun onAddPoll() {
        @SuppressLint("InflateParams") val builtInflater = this.layoutInflater
        val view: View = builtInflater.inflate(R.layout.bottom_dialog_poll_coming_soon, null)
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.show()
    }



    companion object {
        const val DEFAULT_OFFSET = 0
    }
}

/** The fragment's view model, as this package's listeners and observers fetch it. */
fun GroupForumFragment.getViewModel(): GroupFeedViewModel = viewModel
