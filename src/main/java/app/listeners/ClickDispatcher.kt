/*
 * Runs one of many screen and list actions when a view is clicked. The action is chosen by an
 * integer fixed at construction: 0 through 28 each have their own branch, and every other number
 * falls to the last branch. The class keeps no state of its own. Each branch casts target and
 * payload to the types that branch expects, then reads or writes fields on those objects, starts
 * activities, opens dialogs or sends requests. Callers must therefore build each instance with a
 * caseId whose branch matches the runtime types of the two objects they pass.
 */
package app.listeners

import analytics.AnalyticsClient
import app.adapter.FullImagePagerAdapter
import app.adapter.GroupDatabaseAdapter
import app.adapter.GroupFeedAdapter
import app.adapter.GroupFeedAdapter2
import app.adapter.LinkAdapter
import app.adapter.ProductSearchAdapter
import app.adapter.SearchPostAdapter
import app.adapter.TagsAdapter2
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hbb20.CountryCodePicker
import com.fendeno.app.activity.AboutGroupActivity
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.app.activity.AddJobOpeningActivity
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.app.activity.AppSettingActivity
import com.fendeno.app.activity.CreateNewGroupInfoActivity
import com.fendeno.app.activity.EditAboutGroupActivity
import com.fendeno.app.activity.FileDetailsActivity
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.app.activity.GroupJoiningAnswerActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.app.activity.SponsorDetailActivity
import com.fendeno.app.activity.UpdateBasicProfileActivity
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import app.media.AppUiHelper
import app.media.NetworkUtils
import api.model.Attachment
import api.model.Banner
import api.model.CategoryItem
import api.model.Event2
import api.model.Feed
import api.model.FeedPost
import api.model.GroupInfo
import api.model.GroupUserResponse
import api.model.Link
import api.model.PostRequest
import api.model.ProfileResponse
import api.model.SponsorData
import api.model.Tag
import org.json.JSONException
import org.json.JSONObject
import app.profile.GroupEventTracker

