/*
 * Fills an admin group's RecyclerView from a list of FeedItem, turning each item into a
 * group-created card, a post card or a donation card by its feedType, and adding one footer row
 * after the last item. getItemViewType picks the type from the position, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder works out the same type again and casts the
 * holder before binding. Post and donation holders reuse FeedAdapter.PostHolder for like and
 * comment counts. Taps go to the AdminFeedListener passed in or to separate click listener
 * classes. The footer reads the adapter's loading and showBottomLogo flags each time it is bound.
 */
package app.adapter


import dates.DateFormatter
import android.content.Context
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.footer_progress.view.*
import listeners.DonationLikesClickListener
import listeners.PostLikesClickListener
import api.model.FeedItem
import app.listeners.GroupClickListener
import app.media.AppUiHelper
class AdminFeedAdapter(
    context: Context,
    var feeds: MutableList<FeedItem>,
    val groupId: String,
    val groupName: String,
    val listener: AdminFeedListener,
) : FeedAdapter() {

    /**
     * View type ids. onCreateViewHolder also treats any id it does not know as FOOTER.
     */
    companion object {
        const val CONGRATS = 0
        const val POST = 1
        const val DONATION = 2
        const val FOOTER = 3
    }

    /**
     * Shows the footer's progress view while true. A change shows only once the footer row is
     * bound again.
     */
    var loading: Boolean = false
    /**
     * The bottom logo needs this flag and a non-empty feed list.
     */
    var showBottomLogo = true

    override fun getItemViewType(position: Int): Int {
        return when {
            // The footer check must come first, because the last position equals feeds.size and
            // would be out of range for feeds. For example, 3 feeds give 4 items, and position 3
            // is FOOTER.
            position == itemCount - 1 -> FOOTER
            feeds[position].feedType == "GROUP_CREATED" -> CONGRATS
            // Any other feedType, including null, is shown as a donation.
            feeds[position].feedType == "POST" -> POST
            else -> DONATION
        }
    }

    class CongratulationsHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType = CONGRATS
        }

        /**
         * Shows the attached post's description and date, and sends taps on the invite area to
         * onInviteClick.
         */
        fun bind(adminFeeds: FeedItem, adapterOnClick: AdminFeedListener) {
            itemView.findViewById<TextView>(R.id.txtDescription).text = adminFeeds.post?.description
            itemView.findViewById<TextView>(R.id.txtCreateDate).text =
                DateFormatter.formatDate(adminFeeds.createdDate.toString())
            itemView.findViewById<RelativeLayout>(R.id.rlInviteMemberView)
                .setOnClickListener { adapterOnClick.onInviteClick() }
        }
    }

    /**
     * Extends the shared post holder so that bindLikes and bindCommentCount can be reused.
     */
    class PostHolder(view: View) : FeedAdapter.PostHolder(view) {
        companion object {
            const val stable = 0
        }

        /** Admin rows show no links or attachments, so there is nothing to prepare. */
        override fun bindItemView(view: View) {}

        fun bind(
            adminFeeds: FeedItem,
            groupId: String,
            groupName: String,
            adapterOnClick: AdminFeedListener,
            position: Int,
        ) {
            itemView.findViewById<TextView>(R.id.txtPostCreatedDate).text =
                DateFormatter.formatDate(adminFeeds.createdDate.toString())
            val txtPostDescriptionPost = itemView.findViewById<TextView>(R.id.txtPostDescriptionPost)
            // A blank description such as "  " trims to "" and is hidden here. A null description
            // passes this check but fails the next one, so it is hidden too.
            if (adminFeeds.post?.description?.trim() != "") {
                if (adminFeeds.post?.description?.trim() != null) {
                    txtPostDescriptionPost.visibility = View.VISIBLE
                    adminFeeds.post?.description?.let { description ->
                        AppUiHelper.setExpandableText(description, txtPostDescriptionPost, groupId, null)
                    }
                } else {
                    txtPostDescriptionPost.visibility = View.GONE
                }
            } else {
                txtPostDescriptionPost.visibility = View.GONE
            }
            // Runs only when the item has a post, and passes the "ADMIN_POST" label where the
            // donation holder passes "PAYMENT_DONATION".
            adminFeeds.post?.let {
                bindLikes(it, null, groupId, "ADMIN_POST")
                bindCommentCount(it)
            }
            val rlLocatedFile = itemView.findViewById<RelativeLayout>(R.id.rlLocatedFile)
            // Only a post with no attachments hides the file location row; a null post leaves it
            // visible.
            if (adminFeeds.post?.attachmentSize == 0) {
                rlLocatedFile.visibility = View.GONE
            } else {
                rlLocatedFile.visibility = View.VISIBLE
            }
            // Posts without a folder live in the general folder
            itemView.findViewById<TextView>(R.id.txtFolderName).text =
                if (adminFeeds.post?.folder != null) adminFeeds.post?.folder?.name else "General folder"
            // The listener gets this holder along with the group id, group name and item.
            rlLocatedFile.setOnClickListener(GroupClickListener(this, groupId, groupName, adminFeeds))
            // The listener's names are shuffled: onLikeClick opens the options sheet, onCommentClick
            // toggles the like and onFeedClick opens the comments.
            itemView.findViewById<ImageView>(R.id.imgDot)
                .setOnClickListener { adapterOnClick.onLikeClick(adminFeeds, position) }
            itemView.findViewById<Button>(R.id.btnLikePost)
                .setOnClickListener { adapterOnClick.onCommentClick(adminFeeds) }
            itemView.findViewById<TextView>(R.id.txtLikeCount)
                .setOnClickListener(PostLikesClickListener(8, this, groupId, adminFeeds))
            itemView.findViewById<Button>(R.id.btnCommentPost)
                .setOnClickListener { adapterOnClick.onFeedClick(adminFeeds) }
            itemView.findViewById<TextView>(R.id.txtCommentCount)
                .setOnClickListener { adapterOnClick.onFeedClick(adminFeeds) }
            // Tapping the card's top area asks the host to refresh.
            itemView.findViewById<View>(R.id.rlTopAdminFeed)
                .setOnClickListener { adapterOnClick.onRefresh() }
        }
    }

    /**
     * Has the same base and click wiring as PostHolder, but shows payment title, description and
     * detail in place of the folder row.
     */
    class DonationHolder(view: View) : FeedAdapter.PostHolder(view) {
        companion object {
            const val stable = 0
        }

        /** Donation rows show no links or attachments, so there is nothing to prepare. */
        override fun bindItemView(view: View) {}

        fun bind(
            adminFeeds: FeedItem,
            groupId: String,
            adapterOnClick: AdminFeedListener,
            position: Int,
        ) {
            itemView.findViewById<TextView>(R.id.txtPostCreatedDate).text =
                DateFormatter.formatDate(adminFeeds.createdDate.toString())
            itemView.findViewById<TextView>(R.id.txtPaymentTitle).text = adminFeeds.donation?.title?.trim()
            val txtPaymentDescription = itemView.findViewById<TextView>(R.id.txtPaymentDescription)
            // Same rule as for posts: a null or blank description hides the view.
            if (adminFeeds.donation?.description?.trim() == "" || adminFeeds.donation?.description?.trim() == null) {
                txtPaymentDescription.visibility = View.GONE
            } else {
                txtPaymentDescription.visibility = View.VISIBLE
                adminFeeds.donation?.description?.let { description ->
                    AppUiHelper.setExpandableText(description, txtPaymentDescription, groupId, null)
                }
            }
            val txtPaymentDetail = itemView.findViewById<TextView>(R.id.txtPaymentDetail)
            txtPaymentDetail.text = adminFeeds.donation?.detail
            // Must run after the text is set, because Linkify scans the current text and turns web
            // addresses, emails and phone numbers into links.
            Linkify.addLinks(txtPaymentDetail, Linkify.ALL)
            adminFeeds.donation?.let {
                bindLikes(it, null, groupId, "PAYMENT_DONATION")
                bindCommentCount(it)
            }
            itemView.findViewById<ImageView>(R.id.imgDot)
                .setOnClickListener { adapterOnClick.onLikeClick(adminFeeds, position) }
            itemView.findViewById<Button>(R.id.btnLikePost)
                .setOnClickListener { adapterOnClick.onCommentClick(adminFeeds) }
            itemView.findViewById<Button>(R.id.btnCommentPost)
                .setOnClickListener { adapterOnClick.onFeedClick(adminFeeds) }
            itemView.findViewById<TextView>(R.id.txtLikeCount)
                .setOnClickListener(DonationLikesClickListener(8, this, groupId, adminFeeds))
            itemView.findViewById<TextView>(R.id.txtCommentCount)
                .setOnClickListener { adapterOnClick.onFeedClick(adminFeeds) }
            itemView.findViewById<View>(R.id.rlTopDonation)
                .setOnClickListener { adapterOnClick.onRefresh() }
        }
    }

    class FooterHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Inflates from the parent's context. Any type other than the first three gets the footer
     * layout.
     */
    override fun onCreateViewHolder(p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CONGRATS -> CongratulationsHolder(
                LayoutInflater.from(p.context).inflate(R.layout.row_item_admin_congratulations, p, false)
            )
            POST -> PostHolder(LayoutInflater.from(p.context).inflate(R.layout.row_item_admin_post, p, false))
            DONATION -> DonationHolder(
                LayoutInflater.from(p.context).inflate(R.layout.row_item_admin_donation, p, false)
            )
            else -> FooterHolder(LayoutInflater.from(p.context).inflate(R.layout.footer_progress, p, false))
        }
    }

    override fun onBindViewHolder(h: RecyclerView.ViewHolder, position: Int) {
        // The type is worked out from the position, not read from the holder. The casts below hold
        // because RecyclerView reuses a holder only for the same view type that getItemViewType
        // returned when the holder was created.
        val type = getItemViewType(position)
        when (type) {
            CONGRATS -> {
                h as CongratulationsHolder
                h.bind(feeds[position], listener)
            }

            POST -> {
                h as PostHolder
                h.bind(feeds[position], groupId, groupName, listener, position)
            }

            DONATION -> {
                h as DonationHolder
                h.bind(feeds[position], groupId, listener, position)
            }

            FOOTER -> {
                h as FooterHolder
                h.itemView.apply {
                    if (loading) {
                        frmProgress.visibility = View.VISIBLE
                    } else {
                        frmProgress.visibility = View.GONE
                    }
                    // With an empty feed list the adapter holds only the footer, and the logo
                    // stays hidden even when showBottomLogo is true.
                    if (showBottomLogo && feeds.isNotEmpty()) {
                        imgBottomLogoFeed.visibility = View.VISIBLE
                    } else {
                        imgBottomLogoFeed.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * The extra item is the footer, so an empty list still gives a count of 1.
     */
    override fun getItemCount() = feeds.size + 1

    /**
     * Callbacks the host screen implements. onInviteClick comes from the group-created card and
     * onRefresh from a card's top area.
     */
    interface AdminFeedListener {
        fun onFeedClick(item: FeedItem)
        fun onInviteClick()
        fun onLikeClick(item: FeedItem, position: Int)
        fun onCommentClick(item: FeedItem)
        fun onRefresh()
    }
}
