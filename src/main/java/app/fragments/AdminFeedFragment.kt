/*
 * Shows a group's admin feed of official posts and payment or donation requests in a paged list,
 * and handles the item actions the adapter reports back. Items live in the activity-scoped
 * GroupFeedViewModel's admin post list, which is passed to the adapter; loadPosts and
 * handlePostResponse fill that list and then notify the adapter. onViewCreated reads the arguments
 * and wires the list, the swipe refresh and an endless scroll listener that asks for further
 * pages, using the last item's id as cursor. refreshFeed resets paging, reloads page 1 and marks
 * the admin section read. A receiver registered in onCreate and removed in onDestroy patches like
 * and comment counts sent from other screens, and onResume reloads only while the
 * "pref_admin_update" flag is set.
 */
package app.fragments



import dates.DateFormatter
import images.ImageLoader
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.model.AdminFeedsResponse
import api.model.ApiResponse
import api.model.FeedFilter
import api.model.FeedItem
import api.model.FeedItem2
import api.model.ProfileResponse
import api.model.ResultStatus
import api.model.UserStatusInGroup
import app.adapter.AdminFeedAdapter
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.GroupAdminTeamActivity
import com.fendeno.app.viewmodel.GroupFeedViewModel
import com.fendeno.ljuniversity.app.R

/**
 * Fragment of the admin feed, and the listener its AdminFeedAdapter calls for taps on items, their
 * options, likes and the invite row.
 */
