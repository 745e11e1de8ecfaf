/*
 * Defines an abstract RecyclerView adapter's callback interface and an abstract holder base whose
 * bind methods fill a feed row from model objects. Each bind method looks up child views by id
 * inside the view it is given, so that view's layout must contain every id the method touches. The
 * methods switch visibility, set text, start image loads and attach click listeners. bindLinks
 * always calls the abstract bindItemView before filling its container, and bindAttachments calls
 * it only for a non-empty list. This lets subclasses prepare the view first. Taps are routed to
 * separate listener classes, which receive the holder or view, the model list and a numeric mode.
 */
package app.adapter



import dates.DateFormatter
import images.ImageLoader
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.Attachment
import api.model.Event2
import api.model.Feed
import api.model.FeedItem2
import api.model.FeedPost
import api.model.Link
import api.model.ProfileResponse
import api.model.UserStatusInGroup
import listeners.ViewSponsorClickListener
import app.listeners.FeedHolderClickListener
import app.listeners.GroupClickListener
import app.listeners.LinkPreviewClickListener
import app.listeners.SheetOptionClickListener
import app.profile.ProfileBinder
import com.bumptech.glide.Glide
import com.fendeno.ljuniversity.app.R

abstract class FeedAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Host-side callbacks for feed actions; within these holders only bindAttachments uses it,
     * handing it to the document download listener.
     */
    interface ItemClickListener {
        fun onFeedItemAction(feed: Feed)
        fun onOptionAction(feed: Feed ,pos:Int)

        fun onSaveAction(newsFeed: Feed)
        fun onReportAction(newsFeed: Feed)
        fun onShareAction(newsFeed: Feed)

        fun onDismiss()
        fun onEmpty()
        fun onRefresh()
        fun onLoadMore()

        fun onLikeAction(feed: Feed, feedItem: FeedItem2, position: Int)
        fun onEventAction(action: String, event: Event2, position: Int)
        fun onPostAction(post: FeedPost)
        fun onAttachmentClick(attachment: Attachment)
        fun onCountClick(count: Int?)
        fun onEventClick(event: Event2)
        fun onItemRemoved(position: Int)
        fun onStatsAction(stats: String, feedItem: FeedItem2)
        fun onEventOptionAction(event: Event2, position: Int)
        fun onEventDetails(event: Event2)
        fun onGroupClick(groupId: String)
        fun onEventMenu(event: Event2)

    }
    /**
     * Base for feed row holders; subclasses supply bindItemView and call the shared bind methods
     * from their own binding code.
     */
    abstract class PostHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


         /**
          * Sets the like button state, shows or hides the like summary row, picks the summary
          * wording and attaches a tap handler to the count.
          */
         fun bindLikes(feedItem: FeedItem2, tabType:String? = null, groupId:String?, stats:String?) {

            // Selected for any likedByMe value other than FLAG_NONE, not just 1.
            itemView.findViewById<Button>(R.id.btnLikePost).isSelected =
                feedItem.likedByMe != FLAG_NONE

             // A null total is treated as 0, so the summary row shows only for a positive count.
             itemView.findViewById<RelativeLayout>(R.id.rlLikedByPost).visibility = if(feedItem?.totalLike?:0 >0)View.VISIBLE else View.GONE

            if(feedItem.totalLike!=null && feedItem.totalLike==1 && feedItem.likedByMe==1){
                // The forum section uses the clapped phrase, job, offering and requirement
                // sections use the noted phrase, and any other or null tab uses the liked phrase.
                when (tabType) {
                    "FORUM_SECTION" -> {
                        itemView.findViewById<TextView>(R.id.txtLikeCount).text =
                            itemView.context.getString(R.string.you_clapped)
                    }

                    "JOB_SECTION", "OFFERING_SECTION", "REQUIREMENT_SECTION" -> {
                        itemView.findViewById<TextView>(R.id.txtLikeCount).text =
                            itemView.context.getString(R.string.you_noted)
                    }


                    else -> {
                        itemView.findViewById<TextView>(R.id.txtLikeCount).text =
                            itemView.context.getString(R.string.you_liked)
                    }
                }

            } else if(feedItem.totalLike!=null && feedItem.totalLike==1 && feedItem.likedByMe==0){
                itemView.findViewById<TextView>(R.id.txtLikeCount).text =
                    feedItem.likedBy

            }else if(feedItem.likedByMe==1 ){
                itemView.findViewById<TextView>(R.id.txtLikeCount).text = itemView.context.getString(R.string.you_and_others)
            }else{
                itemView.findViewById<TextView>(R.id.txtLikeCount).text =
                    feedItem.likedBy+" "+itemView.context.getString(R.string.and_others)

            }
            // The listener is rebuilt on every bind in mode 1 with the given stats and groupId,
            // replacing the one from the previous item this holder showed.
            itemView.findViewById<TextView>(R.id.txtLikeCount)
                .setOnClickListener(FeedHolderClickListener(this, stats, feedItem, groupId, 1))

        }
         /** The like state and label only; the row sets its own tap on the count afterwards. */
         fun bindLikesOptional(post: FeedItem2, bottomSheetFrom: String?) = bindLikes(post, bottomSheetFrom, null, null)

        /**
         * Hidden only when totalComment is exactly 0. The noun is singular only for 1, so 1 gives
         * "1 Comment" and 5 gives "5 Comments".
         */
        fun bindCommentCount(feedItem: FeedItem2) {
            if(feedItem.totalComment!=0) {
                itemView.findViewById<TextView>(R.id.txtCommentCount).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.txtCommentCount).text =
                    feedItem.totalComment.toString()+ if(feedItem.totalComment!=null && feedItem.totalComment==1)" Comment" else " Comments"

            } else{
                itemView.findViewById<TextView>(R.id.txtCommentCount).visibility = View.GONE
            }
        }
        /**
         * Static helpers that take the row view explicitly, so they can be called without a holder
         * instance.
         */
        companion object {
            const val FLAG_NONE = 0
            /**
             * Any bookMarkValue other than FLAG_NONE, including null, marks the icon selected.
             * Only a value of 0 defers to isBookmarked, where null counts as not bookmarked.
             */
            fun updateBookmark(bookMarkValue:Int?, isBookmarked:Boolean?, itemView: View){
                if(bookMarkValue != FLAG_NONE){
                    itemView.findViewById<ImageView>(R.id.imgBookMark).isSelected = true
                }else{
                    itemView.findViewById<ImageView>(R.id.imgBookMark).isSelected = (isBookmarked==true)
                }

            }

            /**
             * Both pin views follow isPinned together; null is treated as not pinned.
             */
            fun updatePinPost(itemView: View,  isPinned:Boolean?) {
                if (isPinned == true) {
                   itemView. findViewById<RelativeLayout>(R.id.rlPinPost).visibility =
                        View.VISIBLE
                   itemView. findViewById<View>(R.id.layoutPinPost).visibility = View.VISIBLE
                } else {
                   itemView. findViewById<RelativeLayout>(R.id.rlPinPost).visibility = View.GONE
                   itemView. findViewById<View>(R.id.layoutPinPost).visibility = View.GONE
                }

            }
        }

        /**
         * Subclass hook that receives the container view before bindLinks, or a non-empty
         * bindAttachments, fills it.
         */
        abstract fun bindItemView(view: View)

        /**
         * Renders a preview for the first link only, while the tap listener receives the whole
         * list.
         */
        fun bindLinks(feedItem: View, links: List<Link>) {
            bindItemView((feedItem))
            if (links.isNotEmpty()) {
                feedItem.visibility = View.VISIBLE
                feedItem.findViewById<View>(R.id.layoutPreview).visibility = View.VISIBLE

                // The thumbnail is preferred, and imageUrl is loaded only when the thumbnail is
                // null.
                if (links[0].thumbnailUrl != null) {

                    Glide.with(feedItem.context)
                        .load(links[0].thumbnailUrl)
                        .placeholder(R.color.background)
                        .centerCrop()
                        .into(feedItem.findViewById<ImageView>(R.id.imgLinkPost))

                } else {
                    Glide.with(feedItem.context)
                        .load(links[0].imageUrl)
                        .placeholder(R.color.background)
                        .centerCrop()
                        .into(feedItem. findViewById<ImageView>(R.id.imgLinkPost))
                }
                if (links[0].title == null) {
                    feedItem.findViewById<TextView>(R.id.txtLinkTitlePost).visibility = View.GONE
                } else {
                    feedItem. findViewById<TextView>(R.id.txtLinkTitlePost).visibility = View.VISIBLE
                    feedItem. findViewById<TextView>(R.id.txtLinkTitlePost).text = links[0].title
                }

                if (links[0].description == null) {
                    feedItem. findViewById<TextView>(R.id.txtLinkDescriptionPost).visibility =
                        View.GONE
                } else {
                   feedItem. findViewById<TextView>(R.id.txtLinkDescriptionPost).visibility =
                        View.VISIBLE
                    feedItem. findViewById<TextView>(R.id.txtLinkDescriptionPost).text =
                        links[0].description
                }

                feedItem.findViewById<TextView>(R.id.txtLinkPost).text = links[0].url
                feedItem.findViewById<View>(R.id.layoutPreview).setOnClickListener(LinkPreviewClickListener(feedItem, links))
            } else {
                // An empty list hides both the container and its preview layout.
                feedItem.visibility = View.GONE
                feedItem.findViewById<View>(R.id.layoutPreview).visibility = View.GONE
            }
        }

        /**
         * Fills the author block with three things: the avatar, name and role badge through
         * ProfileBinder, a work line, and a line combining role or place with the post date.
         */
        fun bindAuthor(profile: ProfileResponse?, userStatus: UserStatusInGroup?, feed: Feed, tabType: String?, view: View) {
            val profileBinder = ProfileBinder(view.findViewById(R.id.imgProfile),view.findViewById(R.id.txtUserName),profile, view.findViewById(R.id.imgForumPostRole))
            profileBinder.applyUserStatus(userStatus)
            profileBinder.applyTabType(tabType)
            profileBinder.source = "posted-by"
            // Hidden only when the profile has an empty work list; a missing list still shows the row
            if (profile?.workExperiences?.isEmpty() == true) {
                view.findViewById<TextView>(R.id.txtUserWork).visibility = View.GONE
            } else {
                view.findViewById<TextView>(R.id.txtUserWork).visibility = View.VISIBLE
                // This is reached when the list has items or when profile or its list is null. In
                // the null case, workExperience is null here as well.
                val workExperience = profile?.workExperiences?.get(0)

                // The designation is preferred over the role, and either is followed by " at " and
                // the company name.
                if (workExperience?.designation != null) {

                    itemView.findViewById<TextView>(R.id.txtUserWork).text = "${workExperience?.designation} at ${workExperience?.companyName}"
                } else {
                    itemView.findViewById<TextView>(R.id.txtUserWork).text = "${workExperience?.role} at ${workExperience?.companyName}"

                }
            }


            // The comparisons are case-sensitive, and a null role matches neither, so it falls to
            // the location branch. Admins get "Admin • date" and sub-admins get "Sub-admin •
            // date", with no location shown.
            if(userStatus?.role.equals("ADMIN",false)){
                view.findViewById<TextView>(R.id.txtDate).text = "Admin " +"\u2022"+ " "+ DateFormatter.formatDate(
                    feed.createdAt.toString())
            }else if( userStatus?.role.equals("SUBADMIN",false)){
                view.findViewById<TextView>(R.id.txtDate).text = "Sub-admin " +"\u2022 "+ DateFormatter.formatDate(
                    feed.createdAt.toString())
            }else {
                // Only the text before the first comma of the address is kept. For example,
                // "Springfield, State" gives "Springfield • " followed by the formatted date. A
                // missing or empty address shows the date alone.
                if(profile?.location != null && profile?.location?.address != "" && profile.location?.address!=null) {
                        itemView.findViewById<TextView>(R.id.txtDate).text =
                            profile?.location?.address?.split(",")?.get(0) + " \u2022 " +
                                    DateFormatter.formatDate(
                                        feed.createdAt.toString()
                                    )

                    } else {
                        itemView.findViewById<TextView>(R.id.txtDate).text =

                            DateFormatter.formatDate(
                                feed.createdAt.toString()
                            )
                    }
                }
        }
        /**
         * Chooses a layout from the number and types of attachments. A single item shows as one
         * image, video or document. Two documents at the front show the first one's name. Any
         * other list with at least two items shows the first two as tiles.
         */
        fun bindAttachments(attachmentList: MutableList<Attachment>, itemClickListener: ItemClickListener, feedItem: View, groupId:String?=null, groupType:String?=null) {
            if (attachmentList.isNotEmpty()) {
               feedItem. visibility = View.VISIBLE
                bindItemView(feedItem)

                when {
                    attachmentList.size == 1 -> {
                        // IMAGE and VIDEO share the single image layout. Any other type, not only
                        // DOCUMENT, shows the document row.
                        when(attachmentList[0].type){
                            "IMAGE","VIDEO" -> {
                                feedItem.findViewById<View>(R.id.layoutSingleImagePost).visibility =
                                    View.VISIBLE
                                val imageUrl = attachmentList[0].url
                                ImageLoader.loadImage(
                                    feedItem.context,
                                    imageUrl,

                                    feedItem.findViewById(R.id.feedSingleImage),attachmentList[0].type
                                )
                                // Images open through GroupClickListener. Videos get a play badge
                                // and open through SheetOptionClickListener, both in mode 1.
                                if(attachmentList[0].type=="IMAGE") {
                                    feedItem.findViewById<View>(R.id.layoutSingleImagePost).setOnClickListener(
                                        GroupClickListener(feedItem, attachmentList,groupId,groupType,1)
                                    )
                                }else{
                                    feedItem.findViewById<ImageView>(R.id.imgPlayVideoSingle).visibility = View.VISIBLE
                                    feedItem.findViewById<View>(R.id.layoutSingleImagePost).setOnClickListener(
                                        SheetOptionClickListener(feedItem, attachmentList,groupId,groupType,1)
                                    )

                                }
                            }else ->{
                                feedItem.findViewById<View>(R.id.layoutSingleDocument).visibility = View.VISIBLE
                                feedItem.findViewById<TextView>(R.id.txtDocumentName).text = attachmentList[0].fileName
                            // The extension is upper-cased, so "pdf" becomes "PDF File".
                            feedItem.findViewById<TextView>(R.id.txtDocumentDescription).text = "${attachmentList[0]?.fileExtension?.toUpperCase()} File"
                            // The download icon passes mode 24, the host listener and the whole
                            // list to ViewSponsorClickListener.
                            feedItem.findViewById<ImageView>(R.id.imgDownloadFile).setOnClickListener(ViewSponsorClickListener(24, itemClickListener, attachmentList))
                        }
                    }
                    }
                    // Index 1 is safe here because the empty and single-item cases were handled
                    // earlier. The type match is case-sensitive.
                    attachmentList[0].type.equals("DOCUMENT",false)  && attachmentList[1].type.equals("DOCUMENT",false) -> {
                        feedItem.findViewById<View>(R.id.layoutMultipleDoc).visibility = View.VISIBLE
                        feedItem.findViewById<TextView>(R.id.txtMultipleDocumentName).text = attachmentList[0].fileName
                        feedItem.findViewById<TextView>(R.id.txtMultipleDocumentDescription).text = "${attachmentList[0]?.fileExtension?.toUpperCase()} File"

                    }
                    else -> {
                        // Only the first two attachments are drawn as tiles; later items are not
                        // shown by this method.
                        feedItem.findViewById<View>(R.id.layoutMultiplePost).visibility = View.VISIBLE
                        val firstImageUrl = attachmentList[0]
                        // Image and video tiles load a picture and toggle the video badge. A
                        // DOCUMENT tile shows the document icon, and any other type hides it.
                        if(firstImageUrl.type=="IMAGE" || firstImageUrl.type=="VIDEO") {
                            feedItem.findViewById<ImageView>(R.id.imgFirst).visibility = View.VISIBLE
                            ImageLoader.loadImage(
                                feedItem.context,
                                firstImageUrl.url,
                                feedItem.findViewById<ImageView>(R.id.imgFirst),firstImageUrl.type
                            )
                           if(attachmentList[0].type.equals("VIDEO",false)){
                               feedItem.findViewById<ImageView>(R.id.imgFirstVideo).visibility =
                                   View.VISIBLE
                           }else{
                               feedItem.findViewById<ImageView>(R.id.imgFirstVideo).visibility =
                                   View.GONE
                           }
                        }else if(firstImageUrl.type=="DOCUMENT"){
                           feedItem. findViewById<ImageView>(R.id.imgDocFirst).visibility =
                                View.VISIBLE
                        }else{
                            feedItem. findViewById<ImageView>(R.id.imgDocFirst).visibility =
                                View.GONE
                        }

                        val secondImageUrl = attachmentList[1]
                        if(secondImageUrl.type=="IMAGE" || secondImageUrl.type=="VIDEO") {
                            feedItem.findViewById<ImageView>(R.id.imgSecond).visibility =
                                View.VISIBLE
                            ImageLoader.loadImage(
                                feedItem.context,
                                secondImageUrl.url,
                                 feedItem.findViewById<ImageView>(R.id.imgSecond),secondImageUrl.type
                            )

                            if(attachmentList[1].type.equals("VIDEO",false)){
                                feedItem.findViewById<ImageView>(R.id.imgSecondVideo).visibility =
                                    View.VISIBLE
                            }else{
                                feedItem.findViewById<ImageView>(R.id.imgSecondVideo).visibility =
                                    View.GONE
                            }
                        }else if(secondImageUrl.type=="DOCUMENT"){
                           feedItem. findViewById<ImageView>(R.id.imgDocSecond).visibility =
                                View.VISIBLE
                        }else{
                            feedItem. findViewById<ImageView>(R.id.imgDocSecond).visibility =
                                View.GONE
                        }
                    }
                }
            }else{
                // An empty list hides the rlView child inside feedItem rather than feedItem
                // itself.
                feedItem.findViewById<View>(R.id.rlView).visibility = View.GONE
            }
        }
    }

}
