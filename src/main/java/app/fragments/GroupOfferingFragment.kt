/*
 * Shows a group's offerings as a paged list, using a view model taken from the host activity, so
 * the item list is shared with that activity's other fragments. onViewCreated reads the group from
 * the arguments, builds the adapter over the view model's list, and wires pull-to-refresh and
 * endless scrolling to loadOfferings; refreshOfferings restarts from page 1. Adapter callbacks
 * come back here to like, share, open comments, show the options sheet or contact the poster. Like
 * and comment counts changed elsewhere arrive as app broadcasts, registered in onCreate and
 * removed in onDestroy, and are copied onto the matching list items.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.model.FeedFilter
import api.model.FeedPost
import api.model.FeedItem2
import app.adapter.DialogClickListener
import app.listeners.BottomSheetClickListener
import app.listeners.ClickActionListener
import app.listeners.DialogActionClickListener
import app.adapter.OfferingsAdapter
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.viewmodel.GroupFeedViewModel
import com.fendeno.ljuniversity.app.R

class GroupOfferingFragment : FragmentBaseN(),
    OfferingsAdapter.OfferingClickListener {

    companion object {
        const val INITIAL_PAGE = 0
    }

    private var userId: String? = null
    var groupId: String? = null
    /**
     * Set when a further page is requested and cleared only by refreshOfferings; the scroll
     * listener returns it from isLastPage.
     */
    var isLoading: Boolean = false
    /**
     * Role from the arguments, handed to the adapter and to CommentActivity.
     */
    private var userRole: String? = null
    /**
     * Group icon from the arguments, passed to ShareHelper as text.
     */
    var groupIcon: String? = null
    var groupType: String? = null
    /** The member's referral code, carried on the links they share. */
    var currentUserAvatar: String? = null
    private var loginUserImage: String? = null
    var offeringAdapter: OfferingsAdapter? = null
    /** The same adapter under the name the page observer uses. */
    val mAdapter: OfferingsAdapter? get() = offeringAdapter
    /**
     * Assigned in onViewCreated, so refreshOfferings, which also runs from onResume and onRetry,
     * needs the view to have been created first.
     */
    private lateinit var onScrollListener: EndlessRecyclerOnScrollListener

    private var session: PreferenceStore? = null

    /**
     * Looked up in the activity's view model store, so it outlives this fragment's view and is the
     * same instance for any fragment of that activity.
     */
    val viewModel: GroupFeedViewModel by createViewModelLazy(
        GroupFeedViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    // updates like and comment counts of the listed offerings
    private val receiver = object : BroadcastReceiver() {
        // A broadcast without a FeedItem2 "data" extra is ignored. The action then chooses which
        // counts to copy onto the matching listed item.
        override fun onReceive(context: Context?, intent: Intent?) {
            val data = intent?.getSerializableExtra("data") as? FeedItem2 ?: return
            when (intent?.action) {
                "likeCount" -> updateOfferingCounts(data)
                "commentCount" -> updateCommentCount(data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Registered on the activity rather than the fragment, so onDestroy unregisters
            // through the activity too; RECEIVER_NOT_EXPORTED keeps out broadcasts from other
            // apps. The one receiver is registered for both actions.
            ContextCompat.registerReceiver(
                it, receiver, IntentFilter("likeCount"), ContextCompat.RECEIVER_NOT_EXPORTED
            )
            ContextCompat.registerReceiver(
                it, receiver, IntentFilter("commentCount"), ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_group_offerings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //get arguments bundle
        if (arguments != null) {
            //getting group id from the arguments bundle
            groupId = arguments?.getString("id")
            userRole = arguments?.getString("user_role")
            groupIcon = arguments?.getString("group_icon")
            groupType = arguments?.getString("group_type")
        }

        // Without an id in the arguments, no search query is set on the view model.
        groupId?.let { viewModel.setSearchQuery(it) }

        val context = requireContext()
        // The session is kept so onResume and loadMore can read and clear its offering-update
        // flag.
        session = PreferenceStore(context)
        val profile = session?.getSession()?.getProfile()

        userId = profile?.id
        loginUserImage = profile?.profilePicture?.url
        currentUserAvatar = profile?.referralCode
        val firstName = profile?.firstName
        val lastName = profile?.lastName
        // Initials from the profile: a first name starting with A and a last name starting with B
        // give "AB"; a missing name adds nothing.
        val loginUserAvatar = firstName?.take(1).orEmpty() + lastName?.take(1).orEmpty()

        requireView().findViewById<ImageView>(R.id.imgIndicationOffering).setOnClickListener(ProfileActionClickListener(this, 1))

        val layoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.rvGroupOffering).layoutManager = layoutManager

        // The adapter gets the view model's list, the same list that updateOfferingCounts and
        // updateCommentCount change in place before notifying rows.
        offeringAdapter = OfferingsAdapter(
            context,
            viewModel.offeringItems,
            groupId.toString(),
            groupType.toString(),
            this@GroupOfferingFragment
        )

        offeringAdapter?.userId = userId
        offeringAdapter?.loginUserRole = userRole
        offeringAdapter?.loginUserImage = loginUserImage?.toString()
        offeringAdapter?.loginUserAvatar = loginUserAvatar
        requireView().findViewById<RecyclerView>(R.id.rvGroupOffering).adapter = offeringAdapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.offeringRefreshLayout).setOnRefreshListener {
            // The pull spinner is hidden at once; page 1 shows the screen's own progress instead.
            requireView().findViewById<SwipeRefreshLayout>(R.id.offeringRefreshLayout).isRefreshing = false
            refreshOfferings()
        }

        // Each further page passes the id of the last listed item as its cursor and clears the
        // stored offering-update flag.
        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            // isLastPage returns isLoading, so once loadMore sets the flag the listener reports
            // the last page until refreshOfferings clears it.
            override fun isLastPage() = isLoading
            override fun isLoading() = false
            override fun loadMore(page: Int) {
                isLoading = true
                val lastPostCreatedAt = offeringAdapter?.items?.let { posts ->
                    posts[posts.size - 1].id
                }
                loadOfferings(page, lastPostCreatedAt)
                session?.getSession()?.setOfferingUpdate(false)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvGroupOffering).addOnScrollListener(onScrollListener)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the two registrations in onCreate; if there was no activity then, nothing is
        // unregistered here either.
        activity?.unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        // A set offering-update flag means the list is stale. The list is reloaded and the flag
        // cleared, so the next resume does not reload again. Otherwise the current items are only
        // redrawn and the empty view is checked again.
        if (session?.getSession()?.getValue(true,"pref_offering_update") == true) {
            refreshOfferings()
            session?.getSession()?.setOfferingUpdate(false)
        }
        else {
            updateEmptyView()
            offeringAdapter?.notifyDataSetChanged()
        }

        // Logged on every resume, whether or not the list was reloaded.
        GroupEventTracker(requireActivity()).trackGroupFeedViewed(
            groupId,
            groupType,
            "offering"
        )
    }

    override fun onRetry() {
        refreshOfferings()
    }

    /**
     * Restarts the list from the first page with an empty cursor, and marks the offering section
     * read.
     */
    fun refreshOfferings() {
        // Clears the flag and resets the scroll listener before asking for page 1, so that
        // scrolling can request further pages again.
        isLoading = false
        onScrollListener.reset()
        loadOfferings(1,"")

        val filterData = HashMap<String, Any>()
        // tabsType names the section whose unread state is cleared.
        filterData["tabsType"] = "OFFERING_SECTION"

        if(NetworkUtils.isNetworkAvailable(context)) {
            // Reading the section clears its unread badge; the new counts go to the shared
            // view model.
            viewModel.markSectionRead(filterData).observe(viewLifecycleOwner, ProfileStateObserver(this, 0))
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    /**
     * Page 1 also shows the screen's progress indicator, while later pages load without it. When
     * offline, nothing is requested and a retry dialog is shown instead.
     */
    fun loadOfferings(page: Int, lastPostId: String?) {
        val context = requireContext()

        //true if the network is available
        if(NetworkUtils.isNetworkAvailable(context)) {
            if (page == 1) {
                showProgress(1)
            }
            // Page 1 replaces the adapter's items and later pages append to them, so a pull to
            // refresh does not duplicate posts.
            viewModel.getOfferings(page, lastPostId.toString())
                .observe(viewLifecycleOwner, PostStateObserver(this, page, 0))
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    fun updateEmptyView() {
        val offeringList = offeringAdapter?.items
        // A null adapter gives a null size, which is not 0, so the no-offer view is hidden; only
        // an adapter with no items shows it.
        if (offeringList?.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.llNoOffer).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llNoOffer).visibility =
                View.GONE
        }
    }

    //share offering
    fun shareOffering(offering: FeedPost, text: String) {
        // Share title: the new-offering string, then " | ", then the group name, e.g. "<string> |
        // Chess Club".
        val share = resources.getString(R.string.check_out_new_offering)+" | "+offering.group?.name

        // Logged before the share sheet opens, with channel "wa" and source "feed".
        GroupEventTracker(requireActivity()).trackPostShareButtonClicked(
            groupId,
            groupType,
            offering.id,
            "offering",
            "wa",
            "feed"
        )

        // The post type "OFFERINGS_POST" is the same one sent to CommentActivity and to the like
        // calls.
        ShareHelper.share(
            requireActivity(),
            this,
            groupId,
            offering.id,
            "OFFERINGS_POST",
            share,
            text,
            groupIcon.toString(),
            currentUserAvatar
        )
    }

    /**
     * Builds the share text, with one wording when the current user created the offering and
     * another for a member's offering, then shares it. Nothing is deleted here.
     */
    override fun onPostDelete(model: FeedPost) {
        var text = ""
        if(userId == model.createdBy?.id){
            text = "${resources.getString(R.string.check_out_my_new_offering)} '${model.group?.name}'${resources.getString(R.string.check_now)}"
        }
        else{
            text = "${resources.getString(R.string.one_member_of_our_group)} '${model.group?.name}' ${resources.getString(R.string.offering_something)}${resources.getString(R.string.check_now)}"
        }
        shareOffering(model, text)
    }

    /**
     * CommentActivity gets the group, the post id, the role and the post type under fixed extra
     * keys; the position is not used.
     */
    override fun onCommentCountClick(model: FeedPost, position: Int) {
        val intent = Intent(requireContext(), CommentActivity::class.java)
        intent.putExtra("groupId",groupId)
        intent.putExtra("id", model.id)
        intent.putExtra("user_role", userRole)
        intent.putExtra("type", "OFFERINGS_POST")
        startActivity(intent)
    }

    /**
     * Opens the more-options sheet. Its header and header separator are always hidden. The edit
     * and delete rows and their separator show only when the current user created the post. Both
     * share rows get the same title and text.
     */
    override fun onPostMenu(model: FeedPost, adapterPosition: Int) {
        GroupEventTracker(requireActivity()).trackPostOptionsViewed(
            groupId,
            groupType,
            model.id,
            "offering",
            "feed"
        )

        val share = resources.getString(R.string.check_out_new_offering)+" | "+model.group?.name
        val text: String

        val view = layoutInflater.inflate(R.layout.bottom_dialog_more_option, null,)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)

        dialog.findViewById<RelativeLayout>(R.id.rlTopMore)!!.visibility = View.GONE
        dialog.findViewById<View>(R.id.profileSeparation)!!.visibility = View.GONE

        // Ids are compared as strings, so a null userId matches a post whose creator id is also
        // null.
        if(userId == model.createdBy?.id){
            dialog.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility = View.VISIBLE
            dialog.findViewById<View>(R.id.separationButton)!!.visibility = View.VISIBLE
            text = "${resources.getString(R.string.check_out_my_new_offering)} '${model.group?.name}'.${resources.getString(R.string.check_now)}"
        }
        else{
            dialog.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility = View.GONE
            dialog.findViewById<View>(R.id.separationButton)!!.visibility = View.GONE
            text = "${resources.getString(R.string.one_member_of_our_group)} '${model.group?.name}' ${resources.getString(R.string.offering_something)}${resources.getString(R.string.check_now)}"
        }

        //click on edit post option
        dialog.findViewById<LinearLayout>(R.id.llEditPost)!!.setOnClickListener(
            ClickActionListener(12, dialog, this, model)
        )

        //click on delete post option: a confirmation, then the delete at this row
        dialog.findViewById<LinearLayout>(R.id.llDeletePost)!!.setOnClickListener(
            DialogClickListener(dialog, this, model, adapterPosition, 4)
        )

        dialog.findViewById<RelativeLayout>(R.id.rlMoreShareOption)!!.setOnClickListener(
            DialogActionClickListener(dialog, this, model, "OFFERINGS_POST", share, text, 3)
        )

        dialog.findViewById<RelativeLayout>(R.id.rlShareOnWp)!!.setOnClickListener(
            BottomSheetClickListener(dialog, this, model, text)
        )

        dialog.show()
    }

    /**
     * An inquiry type of "CONTACT" makes the button open the dialer with the inquiry as the
     * number. Any other type, including null, treats the inquiry as an e-mail address.
     */
    override fun onPostClick(model: FeedPost) {
        GroupEventTracker(requireActivity()).trackPostInquiryButtonClicked(
            groupId,
            groupType,
            model.id,
            "offering",
            "feed"
        )

        val view = layoutInflater.inflate(R.layout.bottom_dialog_contact_on, null,)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(view)

        if(model.inquiryType == "CONTACT"){
            dialog.findViewById<TextView>(R.id.txtEmailOrContact)!!.text = model.inquiry
            dialog.findViewById<TextView>(R.id.txtEmailAndContactNow)!!.text = getString(R.string.call_now)
            dialog.findViewById<TextView>(R.id.txtEmailAndContactNow)!!.setOnClickListener {
                // Each button dismisses the sheet before logging and leaving the app.
                dialog.dismiss()
                GroupEventTracker(requireActivity()).trackPostInquiryCallConfirmed(
                    groupId ?: "",
                    groupType.toString(),
                    model.id ?: "",
                    "offering", "feed"
                )

                // ACTION_DIAL only fills in the number in the dialer; the user still places the
                // call.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${model.inquiry}")
                startActivity(intent)
            }
        }
        else {
            dialog.findViewById<TextView>(R.id.txtEmailOrContact)!!.text = model.inquiry
            dialog.findViewById<TextView>(R.id.txtEmailAndContactNow)!!.text = getString(R.string.email_now)
            dialog.findViewById<TextView>(R.id.txtEmailAndContactNow)!!.setOnClickListener {
                dialog.dismiss()
                // The mailto intent is started only when the package in Constants.GMAIL is
                // installed; otherwise a toast is shown instead.
                if (ShareHelper.isPackageInstalled(requireContext(), Constants.GMAIL,
                        requireContext().packageManager)) {
                    GroupEventTracker(requireActivity()).trackPostInquiryEmailConfirmed(
                        groupId ?: "",
                        groupType.toString(),
                        model.id ?: "",
                        "offering",
                        "feed"
                    )
                    startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${model.inquiry}")))
                } else {
                    requireContext().getString(
                        R.string.gmail_not_installed
                    ).showToast(requireContext())
                }
            }
        }

        dialog.show()
    }

    /** Shows this text as a short toast. */
    private fun String.showToast(context: Context) = AppUiHelper.showToast(context, this)

    /**
     * Copies the like state onto every list item with the same id, compared case-sensitively.
     * Adapter rows are one ahead of list indexes, so the item at index 0 refreshes row 1.
     */
    fun updateOfferingCounts(model: FeedItem2) {
        viewModel.offeringItems.forEachIndexed { position, item ->
            if(item.id.equals(model.id, ignoreCase = false)) {
                item.likedByMe = model.likedByMe
                item.totalLikes = model.totalLikes
                item.lastLikedBy = model.lastLikedBy
                offeringAdapter?.notifyItemChanged(position + 1)
            }
        }
    }

    /**
     * Uses the same id matching and row offset as updateOfferingCounts, but copies only the
     * comment total.
     */
    private fun updateCommentCount(model: FeedItem2) {
        viewModel.offeringItems.forEachIndexed { position, item ->
            if(item.id.equals(model.id, ignoreCase = false)) {
                item.totalComments = model.totalComments
                offeringAdapter?.notifyItemChanged(position + 1)
            }
        }
    }

    /**
     * The like is toggled on the model at once, before any response arrives. A likedByMe of 0
     * becomes 1, and a null total counts as 0, so it becomes 1. Any other likedByMe value unlikes,
     * so a total of 5 becomes 4. The model changes even when offline, where only the retry dialog
     * follows.
     */
    override fun onPostLike(model: FeedPost) {
        val filter = FeedFilter().apply {
            offerings = model.id
        }
        if(model.likedByMe == 0){
            model.likedByMe = 1
            model.totalLikes = (model.totalLikes ?: 0) + 1
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                // A like is sent with postWithBody; an unlike sends the same filter with
                // submitWithBody and is observed by a ResultObserver instead.
                viewModel.postLikeRepository.postWithBody("OFFERINGS_POST", filter)
                    .observe(viewLifecycleOwner, ProfileStateObserver(this, 1))
            } else {
                getString(R.string.internet_error)
                showRetryDialog()
            }

            // Only a new like is logged, with the reaction "noted"; an unlike is not tracked.
            GroupEventTracker(requireActivity()).trackPostReactionAdded(
                groupId,
                groupType,
                model.id,
                "offering",
                "noted",
                "feed"
            )
        }
        else{
            model.likedByMe = 0
            model.totalLikes = (model.totalLikes ?: 0) - 1

            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                viewModel.postLikeRepository.submitWithBody("OFFERINGS_POST", filter)
                    .observe(viewLifecycleOwner, ResultObserver(this, 1))
            } else {
                getString(R.string.internet_error)
                showRetryDialog()
            }

        }
    }

}
