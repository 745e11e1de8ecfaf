/*
 * Shows a group forum feed in a RecyclerView as one header row, one row per FeedEntry and one
 * progress footer, so adapter positions are shifted by one against forumPosts. getItemViewType
 * picks the row kind from the position and each entry's feedType. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it from the adapter's mutable fields (role, profile
 * image, progress flag, user ids) and the entry's post. Row clicks go to listener objects, most of
 * them built around clickListener, so the hosting screen handles navigation and actions through
 * GroupFeedClickListener.
 */
package app.adapter




import app.listeners.PositionClickListener
import dates.DateFormatter
import images.ImageLoader
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.Attachment
import api.model.FeedEntry
import app.listeners.ClickActionListener
import app.listeners.ClickActionListener2
import app.listeners.DispatchClickListener
import app.listeners.GroupClickListener
import app.listeners.MultiActionClickListener
import app.listeners.SheetOptionClickListener
import app.media.AppUiHelper
import app.profile.ProfileBinder
import com.fendeno.ljuniversity.app.R
import util.ViewUtils
import java.util.Locale

/**
 * The context parameter is accepted but not stored. forumPosts is copied into a var property of
 * the same name, so the caller may later swap the list; every count and bind reads that property.
 */
class GroupFeedAdapter3(
    context: Context,
    forumPosts: MutableList<FeedEntry>,
    val currentUserName: String,
    val groupSlug: String,
    val clickListener: GroupFeedClickListener
) : FeedAdapter() {

    /**
     * Read only when the header binds: "ADMIN" and "SUBADMIN" pick a badge image, and any other
     * value, null included, hides the badge.
     */
    var userRole: String? = null
    /**
     * Entry i of this list is drawn at adapter position i + 1, because position 0 is the header.
     */
    var forumPosts: MutableList<FeedEntry> = forumPosts
    /**
     * Handed to every ProfileBinder created for post and discussion rows.
     */
    var currentUserId: String? = null
    /**
     * Read only when the footer binds; true shows the progress frame, false hides it.
     */
    var showProgress = false
    /**
     * The header loads this URL into the signed-in user's avatar, with fallbackImageUrl passed
     * alongside it.
     */
    var profileImageUrl: String? = null
    /**
     * Passed to the listener on the header's group image frame.
     */
    var groupId: String? = null
    var fallbackImageUrl: String? = null
    /**
     * The footer logo appears only while this is true and forumPosts holds at least one entry.
     */
    var showBottomLogo = true

    /**
     * Callbacks the hosting screen implements. Several of the listener objects built during
     * binding receive this interface, together with the entry and position where they need them.
     */
    interface GroupFeedClickListener {
        fun onLoadMore()
        fun onCommentClick(feedEntry: FeedEntry)
        fun onPostDetailClick(feedEntry: FeedEntry)
        fun onPostOwnerClick(feedEntry: FeedEntry, groupId: String?)
        fun onPostItemClick(feedEntry: FeedEntry, position: Int)
        fun onAddPoll()
        fun onStartDiscussion()
        fun onAttachmentClick(attachment: Attachment)
    }

    /**
     * Example with three posts: itemCount is 5, so position 0 is the header, position 4 is the
     * footer, and positions 1 to 3 read forumPosts[0] to forumPosts[2]. An entry whose feedType is
     * exactly "POST" gets a post row, and any other value, null included, gets a discussion row.
     * With an empty list, position 1 is the footer.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    override fun getItemViewType(position: Int): Int {
        // The first row is the header and the last row is the progress footer
        if (position == 0) return HeaderViewHolder.HEADER_TYPE

        // This check must come before the list lookup, because the footer position is one past the
        // last valid index after the offset.
        if (position == itemCount - 1) return ProgressViewHolder.FOOTER_TYPE
        return if (forumPosts[position - 1].feedType == "POST") ForumPostViewHolder.POST_TYPE else DiscussionViewHolder.DISCUSSION_TYPE
    }

    /**
     * Holds no fields; onBindViewHolder looks up and fills the header views on every bind.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            internal const val HEADER_TYPE = 0
        }
    }

    /**
     * Row holder for entries whose feedType is "POST"; likes and comment counts come from the
     * PostHolder base.
     */
    class ForumPostViewHolder(view: View) : PostHolder(view) {
        override fun bindItemView(view: View) {
        }

        companion object {
            internal const val POST_TYPE = 1
        }
    }

    /**
     * Row holder for every non-POST entry. It can lay out a single image or video, a single
     * document, a two-document block or a two-slot mixed preview.
     */
    class DiscussionViewHolder(view: View) : PostHolder(view) {
        companion object {
            internal const val DISCUSSION_TYPE = 2
        }

        @SuppressLint("InflateParams")
        override fun bindItemView(view: View) {
            view.findViewById<View>(R.id.layoutSingleImagePostDiscussion).visibility = View.GONE
            view.findViewById<ImageView>(R.id.imgPlayVideoSingle).visibility = View.GONE
            view.findViewById<View>(R.id.layoutSingleDocumentDiscussion).visibility = View.GONE
            view.findViewById<View>(R.id.layoutMultipleDocDiscussion).visibility = View.GONE
            view.findViewById<View>(R.id.layoutMultiplePostDiscussion).visibility = View.GONE
            view.findViewById<ImageView>(R.id.imgFirstVideo).visibility = View.GONE
            view.findViewById<ImageView>(R.id.imgSecondVideo).visibility = View.GONE
            view.findViewById<ImageView>(R.id.imgDocFirst).visibility = View.GONE
            view.findViewById<ImageView>(R.id.imgDocSecond).visibility = View.GONE
            view.findViewById<ImageView>(R.id.imgFirst).visibility = View.GONE
            view.findViewById<ImageView>(R.id.imgSecond).visibility = View.GONE
        }
    }

    /**
     * Footer holder; its spinner and logo visibility are recomputed on each bind from
     * showProgress, showBottomLogo and the list size.
     */
    class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            internal const val FOOTER_TYPE = 3
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HeaderViewHolder.HEADER_TYPE -> {
                val headerView = ViewUtils.inflate(parent, R.layout.row_header_group_forum, parent, false)
                HeaderViewHolder(headerView)
            }

            ForumPostViewHolder.POST_TYPE -> {
                val postView = ViewUtils.inflate(parent, R.layout.row_item_group_forum_post, parent, false)
                ForumPostViewHolder(postView)
            }

            DiscussionViewHolder.DISCUSSION_TYPE -> {
                val discussionView = ViewUtils.inflate(parent, R.layout.row_item_group_discussion, parent, false)
                DiscussionViewHolder(discussionView)
            }

            else -> {
                val footerView = ViewUtils.inflate(parent, R.layout.footer_progress, parent, false)
                ProgressViewHolder(footerView)
            }
        }
    }

    @SuppressLint("SetTextI18n", "InflateParams")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is computed again from the position, so each cast below matches the holder that
        // onCreateViewHolder built for that same type.
        val viewType = getItemViewType(position)
        if (viewType == HeaderViewHolder.HEADER_TYPE) {
            val headerHolder = holder as HeaderViewHolder
            val context = headerHolder.itemView.context
            // Uses profileImageUrl and fallbackImageUrl as they are when the header binds; a
            // change to either field shows only after the header is bound again.
            ImageLoader.loadProfile(
                context,
                profileImageUrl,
                headerHolder.itemView.findViewById(R.id.imgLoginUser),
                fallbackImageUrl
            )
            // Only the else branch changes visibility. The admin branches set the drawable on a
            // view whose visibility they leave untouched.
            when (userRole) {
                "ADMIN" -> headerHolder.itemView.findViewById<ImageView>(R.id.imgRoleImage).setImageResource(R.drawable.icon_admin)
                "SUBADMIN" -> headerHolder.itemView.findViewById<ImageView>(R.id.imgRoleImage).setImageResource(R.drawable.img_co_admin)
                else -> headerHolder.itemView.findViewById<ImageView>(R.id.imgRoleImage).visibility = View.GONE
            }

            // The numeric first arguments to these listeners are codes that the listener classes
            // interpret. The header listeners get the holder, groupId and currentUserName or
            // clickListener, not a feed entry.
            headerHolder.itemView.findViewById<FrameLayout>(R.id.frmGroupFormImage).setOnClickListener(
                DispatchClickListener(5, headerHolder, groupId, currentUserName)
            )
            headerHolder.itemView.findViewById<TextView>(R.id.txtNameAndCreatePost).setOnClickListener(
                PositionClickListener(26, clickListener)
            )
            headerHolder.itemView.findViewById<LinearLayout>(R.id.llStartDiscussion).setOnClickListener(
                ActionClickListener6(1, clickListener)
            )
            headerHolder.itemView.findViewById<LinearLayout>(R.id.llAddPoll).setOnClickListener(
                ClickActionListener2(9, clickListener)
            )

        } else if (getItemViewType(position) == ProgressViewHolder.FOOTER_TYPE) {
            val footerHolder = holder as ProgressViewHolder
            // The list size is read so that an empty feed never shows the bottom logo, even while
            // showBottomLogo is true.
            val size = forumPosts.size
            // Toggled from outside through showProgress; the footer reflects a new value only
            // after it is bound again.
            if (showProgress) {
                footerHolder.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility = View.VISIBLE
            } else {
                footerHolder.itemView.findViewById<FrameLayout>(R.id.frmProgress).visibility = View.GONE
            }

            if (showBottomLogo && size != 0) {
                footerHolder.itemView.findViewById<ImageView>(R.id.imgBottomLogoFeed).visibility = View.VISIBLE
            } else {
                footerHolder.itemView.findViewById<ImageView>(R.id.imgBottomLogoFeed).visibility = View.GONE
            }

        } else if (getItemViewType(position) == ForumPostViewHolder.POST_TYPE) {
            val postHolder = holder as ForumPostViewHolder
            // Subtract one for the header row. Example: adapter position 1 reads forumPosts[0].
            val forumFeed = forumPosts[position - 1]
            // Built on every bind with the author from post.createdBy; a null post passes null
            // author and status. The role image view is passed in so the binder can show the
            // author's group role.
            val profileBinder = ProfileBinder(
                postHolder.itemView.findViewById(R.id.imgProfile),
                postHolder.itemView.findViewById(R.id.txtUserName),
                forumFeed.post?.createdBy,
                postHolder.itemView.findViewById(R.id.imgForumPostRole)
            )
            profileBinder.setUserStatus(forumFeed.post?.statusInGroup)
            profileBinder.currentUserId = currentUserId
            profileBinder.label = "posted-by"

            // The description shows only when it is non-null and still non-blank after trimming. A
            // null post or null description trims to null, and "   " trims to "", so both hide the
            // text view.
            if (forumFeed.post?.description?.trim() != "" && forumFeed.post?.description?.trim() != null) {
                postHolder.itemView.findViewById<TextView>(R.id.txtPostDescription).visibility = View.VISIBLE
                forumFeed.post?.let {
                    if (it.description != null) {
                        it.description?.let { it1 ->
                            AppUiHelper.setExpandableText(
                                it1,
                                postHolder.itemView.findViewById(R.id.txtPostDescription),
                                currentUserName,
                                null
                            )
                        }
                    }
                }
            } else {
                postHolder.itemView.findViewById<TextView>(R.id.txtPostDescription).visibility = View.GONE
            }

            // Kotlin's nullable String equals returns false for a null role. So a missing post,
            // status or role takes the else branch and shows only the formatted createTime, with
            // no role prefix.
            if (forumFeed.post?.statusInGroup?.role.equals("ADMIN")) {
                postHolder.itemView.findViewById<TextView>(R.id.txtDate).text =
                    "Admin • " + DateFormatter.format(forumFeed.createTime.toString())
            } else if (forumFeed.post?.statusInGroup?.role.equals("SUBADMIN")) {
                postHolder.itemView.findViewById<TextView>(R.id.txtDate).text =
                    "Sub-admin • " + DateFormatter.format(forumFeed.createTime.toString())
            } else {
                // The "REMOVED" status check and its else both write the plain formatted date.
                if (forumFeed.post?.statusInGroup?.userStatus.equals("REMOVED")) {
                    postHolder.itemView.findViewById<TextView>(R.id.txtDate).text =
                        DateFormatter.format(forumFeed.createTime.toString())
                } else {
                    postHolder.itemView.findViewById<TextView>(R.id.txtDate).text =
                        DateFormatter.format(forumFeed.createTime.toString())
                }
            }

            // Likes and comment counts bind only when the entry has a post. Otherwise these views
            // keep whatever a recycled row last set.
            forumFeed.post?.let {
                postHolder.bindLikesOptional(
                    it, "FORUM_SECTION"
                )
                postHolder.bindCommentCount(it)
            }
            if (forumFeed.post?.attachmentSize?.let { it > 0 } == true) {
            } else {
            }
            // Each listener captures the adapter position at bind time, with the header offset
            // included, not the forumPosts index. The trailing integers select behaviour inside
            // the listener classes.
            postHolder.itemView.findViewById<Button>(R.id.btnForward).setOnClickListener(
                ForumFeedClickListener2(clickListener, forumFeed, position, 1)
            )
            postHolder.itemView.findViewById<Button>(R.id.btnLikePost).setOnClickListener(
                AdapterClickListener(position, 5, clickListener, forumFeed)
            )
            postHolder.itemView.findViewById<Button>(R.id.btnCommentPost).setOnClickListener(
                ForumFeedClickListener(clickListener, forumFeed, position, 2)
            )
            // The like-count listener gets the holder and currentUserName rather than
            // clickListener.
            postHolder.itemView.findViewById<TextView>(R.id.txtLikeCount).setOnClickListener(
                MultiActionClickListener(4, postHolder, currentUserName, forumFeed)
            )
            postHolder.itemView.findViewById<TextView>(R.id.txtCommentCount).setOnClickListener(
                ForumFeedClickListener2(clickListener, forumFeed, position, 2)
            )

        } else if (getItemViewType(position) == DiscussionViewHolder.DISCUSSION_TYPE) {
            val discussionHolder = holder as DiscussionViewHolder
            // Same header offset as the post branch: the entry sits at position - 1.
            val discussionFeed = forumPosts[position - 1]
            val discussionBinder = ProfileBinder(
                discussionHolder.itemView.findViewById(R.id.imgProfile),
                discussionHolder.itemView.findViewById(R.id.txtUserName),
                discussionFeed.post?.createdBy,
                discussionHolder.itemView.findViewById(R.id.imgForumPostRole)
            )
            discussionBinder.setUserStatus(discussionFeed.post?.statusInGroup)
            discussionBinder.currentUserId = currentUserId
            discussionBinder.label = "posted-by"
            // Same date-label rule as the post rows: a "Admin • " or "Sub-admin • " prefix by
            // role, otherwise only the formatted createTime.
            if (discussionFeed.post?.statusInGroup?.role.equals("ADMIN")) {
                discussionHolder.itemView.findViewById<TextView>(R.id.txtDate).text =
                    "Admin • " + DateFormatter.format(discussionFeed.createTime.toString())
            } else if (discussionFeed.post?.statusInGroup?.role.equals("SUBADMIN")) {
                discussionHolder.itemView.findViewById<TextView>(R.id.txtDate).text =
                    "Sub-admin • " + DateFormatter.format(discussionFeed.createTime.toString())
            } else {
                if (discussionFeed.post?.statusInGroup?.userStatus.equals("REMOVED")) {
                    discussionHolder.itemView.findViewById<TextView>(R.id.txtDate).text =
                        DateFormatter.format(discussionFeed.createTime.toString())
                } else {
                    discussionHolder.itemView.findViewById<TextView>(R.id.txtDate).text =
                        DateFormatter.format(discussionFeed.createTime.toString())
                }
            }

            // The title is trimmed before display; a null post or title sets the text to null,
            // which leaves the subject blank.
            discussionHolder.itemView.findViewById<TextView>(R.id.txtSubject).text =
                discussionFeed.post?.title?.trim()
            // The inverse of the post-row test: a null or blank-after-trim description hides the
            // view, and anything else goes through AppUiHelper.setExpandableText with
            // currentUserName.
            if (discussionFeed.post?.description?.trim() == "" || discussionFeed.post?.description?.trim() == null) {
                discussionHolder.itemView.findViewById<TextView>(R.id.txtDescription).visibility =
                    View.GONE
            } else {
                discussionHolder.itemView.findViewById<TextView>(R.id.txtDescription).visibility =
                    View.VISIBLE
                discussionFeed.post?.let {
                    if (it.description != null) {
                        it.description?.let { it1 ->
                            AppUiHelper.setExpandableText(
                                it1,
                                discussionHolder.itemView.findViewById(R.id.txtDescription),
                                currentUserName,
                                null
                            )
                        }
                    }
                }
            }
            // Likes and comment counts bind only for a non-null post, using the same
            // "FORUM_SECTION" tag as the post rows.
            discussionFeed.post?.let {
                discussionHolder.bindLikesOptional(
                    it, "FORUM_SECTION"
                )
                discussionHolder.bindCommentCount(it)
            }

            // Posts without attachments show their links instead
            if (discussionFeed.post?.attachmentSize == 0) {
                // A null links list becomes an empty list, so bindLinks always receives a list.
                val attachmentList2 = discussionFeed.post?.links ?: emptyList()
                discussionHolder.bindLinks(
                    discussionHolder.itemView.findViewById<RelativeLayout>(R.id.rlView),
                    attachmentList2
                )
            } else {
                // Reached when attachmentSize is non-zero or null. A null attachment list becomes
                // empty, which then hides rlView.
                val attachmentList = discussionFeed.post?.attachment ?: emptyList()
                if (attachmentList.isNotEmpty()) {
                    discussionHolder.itemView.findViewById<RelativeLayout>(R.id.rlView).visibility = View.VISIBLE
                    // Reset the attachment sub-layouts before showing the one that fits this
                    // entry.
                    discussionHolder.bindItemView(discussionHolder.itemView)
                    // Single attachment. IMAGE and VIDEO share the one-image layout, and every
                    // other type is shown as a document with its name and its extension in upper
                    // case, e.g. extension "pdf" reads "PDF File".
                    if (attachmentList.size == 1) {
                        if (attachmentList[0].type == "IMAGE" || attachmentList[0].type == "VIDEO") {
                            discussionHolder.itemView.findViewById<View>(R.id.layoutSingleImagePostDiscussion).visibility =
                                View.VISIBLE
                            val url = attachmentList[0].url
                            val type = attachmentList[0].type
                            val context = discussionHolder.itemView.context
                            val imageView = discussionHolder.itemView.findViewById<ImageView>(R.id.feedSingleImage)


                            // The attachment type goes to the loader together with the URL, so the
                            // same call serves an image and a video thumbnail.
                            ImageLoader.loadImage(context, url, imageView, type)
                            // Images and videos get different listener classes, both built with
                            // the attachment list, currentUserName, groupSlug and the code 2. Only
                            // videos show the play overlay.
                            if (attachmentList[0].type == "IMAGE") {
                                discussionHolder.itemView.findViewById<View>(R.id.layoutSingleImagePostDiscussion)
                                    .setOnClickListener(
                                        GroupClickListener(
                                            discussionHolder,
                                            attachmentList,
                                            currentUserName,
                                            groupSlug,
                                            2
                                        )
                                    )
                            } else {
                                discussionHolder.itemView.findViewById<ImageView>(R.id.imgPlayVideoSingle).visibility =
                                    View.VISIBLE
                                discussionHolder.itemView.findViewById<View>(R.id.layoutSingleImagePostDiscussion)
                                    .setOnClickListener(
                                        SheetOptionClickListener(
                                            discussionHolder,
                                            attachmentList,
                                            currentUserName,
                                            groupSlug,
                                            2
                                        )
                                    )
                            }
                        } else {
                            discussionHolder.itemView.findViewById<View>(R.id.layoutSingleDocumentDiscussion).visibility =
                                View.VISIBLE
                            discussionHolder.itemView.findViewById<TextView>(R.id.txtDocumentName).text = attachmentList[0].name
                            // Upper-casing uses the device's default locale, so the label can
                            // differ between locales.
                            discussionHolder.itemView.findViewById<TextView>(R.id.txtDocumentDescription).text = attachmentList[0].extension?.uppercase(Locale.getDefault()) + " File"
                            // Only the download icon has a listener here; the single-document
                            // layout itself gets none in this method.
                            discussionHolder.itemView.findViewById<ImageView>(R.id.imgDownloadFile).setOnClickListener(
                                DispatchingClickListener(5, clickListener, attachmentList)
                            )
                        }
                    } else if (attachmentList[0].type.equals("DOCUMENT") &&
                        attachmentList[1].type.equals("DOCUMENT")
                    ) {
                        discussionHolder.itemView.findViewById<View>(R.id.layoutMultipleDocDiscussion).visibility =
                            View.VISIBLE
                        discussionHolder.itemView.findViewById<TextView>(R.id.txtMultipleDocumentName).text =
                            attachmentList[0].name
                        discussionHolder.itemView.findViewById<TextView>(R.id.txtMultipleDocumentDescription).text =
                            attachmentList[0].extension?.uppercase(Locale.getDefault()) + " File"
                    } else {
                        // Mixed preview: each of the first two attachments fills one slot. Entries
                        // after index 1 are not drawn in this row.
                        discussionHolder.itemView.findViewById<View>(R.id.layoutMultiplePostDiscussion).visibility =
                            View.VISIBLE
                        // Slot rules: IMAGE or VIDEO loads a thumbnail, and VIDEO also shows the
                        // play overlay. DOCUMENT shows the document icon. Any other type leaves
                        // the slot empty, because bindItemView already hid its views.
                        if (attachmentList[0].type.equals("IMAGE") ||
                            attachmentList[0].type.equals("VIDEO")
                        ) {
                            discussionHolder.itemView.findViewById<ImageView>(R.id.imgFirst).visibility =
                                View.VISIBLE
                            val url2 = attachmentList[0].url
                            val type2 = attachmentList[0].type
                            val context2 = discussionHolder.itemView.context
                            val imageView2 = discussionHolder.itemView.findViewById<ImageView>(R.id.imgFirst)
                            ImageLoader.loadImage(context2, url2, imageView2, type2)
                            if (attachmentList[0].type.equals("VIDEO")) {
                                discussionHolder.itemView.findViewById<ImageView>(R.id.imgFirstVideo).visibility =
                                    View.VISIBLE
                            } else {
                                discussionHolder.itemView.findViewById<ImageView>(R.id.imgFirstVideo).visibility =
                                    View.GONE
                            }
                        } else {
                            if (attachmentList[0].type == "DOCUMENT") {
                                discussionHolder.itemView.findViewById<ImageView>(R.id.imgDocFirst).visibility =
                                    View.VISIBLE
                            } else {
                                discussionHolder.itemView.findViewById<ImageView>(R.id.imgDocFirst).visibility =
                                    View.GONE
                            }
                        }
                        // The second slot applies the same rules to attachmentList[1], using the
                        // imgSecond, imgSecondVideo and imgDocSecond views.
                        if (attachmentList[1].type.equals("IMAGE") ||
                            attachmentList[1].type.equals("VIDEO")
                        ) {
                            discussionHolder.itemView.findViewById<ImageView>(R.id.imgSecond).visibility =
                                View.VISIBLE
                            val url3 = attachmentList[1].url
                            val type3 = attachmentList[1].type
                            val context3 = discussionHolder.itemView.context
                            val imageView3 = discussionHolder.itemView.findViewById<ImageView>(R.id.imgSecond)
                            ImageLoader.loadImage(context3, url3, imageView3, type3)
                            if (attachmentList[1].type.equals("VIDEO")) {
                                discussionHolder.itemView.findViewById<ImageView>(R.id.imgSecondVideo).visibility =
                                    View.VISIBLE
                            } else {
                                discussionHolder.itemView.findViewById<ImageView>(R.id.imgSecondVideo).visibility =
                                    View.GONE
                            }
                        } else {
                            if (attachmentList[1].type == "DOCUMENT") {
                                discussionHolder.itemView.findViewById<ImageView>(R.id.imgDocSecond).visibility =
                                    View.VISIBLE
                            } else {
                                discussionHolder.itemView.findViewById<ImageView>(R.id.imgDocSecond).visibility =
                                    View.GONE
                            }
                        }
                    }
                } else {
                    // An attachment count that is non-zero but comes with an empty list hides the
                    // whole attachment area.
                    discussionHolder.itemView.findViewById<RelativeLayout>(R.id.rlView).visibility = View.GONE
                }
            }

            // These listeners are set on every discussion bind, whichever attachment layout is
            // visible. Each one captures the raw adapter position and the current entry.
            discussionHolder.itemView.findViewById<Button>(R.id.btnMoreDiscussion).setOnClickListener(
                ForumFeedClickListener(clickListener, discussionFeed, position, 0)
            )
            // The like button is looked up inside llLikeViewDiscussion, which limits the search to
            // that container.
            discussionHolder.itemView.findViewById<LinearLayout>(R.id.llLikeViewDiscussion).findViewById<Button>(R.id.btnLikePost).setOnClickListener(
                ListClickListener(position, 2, clickListener, discussionFeed)
            )
            discussionHolder.itemView.findViewById<Button>(R.id.btnCommentDiscussion).setOnClickListener(
                ForumFeedClickListener2(clickListener, discussionFeed, position, 0)
            )
            discussionHolder.itemView.findViewById<TextView>(R.id.txtLikeCount).setOnClickListener(
                ClickActionListener(6, discussionHolder, currentUserName, discussionFeed)
            )
            discussionHolder.itemView.findViewById<TextView>(R.id.txtCommentCount).setOnClickListener(
                ForumFeedClickListener(clickListener, discussionFeed, position, 1)
            )
            // The two-document and mixed-preview layouts always get listeners, even when hidden,
            // so a later bind that shows them already has one attached.
            discussionHolder.itemView.findViewById<View>(R.id.layoutMultipleDocDiscussion).setOnClickListener(
                MultiActionClickListener(3, clickListener, discussionFeed, currentUserName)
            )
            discussionHolder.itemView.findViewById<View>(R.id.layoutMultiplePostDiscussion).setOnClickListener(
                DispatchClickListener(4, clickListener, discussionFeed, currentUserName)
            )
        }
    }

    /**
     * Two extra rows, header and footer, so an empty feed still reports 2 and shows both.
     */
    override fun getItemCount(): Int {
        return forumPosts.size + 2
    }
}