class AdminFeedFragment : FragmentBaseI(), AdminFeedAdapter.AdminFeedListener {
    /**
     * Id of the profile stored in preferences. bindPostHeader compares it with a post author's id
     * to add "(You)" and to decide whether edit and delete are shown.
     */
    private var userId: String? = null
    var userAvatar: String? = null
    /**
     * Role from the "user_role" argument. "ADMIN" or "SUBADMIN" shows the create row, and the
     * value is passed on to the comment, admin team and invite screens.
     */
    private var userRole: String? = null
    var groupId: String? = null
    var groupType: String? = null
    var groupIcon: String? = null
    private var groupName: String? = null
    private var preferenceManager: PreferenceStore? = null
    var postAdapter: AdminFeedAdapter? = null
    /**
     * Written by onLikeClick for the item whose options sheet is open and read by that sheet's
     * click handlers when tapped. onCommentClick also overwrites it.
     */
    var postType: String? = null
    var selectedPostId: String? = null
    /**
     * Assigned in onViewCreated. refreshFeed calls reset on it, so refreshFeed must not run before
     * the view is created, or the lateinit access throws.
     */
    private lateinit var onScrollListener: EndlessRecyclerOnScrollListener
    /**
     * While true, isLastPage reports the end of the list and the scroll listener asks for no
     * further page.
     */
    var isLoadingMore = false
    /**
     * Scoped to the activity, so the admin post list outlives this fragment's view and is shared
     * with other fragments of the same activity.
     */
    val viewModel: GroupFeedViewModel by activityViewModels()
    companion object {
        const val DEFAULT_FLAG = 0
    }

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The extra is cast before the action is checked, so every broadcast on these actions
            // must carry a FeedItem2 under "data".
            val data = intent?.getSerializableExtra("data") as FeedItem2
            when (intent?.action) {
                "likeCount" -> updateLikeCount(data)
                "commentCount" -> {
                    // The match is case-sensitive and may hit a post or a donation id. The count
                    // is written only onto a post, because for a donation item post is null and
                    // the safe call skips the write, yet the row is still rebound.
                    viewModel.getAdminPosts().forEachIndexed { index, adminFeedItem ->
                        if (adminFeedItem.post?.id.equals(data.id, false) || adminFeedItem.paymentDonations?.id.equals(data.id, false)) {
                            adminFeedItem.post?.totalComments = data.totalComments
                            postAdapter?.notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    /**
     * Any feedType other than "POST" is treated as a payment or donation. Its id and
     * "PAYMENT_DONATION" go to CommentActivity instead of the post id and "ADMIN_POST".
     */
    override fun onFeedClick(feedItem: FeedItem) {
        if (feedItem.feedType == "POST") {
            val i = Intent(requireContext(), CommentActivity::class.java)
            i.putExtra("groupId", groupId)
            i.putExtra("id", feedItem.post?.id)
            i.putExtra("user_role", userRole)
            i.putExtra("type", "ADMIN_POST")
            startActivity(i)
        } else {
            val i = Intent(requireContext(), CommentActivity::class.java)
            i.putExtra("groupId", groupId)
            i.putExtra("id", feedItem.paymentDonations?.id)
            i.putExtra("user_role", userRole)
            i.putExtra("type", "PAYMENT_DONATION")
            startActivity(i)
        }
    }

    /**
     * Builds and shows the options bottom sheet for one item, with the author header, edit, delete
     * and two share actions. Each handler reads postType and selectedPostId when tapped, so it
     * acts on the last item this method was called for.
     */
    @SuppressLint("SetTextI18n")
    override fun onLikeClick(feedItem: FeedItem, position: Int) {

        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.bottom_dialog_more_option, null)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)

        // Each of these is assigned once in each branch below, which lets the click lambdas
        // capture them as vals.
        val amplitudePostType: String
        val shareMessage: String
        val extraMessage: String

        if (feedItem.feedType == "POST") {
            selectedPostId = feedItem.post?.id
            postType = "ADMIN_POST"
            // With a group named "Chess", this gives the new_official_update string, then " |
            // Chess". A null group name appears as the text "null".
            shareMessage = "${resources.getString(R.string.new_official_update)} | ${feedItem.post?.group?.name}"

            extraMessage =
                resources.getString(R.string.admin_our_group) + " '" + feedItem.post?.group?.name + "' "+ resources.getString(R.string.added_official_update) +  resources.getString(R.string.check_now)

            // Fills the header and decides whether the edit and delete row is visible for the
            // viewer.
            bindPostHeader(dialog, feedItem, feedItem.post?.createdBy, feedItem.post?.userStatusInGroup)
            amplitudePostType = "official"

        } else {
            selectedPostId = feedItem.paymentDonations?.id
            postType = "PAYMENT_DONATION"
            shareMessage = "${resources.getString(R.string.new_payment_request)} | ${feedItem.paymentDonations?.group?.name}"
            extraMessage =
                resources.getString(R.string.admin_our_group) + " '" + feedItem.paymentDonations?.group?.name + "' " + resources.getString(R.string.asking_payment_donation)+  resources.getString(R.string.check_now)
            bindPostHeader(dialog, feedItem, feedItem.paymentDonations?.createdBy, feedItem.paymentDonations?.userStatusInGroup)

            amplitudePostType = "payment"
        }
        // AMPLITUDE EVENT TRACK
        val groupEventTracker = GroupEventTracker(requireActivity())
        // Logged each time the sheet is opened, before any option is chosen.
        groupEventTracker.trackPostOptionsViewed(groupId, groupType,selectedPostId,amplitudePostType,"feed")

        // The `!!` needs bottom_dialog_more_option to contain each id looked up here. A missing id
        // throws a NullPointerException when the sheet opens.
        dialog.findViewById<LinearLayout>(R.id.llEditPost)!!.setOnClickListener {

            // Amplitude Event Track
            val groupEventTracker = GroupEventTracker(requireActivity())
            groupEventTracker.trackPostEditSelected(groupId, groupType,selectedPostId,amplitudePostType,"feed")
            dialog.dismiss()
            // The sheet is closed before the editor opens, so it is not left behind it.
            AppUiHelper.openEditPost(requireContext(), postType, selectedPostId, "feed")
        }

        dialog.findViewById<LinearLayout>(R.id.llDeletePost)!!.setOnClickListener {
            // Amplitude Event Track
            val groupEventTracker = GroupEventTracker(requireActivity())
            groupEventTracker.trackPostDeleteSelected(groupId, groupType,selectedPostId,amplitudePostType,"feed")
            // The sheet is handed to the helper and not dismissed here. The helper calls back with
            // the deleted position, and removePost drops that row from the adapter.
            AppUiHelper.openDeletePostDialog(
                requireContext(),
                dialog,
                postType,
                selectedPostId,
                position,
                "feed",
                groupId,
                groupType
            ) { deletedPosition ->
                removePost(deletedPosition)
            }
        }
        dialog.findViewById<RelativeLayout>(R.id.rlMoreShareOption)!!.setOnClickListener {
            dialog.dismiss()
            val groupEventTracker = GroupEventTracker(requireActivity())
            groupEventTracker.trackPostOtherShareOpened(
                groupId, groupType,
                selectedPostId,
                amplitudePostType,
                "feed"
            )
            // Both share actions send the same short message and longer text built above. They
            // differ only in the helper used and the event logged.
            AppUiHelper.shareGroup(requireContext(), shareMessage, extraMessage)
        }

        dialog.findViewById<RelativeLayout>(R.id.rlShareOnWp)!!.setOnClickListener {
            dialog.dismiss()
            val groupEventTracker = GroupEventTracker(requireActivity())
            groupEventTracker.trackPostWhatsappShareSelected(
                groupId, groupType,
                selectedPostId,
                amplitudePostType,
                "feed"
            )
            AppUiHelper.shareGroupInWhatsApp(requireContext(), shareMessage, extraMessage)
        }

        dialog.show()
    }

    /**
     * Toggles the like state of the tapped item at once, then sends the matching request. For
     * example likedByMe 0 with 5 likes becomes likedByMe 1 with 6 likes and calls likePost, while
     * 1 with 6 becomes 0 with 5 and calls unlikePost. Only adding a like is logged.
     */
    override fun onCommentClick(feedItem: FeedItem) {

        val adminFeedFilter = FeedFilter()

        if(feedItem.feedType == "POST") {

            postType = "ADMIN_POST"
            // Only 0 counts as not liked, so any other stored value, such as 1, turns into 0.
            feedItem.post?.likedByMe = if (feedItem.post?.likedByMe == 0) 1 else 0
            var currentLikeCount = feedItem.post?.totalLikes ?: 0
            feedItem.post?.totalLikes =
                if (feedItem.post?.likedByMe == 0) currentLikeCount - 1 else currentLikeCount + 1

            // The request body names the item through post here and through donations in the other
            // branch.
            adminFeedFilter.post = feedItem.post?.id

            if (feedItem.post?.likedByMe == 0) {
                unlikePost(postType, adminFeedFilter)
            }else{
                likePost(postType, adminFeedFilter)
                val groupEventTracker = GroupEventTracker(requireActivity())
                groupEventTracker.trackPostReactionAdded(groupId, groupType,feedItem.post?.id,"official","like","feed")

            }
        }else{

            postType = "PAYMENT_DONATION"
            feedItem.paymentDonations?.likedByMe = if (feedItem.paymentDonations?.likedByMe == 0) 1 else 0
            var currentLikeCount = feedItem.paymentDonations?.totalLikes ?: 0
            feedItem.paymentDonations?.totalLikes = if (feedItem.paymentDonations?.likedByMe == 0) currentLikeCount - 1 else currentLikeCount + 1

            adminFeedFilter.donations = feedItem.paymentDonations?.id

            if (feedItem.paymentDonations?.likedByMe == 0){
                unlikePost(postType, adminFeedFilter)
            }else{
                likePost(postType, adminFeedFilter)
                val groupEventTracker = GroupEventTracker(requireActivity())
                groupEventTracker.trackPostReactionAdded(groupId, groupType,feedItem.paymentDonations?.id,"payment","like","feed")
            }

        }
    }

    /**
     * The result LiveData is observed with the view's lifecycle, so responses stop once the view
     * is destroyed. Only errors are shown, because the local counts were already changed.
     */
    private fun likePost(postType: String?, adminFeedFilter: FeedFilter) {
        if (NetworkUtils.isConnected(requireContext())) {
            // Offline, nothing is sent and a retry dialog is shown. The count changed in
            // onCommentClick stays as it is.
            viewModel.likeAdminPost(postType.toString(), adminFeedFilter).observe(viewLifecycleOwner, this::handleLikeCommentResponse)
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    private fun unlikePost(postType: String?, adminFeedFilter: FeedFilter) {
        if (NetworkUtils.isConnected(requireContext())) {
            viewModel.unlikeAdminPost(postType.toString(), adminFeedFilter).observe(viewLifecycleOwner, this::handleLikeCommentResponse)
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    /**
     * Shows the server message as a toast on ERROR and ignores every other status.
     */
    private fun handleLikeCommentResponse(response: ApiResponse<*>) {
        if (response.status == ResultStatus.ERROR) {
            appCompatActivity.showToast(response.message.toString())
        }
    }

    /**
     * Same handling as for likes, used for the request that marks the admin section read.
     */
    private fun handleNotificationCount(response: ApiResponse<*>) {
        if (response.status == ResultStatus.ERROR) {
            appCompatActivity.showToast(response.message.toString())
        }
    }


    /**
     * Shows the loading state only for page 1, so loading more does not cover the list. A null
     * cursor is sent as the text "null", and refreshFeed passes "".
     */
    private fun loadPosts(page: Int, sort: String, cursor: String?) {
        if (NetworkUtils.isConnected(requireContext())) {
            if (page == 1) {
                setLoading(true)
            }

            viewModel.fetchAdminPostsFlow(page, sort, cursor.toString()).observe(viewLifecycleOwner){
                handlePostResponse(it,page)
            }

        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    /**
     * Loading is cleared first, whatever the status. On success page 1 replaces the shared list
     * and later pages append to it. An empty page sets isLoadingMore, which ends paging until
     * refreshFeed clears it.
     */
    private fun handlePostResponse(response: ApiResponse<AdminFeedsResponse>, page: Int) {
        setLoading(false)
        when (response.status) {
            ResultStatus.SUCCESS -> {
                response.data?.let { response1 ->
                    if (page == 1) {
                        // Clearing before adding keeps a refresh from duplicating items already in
                        // the list.
                        viewModel.getAdminPosts().clear()
                    }

                    val postResponse = response1

                    if (postResponse.data.isNotEmpty()) {
                        viewModel.getAdminPosts().addAll(postResponse.data)
                        isLoadingMore = false
                    } else {
                        isLoadingMore = true
                    }

                    // After a refresh the list jumps back to the first item, so the new newest
                    // posts are in view.
                    if (page == 1) {
                        val layoutManager = requireView().findViewById<RecyclerView>(R.id.rvAdminData).layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            layoutManager.scrollToPositionWithOffset(0, 0)
                        }
                    }

                    // The adapter refresh runs as a posted message, after the current one
                    // finishes, and the empty view is then updated from the adapter's list.
                    requireView().findViewById<RecyclerView>(R.id.rvAdminData).post {
                        postAdapter?.notifyDataSetChanged()
                        updateEmptyView()
                    }
                }
            }
            ResultStatus.ERROR -> {
                appCompatActivity.showToast(response.message.toString())
            }
            else -> Unit
        }
    }

     /**
      * Resets the paging flag and the scroll listener before loading page 1, so later scrolling
      * pages on from the fresh list. It then marks the "ADMIN_SECTION" tab read.
      */
     private fun refreshFeed() {
        isLoadingMore = false
        onScrollListener.reset()
        loadPosts(1, sortOrder, "")
        val params = HashMap<String, Any>()
        params["tabsType"] = "ADMIN_SECTION"
        if (NetworkUtils.isConnected(context)) {
            viewModel.fetchNotificationCount(params).observe(viewLifecycleOwner) { handleNotificationCount(it) }
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }


    /**
     * Fills the sheet header with the author's picture or initials, a role badge and the date. It
     * shows edit and delete only when the viewer is the author and the author's group role is
     * ADMIN or SUBADMIN.
     */
    private fun bindPostHeader(
        dialog: BottomSheetDialog,
        feedItem: FeedItem,
        user: ProfileResponse?,
        userStatusInGroup: UserStatusInGroup?
    ) {
        val firstName = user?.firstName
        val lastName = user?.lastName
        val profileImageUrl = user?.profilePicture?.url

        // Initials take the first character of each name, so "Ada" and "Lee" give "AL". An empty
        // name adds no character.
        val initials = firstName?.take(1) + lastName?.take(1)
        ImageLoader.load(
            context = requireContext(),
            url = profileImageUrl,
            into = dialog.findViewById<ImageView>(R.id.imgProfile)!!,
            fallbackInitials = initials
        )
        // ADMIN shows icon_admin and "Admin • date", SUBADMIN shows img_co_admin and "Sub-admin •
        // date", and a REMOVED user gets no badge. Any other case sets only the date and leaves
        // the badge as the layout has it.
        if (userStatusInGroup?.role == "ADMIN") {
            dialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.VISIBLE
            dialog.findViewById<ImageView>(R.id.imgAdmin)!!.setImageResource(R.drawable.icon_admin)
            dialog.findViewById<TextView>(R.id.txtDate)!!.text = "Admin" +" \u2022 "+ DateFormatter.format(feedItem.createTime.toString())
        } else if (userStatusInGroup?.role == "SUBADMIN") {
            dialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.VISIBLE
            dialog.findViewById<ImageView>(R.id.imgAdmin)!!.setImageResource(R.drawable.img_co_admin)
            dialog.findViewById<TextView>(R.id.txtDate)!!.text ="Sub-admin" +" \u2022 "+ DateFormatter.format(feedItem.createTime.toString())
        } else if (userStatusInGroup?.userStatus == "REMOVED"){
            dialog.findViewById<ImageView>(R.id.imgAdmin)!!.visibility = View.GONE
            dialog.findViewById<TextView>(R.id.txtDate)!!.text = DateFormatter.format(feedItem.createTime.toString())
        } else {
            dialog.findViewById<TextView>(R.id.txtDate)!!.text = DateFormatter.format(feedItem.createTime.toString())
        }

        // Two null ids also compare equal here, so a post with no author id counts as the viewer's
        // own when no profile id is stored.
        if (userId == user?.id) {
            dialog.findViewById<TextView>(R.id.txtUserName)!!.text =
                "${firstName.toString().trim()} ${lastName.toString().trim()} (You)"

            if (userStatusInGroup?.role == "ADMIN" || userStatusInGroup?.role == "SUBADMIN") {
                dialog.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                    View.VISIBLE
            } else {
                dialog.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                    View.GONE
            }

        } else {
            dialog.findViewById<TextView>(R.id.txtUserName)!!.text =
                "${firstName.toString().trim()} ${lastName.toString().trim()}"
            dialog.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility = View.GONE
        }

        // Tapping the header closes the sheet and opens the author's profile.
        dialog.findViewById<RelativeLayout>(R.id.rlTopMore)!!.setOnClickListener {
            dialog.dismiss()
            AppUiHelper.openUserProfile(requireContext(), user?.id)
        }
    }

    /**
     * Removes the row at the position reported by the delete dialog. The range change rebinds the
     * rows after it, so their positions match their new indexes. The position must lie inside the
     * adapter's list.
     */
    fun removePost(position: Int) {
        postAdapter?.let { adapter ->
            adapter.feeds.removeAt(position)
            adapter.notifyItemRemoved(position)
            adapter.notifyItemRangeChanged(position, adapter.feeds.size)
        }
        toast("Post successfully deleted")
        updateEmptyView()
    }

    /**
     * Copies the broadcast like state onto the matching post and rebinds its row. A donation match
     * only rebinds, since its post is null.
     */
    fun updateLikeCount(feedItem: FeedItem2) {
        viewModel.getAdminPosts().forEachIndexed { index, adminFeedItem ->
            if (adminFeedItem.post?.id.equals(feedItem.id, false) || adminFeedItem.paymentDonations?.id.equals(feedItem.id, false)) {
                adminFeedItem.post?.likedByMe = feedItem.likedByMe
                adminFeedItem.post?.totalLikes = feedItem.totalLikes
                adminFeedItem.post?.lastLikedBy = feedItem.lastLikedBy
                postAdapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * A null adapter counts as not empty here, so the empty view is hidden.
     */
    fun updateEmptyView() {
        if (postAdapter?.feeds?.isEmpty() == true) {
            requireView().findViewById<RelativeLayout>(R.id.rlNoAdminPost).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlNoAdminPost).visibility = View.GONE
        }
    }

    /**
     * Opens GroupAdminTeamActivity with type "adminFeed", the group id, role and group type, and
     * the "official-feed" location.
     */
    override fun onRefresh() {
        val intent = Intent(requireContext(), GroupAdminTeamActivity::class.java)
        intent.putExtra("type", "adminFeed")
        intent.putExtra("id", groupId)
        intent.putExtra("user_role", userRole)
        intent.putExtra("group_type", groupType)
        intent.putExtra("amplitude_location", "official-feed")
        startActivity(intent)
    }

    /**
     * Every page is requested in this order.
     */
    private val sortOrder = "DESC"

    override fun onInviteClick() {
        AppUiHelper.openInviteMemberDefault(
            context = requireContext(),
            userRole = userRole,
            groupId = groupId,
            groupName = groupName,
            groupType = groupType,
            fragmentName = "default-admin-post")
    }

    /**
     * The receiver is registered on the activity, not exported, so only broadcasts from inside the
     * app reach it. One receiver instance serves both actions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            ContextCompat.registerReceiver(it, refreshReceiver, IntentFilter("likeCount"), ContextCompat.RECEIVER_NOT_EXPORTED)
            ContextCompat.registerReceiver(it, refreshReceiver, IntentFilter("commentCount"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_admin, container, false)
    }

    /**
     * A single unregisterReceiver call on the same activity removes both registrations made in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.unregisterReceiver(refreshReceiver)
    }

    /**
     * When the flag is set, or missing with true as the fallback, the feed is reloaded and the
     * flag cleared. Otherwise the kept list is only rebound. The feed view is logged on every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        if (preferenceManager?.instance?.get("pref_admin_update", true) == true) {
            refreshFeed()
            preferenceManager?.instance?.setAdminUpdate(false)
        } else {
            postAdapter?.notifyDataSetChanged()
            updateEmptyView()
        }

        // Amplitude Event Track
        val groupEventTracker = GroupEventTracker(requireActivity())
        groupEventTracker.trackGroupFeedViewed(
            groupId = groupId,
            groupType = groupType,
            feedType = "admin"
        )

    }

    /**
     * Runs before onResume in the fragment lifecycle, so preferenceManager and onScrollListener
     * are set before onResume or refreshFeed use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        groupId = arguments?.getString("id")
        userRole = arguments?.getString("user_role")
        groupIcon = arguments?.getString("group_icon")
        groupName = arguments?.getString("group_name")
        groupType = arguments?.getString("group_type")

        // The view model gets the group id only when the "id" argument is present.
        groupId?.let { id ->
                viewModel.setSearchQuery(id)
        }

        preferenceManager = PreferenceStore(requireContext())

        val profile = preferenceManager?.instance?.getProfile()
        userId = profile?.id
        userAvatar = profile?.referralCode

        requireView().findViewById<ImageView>(R.id.imgIndicationAdmin).setOnClickListener {
            AppUiHelper.setSafeOnClickListener(it) {
                AppUiHelper.openAdminSubadminPopup(requireContext())
            }
        }

        // Admins and sub-admins see the create row. Everyone else sees the no-posting notice with
        // a link to the group's admins.
        if (userRole == "ADMIN" || userRole == "SUBADMIN") {
            requireView().findViewById<RelativeLayout>(R.id.rlCreate).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rlNoCreatePost).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlCreate).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlNoCreatePost).visibility = View.VISIBLE

            AppUiHelper.linkGroupAdminsSimple(
                context = requireContext(),
                fullText = "Only Group Admins can post here",
                textView = requireView().findViewById<TextView>(R.id.txtNoAdminMessage),
                groupId = groupId,
                groupType = groupType,
                userRole = userRole
            )
        }

        requireView().findViewById<RelativeLayout>(R.id.rlCreate).setOnClickListener(ProfileActionClickListener(this, 0))

        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvAdminData).layoutManager = layoutManager

        // The adapter receives the view model's list, which loadPosts fills. A null groupId or
        // groupType is passed as the text "null".
        postAdapter = AdminFeedAdapter(requireContext(), viewModel.getAdminPosts(), groupId.toString(), groupType.toString(), this)
            requireView().findViewById<RecyclerView>(R.id.rvAdminData).adapter = postAdapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.adminSwipeRefreshLayout).setOnRefreshListener {
            // The swipe spinner is stopped at once, because loading is shown through setLoading in
            // loadPosts.
            requireView().findViewById<SwipeRefreshLayout>(R.id.adminSwipeRefreshLayout).isRefreshing = false
            refreshFeed()
        }

        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun loadMore(page: Int) {
                isLoadingMore = true
                // The cursor for the next page is the id of the last item in the adapter's list.
                val lastAdminId = postAdapter?.feeds?.let { postAdapter?.feeds?.get(it.size - 1)?.id}
                loadPosts(page,sortOrder, lastAdminId)
                // Loading more also clears the update flag, so the next resume rebinds instead of
                // reloading.
                preferenceManager?.instance?.setAdminUpdate(false)
            }

            override fun isLastPage(): Boolean {
                // Paging stops while isLoadingMore is true. It is set by loadMore and by an empty
                // page, and a non-empty page or refreshFeed clears it.
                return isLoadingMore
            }

            // This always reports not loading, so isLastPage alone decides whether a further page
            // is asked for.
            override fun isLoading(): Boolean {
                return false
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvAdminData).addOnScrollListener(onScrollListener)

    }

    /**
     * A reload through loadData follows the same path as a swipe refresh.
     */
    override fun loadData() {
        refreshFeed()
    }
}

/** The like, unlike and section-read requests of the admin feed, on the shared feed view model. */
private fun GroupFeedViewModel.likeAdminPost(type: String, filter: FeedFilter) = postLikeRepository.postWithBody(type, filter)
private fun GroupFeedViewModel.unlikeAdminPost(type: String, filter: FeedFilter) = postLikeRepository.submitWithBody(type, filter)
/**
 * The params map is sent as given, and refreshFeed puts only tabsType "ADMIN_SECTION" in it.
 */
private fun GroupFeedViewModel.fetchNotificationCount(params: HashMap<String, Any>) = markSectionRead(params)
