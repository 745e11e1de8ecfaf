/*
 * Feeds a RecyclerView of offering posts for one group, laid out as one header row, then one row
 * per FeedPost, then one footer row. getItemViewType maps a position to type 0 (header), 1 (post)
 * or 2 (footer). onCreateViewHolder inflates the matching layout, and onBindViewHolder hands each
 * holder its data. The header shows the login user's image and role and opens the add-offer form.
 * Each post row binds author, date, description, contact, and like and comment counts, and sends
 * taps to the OfferingClickListener. The footer reads the mutable loadingMore and showLogo flags
 * at the moment it is bound.
 */
package app.adapter



import dates.DateFormatter
import images.ImageLoader
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.FeedPost
import app.profile.ProfileBinder
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.footer_progress.view.*
import kotlinx.android.synthetic.main.row_header_requirement.view.frmUserImage
import kotlinx.android.synthetic.main.row_header_requirement.view.imgLoginUser
import kotlinx.android.synthetic.main.row_header_requirement.view.imgRoleImage
import kotlinx.android.synthetic.main.row_item_group_requirement.view.*
import android.content.Intent
import app.media.AppUiHelper
import com.fendeno.app.activity.AddYourOfferActivity

class OfferingsAdapter(
    context: Context,
    var items: MutableList<FeedPost>,
    private val loginUserId: String,
    private val groupName: String,
    private val listener: OfferingClickListener
) :
    FeedAdapter() {
    /**
     * userId, loginUserImage, loginUserRole and loginUserAvatar are read only by the header bind,
     * so they must be set before the header row is bound to show up.
     */
    var userId: String? = null
    var loginUserImage: String? = null
    var loginUserRole: String? = null
    var loginUserAvatar: String? = null
    /**
     * Read by the footer bind to show or hide the progress indicator; hasMoreItems below reads and
     * writes this same field.
     */
    var loadingMore = false
    /** The same footer flag under the name the page observer sets. */
    var hasMoreItems: Boolean
        get() = loadingMore
        set(value) { loadingMore = value }
    /**
     * When true and the list holds at least one post, the footer shows the bottom logo.
     */
    var showLogo = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when (viewType) {
            HeaderViewHolder.viewTypeHeader -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.row_header_requirement, parent, false)
                HeaderViewHolder(view)
            }
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.row_item_group_requirement, parent, false)
                ItemViewHolder(view)
            }
            else -> {
                // Any view type other than 0 and 1 gets the footer layout; getItemViewType only
                // ever yields 2 for this branch.
                view = LayoutInflater.from(parent.context).inflate(R.layout.footer_progress, parent, false)
                FooterViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // Adds two rows around the posts. With 3 items the count is 5: position 0 is the header, 1
        // to 3 are posts and 4 is the footer. An empty list still gives a header and a footer.
        return items.size + 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            HeaderViewHolder.viewTypeHeader -> (holder as HeaderViewHolder).bind(
                loginUserImage,
                userId,
                loginUserRole,
                loginUserAvatar,
                loginUserId,
                groupName
            )
            // Posts start at position 1, so the list index is position - 1, while the adapter
            // position itself is passed on for the listener callbacks.
            1 -> (holder as ItemViewHolder).bind(
                items[position - 1],
                listener,
                position,
                loginUserId
            )
            // Passing items.size lets the footer hide the logo when there are no posts.
            2 -> (holder as FooterViewHolder).bind(
                loadingMore,
                showLogo,
                items.size
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // itemCount is never below 2, so position 0 and the last position never coincide.
            position == 0 -> HeaderViewHolder.viewTypeHeader
            position == itemCount - 1 -> 2
            else -> 1
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewTypeHeader = 0
        }

        fun bind(
            imageUrl: String?,
            userId: String?,
            role: String?,
            avatarBaseUrl: String?,
            loginUserId: String,
            groupName: String
        ) {
            with(itemView) {
                txtTitle.text = "Post your offerings... "

                ImageLoader.loadProfile(context, imageUrl, imgLoginUser, avatarBaseUrl)
                // Exact, case-sensitive match on the role; any other value, null included, hides
                // the role icon.
                when (role) {
                    "ADMIN" -> imgRoleImage.setImageResource(R.drawable.icon_admin)
                    "SUBADMIN" -> imgRoleImage.setImageResource(R.drawable.img_co_admin)
                    else -> imgRoleImage.visibility = View.GONE
                }
                // Tapping the user image opens the profile of userId, passing loginUserId and the
                // "posted-by" label.
                frmUserImage.setOnClickListener {
                    AppUiHelper.openMemberProfileLocation(it.context, userId, loginUserId, "posted-by")
                }
                // The header opens the new-offering form of this group (loginUserId holds the
                // group id).
                txtTitle.setOnClickListener {
                    it.context.startActivity(
                        Intent(it.context, AddYourOfferActivity::class.java)
                            .putExtra("type", "add")
                            .putExtra("groupId", loginUserId)
                    )
                }
            }
        }
    }

    class ItemViewHolder(itemView: View) : FeedAdapter.PostHolder(itemView) {
        companion object {
            const val viewTypeItem = 0
        }

        override fun bindItemView(itemView: View) {

        }


        fun bind(
            item: FeedPost,
            listener: OfferingClickListener,
            position: Int,
            loginUserId: String
        ) {
            with(itemView) {
                val imgProfileImg: ImageView = findViewById(R.id.imgProfile)
                val txtUserName: TextView = findViewById(R.id.txtUserName)
                val imgRole: ImageView = findViewById(R.id.imgForumPostRole)

                val name = item.profile
                // ProfileBinder gets the image, name and role views, and apply then sets the group
                // status, the current user id and the "posted-by" label on it.
                ProfileBinder(imgProfileImg, txtUserName, name, imgRole).apply {
                    status = item.userStatusInGroup
                    currentUserId = loginUserId
                    label = "posted-by"
                }
                when {
                    // Role is tested before status, so an ADMIN or SUBADMIN keeps the prefix even
                    // when the status is REMOVED. A null status fails every test and leaves the
                    // plain date. The REMOVED branch and the else branch set the same text.
                    item.userStatusInGroup?.role.equals("ADMIN", false) -> txtDate.text =
                        "Admin \u2022 " + DateFormatter.formatDate(item.createTime.toString())
                    item.userStatusInGroup?.role.equals("SUBADMIN", false) -> txtDate.text =
                        "Sub-admin \u2022 " + DateFormatter.formatDate(item.createTime.toString())
                    item.userStatusInGroup?.userStatus.equals("REMOVED", false) -> txtDate.text =
                        DateFormatter.formatDate(item.createTime.toString())
                    else -> txtDate.text =
                        DateFormatter.formatDate(item.createTime.toString())
                }

                txtTitle.text = item.title?.trim()
                // Blankness is judged on the trimmed text, but the untrimmed description is what
                // goes to setExpandableText.
                val description = item.description?.trim()
                if (description.isNullOrBlank())
                    txtDescriptionRequirement.visibility = View.GONE
                else {
                    txtDescriptionRequirement.visibility = View.VISIBLE
                    item.description?.let {
                        AppUiHelper.setExpandableText(it, txtDescriptionRequirement, loginUserId, null)
                    }
                }

                val inquiryType = item.inquiryType
                val inquiryValue = item.inquiry
                // The contact row needs both a type and a non-empty value. "CONTACT" picks the
                // call icon and text, and any other type picks the email ones.
                if (inquiryType == null || inquiryValue == null || inquiryValue == "")
                    rlContact.visibility = View.GONE
                else {
                    rlContact.visibility = View.VISIBLE
                    if (inquiryType == "CONTACT") {
                        imgContactOn.setImageResource(R.drawable.ic_reach_out_on_call)
                        txtContactValue.text = context.getString(R.string.reach_out_on_call)
                    } else {
                        imgContactOn.setImageResource(R.drawable.ic_reach_out_on_email)
                        txtContactValue.text = context.getString(R.string.reach_out_on_email)
                    }
                }
                // bindLikesOptional and bindCommentCount come from FeedAdapter.PostHolder; this
                // row passes "OFFERING_SECTION" as its section key.
                bindLikesOptional(
                    item,
                    "OFFERING_SECTION"
                )
                bindCommentCount(item)
                val attachmentSizeValue = item.attachmentSize
                if (attachmentSizeValue != null) {
                    attachmentSizeValue.toInt()
                }
                // The click lambdas capture this item and the bind-time position. They are
                // replaced on every bind, so a recycled row calls back with the post it now shows.
                rlContact.setOnClickListener {
                    listener.onPostClick(item)
                }
                imgDots.setOnClickListener {
                    listener.onPostMenu(item, position)
                }
                btnLikePost.setOnClickListener {
                    listener.onPostLike(item)
                }
                // The comment button and the comment count text both lead to onCommentCountClick
                // with the same item and position.
                btnComment.setOnClickListener {
                    listener.onCommentCountClick(item, position)
                }
                txtLikeCount.setOnClickListener {
                    // The likes list is opened with the "OFFERINGS_POST" type and the "feed"
                    // source.
                    AppUiHelper.openViewAllLikes(itemView.context, loginUserId, item.id, "OFFERINGS_POST", "feed")
                }
                rlComment.txtCommentCount.setOnClickListener {
                    listener.onCommentCountClick(item, position)
                }
                btnForward.setOnClickListener { listener.onPostDelete(item) }
            }
        }
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(loadingMore: Boolean, showLogo: Boolean, size: Int) {
            with(itemView) {
                // The progress indicator reflects loadingMore as it was when this bind ran.
                if (loadingMore)
                    frmProgress.visibility = View.VISIBLE
                else
                    frmProgress.visibility = View.GONE
                if (showLogo && size != 0)
                    imgBottomLogoFeed.visibility = View.VISIBLE
                else
                    imgBottomLogoFeed.visibility = View.GONE
            }
        }
    }

    /**
     * Callbacks for post rows; this adapter calls them only from the click handlers set in
     * ItemViewHolder.bind.
     */
    interface OfferingClickListener {
        fun onPostClick(item: FeedPost)

        fun onPostMenu(item: FeedPost, position: Int)

        fun onCommentCountClick(item: FeedPost, position: Int)
        fun onPostDelete(item: FeedPost)
        fun onPostLike(item: FeedPost)
    }
}
