/*
 * Feeds a RecyclerView of group requirement posts laid out as one header row, one row per FeedPost
 * and one footer row. getItemCount returns items.size + 2, and getItemViewType maps position 0 to
 * type 0, the last position to type 2 and every position between to type 1. onCreateViewHolder
 * inflates a layout for each type. onBindViewHolder fills the header from the viewer fields
 * (photo, initials, role, id), each post row through RequirementViewHolder.editClickListener, and
 * the footer from showProgress and showBottomLogo. Those fields are plain mutable state set by the
 * owning screen and read only at bind time, so a caller must change them and then notify the
 * adapter before rows redraw.
 */
package app.adapter



import dates.DateFormatter
import images.ImageLoader
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.FeedPost
import app.listeners.ClickActionListener
import app.listeners.MultiActionClickListener
import android.content.Intent
import com.fendeno.app.activity.AddRequirementActivity
import app.profile.ProfileBinder
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R
import util.ViewUtils
/**
 * context is accepted but never stored, and items is kept as the same list object, so changes the
 * caller makes to that list appear after a notify call.
 */
class AdminPostAdapter(
    context: Context?,
    items: MutableList<FeedPost>,
    forumId: String?,
    headerTitle: String?,
    actionListener: PostActionListener,
) : FeedAdapter() {

    /**
     * Post rows read this list shifted by one: adapter position p shows items[p - 1], because
     * position 0 is the header.
     */
    var items: MutableList<FeedPost> = items
    val forumId: String? = forumId
    val headerTitle: String? = headerTitle
    val actionListener: PostActionListener = actionListener
    /**
     * Footer spinner flag, read only when the footer row is bound, so a change shows after the
     * footer is rebound.
     */
    var showProgress = false
    /**
     * Footer logo flag; the logo also stays hidden while items is empty, whatever this holds.
     */
    var showBottomLogo = true

    /** The same footer flags, as the requirements page observer sets them. */
    var isLoading: Boolean
        get() = showProgress
        set(value) { showProgress = value }
    var isEndReached: Boolean
        get() = showBottomLogo
        set(value) { showBottomLogo = value }
    /**
     * Handed to ImageLoader as the fourth argument next to userImageUrl when the header picture
     * loads.
     */
    var imagePlaceholder: String? = null
    var userImageUrl: String? = null
    /**
     * Compared case-sensitively with "ADMIN" and "SUBADMIN" in the header; any other value, null
     * included, takes the branch that hides the role badge.
     */
    var userRole: String? = null
    /**
     * Opened as the member profile when the header picture is tapped.
     */
    var userId: String? = null

    /** The header's picture, initials and viewer, as the requirements screen sets them. */
    var userPhoto: String?
        get() = userImageUrl
        set(value) { userImageUrl = value }
    var initials: String?
        get() = imagePlaceholder
        set(value) { imagePlaceholder = value }
    var currentUserId: String?
        get() = userId
        set(value) { userId = value }

    /**
     * The layout is chosen from the type given by getItemViewType: 0 gives the header, 1 a post
     * row, and any other value, in practice 2, the footer with spinner and logo.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            HeaderViewHolder.HEADER_VIEW_TYPE -> {
                val view = ViewUtils.inflate(parent, R.layout.row_header_requirement, parent, false)
                holder = HeaderViewHolder(view)
            }

            1 -> {
                val view = ViewUtils.inflate(parent, R.layout.row_item_group_requirement, parent, false)
                holder = RequirementViewHolder(view)
            }

            else -> {
                val view = ViewUtils.inflate(parent, R.layout.footer_progress, parent, false)
                holder = FooterViewHolder(view)
            }
        }
        return holder
    }

    /**
     * Each branch casts holder to the class that onCreateViewHolder built for the same type, so
     * the two methods must keep the same type-to-class mapping.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val forumId = forumId
        val viewType = getItemViewType(position)
        when (viewType) {
            HeaderViewHolder.HEADER_VIEW_TYPE -> {
                val headerHolder = holder as HeaderViewHolder
                headerHolder.itemView.findViewById<TextView>(R.id.txtTitle).text = "Post your requirements..."
                // The viewer fields are copied at bind time, so later changes appear only once the
                // header row is rebound.
                val userImage = userImageUrl
                val userRole = userRole
                val userId = userId
                val imagePlaceholder = imagePlaceholder
                ImageLoader.loadImage(
                    headerHolder.itemView.context,
                    userImage,
                    headerHolder.itemView.findViewById<ImageView>(R.id.imgLoginUser),
                    imagePlaceholder
                )

                // The comparison is exact, so a lower-case "admin" falls through to the branch
                // that hides the badge.
                if (userRole == "ADMIN") {
                    headerHolder.itemView.findViewById<ImageView>(R.id.imgRoleImage)
                        .setImageResource(R.drawable.icon_admin)

                } else if (userRole == "SUBADMIN") {
                    headerHolder.itemView.findViewById<ImageView>(R.id.imgRoleImage)
                        .setImageResource(R.drawable.img_co_admin)

                } else {
                    headerHolder.itemView.findViewById<ImageView>(R.id.imgRoleImage).visibility = ImageView.GONE
                }
                headerHolder.itemView.findViewById<FrameLayout>(R.id.frmUserImage).setOnClickListener {
                    // userId and forumId are the values captured at this bind, and the profile
                    // opens with the "posted-by" source tag.
                    AppUiHelper.openMemberProfileLocation(it.context, userId, forumId, "posted-by")
                }

                // The header opens the new-requirement form of this group.
                headerHolder.itemView.findViewById<TextView>(R.id.txtTitle).setOnClickListener {
                    it.context.startActivity(
                        Intent(it.context, AddRequirementActivity::class.java)
                            .putExtra("type", "add")
                            .putExtra("groupId", forumId)
                    )
                }
            }

            1 -> {
                val holder = holder as RequirementViewHolder
                // position - 1 skips the header: with three posts, adapter positions 1, 2 and 3
                // show items[0], items[1] and items[2].
                val post: FeedPost = items[position - 1]
                val actionListener = actionListener


                // All row content and click wiring happen in editClickListener, which also
                // receives the adapter position for the listeners that report a row.
                holder.editClickListener(post, actionListener, forumId, position)
            }

            2 -> {
                run {
                    val footerHolder = holder as FooterViewHolder
                    val showProgress = showProgress
                    val showBottomLogo = showBottomLogo
                    val itemListSize = this.items.size
                    if (showProgress) {
                        footerHolder.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility =
                            FrameLayout.VISIBLE
                    } else {
                        footerHolder.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility =
                            FrameLayout.GONE
                    }
                    // With an empty list the footer sits at position 1 and the logo stays hidden
                    // even when showBottomLogo is true, so at most the spinner shows.
                    if (showBottomLogo && itemListSize != 0) {
                        footerHolder.itemView.findViewById<ImageView>(R.id.imgBottomLogoFeed).visibility =
                            ImageView.VISIBLE
                    } else {
                        footerHolder.itemView.findViewById<ImageView>(R.id.imgBottomLogoFeed).visibility =
                            ImageView.GONE
                    }

                }
            }

        }
    }

    override fun getItemCount(): Int {
        // The count is never below 2: with no posts, position 0 is the header and position 1 the
        // footer.
        return items.size + 2
    }

    /**
     * Example with three posts: the count is 5, so 0 is the header, 1 to 3 are posts and 4 is the
     * footer; position 0 is tested first, so the header wins even when the list is empty.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else if (position == getItemCount() - 1) {
            2
        } else {
            1
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        companion object {
            /**
             * Equals the 0 that getItemViewType returns for position 0.
             */
            const val HEADER_VIEW_TYPE = 0
        }
    }

    class RequirementViewHolder(itemView: View) : FeedAdapter.PostHolder(itemView) {


        /**
         * Fills one post row and wires its clicks, building a new ProfileBinder and new listener
         * objects on every call instead of keeping them in the holder.
         */
        fun editClickListener(
            post: FeedPost,
            actionListener: PostActionListener,
            forumId: String?,
            position: Int
        ) {

            val imgProfile = itemView.findViewById<ImageView>(R.id.imgProfile)
            val txtUserName = itemView.findViewById<TextView>(R.id.txtUserName)
            val pInfo = post.profile
            val imgForumPostRole = itemView.findViewById<ImageView>(R.id.imgForumPostRole)


            // The binder receives the avatar, name and role views with post.profile, then the
            // post's group status, the group id and the "posted-by" source.
            val binder = ProfileBinder(
                imgProfile,
                txtUserName,
                profile = pInfo,
                roleView = imgForumPostRole
            )

            binder.bindUserStatus(post.userStatusInGroup)
            binder.setGroupId(forumId)
            binder.source = "posted-by"

            // With a null userStatusInGroup the role is null, equals("ADMIN") returns false, and
            // the row gets the plain date; role "SUBADMIN" shows "Sub-admin • " before the
            // formatted createTime.
            if (post.userStatusInGroup?.role.equals("ADMIN", ignoreCase = false)) {
                itemView.findViewById<TextView>(R.id.txtDate).text =
                    "Admin" + " • " + DateFormatter.formatDate(post.createTime.toString())

            } else if (post.userStatusInGroup?.role.equals("SUBADMIN", ignoreCase = false)) {
                itemView.findViewById<TextView>(R.id.txtDate).text =
                    "Sub-admin" + " • " + DateFormatter.formatDate(post.createTime.toString())

            } else {
                if (post.userStatusInGroup?.userStatus.equals("REMOVED", ignoreCase = false)) {
                    itemView.findViewById<TextView>(R.id.txtDate).text =
                        DateFormatter.formatDate(post.createTime.toString())

                } else {
                    itemView.findViewById<TextView>(R.id.txtDate).text =
                        DateFormatter.formatDate(post.createTime.toString())
                }

            }


            itemView.findViewById<TextView>(R.id.txtTitle).text = post.title?.trim()

            // Both checks trim first, so a description of only spaces hides the text view, while
            // any other text goes through setExpandableText together with the group id.
            if (post.description?.trim() != "" && post.description?.trim() != null) {
                itemView.findViewById<TextView>(R.id.txtDescriptionRequirement).visibility = TextView.VISIBLE
                post.description?.let {
                    AppUiHelper.setExpandableText(
                        it,
                        itemView.findViewById<TextView>(R.id.txtDescriptionRequirement),
                        forumId,
                        null
                    )
                }
            } else {
                itemView.findViewById<TextView>(R.id.txtDescriptionRequirement).visibility = TextView.GONE

            }

            // The contact strip appears only when responseType and response are both non-null and
            // non-empty; "CONTACT" picks the call icon and text, and any other type the email
            // ones.
            if (post.responseType != "" && post.responseType != null && post.response != null && post.response != "") {
                itemView.findViewById<RelativeLayout>(R.id.rlContact).visibility = RelativeLayout.VISIBLE

                if (post.responseType == "CONTACT") {
                    itemView.findViewById<ImageView>(R.id.imgContactOn)
                        .setImageResource(R.drawable.ic_reach_out_on_call)
                    itemView.findViewById<TextView>(R.id.txtContactValue).setText(R.string.reach_out_on_call)

                } else {
                    itemView.findViewById<ImageView>(R.id.imgContactOn)
                        .setImageResource(R.drawable.ic_reach_out_on_email)
                    itemView.findViewById<TextView>(R.id.txtContactValue).setText(R.string.reach_out_on_email)

                }
            } else {
                itemView.findViewById<RelativeLayout>(R.id.rlContact).visibility = RelativeLayout.GONE

            }

            // Likes and the comment count are bound by helpers inherited from
            // FeedAdapter.PostHolder.
            bindLikesOptional(
                post = post,
                bottomSheetFrom = "REQUIREMENT_SECTION"
            )
            bindCommentCount(post)

            val attachmentSize = post.attachmentSize?.toInt()

            itemView.findViewById<RelativeLayout>(R.id.rlContact)
                .setOnClickListener(DispatchingClickListener(8, actionListener, post))


            // ItemClickListener3 serves the dots, the comment button and the comment count,
            // differing only in its last argument: 0 for the dots and 1 for both comment targets.
            itemView.findViewById<ImageView>(R.id.imgDots)
                .setOnClickListener(ItemClickListener3(actionListener, post, position, 0))
            itemView.findViewById<Button>(R.id.btnLikePost)
                .setOnClickListener(AdapterClickListener(position, 8, actionListener, post))


            itemView.findViewById<Button>(R.id.btnComment)
                .setOnClickListener(ItemClickListener3(actionListener, post, position, 1))


            // The like count receives this holder and the group id rather than the
            // PostActionListener.
            itemView.findViewById<TextView>(R.id.txtLikeCount)
                .setOnClickListener(MultiActionClickListener(5, this, forumId, post))

            itemView.findViewById<RelativeLayout>(R.id.rlComment)
                .findViewById<TextView>(R.id.txtCommentCount)
                .setOnClickListener(ItemClickListener3(actionListener, post, position, 1))

            itemView.findViewById<Button>(R.id.btnForward)
                .setOnClickListener(ClickActionListener(24, actionListener, post))
        }

        /**
         * Left empty, since this row is bound through editClickListener.
         */
        override fun bindItemView(view: View) {

        }


        companion object {
            const val ROW_VIEW_TYPE = 0
        }
    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Callbacks the host screen implements; each receives the tapped post, and the options and
     * comment callbacks also receive the adapter position.
     */
    interface PostActionListener {

        fun onContactClicked(post: FeedPost)

        fun onOptionsClicked(post: FeedPost, position: Int)

        fun onLikeClicked(post: FeedPost)

        fun onCommentClicked(post: FeedPost, position: Int)

        fun onForwardClicked(post: FeedPost)

    }
}
