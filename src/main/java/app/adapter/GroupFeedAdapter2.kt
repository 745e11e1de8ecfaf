package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.Event2
import api.model.Feed
import api.model.FeedItem2
import api.model.FeedPost
import app.media.AppUiHelper
import com.fendeno.ljuniversity.app.R
import dates.DateFormatter
import images.ImageLoader
import api.model.Attachment

/**
 * A group's whole feed: one card per post, laid out by the post's feedType (admin posts, events,
 * forum posts, jobs, offerings, requirements, introductions), plus the nudge cards the feed mixes
 * in (group members, congratulations, profile photo). Every tap goes to the listener, the screen.
 */
class GroupFeedAdapter2(
    val context: Context,
    var feedItems: List<Feed>,
    val groupId: String?,
    val listener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The group's type, sent with the events the cards report. */
    var feedItems2: String? = null

    /** The group header the nudge cards show (set by the feed screen once the group is loaded). */
    var feeds: String? = null
    var groupImageUrl: String? = null
    var memberCount: Int? = null
    var activePercent: Int? = null
    var isGroupActive: Boolean? = null
    var introName: String? = null
    var searchString: String? = null
    /** The list's end: a spinner while more pages may come, the logo once all are loaded. */
    var loading: Boolean = false
    var showLogo: Boolean = false
    /** The saved-posts list: every card there can be unsaved. */
    var isAdmin: Boolean? = null

    /** What a feed card asks its screen to do. */
    interface ItemClickListener {
        /** Opens the post's details. */
        fun onFeedItemAction(groupFeeds: Feed)
        /** The post's options (edit, pin, hide, report …) at its list position. */
        fun onOptionAction(groupFeeds: Feed, position: Int)
        /** Shares the post. */
        fun onSaveAction(groupFeeds: Feed)
        /** Contact the poster about an offering, job or requirement. */
        fun onReportAction(item: Feed)
        /** The comments of a post. */
        fun onShareAction(groupFeeds: Feed)
        /** The group-members nudge: opens the member directory. */
        fun onDismiss()
        /** Opens the group's admin team. */
        fun onEmpty()
        /** The introduction nudge: write your introduction. */
        fun onRefresh()
        /** The profile photo nudge: open my profile. */
        fun onLoadMore()
        /** An offering's special discounts. */
        fun onItemAction(item: FeedPost)
        /**
         * A tap on a post's picture, with the first attachment, the one the card shows.
         */
        fun onAttachmentClick(coverImage: Attachment)
        /** The active members of the group, in percent. */
        fun onCountChanged(count: Int?)
        /** An event's registration link. */
        fun onDeleteAction(item: Event2?)
        /** An event's attendance list. */
        fun onLikeAction(event: Event2?)
        /** The admin section the post belongs to. */
        fun onMenuAction(item: Event2?)
        /** A nudge card was closed at position. */
        fun onPositionChanged(position: Int)
        /** Changes the user's answer to an event. */
        fun onPostClick(model: Event2?, position: Int)
        /** Likes or unlikes a post. */
        fun onStatsAction(postType: String?, item: FeedItem2?)
        /** Saves or unsaves (bookmarks) a post. */
        fun onCommentAction(feeds: Feed, feedItem: FeedItem2?, pos: Int) {}
        /** Answers an event (ATTENDING / NOTATTENDING). */
        fun onPostAction(type: String?, event: Event2?, pos: Int) {}
        /** Shares the group, tagged with where the share started. */
        fun onTagClick(tag: String?) {}
    }

    /** A feed card; listener is the screen the card reports to. */
    open class FeedHolder(itemView: View, val listener: ItemClickListener) : RecyclerView.ViewHolder(itemView)

    class AdminPostViewHolder(itemView: View, listener: ItemClickListener) : FeedHolder(itemView, listener) {
        companion object { const val initialValue = 0 }
    }

    class EventViewHolder(itemView: View, listener: ItemClickListener) : FeedHolder(itemView, listener)

    class ForumPostViewHolder(itemView: View, listener: ItemClickListener) : FeedHolder(itemView, listener) {
        companion object { const val initialValue = 0 }
    }

    class JobPostViewHolder(itemView: View, listener: ItemClickListener) : FeedHolder(itemView, listener)

    class OfferingViewHolder(itemView: View, listener: ItemClickListener) : FeedHolder(itemView, listener) {
        companion object { const val initialValue = 0 }
    }

    class RequirementViewHolder(itemView: View, listener: ItemClickListener) : FeedHolder(itemView, listener) {
        companion object { const val initialValue = 0 }
    }

    class IntroductionViewHolder(itemView: View, listener: ItemClickListener) : FeedHolder(itemView, listener)

    class MemberInfoViewHolder(itemView: View, listener: ItemClickListener) : FeedHolder(itemView, listener)

    class CongratulationsViewHolder(itemView: View, listener: ItemClickListener) : FeedHolder(itemView, listener)

    class ProfilePhotoNudgeViewHolder(itemView: View, listener: ItemClickListener) : FeedHolder(itemView, listener)

    override fun getItemCount(): Int = feedItems.size

    /**
     * Matching is exact and case-sensitive; a null or unknown feedType is shown as a forum post.
     */
    override fun getItemViewType(position: Int): Int = when (feedItems[position].feedType) {
        "ADMIN_POST" -> ADMIN_POST
        "EVENT" -> EVENT
        "JOB_POST" -> JOB_POST
        "OFFERINGS_POST" -> OFFERING
        "REQUIREMENTS_POST" -> REQUIREMENT
        "INTRODUCTION" -> INTRODUCTION
        "MEMBER_INFO" -> MEMBER_INFO
        "CONGRATULATIONS" -> CONGRATULATIONS
        "PROFILE_PHOTO" -> PROFILE_PHOTO
        else -> FORUM_POST
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the card itself and fails on a view
        // that already has a parent.
        fun card(layout: Int) = inflater.inflate(layout, parent, false)
        return when (viewType) {
            ADMIN_POST -> AdminPostViewHolder(card(R.layout.row_feed_post), listener)
            // Events have their own layout, but bindPost still binds them, so row_feed_event needs
            // every id bindPost looks up.
            EVENT -> EventViewHolder(card(R.layout.row_feed_event), listener)
            JOB_POST -> JobPostViewHolder(card(R.layout.row_feed_post), listener)
            OFFERING -> OfferingViewHolder(card(R.layout.row_feed_post), listener)
            REQUIREMENT -> RequirementViewHolder(card(R.layout.row_feed_post), listener)
            // All four nudges share one layout and differ only in the strings nudge sets.
            INTRODUCTION -> IntroductionViewHolder(card(R.layout.row_feed_nudge), listener)
            MEMBER_INFO -> MemberInfoViewHolder(card(R.layout.row_feed_nudge), listener)
            CONGRATULATIONS -> CongratulationsViewHolder(card(R.layout.row_feed_nudge), listener)
            PROFILE_PHOTO -> ProfilePhotoNudgeViewHolder(card(R.layout.row_feed_nudge), listener)
            else -> ForumPostViewHolder(card(R.layout.row_feed_post), listener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val feed = feedItems[position]
        when (holder) {
            is AdminPostViewHolder -> {
                // bindPost runs first so the two handlers set after it replace its card and menu
                // handlers; reversed, bindPost would overwrite them.
                bindPost(holder, feed, feed.postAdmin, position)
                holder.itemView.setOnClickListener(GroupFeedClickListener(holder, feed, position, 0))
                holder.itemView.findViewById<View>(R.id.imgFeedMenu).setOnClickListener(GroupFeedClickListener(holder, feed, position, 1))
            }
            is EventViewHolder -> bindEvent(holder, feed, position)
            is ForumPostViewHolder -> {
                bindPost(holder, feed, feed.post, position)
                // These replace the comment and menu handlers bindPost has just set.
                holder.itemView.findViewById<View>(R.id.llFeedComment).setOnClickListener(GroupFeedsClickListener(holder, feed, position, 0))
                holder.itemView.findViewById<View>(R.id.imgFeedMenu).setOnClickListener(GroupFeedsClickListener(holder, feed, position, 1))
            }
            is JobPostViewHolder -> {
                bindPost(holder, feed, feed.jobs, position)
                // Set after bindPost, so they replace its card and menu handlers.
                holder.itemView.setOnClickListener(FeedClickListener(holder, feed, position, 0))
                holder.itemView.findViewById<View>(R.id.imgFeedMenu).setOnClickListener(FeedClickListener(holder, feed, position, 1))
                // Runs after bindPost, which hides the action link that contact may show again.
                contact(holder, feed, feed.jobs)
            }
            is OfferingViewHolder -> {
                bindPost(holder, feed, feed.offerings, position)
                // contact runs before the discounts check, so an offering with discounts shows the
                // discounts link, not the contact link.
                contact(holder, feed, feed.offerings)
                val offering = feed.offerings
                if (!offering?.specialDiscounts.isNullOrEmpty()) {
                    // An offering with special discounts shows them in place of the contact link.
                    val action = holder.itemView.findViewById<TextView>(R.id.txtFeedAction)
                    action.visibility = View.VISIBLE
                    action.text = context.getString(R.string.title_special_discounts)
                    // offering is not null here: a null offering makes the list check above
                    // null-or-empty.
                    action.setOnClickListener { holder.listener.onItemAction(offering!!) }
                }
            }
            is RequirementViewHolder -> {
                bindPost(holder, feed, feed.requirements, position)
                contact(holder, feed, feed.requirements)
            }
            is IntroductionViewHolder -> nudge(holder, R.string.nudge_intro_title, R.string.nudge_intro_message, R.string.nudge_intro_action) {
                // Each nudge calls the handler the interface documents for it: onRefresh for the
                // introduction, onDismiss for members, onLoadMore for the photo.
                holder.listener.onRefresh()
            }
            is MemberInfoViewHolder -> nudge(holder, R.string.nudge_members_title, R.string.nudge_members_message, R.string.nudge_members_action) {
                holder.listener.onDismiss()
            }
            is CongratulationsViewHolder -> nudge(holder, R.string.nudge_congratulations_title, R.string.nudge_congratulations_message, R.string.nudge_congratulations_action) {
                // The congratulations action shares the group, tagged "default-admin-post" as
                // where the share started.
                holder.listener.onTagClick("default-admin-post")
            }
            is ProfilePhotoNudgeViewHolder -> nudge(holder, R.string.nudge_photo_title, R.string.nudge_photo_message, R.string.nudge_photo_action) {
                holder.listener.onLoadMore()
            }
        }
    }

    /** Author, date, title, text, first picture, likes and comments of one post. */
    private fun bindPost(holder: FeedHolder, feed: Feed, item: FeedItem2?, position: Int) {
        val view = holder.itemView
        val author = item?.createdBy
        // Only the parts present are joined; with neither part, the name is empty.
        val name = listOfNotNull(author?.firstName, author?.lastName).joinToString(" ")
        view.findViewById<TextView>(R.id.txtFeedUserName).text = name
        // Initials take the first letter of each word, e.g. "ab cd" gives "ac"; an empty name
        // gives none.
        ImageLoader.loadProfileImage(context, author?.profilePicture?.url, view.findViewById<ImageView>(R.id.imgFeedUser),
            name.split(" ").filter { it.isNotEmpty() }.joinToString("") { it.take(1) })
        view.findViewById<TextView>(R.id.txtFeedDate).text = DateFormatter.formatDate(feed.createTime)
        // Only Event2 and FeedPost carry a title, text and pictures; any other item, or none,
        // shows no title, empty text and no picture.
        val title: String?
        val description: String?
        val attachments: List<Attachment>?
        when (item) {
            is Event2 -> { title = item.title; description = item.description; attachments = item.attachment }
            is FeedPost -> { title = item.title; description = item.description; attachments = item.attachment }
            else -> { title = null; description = null; attachments = null }
        }
        // Visibility is set both ways on every bind, since a recycled card would otherwise keep an
        // earlier post's.
        view.findViewById<TextView>(R.id.txtFeedTitle).apply {
            text = title
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        AppUiHelper.setExpandableText(description ?: "", view.findViewById<TextView>(R.id.txtFeedDescription), groupId, null)
        val image = view.findViewById<ImageView>(R.id.imgFeedImage)
        // Only the first attachment is shown; one without a url hides the picture.
        val first = attachments?.firstOrNull()
        if (first?.getUrl() == null) {
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            ImageLoader.loadImage(context, first.getUrl(), image)
            // Set only when the picture shows; a hidden picture keeps a stale handler but cannot
            // be tapped.
            image.setOnClickListener { holder.listener.onAttachmentClick(first) }
        }
        // Only exactly 1 shows the like as selected; null counts as not liked.
        view.findViewById<ImageView>(R.id.imgFeedLike).isSelected = item?.likedByMe == 1
        view.findViewById<TextView>(R.id.txtFeedLikeCount).text = (item?.totalLikes ?: 0).toString()
        view.findViewById<TextView>(R.id.txtFeedCommentCount).text = (item?.totalComments ?: 0).toString()
        view.findViewById<View>(R.id.llFeedLike).setOnClickListener {
            // The position is read at tap time, so it stays right after cards above are removed.
            holder.listener.onStatsAction(feed.feedType, item)
            notifyItemChanged(holder.bindingAdapterPosition)
        }
        // The screen's handlers are named apart from what they do: onShareAction opens the comments,
        // onSaveAction shares the post and onCommentAction saves or unsaves it.
        view.findViewById<View>(R.id.llFeedComment).setOnClickListener { holder.listener.onShareAction(feed) }
        view.findViewById<View>(R.id.llFeedShare).setOnClickListener { holder.listener.onSaveAction(feed) }
        view.findViewById<ImageView>(R.id.imgFeedSave).apply {
            // Same rule as likes: only 1 marks the post saved.
            isSelected = feed.isBookMarked == 1
            setOnClickListener { holder.listener.onCommentAction(feed, item, holder.bindingAdapterPosition) }
        }
        // The per-type branches in onBindViewHolder may replace these two handlers after bindPost
        // returns.
        view.findViewById<View>(R.id.imgFeedMenu).setOnClickListener { holder.listener.onOptionAction(feed, holder.bindingAdapterPosition) }
        view.setOnClickListener { holder.listener.onFeedItemAction(feed) }
        // Hidden on every bind and kept last, so contact and the discounts check, which run after,
        // decide whether it shows.
        view.findViewById<TextView>(R.id.txtFeedAction).visibility = View.GONE
    }

    /** Offerings, jobs and requirements can be answered: the action link contacts the poster. */
    private fun contact(holder: FeedHolder, feed: Feed, item: FeedPost?) {
        // Without an inquiryType the link stays hidden, as bindPost left it.
        if (item?.inquiryType.isNullOrEmpty()) return
        val action = holder.itemView.findViewById<TextView>(R.id.txtFeedAction)
        action.visibility = View.VISIBLE
        action.text = context.getString(R.string.contact_poster)
        action.setOnClickListener { holder.listener.onReportAction(feed) }
    }

    private fun bindEvent(holder: EventViewHolder, feed: Feed, position: Int) {
        val event = feed.event
        bindPost(holder, feed, event, position)
        val view = holder.itemView
        // The start is formatted even when null; the end only when present, giving "start - end".
        val start = DateFormatter.formatDate(event?.startDate)
        val end = event?.endDate?.let { DateFormatter.formatDate(it) }
        view.findViewById<TextView>(R.id.txtEventDate).text = if (end == null) start else "$start - $end"
        // Only the exact answer "ATTENDING" counts; null or NOTATTENDING shows the plain attend
        // button.
        val attending = event?.attendByMe == "ATTENDING"
        view.findViewById<TextView>(R.id.txtAttend).apply {
            text = context.getString(if (attending) R.string.attending else R.string.attend)
            isSelected = attending
            setOnClickListener {
                // When already attending, the tap opens the change-answer handler; otherwise it
                // answers ATTENDING at once.
                if (attending) holder.listener.onPostClick(event, holder.bindingAdapterPosition)
                else holder.listener.onPostAction("ATTENDING", event, holder.bindingAdapterPosition)
            }
        }
        view.findViewById<TextView>(R.id.txtAttendCount).apply {
            text = context.getString(R.string.attendees_count, event?.totalAttendes ?: 0)
            setOnClickListener { holder.listener.onLikeAction(event) }
        }
        view.findViewById<TextView>(R.id.txtRegister).apply {
            visibility = if (event?.registrationLink.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The handler is set even when the link is hidden; a gone view cannot be tapped.
            setOnClickListener { holder.listener.onDeleteAction(event) }
        }
    }

    /**
     * Closing only reports the position read at tap time; removing the card is left to the screen,
     * e.g. through removeItem.
     */
    private fun nudge(holder: FeedHolder, title: Int, message: Int, action: Int, onAction: () -> Unit) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.txtNudgeTitle).setText(title)
        view.findViewById<TextView>(R.id.txtNudgeMessage).setText(message)
        view.findViewById<TextView>(R.id.txtNudgeAction).apply {
            setText(action)
            setOnClickListener { onAction() }
        }
        view.findViewById<View>(R.id.imgNudgeClose).setOnClickListener {
            holder.listener.onPositionChanged(holder.bindingAdapterPosition)
        }
    }

    /** Drops the card at position (a hidden, deleted or closed post). */
    fun removeItem(position: Int) {
        (feedItems as? MutableList<Feed>)?.let {
            // Out-of-range positions, such as NO_POSITION (-1) from a card already gone, are
            // ignored.
            if (position in it.indices) {
                // Removed before notifying so getItemCount already agrees; e.g. removing position
                // 3 of 10 cards leaves 9, and rows 3 to 8, six of them, are rebound.
                it.removeAt(position)
                notifyItemRemoved(position)
                // The rows after it are rebound, so the listeners built with their bind-time
                // position carry their new positions.
                notifyItemRangeChanged(position, it.size - position)
            }
        }
    }

    /**
     * The ids must stay distinct: getItemViewType and onCreateViewHolder pair on them, and
     * FORUM_POST is the fallback in both.
     */
    companion object {
        const val ADMIN_POST = 0
        const val EVENT = 1
        const val FORUM_POST = 2
        const val JOB_POST = 3
        const val OFFERING = 4
        const val REQUIREMENT = 5
        const val INTRODUCTION = 6
        const val MEMBER_INFO = 7
        const val CONGRATULATIONS = 8
        const val PROFILE_PHOTO = 9
    }
}
