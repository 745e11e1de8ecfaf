/*
 * Reacts to results for the group feeds screen, with the constructor's type choosing which
 * response is expected. Type 0 takes a highlight response, stores its highlights on the activity's
 * group data and refreshes the nudges. Type 1 takes the group info and builds the header, the
 * menu, the filter and pinned lists, the click handlers and any first dynamic form, and then loads
 * the first feed page. Any other type handles the result of pinning a post, tracking it and
 * rebuilding the feed adapter. Every branch casts the value to ApiResponse, and success and error
 * each call setLoadingState(0) before any other work.
 */
package app.listeners




import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import api.model.ApiResponse
import api.model.FeedFilter2
import api.model.GroupBadgeCounts
import api.model.FeedHighLightResponse
import api.model.GroupInfo
import api.model.ResultStatus
import com.fendeno.app.activity.GroupFeedsActivity
import app.adapter.FilterPostAdapter
import app.adapter.GroupMenuAdapter
import app.model.FeedFilter
import app.model.MenuOption
import app.profile.GroupEventTracker
import app.profile.IdentityDialog
import com.fendeno.ljuniversity.app.R
import com.skyfishjy.library.RippleBackground
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Keeps no state of its own; every result is written into fields and views of the given activity.
 */
class GroupFeedsObserver2(
    val activity: GroupFeedsActivity,
    val type: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                // The cast is to a non-null type, so a null value or any value that is not an
                // ApiResponse throws here before the status is read.
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoadingState(0)
                        // Null data skips the update, leaving the stored highlights and the nudges
                        // as they were.
                        val feedData = response.data as FeedHighLightResponse?
                        feedData?.let {
                            // A missing highlight list is stored as an empty list. If groupData or
                            // userStatusInGroup is null, the assignment is skipped, but
                            // refreshNudges still runs.
                            activity.groupData?.userStatusInGroup?.feedHighLight =
                                it.feedHighLight ?: ArrayList()
                            activity.refreshNudges()
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoadingState(0)
                        activity.showError(response.message)
                    }

                    else -> {}
                }
            }
            1 -> {
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoadingState(0)
                        // A success with null data only clears the loading state, so the header is
                        // not built and no feeds load.
                        val groupData = response.data as GroupInfo?
                        groupData?.let { data ->
                            activity.groupData = data
                            // Each visibility flag becomes 0 when userStatusInGroup or the flag
                            // itself is missing.
                            activity.feedViewModel.mobileVisibility = data.userStatusInGroup?.isMobileVisible ?: 0
                            activity.feedViewModel.whatsappVisibility = data.userStatusInGroup?.isWhatsappVisible ?: 0
                            activity.feedViewModel.emailVisibility = data.userStatusInGroup?.isEmailVisible ?: 0
                            // Only a non-null cover URL goes to Glide, which caches it on disk and
                            // shows a placeholder while loading. Otherwise a fixed cover drawable
                            // is set directly.
                            if (data.group?.coverPhoto?.url != null) {
                                Glide.with(activity)
                                    .load(data.group?.coverPhoto?.url)
                                    .placeholder(R.drawable.img_cover_photo)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(activity.findViewById<ImageView>(R.id.imgCoverPhoto))
                            } else {
                                activity.findView<ImageView>(R.id.imgCoverPhoto).setImageResource(
                                    R.drawable.img_group_cover_ph
                                )
                            }

                            // Unlike the cover, the icon has no null check and is always passed to
                            // Glide with its own placeholder.
                            Glide.with(activity)
                                .load(data.group?.icon?.url)
                                .apply(RequestOptions.placeholderOf(R.drawable.img_group_default))
                                .into(activity.findViewById<ImageView>(R.id.imgGroupPhoto))
                            // Singular only for exactly one, e.g. 1 gives "1 Member" while 0 and 5
                            // give "0 Members" and "5 Members". The text is also handed to the
                            // offset listener below.
                            val txtMember =
                                data.memberCount.toString() + if (data.memberCount == 1) " Member" else " Members"
                            activity.findView<TextView>(R.id.txtGroupName).text = data.group?.name
                            activity.findView<TextView>(R.id.txtTotalMember).text = txtMember
                            // The active label is shown only when pSettings exists and is active.
                            // Otherwise it is made INVISIBLE, which keeps its space in the layout.
                            if (data.group?.pSettings != null && data.group?.pSettings?.active == true) {
                                activity.findView<TextView>(
                                    R.id.txtGroupActiveMember
                                ).visibility = View.VISIBLE
                                activity.findView<TextView>(
                                    R.id.txtGroupActiveMember
                                ).text = Html.fromHtml("<u>" + data.group?.activePercentage + "% Active</u>")
                                activity.findView<TextView>(
                                    R.id.txtGroupActiveMember
                                ).setOnClickListener(GroupHeaderClickListener(activity, data))
                            } else {
                                activity.findView<TextView>(
                                    R.id.txtGroupActiveMember
                                ).visibility = View.INVISIBLE
                            }

                            // Set user role icon
                            if (data.userStatus?.role == "ADMIN") {
                                // Any role other than ADMIN or SUBADMIN leaves the role image as
                                // it is.
                                activity.findView<ImageView>(R.id.imgRoleImage).setImageResource(
                                    R.drawable.icon_admin
                                )
                            } else if (data.userStatus?.role == "SUBADMIN") {
                                activity.findView<ImageView>(R.id.imgRoleImage).setImageResource(
                                    R.drawable.img_co_admin
                                )
                            }
                            // Setup menu recyclerview
                            val options: List<api.model.OptionItem>? =
                                data.group?.feedOptions

                            // Built from the first letter of each name. A null user, null name
                            // or empty name adds nothing.
                            val initials = "" +
                                activity.currentUser?.firstName?.take(1).orEmpty() +
                                activity.currentUser?.lastName?.take(1).orEmpty()
                            // Keeps only options that are enabled, match a MenuOption by name and
                            // pass showHideItem for the user's role. For example, an enabled
                            // option whose name matches no MenuOption is dropped.
                            val optionList: ArrayList<api.model.OptionItem> = ArrayList()
                            options?.forEach { optionItem ->
                                if (optionItem.isEnabled == true) {
                                    // The name is compared as a string, so a null name becomes
                                    // "null" and matches only an option with that exact name.
                                    val option = MenuOption.values().firstOrNull {
                                        it.optionsName == optionItem.name.toString()
                                    }
                                    option?.let {
                                        // The role is read back from activity.groupData, which now
                                        // holds data. A null role reaches showHideItem as the
                                        // string "null".
                                        if (option.showHideItem(
                                                activity.groupData?.userStatus?.role.toString()
                                            )
                                        ) {
                                            // A new item is built instead of editing the one from
                                            // the server, and the matched MenuOption and its image
                                            // are attached to it.
                                            val option2 = api.model.OptionItem()
                                            option2.setName(optionItem.name)
                                            option2.setIsEnabled(optionItem.isEnabled)
                                            option2.setImageId(option.getImage())
                                            option2.setOption(option)
                                            optionList.add(option2)
                                        }
                                    }
                                }
                            }
                            activity.findView<RecyclerView>(R.id.rvMenuOptions).layoutManager =
                                LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

                            // The adapter is kept on the activity so that imageUrl can be set on
                            // it before it is attached to the list.
                            activity.groupOptions = GroupMenuAdapter(
                                activity,
                                optionList,
                                initials,
                                activity.optionsListener
                            )

                            activity.groupOptions?.imageUrl = activity.currentUser?.profilePicture?.url
                            activity.findView<RecyclerView>(R.id.rvMenuOptions).adapter =
                                activity.groupOptions
                            // Only admins and subadmins trigger the extra loadGroupInfo call.
                            if (data.userStatus?.role == "ADMIN" || data.userStatus?.role == "SUBADMIN") {
                                activity.loadGroupInfo()
                            }

                            // Setup nudge recyclerview
                            if (data.userStatus?.feedHighLight?.isNotEmpty() == false) {
                                activity.findView<RecyclerView>(R.id.rvNudges).visibility = View.GONE
                            } else {
                                activity.refreshNudges()
                            }

                            activity.findViewById<RippleBackground>(R.id.ripple).startRippleAnimation()
                            activity.findView<ImageView>(R.id.imgToolbarGroupMenu).setOnClickListener(
                                GroupFeedsClickListener2(
                                    activity,
                                    2
                                )
                            )
                            activity.findView<ImageView>(R.id.imgToolbarShare).setOnClickListener(
                                GroupFeedsClickListener3(
                                    activity,
                                    1
                                )
                            )
                            // The offset listener gets the group data and the member text built
                            // above.
                            activity.findView<AppBarLayout>(
                                R.id.appbarGroupFeeds
                            ).addOnOffsetChangedListener(
                                GroupFeedsOffsetListener(
                                    activity,
                                    data,
                                    txtMember
                                )
                            )
                            // Setup feed type recyclerview
                            activity.updateFilterVisibility()
                            // When unread counts are null, every filter count below is left null
                            // instead of calling getCount.
                            val badgeCounts: GroupBadgeCounts? = data.unReadCounts
                            val dataFilter: List<FeedFilter2> =
                                data.group?.settings ?: ArrayList()
                            // Entries are appended to the activity's existing feedItems list, the
                            // same list the adapter below receives, rather than to a new list.
                            val filterList: ArrayList<FeedFilter2> = activity.feedItems
                            dataFilter.forEach { feedFilter ->
                                if (feedFilter.isEnabled == true) {
                                    // Only enabled settings whose feed type maps to a FeedFilter
                                    // are kept. Each copy takes the server's text, limit and
                                    // enabled flag, plus the filter's image and badge count.
                                    FeedFilter.fromFeedType(feedFilter.feedType.toString())?.let { feedItem ->
                                        val feedFilterNew = FeedFilter2()
                                        feedFilterNew.feedType = feedFilter.feedType
                                        feedFilterNew.displayText = feedFilter.displayText
                                        feedFilterNew.isEnabled = feedFilter.isEnabled
                                        feedFilterNew.limit = feedFilter.limit
                                        feedFilterNew.imageID = feedItem.getImage()
                                        feedFilterNew.count = if (badgeCounts != null) feedItem.getCount(badgeCounts) else null
                                        feedFilterNew.option = feedItem
                                        filterList.add(feedFilterNew)
                                    }
                                }
                            }

                            // The All entry is inserted after the loop, so it always comes first.
                            // For example, settings A and B give [All, A, B].
                            filterList.add(0, app.model.FeedFilter.createAll())

                            // The filter list scrolls horizontally, like the menu options above.
                            activity.findView<RecyclerView>(R.id.rvFilterOption).layoutManager =
                                LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                            activity.feedTypeAdapter = FilterPostAdapter(
                                activity,

                                filterList,
                                activity.feedTypeListener

                            )
                            activity.findView<RecyclerView>(R.id.rvFilterOption).adapter =
                                activity.feedTypeAdapter
                            // Called only after the new filter adapter is attached.
                            activity.clearFilterFlags()
                            // Build pinned filter list
                            val pinnedList: java.util.ArrayList<FeedFilter2> = activity.pinnedItems
                            // Uses the same settings and the same enabled and mapping rules as the
                            // filter list. The label is chosen here by feed type, and no image or
                            // count is set. A type that maps to a FeedFilter but is not listed
                            // below gets an empty label.
                            data.group?.settings?.forEach { feedFilter ->
                                if (feedFilter.isEnabled == true) {
                                    FeedFilter.fromFeedType(feedFilter.feedType.toString())?.let { feedItem ->
                                        val feedFilterNew = FeedFilter2()
                                        feedFilterNew.feedType = feedFilter.feedType
                                        feedFilterNew.displayText = (
                                            when (feedFilter.feedType) {
                                                "OFFERINGS_POST" -> activity.getString(R.string.all_offering)
                                                "REQUIREMENTS_POST" -> activity.getString(R.string.all_requirement)
                                                "JOB_POST" -> activity.getString(R.string.share_job_opening)
                                                "INTRODUCTION" -> activity.getString(R.string.filter_intro_post)
                                                "FORUM_POST" -> activity.getString(R.string.general_post)
                                                "EVENT" -> activity.getString(R.string.event_meeting)
                                                "ADMIN_POST" -> activity.getString(R.string.important_update)
                                                else -> ""
                                            }
                                        )
                                        feedFilterNew.isEnabled = feedFilter.isEnabled
                                        feedFilterNew.limit = feedFilter.limit
                                        feedFilterNew.option = feedItem
                                        pinnedList.add(feedFilterNew)
                                    }
                                }
                            }

                            // As with the filter list, the All entry is put at index 0 after the
                            // loop.
                            pinnedList.add(0, app.model.FeedFilter.createAll())

                            // Set create post click listener
                            activity.findView<RelativeLayout>(R.id.rlCreatePost).setOnClickListener(
                                GroupFeedClickListener(activity, data)
                            )

                            // Only the first dynamic form is checked. If it is ACTIVE and
                            // isDFormSaved is 0, the identity dialog opens and a form-viewed event
                            // is recorded. In any other case the invite nudge is shown. With no
                            // forms, neither happens.
                            if (data.userStatus?.dynamicForm?.isNotEmpty() == true) {
                                // The check above has already shown the list is non-null with at
                                // least one element, which the index 0 reads need.
                                if (data.userStatus?.dynamicForm!![0]?.status == "ACTIVE" && data.userStatus?.isDFormSaved == 0) {
                                    IdentityDialog(
                                        activity,
                                        activity.groupData?.group,
                                        data.userStatus?.dynamicForm!![0]
                                    )
                                        .apply {
                                            // loading is set on the dialog before
                                            // showIdentityDialog is called.
                                            this.loading = true
                                        }.showIdentityDialog(-1, false)

                                    GroupEventTracker(activity).trackAddProfileTag(
                                        activity.groupId,
                                        activity.groupData?.group?.groupType,
                                        "form-viewed"
                                    )
                                } else {
                                    activity.showInviteNudge()
                                }
                            }
                            // Loads the first feed page only after the header, lists and form
                            // check are done.
                            activity.loadFeeds(1, "")
                            // Click search button in toolbar
                            activity.findView<ImageView>(R.id.imgToolbarSearch).setOnClickListener(
                                GroupFeedClickListener2(activity, 1)
                            )
                            // Click back button in search header
                            activity.findView<ImageView>(R.id.imgBackSearch).setOnClickListener(
                                GroupFeedsClickListener2(activity, 3)
                            )
                            // Click search button in search header
                            activity.findView<CardView>(R.id.cvPostSearch).setOnClickListener(
                                GroupFeedsClickListener3(activity, 2)
                            )
                            // Set cover photo click listener
                            activity.findView<ImageView>(R.id.imgCoverPhoto).setOnClickListener(
                                GroupFeedClickListener(data, activity)
                            )
                            // The data argument comes before activity here, unlike the
                            // active-member label above, so a different GroupHeaderClickListener
                            // constructor handles the photo click.
                            activity.findView<CircleImageView>(R.id.imgGroupPhoto)
                                .setOnClickListener(GroupHeaderClickListener(data, activity))
                        }
                    }

                    // The message goes to showError as is, the same as in type 0.
                    ResultStatus.ERROR -> {
                        activity.setLoadingState(0)
                        activity.showError(response.message)
                    }

                    // LOADING is handled only in this branch, and it passes the same 0 as success
                    // and error.
                    ResultStatus.LOADING -> activity.setLoadingState(0)

                    else -> {}
                }
            }

            else -> {
                // Any type other than 0 or 1 treats the value as the result of pinning a post.
                val response = value as ApiResponse<*>
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        activity.setLoadingState(0)

                        // Tracking and the reload happen only when data is present. A success
                        // without data only clears the loading state.
                        if (response.data != null) {
                            GroupEventTracker(activity).trackPostPinned(
                                activity.groupId,
                                activity.groupData?.group?.groupType,
                                activity.postType
                            )
                            // Rebuilding the adapter reloads page 1, which brings the pinned post
                            // to the top.
                            activity.setupAdapter()
                        }
                    }

                    ResultStatus.ERROR -> {
                        activity.setLoadingState(0)
                        // Pin failures use a dialog, while the other branches use a toast.
                        activity.showAlertDialog(response.message.toString())
                    }

                    else -> {}
                }
            }
        }
    }
}
