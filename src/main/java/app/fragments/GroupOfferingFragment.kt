package app.fragments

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
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.model.FeedFilter
import api.model.FeedPost
import api.model.PostData
import app.adapter.OfferingsAdapter
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.paging.EndlessRecyclerOnScrollListener
import app.profile.GroupEventTracker
import app.share.ShareHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.EditPostActivity
import com.fendeno.app.viewmodel.GroupFeedViewModel
import com.fendeno.ljuniversity.app.R
import java.io.Serializable

class GroupOfferingFragment : FragmentBaseN(),
    OfferingsAdapter.ItemClickListener {

    companion object {
        const val INITIAL_PAGE = 0
    }

    private var userId: String? = null
    private var groupId: String? = null
    private var isLoading: Boolean = false
    private var userRole: String? = null
    private var groupIcon: String? = null
    private var groupType: String? = null
    private var loginUserName: String? = null
    private var loginUserImage: String? = null
    var offeringAdapter: OfferingsAdapter? = null
    private lateinit var onScrollListener: EndlessRecyclerOnScrollListener

    private var session: PreferenceStore? = null

    /**
     * The view model is scoped to the activity's store, so every fragment of the same activity
     * asking for GroupFeedViewModel shares one instance, and offeringItems outlives this
     * fragment's view.
     */
    private val viewModel: GroupFeedViewModel by createViewModelLazy(
        GroupFeedViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }
    )

    // updates like and comment counts of the listed offerings
    private val receiver = object : BroadcastReceiver() {
        // A broadcast without a PostData "data" extra is ignored. The action then chooses which
        // counts to copy onto the matching listed item.
        override fun onReceive(context: Context?, intent: Intent?) {
            val data = intent?.getSerializableExtra("data") as? PostData ?: return
            when (intent?.action) {
                "likeCount" -> updateOfferingCounts(data)
                "commentCount" -> updateCommentCount(data)
            }
        }
    }

    /**
     * The receiver is registered in onCreate and unregistered in onDestroy, so counts keep
     * updating while this fragment's view is off screen. The receivers are not exported, so only
     * broadcasts from inside this app reach them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // The same receiver is registered once for each action, and both registrations are
            // undone by the single unregisterReceiver call in onDestroy.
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

        // The group id seeds the shared view model's query before any load runs, so requests
        // target this group.
        groupId?.let { viewModel.setSearchQuery(it) }

        val context = requireContext()
        session = PreferenceStore(context)
        val profile = session?.getSession()?.getProfile()

        userId = profile?.id
        loginUserImage = profile?.profilePicture?.url
        loginUserName = profile?.userName
        val firstName = profile?.firstName
        val lastName = profile?.lastName
        // Builds two-letter initials for the avatar fallback, for example "Jane" and "Doe" give
        // "JD".
        val loginUserAvatar = firstName?.substring(0, 1) + lastName?.substring(0, 1)

        requireView().findViewById<ImageView>(R.id.imgIndicationOffering).setOnClickListener {
            ProfileActionDialogUtil.showOptionsDialog(
                requireContext(),
                this,
                userId.toString(),
                userId,
                null,
                false,
                ShareType.SHARE_PROFILE
            )
        }

        val layoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.rvGroupOffering).layoutManager = layoutManager

        offeringAdapter = OfferingsAdapter(
            context,
            viewModel.offeringItems,
            groupId,
            groupType,
            this@GroupOfferingFragment
        )

        // The adapter gets the login user's id and role so it can tell own posts from others'
        // posts when drawing rows.
        offeringAdapter?.userId = userId
        offeringAdapter?.loginUserRole = userRole
        offeringAdapter?.loginUserImage = loginUserImage?.toString()
        offeringAdapter?.loginUserAvatar = loginUserAvatar
        requireView().findViewById<RecyclerView>(R.id.rvGroupOffering).adapter = offeringAdapter

        requireView().findViewById<SwipeRefreshLayout>(R.id.offeringRefreshLayout).setOnRefreshListener {
            refreshOfferings()
        }

        // Paging is driven by this listener. loadMore sets isLoading before fetching, and
        // refreshOfferings clears it and calls reset so the next scroll starts paging again.
        onScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
            override fun isLastPage() = isLoading
            override fun isLoading() = false
            override fun loadMore(page: Int) {
                isLoading = true
                // Passes the id of the last listed post as the cursor for the next page. This
                // assumes the adapter list is non-empty whenever loadMore fires.
                val lastPostCreatedAt = offeringAdapter?.items?.let { posts ->
                    posts[posts.size - 1].id
                }
                loadOfferings(page, lastPostCreatedAt)
                // Clears the stored update flag once a further page is requested, so onResume does
                // not force a full reload afterwards.
                session?.getSession()?.setOfferingUpdate(false)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rvGroupOffering).addOnScrollListener(onScrollListener)

    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        // A stored flag marks that offerings changed elsewhere. When it is set, the list is
        // reloaded from page 1 and the flag is cleared. Otherwise the cached items are only
        // redrawn.
        if (session?.getSession()?.getValue(true,"pref_offering_update") == true) {
            refreshOfferings()
            session?.getSession()?.setOfferingUpdate(false)
        }
        else {
            updateEmptyView()
            offeringAdapter?.notifyDataSetChanged()
        }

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
     * Restarts the list from the first page with an empty cursor. It also asks for the tab
     * settings to decide whether the offering section is shown at all.
     */
    fun refreshOfferings() {
        // The flag and the listener are reset before loading page 1, so pages fetched before the
        // refresh do not keep paging locked.
        isLoading = false
        onScrollListener.reset()
        loadOfferings(1,"")

        val filterData = HashMap<String, Any>()
        filterData["tabsType"] = "OFFERING_SECTION"

        if(NetworkUtils.isNetworkAvailable(context)) {
            viewModel.notificationRepository.fetchTabs(filterData).observe(viewLifecycleOwner) {
                it.onSuccess {
                    // An empty tab list hides the section the same way a disabled tab does. Only
                    // the first entry's isEnabled flag is checked.
                    if(it.data?.content?.size!! > 0){
                        it.data?.content?.let { content ->
                            if(content.get(0).isEnabled == true){
                                requireView().findViewById<RelativeLayout>(R.id.rlNoOfferingsData).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.llGroupOffering).visibility = View.VISIBLE
                            }else{
                                requireView().findViewById<LinearLayout>(R.id.llGroupOffering).visibility = View.GONE
                                requireView().findViewById<RelativeLayout>(R.id.rlNoOfferingsData).visibility = View.VISIBLE
                            }
                        }
                    }else{
                        requireView().findViewById<LinearLayout>(R.id.llGroupOffering).visibility = View.GONE
                        requireView().findViewById<RelativeLayout>(R.id.rlNoOfferingsData).visibility = View.VISIBLE
                    }
                }.onFailure { errorMessage, _ ->
                    getString(R.string.internet_error).showToast(requireContext())
                    showRetryDialog()
                }
            }
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    fun loadOfferings(page: Int, lastPostId: String?) {
        val context = requireContext()

        //true if the network is available
        if(NetworkUtils.isNetworkAvailable(context)) {
            // Only the first page shows the full progress indicator. Later pages load silently
            // while the user scrolls.
            if (page == 1) {
                showProgress(1)
            }

            viewModel.getOfferings(page, lastPostId.toString()).observe(viewLifecycleOwner) {
                it.onSuccess {
                    if (hasData()) {
                        // Page 1 replaces the adapter's items and later pages append to them. This
                        // keeps a pull to refresh from duplicating posts.
                        if (page == 1) {
                            requireView().findViewById<SwipeRefreshLayout>(R.id.offeringRefreshLayout).isRefreshing = false
                            offeringAdapter?.setItems(this.data!!.content as MutableList<FeedPost>)
                        } else {
                            offeringAdapter?.addItems(this.data!!.content as MutableList<FeedPost>)
                        }
                        // Passes the server's hasNext and nextPage so the listener knows whether,
                        // and from which page, to request more.
                        onScrollListener.onLoadedSuccess(
                            hasNext(), nextPage
                        )
                    } else {
                        if (page == 1) {
                            requireView().findViewById<SwipeRefreshLayout>(R.id.offeringRefreshLayout).isRefreshing = false
                        }
                    }

                    // The empty state is re-evaluated after every successful load, including loads
                    // that return no data.
                    requireActivity().runOnUiThread{
                        updateEmptyView()
                    }
                }
                    .onFailure { errorMessage, _ ->
                        requireView().findViewById<SwipeRefreshLayout>(R.id.offeringRefreshLayout).isRefreshing = false
                        // Tells the paging listener the request failed, so the same page can be
                        // requested again.
                        onScrollListener.onLoadedFail()
                        showRetryDialog()
                    }
            }
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    /**
     * The "no offerings" view appears only when the adapter holds a list of size zero. A null list
     * leaves it hidden.
     */
    fun updateEmptyView() {
        val offeringList = offeringAdapter?.items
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
        val share = resources.getString(R.string.check_out_new_offering)+" | "+offering.group?.name

        GroupEventTracker(requireActivity()).trackPostShareButtonClicked(
            groupId,
            groupType,
            offering.id,
            "offering",
            "wa",
            "feed"
        )

        ShareHelper.share(
            requireActivity(),
            this,
            groupId,
            offering.id,
            "OFFERINGS_POST",
            share,
            text,
            groupIcon.toString(),
            loginUserName
        )
    }

    /**
     * The share text depends on authorship. The author gets "my new offering" wording, and other
     * viewers get wording about another member of the group.
     */
    override fun onOfferingClick(model: FeedPost) {
        var text = ""
        if(userId == model.createdBy?.id){
            text = "${resources.getString(R.string.check_out_my_new_offering)} '${model.group?.name}'${resources.getString(R.string.check_now)}"
        }
        else{
            text = "${resources.getString(R.string.one_member_of_our_group)} '${model.group?.name}' ${resources.getString(R.string.offering_something)}${resources.getString(R.string.check_now)}"
        }
        shareOffering(model, text)
    }

    override fun onMoreMenu(model: FeedPost) {
        val intent = Intent(requireContext(), CommentActivity::class.java)
        intent.putExtra("groupId",groupId)
        intent.putExtra("id", model.id)
        intent.putExtra("user_role", userRole)
        intent.putExtra("type", "OFFERINGS_POST")
        startActivity(intent)
    }

    /**
     * Opens the post options sheet. Edit and delete are shown only when the login user created the
     * post.
     */
    override fun onDeletePostClick(model: FeedPost, adapterPosition: Int) {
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

        if(userId == model.createdBy?.id){
            dialog.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility = View.VISIBLE
            dialog.findViewById<View>(R.id.separationButton)!!.visibility = View.VISIBLE
            // This text is kept for the share rows below and is only used if one of them is
            // tapped.
            text = "${resources.getString(R.string.check_out_my_new_offering)} '${model.group?.name}'.${resources.getString(R.string.check_now)}"
        }
        else{
            dialog.findViewById<LinearLayout>(R.id.llEditAndDeletePost)!!.visibility = View.GONE
            dialog.findViewById<View>(R.id.separationButton)!!.visibility = View.GONE
            text = "${resources.getString(R.string.one_member_of_our_group)} '${model.group?.name}' ${resources.getString(R.string.offering_something)}${resources.getString(R.string.check_now)}"
        }

        //click on edit post option
        dialog.findViewById<LinearLayout>(R.id.llEditPost)!!.setOnClickListener {
            dialog.dismiss()
            GroupEventTracker(requireActivity()).trackPostEditStarted(
                groupId ?: "",
                groupType.toString(),
                model.id ?: "",
                "offering"
            )

            val intent = Intent(requireContext(), EditPostActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("data", model as Serializable)
            intent.putExtra("postType", "OFFERINGS_POST")
            startActivity(intent)
        }

        //click on delete post option
        dialog.findViewById<LinearLayout>(R.id.llDeletePost)!!.setOnClickListener {
            dialog.dismiss()
            // Deletion needs a post id. The user confirms through a dialog that posts "OK" or
            // "Cancel" into this LiveData.
            if (model.id != null) {
                val liveData = MutableLiveData<String>()
                postConfirmDialog(
                    context = requireContext(),
                    title = resources.getString(R.string.are_you_sure_want_to_delete),
                    message = resources.getString(R.string.once_deleted_you_can_not_view_or_edit_you_will_loss_all_data),
                    liveData = liveData
                )

                liveData.observe(viewLifecycleOwner) { value ->
                    when(value){
                        "OK" -> {
                            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                                userId?.let { id ->
                                    viewModel.deletePostById(model.id.toString(),id).observe(viewLifecycleOwner) {
                                        it.onSuccess {
                                            // Success is recognised by matching the exact server
                                            // message text. A null message shows the first server
                                            // error instead.
                                            when(message){
                                                "Deleted Post Successfully!" -> {
                                                    GroupEventTracker(requireActivity()).trackPostDeleteCompleted(
                                                        groupId ?: "",
                                                        groupType.toString(),
                                                        model.id ?: "",
                                                        "offering"
                                                    )
                                                    // After a successful delete, the post is dropped
                                                    // through the base fragment and the empty view is
                                                    // rechecked. The flags for the other sections are
                                                    // then set so they reload on their next visit.
                                                    onDeleteSuccess("OFFERINGS_POST", "${model.id}")
                                                    requireContext().getString(
                                                        R.string.deleted_post_successfully
                                                    ).showToast(requireContext())
                                                    requireActivity().runOnUiThread {
                                                        updateEmptyView()
                                                    }
                                                    session?.getSession()?.setPreviewUpdate(true)
                                                    session?.getSession()?.setDiscussion(true)
                                                    session?.getSession()?.setHelp(true)
                                                    session?.getSession()?.setUpdate(true)
                                                    session?.getSession()?.setGroupFetch(true)
                                                }
                                                null -> {
                                                    val errorMessage = if (this.errors?.isNotEmpty() == true) {
                                                        errors.firstOrNull()?.message
                                                    } else null

                                                    errorMessage?.showToast(requireContext())
                                                }
                                            }
                                        }.onFailure { errorMessage, _ ->
                                            getString(R.string.internet_error).showToast(requireContext())
                                            showRetryDialog()
                                        }
                                    }
                                }
                            } else {
                                getString(R.string.internet_error)
                                showRetryDialog()
                            }
                        }

                        "Cancel" -> {

                        }
                    }
                }

            }
        }

        dialog.findViewById<RelativeLayout>(R.id.rlMoreShareOption)!!.setOnClickListener {
            dialog.dismiss()
            ShareHelper.share(
                requireActivity(),
                this,
                groupId,
                model.id,
                "OFFERINGS_POST",
                share,
                text,
                groupIcon.toString(),
                loginUserName
            )
        }

        dialog.findViewById<RelativeLayout>(R.id.rlShareOnWp)!!.setOnClickListener {
            // WhatsApp sharing needs the app installed. If it is missing, a toast is shown and the
            // sheet still closes.
            if (ShareHelper.isPackageInstalled(requireContext(), Constants.WHATSAPP, requireContext().packageManager)) {
                GroupEventTracker(requireActivity()).trackPostShareButtonClicked(
                    groupId,
                    groupType,
                    model.id,
                    "offering",
                    "wa",
                    "feed"
                )

                ShareHelper.shareToWhatsApp(requireActivity(), model, text)

            } else {
                requireContext().getString(
                    R.string.whatsapp_not_installed
                ).showToast(requireContext())
            }
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Shows the contact sheet for a post's inquiry. An inquiryType of "CONTACT" offers a dialer,
     * and any other value treats the inquiry as an email address.
     */
    override fun onMenuMore(model: FeedPost) {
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
                dialog.dismiss()
                GroupEventTracker(requireActivity()).trackPostInquiryCallConfirmed(
                    groupId ?: "",
                    groupType.toString(),
                    model.id ?: "",
                    "offering", "feed"
                )

                // ACTION_DIAL only fills in the number in the dialer, so no call permission is
                // needed.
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
                // The mail intent is sent only if the Gmail package is installed. Otherwise a
                // toast explains why nothing happens.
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

    /**
     * Copies like state from a broadcast onto the shared list item with the same id, matched
     * case-sensitively, and then redraws that row.
     */
    fun updateOfferingCounts(model: PostData) {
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
     * Copies the comment total from a broadcast onto the listed item with the same id.
     */
    private fun updateCommentCount(model: PostData) {
        viewModel.offeringItems.forEachIndexed { position, item ->
            if(item.id.equals(model.id, ignoreCase = false)) {
                item.totalComments = model.totalComments
                offeringAdapter?.notifyItemChanged(position)
            }
        }
    }

    /**
     * Likes are applied to the model at once, before the server replies. A null total counts as 0,
     * so liking raises 0 to 1.
     */
    override fun onLikeCountClick(model: FeedPost) {
        val filter = FeedFilter().apply {
            offerings = model.id
        }
        // A likedByMe of 0 means not yet liked, so this branch likes the post. Any other value
        // unlikes it.
        if(model.likedByMe == 0){
            model.likedByMe = 1
            model.totalLikes = (model.totalLikes ?: 0) + 1
            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                viewModel.postRepository.likePost("OFFERINGS_POST",filter).observe(viewLifecycleOwner) {
                    it.onSuccess {
                    }
                        .onFailure {error,_ ->
                            showRetryDialog()
                        }
                }
            } else {
                getString(R.string.internet_error)
                showRetryDialog()
            }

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
            // Unliking lowers the stored total by one, so a total of 1 becomes 0.
            model.likedByMe = 0
            model.totalLikes = (model.totalLikes ?: 0) - 1

            if (NetworkUtils.isNetworkAvailable(requireContext())) {
                viewModel.postRepository.unLikePost("OFFERINGS_POST",filter).observe(viewLifecycleOwner) {
                    it.onSuccess {
                    }
                        .onFailure {error,_ ->
                            showRetryDialog()
                        }
                }
            } else {
                getString(R.string.internet_error)
                showRetryDialog()
            }

        }
    }

}
