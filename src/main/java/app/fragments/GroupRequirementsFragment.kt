/*
 * Shows a group's requirement posts in a paged list and handles what each post lets the user do.
 * onViewCreated reads the group from the fragment arguments, builds an AdminPostAdapter over the
 * view model's allRequirements and attaches a scroll listener whose loadMore fetches later pages
 * through loadRequirements. Like and comment counts changed on other screens arrive as broadcasts
 * with the actions "likeCount" and "commentCount". The receiver is registered in onCreate and
 * removed in onDestroy, and it edits matching entries of allRequirements before notifying the
 * adapter. Like, comment, contact, options and forward taps come back through PostActionListener
 * and open bottom sheets, the comment screen or the share helper.
 */
package app.fragments


import share.ShareHelper
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.CommentActivity
import app.adapter.ActionClickListener6
import app.adapter.AdminPostAdapter
import app.adapter.BookmarkClickListener
import api.model.FeedFilter
import api.model.FeedItem2
import api.model.FeedPost
import app.listeners.ActivityResultObserver
import app.listeners.GroupFeedShareClickListener
import app.listeners.MultiActionClickListener
import app.listeners.ObserverRouter
import app.listeners.ResponseObserver2
import app.listeners.SheetOptionClickListener
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import com.fendeno.app.viewmodel.GroupFeedViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.fragment_group_requirements.*

class GroupRequirementsFragment : FragmentBaseO(), AdminPostAdapter.PostActionListener {

    val viewModel: GroupFeedViewModel by activityViewModels()
    var adapter: AdminPostAdapter? = null
    // Set to true by the scroll listener when it asks for a later page and cleared by
    // refreshRequirements. The listener reports this value as isLastPage, so after one extra page
    // no further pages are requested until the next refresh.
    var loadingMore = false
    // Assigned at the end of onViewCreated. refreshRequirements calls reset on it, so a refresh
    // that runs before then throws UninitializedPropertyAccessException.
    private lateinit var scrollListener: EndlessRecyclerOnScrollListener
    var userRole: String? = null
    var groupId: String? = null
    var groupIcon: String? = null
    var groupType: String? = null
    var currentUserId: String? = null
    var userPhoto: String? = null
    // Holds the profile's referralCode and is passed as the last argument to
    // ShareHelper.shareContent.
    var userImage: String? = null
    var preferences: PreferenceStore? = null

    companion object {
        const val INITIAL_OFFSET = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_group_requirements, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the keys id, user_role, group_icon and group_type. With no arguments, all four
        // fields stay null.
        arguments?.let { args ->
            groupId = args.getString("id")
            userRole = args.getString("user_role")
            groupIcon = args.getString("group_icon")
            groupType = args.getString("group_type")
        }

        // setSearchQuery is called only when a group id is present.
        groupId?.let { viewModel.setSearchQuery(it) }

        preferences = PreferenceStore(requireContext())

        val sessionManager =
            preferences?.session
        val userDetails = sessionManager?.profile

        // Any profile field missing from the session leaves the matching property null.
        currentUserId = userDetails?.id
        userPhoto = userDetails?.profilePicture?.url
        userImage = userDetails?.referralCode

        // An empty or null first or last name adds nothing to the initials.
        val initials = "${userDetails?.firstName?.take(1).orEmpty()}${userDetails?.lastName?.take(1).orEmpty()}"

        imgIndicationRequirement.setOnClickListener(ActionClickListener6(2, this))

        val linearLayoutManager = LinearLayoutManager(requireContext())
        rvGroupRequirementData.layoutManager = linearLayoutManager

        // The adapter is built from viewModel.allRequirements. The broadcast receiver and
        // updatePostCounts change entries of that list in place and then notify single adapter
        // positions.
        adapter = AdminPostAdapter(requireContext(), viewModel.allRequirements, groupId, groupType, this).also {
            it.userRole = userRole
            it.userPhoto = userPhoto
            it.currentUserId = currentUserId
            it.initials = initials
        }
        rvGroupRequirementData.adapter = adapter

        // The spinner is turned off as soon as the reload starts, without waiting for the
        // response.
        requirementRefreshLayout.setOnRefreshListener {
            refreshRequirements()
            requirementRefreshLayout.isRefreshing = false
        }

        // The listener keeps a reference to this fragment so that its loadMore can call
        // loadRequirements with later page numbers.
        scrollListener = RequirementsScrollListener(linearLayoutManager, this)
        rvGroupRequirementData.addOnScrollListener(scrollListener)
    }