/** Click listener that runs the screen-specific action selected by [caseId] on [target] and [payload]. */
class ClickDispatcher(
    val caseId: Int,
    val target: Any?,
    val payload: Any?,
) : View.OnClickListener {
    /**
     * Every branch uses an unchecked as cast, so a target or payload of the wrong type for the
     * given caseId throws ClassCastException at click time rather than at construction. The
     * clicked view itself is never read.
     */
    override fun onClick(view: View) {
        when (caseId) {
            0 -> {
                val activity = target as AboutGroupActivity
                val item = payload as MenuItem
                activity.onOptionsItemSelected(item)
            }
            1 -> {
                val activity = target as AboutGroupActivity
                val groupInfo = payload as GroupInfo
                val ga = GroupEventTracker(activity)
                val groupId = activity.groupId
                val groupType = activity.groupType
                (ga.analytics as AnalyticsClient).track("Group Rules Viewed", JSONObject().apply {
                    // A JSONException from put is printed and swallowed, so track is still called
                    // with whatever properties were set before the failure.
                    try {
                        put("group_id", groupId)
                            .put("group_type", groupType)
                            .put("location", "group-details-page")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                })
                // The extra keys must match the ones EditAboutGroupActivity reads; this rules
                // action always sends is_about as false.
                val intent = Intent(activity, EditAboutGroupActivity::class.java)
                intent.putExtra("MyClass", groupInfo)
                intent.putExtra("is_about", false)
                activity.startActivity(intent)
            }
            2 -> {
                val activity = target as AddDealActivity
                val categoryItem = payload as CategoryItem
                val categories = categoryItem.getCategories()
                // A new dialog and a new adapter are created on every click and stored on the
                // activity, replacing any earlier ones, so later code reading categoryDialog or
                // categoryAdapter sees this instance.
                activity.categoryDialog = BottomSheetDialog(activity)
                val dialogView = activity.layoutInflater.inflate(R.layout.bottom_filter_dialog, null)
                activity.categoryDialog!!.setContentView(dialogView)
                // After setContentView, the inflated view's parent is the sheet container, so
                // BottomSheetBehavior.from can reach its behavior and force the sheet fully
                // expanded instead of peeking.
                val bottomSheet = dialogView.parent as View
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
                activity.categoryDialog?.findViewById<TextView>(R.id.txtCategoryName)?.text = activity.getString(R.string.select_category)
                // Row direction with flex-start lays the category tags out left to right from the
                // start edge.
                val flexboxLayoutManager = FlexboxLayoutManager(activity).apply {
                    flexDirection = FlexDirection.ROW
                    justifyContent = JustifyContent.FLEX_START
                }
                activity.categoryDialog?.findViewById<RecyclerView>(R.id.rvFilterCategory)?.layoutManager = flexboxLayoutManager
                activity.categoryAdapter = TagsAdapter2(activity, categories, activity.categoryPicker)
                // The activity's current categoryId is handed to the adapter as text, so the list
                // opens with the existing choice marked.
                activity.categoryAdapter!!.selectedCategory = activity.categoryId.toString()
                activity.categoryDialog?.findViewById<RecyclerView>(R.id.rvFilterCategory)?.adapter = activity.categoryAdapter
                activity.categoryDialog?.show()
            }
            3 -> {
                val fields = target as List<Place.Field>
                val activity = payload as AddJobOpeningActivity
                // The autocomplete screen is limited to cities and returns the listed Place
                // fields; its result comes back to the activity's onActivityResult under request
                // code 101.
                val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).setTypeFilter(TypeFilter.CITIES).build(activity)
                activity.startActivityForResult(intent, 101)
            }
            4 -> {
                val dialog = target as BottomSheetDialog
                val activity = payload as AddJobOpeningActivity
                // The sheet closes first. All contact icons are then reset before only the
                // WhatsApp icon is marked, so exactly one option shows as chosen.
                // updateContactOption runs only after the new type is stored.
                dialog.dismiss()
                activity.resetContactIcons(dialog)
                dialog.findViewById<ImageView>(R.id.imgWp)!!.isSelected = true
                activity.selectedContactType = "WHATSAPP"
                activity.updateContactOption()
            }
            5 -> {
                val dialog = target as BottomSheetDialog
                val activity = payload as AddRequirementActivity
                // Same order as the WhatsApp choice, except that the icon reset is called on the
                // AddRequirementActivity class rather than on the instance.
                dialog.dismiss()
                AddRequirementActivity.resetContactIcons(dialog)
                dialog.findViewById<ImageView>(R.id.imgCall)!!.isSelected = true
                activity.contactType = "CONTACT"
                activity.applyContactOption()
            }
            6 -> {
                val activity = target as AddYourOfferActivity
                val type = payload as String?
                // The submit button is disabled before the request is built, so a second tap
                // cannot start another submit while this one runs; a failure enables it again.
                activity.submitButton?.isEnabled = false
                activity.submitOffering(type)
            }
            7 -> {
                val dialog = target as BottomSheetDialog
                val activity = payload as AddYourOfferActivity
                // Same reset-then-mark order as the other contact sheets, here choosing the call
                // option.
                dialog.dismiss()
                activity.clearContactSelection(dialog)
                dialog.findViewById<ImageView>(R.id.imgCall)!!.isSelected = true
                activity.contactMode = "CONTACT"
                activity.updateContactOption()
            }
            8 -> {
                val dialog = target as BottomSheetDialog
                val activity = payload as AppSettingActivity
                dialog.dismiss()
                // The account deletion request is prefilled into a support email whose body embeds
                // the activity's mobileNumber.
                val body = "Hello,\n\nI would like to delete my account associated with the cell number ${activity.mobileNumber}.\n\nThank you!"
                AppUiHelper.composeSupportEmail(activity, activity.getString(R.string.email_title),body)
            }
            9 -> {
                val dialog = target as BottomSheetDialog
                val activityCreateNewGroupInfoActivity = payload as CreateNewGroupInfoActivity
                dialog.dismiss()
               AppUiHelper.dialDefaultPhone(activityCreateNewGroupInfoActivity)
            }
            10 -> {
                val attachment = target as Attachment?
                val activityFileDetailsActivity = payload as FileDetailsActivity
                // A null attachment does nothing. Otherwise the download dialog receives the
                // attachment, the rlMainFileDetails layout and the activity's group id and type.
                if (attachment != null) {
                    activityFileDetailsActivity.fileController.showDownloadDialog(activityFileDetailsActivity, attachment, activityFileDetailsActivity.findViewById<RelativeLayout>(R.id.rlMainFileDetails), activityFileDetailsActivity.groupId, activityFileDetailsActivity.groupType)
                }
            }


            11 -> {
                val dialog = target as BottomSheetDialog
                val activityFilterPostActivity = payload as FilterPostActivity
                dialog.dismiss()
                // The sheet is dismissed before the report starts for the activity's postId.
                AppUiHelper.reportPost(activityFilterPostActivity, activityFilterPostActivity.postId)
            }
            12 -> {
                val model = target as GroupUserResponse?
                val activity = payload as GroupJoiningAnswerActivity
                val map = HashMap<String, String?>()
                map["user"] = model?.groupUser?.user?.id.toString()
                map["group"] = model?.groupUser?.group?.id.toString()
                // The admin action is sent only when a network is available. Its result is
                // observed with the activity as lifecycle owner and handled by a ResponseObserver
                // built with 14 and the activity. When offline, the no-internet dialog is shown
                // instead.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    (activity.viewModel.value as AdminToolsViewModel).sendAdminAction(map).observe(activity, ResponseObserver(14, activity))
                } else {
                    activity.getString(R.string.internet_error)
                    activity.showNoInternetDialog()
                }
            }
            13 -> {
                val activity = target as GroupMemberProfileActivity
                val model = payload as ProfileResponse?
                val ga = GroupEventTracker(activity)
                val groupId = activity.groupId
                val groupType = activity.groupData?.groupUser?.group?.groupType
                val userId = activity.userId
                (ga.analytics as AnalyticsClient).track("Member WA Chat Clicked", JSONObject().apply {
                    // As with the rules event, a JSONException is printed and tracking still goes
                    // ahead.
                    try {
                        put("group_id", groupId)
                            .put("group_type", groupType)
                            .put("user_id", userId)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                })
                val message: String
                val name = "${model?.firstName} ${model?.lastName}"
                // The greeting is filled in only when groupJoining is not true and destination is
                // not "PendingList"; in both other cases WhatsApp is opened with an empty message.
                message = if (activity.groupJoining != true) {
                    if (activity.destination != "PendingList") {
                        "Hello $name, I am ${activity.memberProfile?.firstName} ${activity.memberProfile?.lastName}. We are part of a common group on the ${activity.getString(R.string.app_name)} app."
                    } else {
                        ""
                    }
                } else {
                    ""
                }
                // The first two branches together show the unavailable notice whenever
                // isWhatsappVisible is 0, at any rank. Examples: rank 2 with visibility 0 shows
                // the notice. Rank 0 with visibility 1 opens the sheet asking the user to turn on
                // WhatsApp. Rank 2 with visibility 1 opens WhatsApp with the member's phone
                // number. If groupData is null, visibility compares as not 0, so rank 0 opens the
                // sheet and any other rank opens WhatsApp.
                if (activity.groupRank != null && activity.groupRank == 0 && activity.groupData?.groupUser?.isWhatsappVisible == 0) {
                    activity.showWhatsappUnavailable(name)
                } else if ((activity.groupRank == null || activity.groupRank != 0) && activity.groupData?.groupUser?.isWhatsappVisible == 0) {
                    activity.showWhatsappUnavailable(name)
                } else if (activity.groupRank != null && activity.groupRank == 0 && activity.groupData?.groupUser?.isWhatsappVisible != 0) {
                    // Missing login-user status counts as 0 for both visibility flags passed to
                    // the privacy listener behind the change-setting link.
                    val isEmailPrivacy = activity.groupData?.loginUserStatus?.isEmailVisible ?: 0
                    val isMobile = activity.groupData?.loginUserStatus?.isMobileVisible ?: 0
                    val callProfile = activity.layoutInflater.inflate(R.layout.bottom_dialog_sender_wp, null)
                    val dialog = BottomSheetDialog(activity)
                    dialog.setContentView(callProfile)
                    dialog.findViewById<TextView>(R.id.txtMessageSender)!!.text = activity.getString(R.string.tern_on_whatsapp) + " " + name + "!"
                    dialog.findViewById<TextView>(R.id.txtChangedSetting)!!.setOnClickListener(GroupPrivacyClickListener(isEmailPrivacy, isMobile, dialog, activity))
                    dialog.show()
                } else {
                   AppUiHelper.openWhatsApp(activity,model?.phoneNumber,message)
                }
            }
            14 -> {
                val activity = target as GroupMemberProfileActivity
                val bottomSheetWp = payload as com.google.android.material.bottomsheet.BottomSheetDialog
                // Flips the WhatsApp selection icon and records its new state: an unselected icon
                // becomes selected and lastIndex becomes 1; a selected one is cleared and
                // lastIndex becomes 0.
                val isSelected = bottomSheetWp.findViewById<ImageView>(R.id.imgSelectWp)!!.isSelected
                bottomSheetWp.findViewById<ImageView>(R.id.imgSelectWp)!!.isSelected = !isSelected
                activity.lastIndex = (if (!isSelected) "1" else "0").toInt()
            }
            15 -> {
                val bottomSheetDialog = target as BottomSheetDialog
                val activity = payload as PostDetailsActivity
                bottomSheetDialog.dismiss()
                val map = HashMap<String, Any?>()
                // The id comes from currentPost and is null when no post is loaded; feedType is
                // the activity's postType.
                map["id"] = activity.currentPost?.getId()
                map["feedType"] = activity.postType
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    // The loader is shown before the request, so it is already visible while the
                    // PostDetailsObserver3 built with 1 handles the response.
                    activity.showLoader(1)
                    activity.postDetailsViewModel.sendPostRequest(map).observe(activity, PostDetailsObserver3(activity, 1))
                } else {
                    activity.getString(R.string.internet_error)
                    activity.showNoInternetDialog()
                }
            }
            16 -> {
                val sponsorDataObject = target as SponsorData
                val activity = payload as SponsorDetailActivity
                // Only the first entry of the sponsor's links is used; it is cast to Link, and its
                // URL text is opened.
                val url = (sponsorDataObject.getLinks()[0] as Link).getUrl().toString()
                AppUiHelper.openUrl(activity, url)
            }
            17 -> {
                val fields = target as List<Place.Field>
                val activity = payload as UpdateBasicProfileActivity
                // Same city-only autocomplete as the job opening screen, with the result returned
                // to the profile activity under code 101.
                val intent = Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields).setTypeFilter(TypeFilter.CITIES).build(activity)
                activity.startActivityForResult(intent, 101)
            }
            18 -> {
                val activity = target as WritePostActivity
                val type = payload as String?
                activity.sendButton?.isEnabled = false
                val html: String = activity.mentionAutoCompleteController.htmlText
                // The request carries the mention controller's HTML as its description and the
                // activity's links, and starts with an empty attachment list that later steps fill
                // in.
                activity.lastUploadResponse = PostRequest().apply {
                    description = html
                    links = activity.links
                    attachment = mutableListOf()
                }
                // With no files queued: type "add" goes to fetchAttachments, while any other type,
                // including null, sets the request id to postId and saves. With files queued,
                // registerAttachment(0) is called whatever the type.
                if (activity.fileUploadViewModel.files.isEmpty()) {
                    if (type == "add") {
                        activity.lastUploadResponse?.let { activity.fetchAttachments(it) }
                    } else {
                        activity.lastUploadResponse?.id = activity.postId
                        activity.lastUploadResponse?.let { activity.savePost(activity.postId, it) }
                    }
                } else {
                    activity.registerAttachment(0)
                }
            }
            19 -> {
                val listener = target as (Int) -> Unit
                val viewHolder = payload as GroupFeedAdapter.PostViewHolder
                // The position is read at click time, not bind time, so it reflects later inserts
                // and removals. RecyclerView reports NO_POSITION when the holder is not bound, and
                // that value is passed on unchanged.
                listener.invoke(viewHolder.getBindingAdapterPosition())
            }
            20 -> {
                val listener = target as ProductSearchAdapter.ProductSearchListener
                val query = payload as String
                // The query string is forwarded unchanged to the search listener.
                listener.onSearchChanged(query)
            }
            21 -> {
                val listener = target as (Int) -> Unit
                val viewHolder = payload as SearchPostAdapter.SearchPostViewHolder
                listener.invoke(viewHolder.getBindingAdapterPosition())
            }
            22 -> {
                val viewHolder = target as LinkAdapter.LinkViewHolder
                val viewType = payload as Banner
                // The banner's URL opens in a web view, using the item view's context because the
                // holder is not an activity.
                AppUiHelper.openWebView(viewHolder.itemView.context, viewType.getUrl())
            }
            23 -> {
                val adapter = target as FullImagePagerAdapter
                val imageUrl = payload as Attachment
                // The clicked attachment is forwarded to the adapter's listener.
                adapter.listener.onImageClick(imageUrl)
            }
            24 -> {
                val listener = target as (Int) -> Unit
                val viewHolder = payload as GroupDatabaseAdapter.ItemViewHolder
                // Same click-time position lookup as the feed and search post holders.
                listener.invoke(viewHolder.getBindingAdapterPosition())
            }
            25 -> {
                val viewHolder = target as GroupFeedAdapter2.AdminPostViewHolder
                val feed = payload as Feed
                // The Feed bound to this admin post is forwarded to the holder's listener.
                viewHolder.listener.onFeedItemAction(feed)
            }
            26 -> {
                val viewHolder = target as GroupFeedAdapter2.EventViewHolder
                // The event may be null and is passed on as is, together with the holder's current
                // binding position.
                val event = payload as Event2?
                viewHolder.listener.onPostClick(event, viewHolder.bindingAdapterPosition)
            }
            27 -> {
                val viewHolder = target as GroupFeedAdapter2.ForumPostViewHolder
                val feed = payload as Feed
                // Same Feed forwarding as the admin post branch, for forum posts.
                viewHolder.listener.onFeedItemAction(feed)
            }
            28 -> {
                val viewHolder = target as GroupFeedAdapter2.JobPostViewHolder
                val feed = payload as Feed
                // Same Feed forwarding again, for job posts.
                viewHolder.listener.onFeedItemAction(feed)
            }
            else -> {
                // Any caseId not matched above, including negatives or values past 28, is treated
                // as an offering click. A null FeedPost skips the listener entirely.
                val viewHolder = target as GroupFeedAdapter2.OfferingViewHolder
                val offering = payload as FeedPost?
                offering?.let { viewHolder.listener.onItemAction(it) }
            }
        }
    }
}