    // Restarts paging from the top: it clears loadingMore and resets the scroll listener's page
    // count, then requests page 1 with an empty id, and finally marks the requirement section as
    // read.
    fun refreshRequirements() {
        loadingMore = false
        scrollListener.reset()
        loadRequirements(1, "")

        val body = hashMapOf<String, Any>(
            "tabsType" to "REQUIREMENT_SECTION"
        )
        if (NetworkUtils.isOnline(context)) {
            // The body has a single key, tabsType, set to REQUIREMENT_SECTION.
            viewModel.markSectionRead(body).observe(viewLifecycleOwner, ResultObserver(this, 0))
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    // A reload requested by the base class runs the same full refresh as a pull-to-refresh.
    override fun loadData() {
        refreshRequirements()
    }

    // Page 1 comes from refreshRequirements with an empty id. Later pages come from the scroll
    // listener with the id of the last loaded item.
    private fun loadRequirements(page: Int, id: String?) {
        if (NetworkUtils.isOnline(requireContext())) {
            // setLoading runs only for the first page, so loading later pages shows no full-screen
            // loading state.
            if (page == 1) setLoading(page)
            // Kotlin's toString on a null String returns the text "null". A null id therefore
            // reaches the view model as "null", not as an empty string.
            viewModel.loadRequirements(page, id.toString()).observe(
                viewLifecycleOwner,
                ResponseObserver2(page, 13, this)
            )
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    // Handles two actions, both carrying a FeedItem2 in the "data" extra. Ids are compared
    // case-sensitively, because equals is called with ignoreCase false. Every matching entry is
    // updated, not only the first.
    private val likeCommentReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val data = intent?.getSerializableExtra("data") as FeedItem2
            val action = intent?.action

            when (action) {
                "likeCount" -> {
                    updatePostCounts(data)
                }

                "commentCount" -> {
                    // Only totalComments is copied for this action. The like fields are left as
                    // they are.
                    viewModel.allRequirements.forEachIndexed { index, adapterData ->
                        if (adapterData.id.equals(
                                data.id,
                                false
                            )
                        ) {
                            (adapterData as FeedPost).totalComments = data.totalComments
                            // The header takes position 0, so list index i is adapter position
                            // i + 1, as in updatePostCounts.
                            adapter?.notifyItemChanged(index + 1)
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment has no activity yet, nothing is registered. The NOT_EXPORTED flag keeps
        // the receiver from getting broadcasts sent by other apps.
        activity?.let {
            ContextCompat.registerReceiver(
                it,
                likeCommentReceiver,
                IntentFilter("likeCount"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
            ContextCompat.registerReceiver(
                it,
                likeCommentReceiver,
                IntentFilter("commentCount"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A single unregisterReceiver call removes the receiver for both filters registered in
        // onCreate.
        activity?.unregisterReceiver(likeCommentReceiver)
    }

    override fun onResume() {
        super.onResume()
        // When the session flag is set, the list is reloaded from page 1 and the flag is cleared.
        // Otherwise the screen only redraws from the data it already has and updates the
        // empty-state view.
        val isRequirementUpdated = preferences?.session?.getBoolean(true, "pref_requirement_update")
        if (isRequirementUpdated == true) {
            refreshRequirements()
            preferences?.session?.requirementUpdated = false
        } else {
            updateEmptyState()
            adapter?.notifyDataSetChanged()
        }
        // Runs on every resume, whichever branch above was taken.
        GroupEventTracker(requireActivity()).trackGroupFeedViewed(
            groupId,
            groupType,
            "requirement"
        )
    }

    // The post is changed in place before the request is sent, so the adapter shows the new state
    // right away. The request is keyed by the post id, set on FeedFilter.requirements.
    override fun onLikeClicked(post: FeedPost) {
        val filter = FeedFilter()
        filter.requirements = post.id

        // A null or non-zero likedByMe counts as liked. The tap then un-likes the post: for
        // example, totalLikes 5 becomes 4, and a null count becomes -1.
        if (post.likedByMe == null || post.likedByMe != 0) {
            post.likedByMe = 0
            post.totalLikes = (post.totalLikes ?: 0) - 1
            if (NetworkUtils.isOnline(requireContext())) {
                viewModel.postLikeRepository.submitWithBody("REQUIREMENTS_POST", filter).observe(
                    viewLifecycleOwner,
                    ObserverRouter(23, this)
                )
            } else {
                getString(R.string.internet_error)
                showRetryDialog()
            }
        } else {
            // Liking the post sets the flag to 1 and raises the count by one, so null becomes 1.
            // Only this branch records a reaction event.
            post.likedByMe = 1
            post.totalLikes = (post.totalLikes ?: 0) + 1

            if (NetworkUtils.isOnline(requireContext())) {
                viewModel.postLikeRepository.postWithBody("REQUIREMENTS_POST", filter).observe(
                    viewLifecycleOwner,
                    ActivityResultObserver(26, this)
                )
            } else {
                getString(R.string.internet_error)
                showRetryDialog()
            }

            GroupEventTracker(requireActivity()).trackPostReactionAdded(
                groupId,
                groupType,
                post.id,
                "requirement",
                "noted",
                "feed"
            )
        }
    }

    // Copies likedByMe, totalLikes and lastLikedBy from the broadcast item into every post whose
    // id matches exactly. Position 0 of the adapter is the header, so list index i maps to adapter
    // position i + 1.
    fun updatePostCounts(data: FeedItem2) {
        viewModel.allRequirements.forEachIndexed { index, adapterData ->
            if (adapterData.id.equals(
                    data.id,
                    false
                )
            ) {
                (adapterData as FeedPost).likedByMe = data.likedByMe
                (adapterData).totalLikes = data.totalLikes
                (adapterData).lastLikedBy = data.lastLikedBy
                adapter?.notifyItemChanged(index + 1)
            }
        }
    }

    override fun onCommentClicked(post: FeedPost, position: Int) {
        val commentIntent = Intent(
            requireContext(),
            CommentActivity::class.java
        )
        commentIntent.putExtra("groupId", groupId)
        commentIntent.putExtra("id", post.id)
        commentIntent.putExtra("user_role", userRole)
        commentIntent.putExtra("type", "REQUIREMENTS_POST")
        startActivity(commentIntent)
    }

    // Shows a sheet with the post's response text. A responseType of exactly "CONTACT" offers a
    // call. Any other value, null included, is treated as an email address.
    override fun onContactClicked(post: FeedPost) {
        GroupEventTracker(requireActivity()).trackPostInquiryButtonClicked(
            groupId,
            groupType,
            post.id,
            "requirement",
            "feed"
        )

        val sheetView = layoutInflater.inflate(R.layout.bottom_dialog_contact_on, null)
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog.setContentView(sheetView)

        // The non-null assertions throw if the inflated layout lacks either view.
        val txtEmailOrContact = bottomSheetDialog.findViewById<TextView>(R.id.txtEmailOrContact)!!
        val txtEmailAndContactNow = bottomSheetDialog.findViewById<TextView>(R.id.txtEmailAndContactNow)!!

        if (post.responseType == "CONTACT") {
            txtEmailOrContact.text = post.response
            txtEmailAndContactNow.text = getString(R.string.call_now)
            txtEmailAndContactNow.setOnClickListener {
                bottomSheetDialog.dismiss()
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data =
                    Uri.fromParts("tel", post.response, null)
                startActivity(intent)
            }
        } else {
            txtEmailOrContact.text = post.response
            txtEmailAndContactNow.text = getString(R.string.email_now)
            txtEmailAndContactNow.setOnClickListener {
                bottomSheetDialog.dismiss()
                val intent = Intent(
                    Intent.ACTION_SEND
                )
                intent.type = "text/plain"
                // Limits the send intent to one app package. If no activity in that package can
                // take it, resolveActivity returns null and the tap does nothing after the sheet
                // closes.
                intent.setPackage("com.google.android.gm")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(post.response))
                intent.putExtra(Intent.EXTRA_SUBJECT, post.subject)
                if (intent.resolveActivity(requireActivity().packageManager) != null) {
                    startActivity(intent)
                }
            }
        }
        bottomSheetDialog.show()
    }

    override fun onOptionsClicked(post: FeedPost, position: Int) {
        GroupEventTracker(requireActivity()).trackPostOptionsViewed(
            groupId,
            groupType,
            post.id,
            "requirement",
            "feed"
        )

        // Concatenating a null group name inserts the text "null" into the title.
        val mainMessage = (resources.getString(R.string.check_out_new_requirement)
                + " | " + post.group?.name)

        val sheetView = layoutInflater.inflate(R.layout.bottom_dialog_more_option, null)
        val bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog.setContentView(sheetView)
        bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlTopMore)!!.visibility = View.GONE
        bottomSheetDialog.findViewById<View>(R.id.profileSeparation)!!.visibility = View.GONE

        // The author of the post sees the edit and delete row and a first-person share message.
        // Everyone else gets those views hidden and a message written about a group member. Both
        // messages are passed on to the share listeners below.
        val message: String? = if (currentUserId == post.createdBy?.id) {
            bottomSheetDialog.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                View.VISIBLE
            bottomSheetDialog.findViewById<View>(R.id.separationButton)!!.visibility = View.VISIBLE
            (resources.getString(R.string.share_my_requirement) + " '"
                    + post.group?.name
                    + "'." + resources.getString(R.string.check_now))
        } else {
            bottomSheetDialog.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility =
                View.GONE
            bottomSheetDialog.findViewById<View>(R.id.separationButton)!!.visibility = View.GONE
            (resources.getString(R.string.one_member_of_our_group)
                    + " '" + post.group?.name + "' "
                    + resources.getString(R.string.has_requirement)
                    + resources.getString(R.string.check_now))
        }
        // The edit and delete listeners are attached even when their row is hidden, so they can
        // only be reached by the post's author.
        bottomSheetDialog.findViewById<LinearLayout>(R.id.llEditPost)!!.setOnClickListener(
            MultiActionClickListener(
                9,
                bottomSheetDialog,
                this,
                post
            )
        )
        bottomSheetDialog.findViewById<LinearLayout>(R.id.llDeletePost)!!.setOnClickListener(
            BookmarkClickListener(
                bottomSheetDialog,
                this,
                post,
                position,
                3
            )
        )
        bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlMoreShareOption)!!.setOnClickListener(
            GroupFeedShareClickListener(
                bottomSheetDialog,
                this,
                post,
                "REQUIREMENTS_POST",
                mainMessage,
                message,
                2
            )
        )
        bottomSheetDialog.findViewById<RelativeLayout>(R.id.rlShareOnWp)!!.setOnClickListener(
            SheetOptionClickListener(bottomSheetDialog, this, post, message)
        )
        bottomSheetDialog.show()
    }

    override fun onForwardClicked(post: FeedPost) {
        // Builds the same author or member message as onOptionsClicked, then shares it directly
        // without showing a sheet.
        val mainMessage: String = if (currentUserId == post.createdBy?.id) {
            (resources.getString(R.string.share_my_requirement) + " '"
                    + post.group?.name
                    + "'." + resources.getString(R.string.check_now))
        } else {
            (resources.getString(R.string.one_member_of_our_group)
                    + " '" + post.group?.name + "' "
                    + resources.getString(R.string.has_requirement)
                    + resources.getString(R.string.check_now))
        }
        shareRequirement(post, mainMessage)
    }

    fun shareRequirement(post: FeedPost, message: String?) {
        // Built the same way as mainMessage in onOptionsClicked. A null groupIcon reaches the
        // share helper as the text "null".
        val title = (resources.getString(R.string.check_out_new_requirement)
                + " | " + post.group?.name)
        GroupEventTracker(requireActivity()).trackPostShareButtonClicked(
            groupId,
            groupType,
            post.id,
            "requirement",
            "wa",
            "feed"
        )
        ShareHelper.shareContent(
            requireActivity(), this, groupId, post.id,
            "REQUIREMENTS_POST", title, message, groupIcon.toString(), userImage
        )
    }

    fun updateEmptyState() {
        // If the adapter or its items is null, the comparison is false and the empty-state view
        // stays hidden.
        val isEmpty = adapter?.items?.size == 0
        if (isEmpty) {
            requireView().findViewById<LinearLayout>(R.id.llNoRequirement).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llNoRequirement).visibility =
                View.GONE
        }
    }

    // Implements the paging hooks of EndlessRecyclerOnScrollListener by calling back into the
    // fragment. isLoading is always false, so only isLastPage limits further requests.
    private class RequirementsScrollListener(
        layoutManager: LinearLayoutManager,
        private val fragment: GroupRequirementsFragment
    ) : EndlessRecyclerOnScrollListener(layoutManager) {

        override fun loadMore(page: Int) {
            fragment.loadingMore = true
            // The id of the adapter's last item is sent along with the page number. A null items
            // list sends a null id.
            val lastId = fragment.adapter?.items?.let { it[it.size - 1].id }
            fragment.loadRequirements(page, lastId)
            // Clears the session's requirement-updated flag, so the next onResume does not reload
            // and lose the pages already fetched.
            fragment.preferences?.session?.requirementUpdated = false
        }

        override fun isLastPage(): Boolean = fragment.loadingMore
        override fun isLoading(): Boolean = false
    }
}
