/*
 * Dispatches view clicks to one of many behaviours, chosen by an integer action code fixed at
 * construction. onClick switches on that code and casts owner, first and second to the types that
 * branch expects, so each caller must put objects in the matching slots or the cast throws at
 * click time. Most branches first dismiss a dialog or bottom sheet handed in, then do one of three
 * things: open another screen with an Intent, start a network request whose LiveData result is
 * observed by the host activity, or update views in place. Any code not matched, including 14 to
 * 23 and negative values, falls into the bio-saving branch.
 */
package app.listeners




import api.model.ApiResponse
import androidx.lifecycle.MutableLiveData
import dates.DateFormatter
import android.content.Intent
import android.net.Uri
import android.view.View
import android.app.AlertDialog
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.app.activity.AddJobOpeningActivity
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.app.activity.CollectPaymentDonationActivity
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.EventMeetingActivity
import com.fendeno.app.activity.FileDetailsActivity
import com.fendeno.app.activity.FilterPostActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupSurveyActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.app.activity.StartDiscussionActivity
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.ljuniversity.app.R
import api.model.Attachment
import api.model.Event2
import api.model.Feed
import api.model.FeedEntry
import api.model.FeedItem
import api.model.FeedPost
import api.model.ProfileResponse
import app.adapter.AdminPostAdapter
import app.adapter.AdminFeedAdapter
import app.adapter.GroupFeedAdapter3
import app.adapter.OfferingsAdapter
import app.fragments.AdminFeedFragment
import app.fragments.GroupOfferingFragment
import app.fragments.GroupRequirementsFragment
import app.fragments.ProfileFragment
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.ProfileBinder
import app.network.ObjectResultCallback
import app.media.AppUiHelper
import app.media.NetworkUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Click handler shared by several screens; [action] selects the behaviour and
 * [owner], [first] and [second] carry the objects that behaviour works on.
 */
class ClickActionListener : View.OnClickListener {
    /**
     * Selects the branch in onClick; it is a val set once, so a given listener instance always
     * performs the same behaviour on every click.
     */
    val action: Int
    /**
     * The meaning of first and second depends on action. Branches that cast second to a non-null
     * type throw if it is null, while those casting to a nullable type (codes 0, 2, 7, 8, 11)
     * accept it.
     */
    val first: Any?
    val second: Any?
    val owner: Any?

    constructor(action: Int, owner: Any?, first: Any?, second: Any?) {
        // Stores the values as given with no checking, so a code paired with the wrong payload
        // types only shows up when the view is clicked.
        this.action = action
        this.owner = owner
        this.first = first
        this.second = second
    }

    /**
     * Leaves second null, which suits branches that never read it, such as code 24, or that cast
     * it as nullable.
     */
    constructor(action: Int, owner: Any?, first: Any?) : this(action, owner, first, null)

    /**
     * Each branch casts its payloads before dismissing anything or sending a request, so a wrong
     * payload type fails before any side effect happens.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Shows the file details bottom sheet
                val activity = owner as FileDetailsActivity
                val attachment = first as Attachment?
                val event = second as Event2?
                val defaultValue = FileDetailsActivity.DEFAULT_VALUE
                // Inflated with a null parent because the bottom sheet supplies the container
                // through setContentView below.
                val inflate = activity.layoutInflater.inflate(R.layout.bottom_dialog_file_details, null)
                val dialog = BottomSheetDialog(activity)
                // The sheet's views are looked up on the dialog only after its content is set;
                // otherwise findViewById would return null and the !! below would throw.
                dialog.setContentView(inflate)
                (dialog.findViewById<View>(R.id.txtFullName) as TextView?)!!.text = attachment?.originalFilename
                // ProfileBinder fills the author image and name views from event's author, and the
                // group id is attached afterwards through setGroupId; with a null event both
                // author and group id are null.
                ProfileBinder(
                    dialog.findViewById<View>(R.id.imgPostByImage) as ImageView?,
                    dialog.findViewById<View>(R.id.postByName) as TextView?,
                    event?.author,
                    null, null, null, 120
                ).setGroupId(event?.group?.id)
                (dialog.findViewById<View>(R.id.postByDate) as TextView?)!!.text =
                    DateFormatter.formatDate(event?.createTime.toString())
                // Shown only after all fields are filled. With a null event or createTime, the
                // text "null" is what reaches formatDate.
                dialog.show()
            }
            1 -> {
                val dialog1 = owner as BottomSheetDialog
                val activity1 = first as FilterPostActivity
                val feed = second as Feed
                val defaultPosition1 = FilterPostActivity.defaultPosition
                // The sheet is dismissed before the connectivity check, so it closes whether or
                // not the request is made.
                dialog1.dismiss()
                // The id is sent as text; a null id would become the string "null".
                val feedId = feed.id
                // A pinned feed is unpinned and any other one pinned; the second observer argument
                // (1 or 0) tells FilterPostObserver which of the two results it is receiving.
                if (feed.isPinned == true) {
                    // When offline, no request is made and only showError runs, so the pin state
                    // stays as it was.
                    if (NetworkUtils.isNetworkAvailable(activity1)) {
                        val observer = FilterPostObserver(activity1, 1)
                        // Loading state is switched on before the request is issued.
                        activity1.setLoading(1)
                        // Observed with the activity as lifecycle owner, so results stop being
                        // delivered once the activity is destroyed.
                        activity1.feedViewModel.unpinFeed(feedId.toString())
                            .observe(activity1, observer)
                    } else {
                        (activity1.getString(R.string.internet_error))
                        activity1.showError()
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable(activity1)) {
                        // Code 0 marks the pin result, paired with code 1 used for unpin above.
                        val observer1 = FilterPostObserver(activity1, 0)
                        activity1.setLoading(1)
                        activity1.feedViewModel.pinFeed(feedId.toString())
                            .observe(activity1, observer1)
                    } else {
                        (activity1.getString(R.string.internet_error))
                        activity1.showError()
                    }
                }
            }
            2 -> {
                val bottomSheet = owner as BottomSheetDialog
                val act = first as FilterPostActivity
                val author = second as ProfileResponse?
                val defaultPosition = FilterPostActivity.defaultPosition
                // After the sheet closes, the author's profile opens within the activity's group;
                // a missing author passes a null id.
                bottomSheet.dismiss()
                val patterns = AppUiHelper.linkPattern
                // The "posted-by" tag is passed along with the author and group ids.
                AppUiHelper.openMemberProfileLocation(act, author?.id, act.groupId, "posted-by")
            }
            3 -> {
                val bottomSheetDialog = owner as BottomSheetDialog
                val feedItem = first as Feed
                val activity2 = second as GroupFeedsActivity
                val defaultPosition2 = GroupFeedsActivity.DEFAULT_POSITION
                bottomSheetDialog.dismiss()
                // The request body holds exactly two keys, id and feedType.
                val body = HashMap<String, Any?>()
                // ADMIN_POST feeds take the id from postAdmin and every other type takes it from
                // event. For example, feedType "EVENT" with event.id 42 sends id 42 and feedType
                // "EVENT".
                val feedId1 = (if (feedItem.feedType == "ADMIN_POST") feedItem.postAdmin else feedItem.event)?.id
                body["id"] = feedId1
                body["feedType"] = feedItem.feedType
                if (NetworkUtils.isNetworkAvailable(activity2)) {
                    // Code 4 tells GroupFeedsObserver that the result belongs to the reminder
                    // request.
                    val observer2 = GroupFeedsObserver(activity2, 4)
                    activity2.setLoading(1)
                    // Unlike the pin branch, this call goes directly through the repository's
                    // apiClient with its userId, and its result is routed into a fresh LiveData.
                    val repository = activity2.feedViewModel.postLikeRepository
                    val liveData = MutableLiveData<ApiResponse<Any>>()
                    repository.apiClient.sendFeedReminder(repository.userId, body)
                        .enqueue(ObjectResultCallback(liveData))
                    // The call is enqueued before this observer is attached, which is fine because
                    // LiveData hands the latest value to an observer when it starts observing.
                    liveData.observe(activity2, observer2)
                } else {
                    (activity2.getString(R.string.internet_error))
                    activity2.showError()
                }
            }
            4 -> {
                val activity3 = owner as GroupSurveyActivity
                val dialogLayout = first as View
                // The selection is read from the txtGoogleForms view in the dialog layout and
                // copied into the activity's txtFormType view before the dialog closes; both
                // lookups use !!, so a missing view throws.
                val dialogBuilder = second as AlertDialog
                val defaultFormType = GroupSurveyActivity.formType
                (activity3.findCachedViewById(R.id.txtFormType) as TextView?)!!.text = (dialogLayout.findViewById<View>(R.id.txtGoogleForms) as TextView?)!!.text.toString()
                dialogBuilder.dismiss()
            }
            5 -> {
                // Opens the matching editor for the post's type
                val bottomSheetDialog = owner as BottomSheetDialog
                val activity4 = first as PostDetailsActivity
                val feedItem1 = second as Event2
                val defaultIndex = PostDetailsActivity.DEFAULT_INDEX
                // The sheet is dismissed before the post type is checked, so it closes even when
                // no editor opens.
                bottomSheetDialog.dismiss()
                // The editor is chosen from the activity's postType, not from the Event2 passed
                // in, which only supplies the id and, for two types, loginUserRole.
                val postType = activity4.postType
                // A null postType, or any type other than the nine listed, opens nothing.
                if (postType != null) {
                    when (postType) {
                        "OFFERINGS_POST" -> {
                            val intent = Intent(activity4, AddYourOfferActivity::class.java)
                            // Every editor here receives type "edit", the group id, the post id
                            // and is_from_post_details set to true.
                            intent.putExtra("type", "edit")
                            intent.putExtra("groupId", activity4.groupId)
                            intent.putExtra("id", feedItem1.id)
                            intent.putExtra("is_from_post_details", true)
                            activity4.startActivity(intent)
                        }
                        "PAYMENT_DONATION" -> {
                            val intent = Intent(activity4, CollectPaymentDonationActivity::class.java)
                            intent.putExtra("type", "edit")
                            intent.putExtra("groupId", activity4.groupId)
                            intent.putExtra("id", feedItem1.id)
                            intent.putExtra("is_from_post_details", true)
                            activity4.startActivity(intent)
                        }
                        "REQUIREMENTS_POST" -> {
                            val intent = Intent(activity4, AddRequirementActivity::class.java)
                            intent.putExtra("type", "edit")
                            intent.putExtra("groupId", activity4.groupId)
                            intent.putExtra("id", feedItem1.id)
                            intent.putExtra("is_from_post_details", true)
                            activity4.startActivity(intent)
                        }
                        "FORUM_DISCUSSION" -> {
                            val intent = Intent(activity4, StartDiscussionActivity::class.java)
                            intent.putExtra("type", "edit")
                            intent.putExtra("groupId", activity4.groupId)
                            intent.putExtra("id", feedItem1.id)
                            intent.putExtra("is_from_post_details", true)
                            activity4.startActivity(intent)
                        }
                        "JOB_POST" -> {
                            val intent = Intent(activity4, AddJobOpeningActivity::class.java)
                            intent.putExtra("type", "edit")
                            intent.putExtra("groupId", activity4.groupId)
                            intent.putExtra("id", feedItem1.id)
                            intent.putExtra("is_from_post_details", true)
                            activity4.startActivity(intent)
                        }
                        "INTRODUCTION" -> {
                            val intent = Intent(activity4, AddIntroActivity::class.java)
                            intent.putExtra("type", "edit")
                            intent.putExtra("groupId", activity4.groupId)
                            // INTRODUCTION and FORUM_POST are the only cases that also pass
                            // user_role.
                            intent.putExtra("user_role", feedItem1.loginUserRole)
                            intent.putExtra("id", feedItem1.id)
                            intent.putExtra("is_from_post_details", true)
                            activity4.startActivity(intent)
                        }
                        "FORUM_POST" -> {
                            val intent = Intent(activity4, WritePostActivity::class.java)
                            intent.putExtra("type", "edit")
                            intent.putExtra("groupId", activity4.groupId)
                            intent.putExtra("user_role", feedItem1.loginUserRole)
                            intent.putExtra("id", feedItem1.id)
                            intent.putExtra("is_from_post_details", true)
                            activity4.startActivity(intent)
                        }
                        "EVENT" -> {
                            val intent = Intent(activity4, EventMeetingActivity::class.java)
                            intent.putExtra("type", "edit")
                            intent.putExtra("groupId", activity4.groupId)
                            intent.putExtra("id", feedItem1.id)
                            intent.putExtra("is_from_post_details", true)
                            activity4.startActivity(intent)
                        }
                        "ADMIN_POST" -> {
                            val intent = Intent(activity4, CreateAdminPostActivity::class.java)
                            intent.putExtra("type", "edit")
                            intent.putExtra("groupId", activity4.groupId)
                            intent.putExtra("id", feedItem1.id)
                            intent.putExtra("is_from_post_details", true)
                            activity4.startActivity(intent)
                        }
                    }
                }
            }
            6 -> {
                val holder = first as String?
                val holder1 = owner as GroupFeedAdapter3.DiscussionViewHolder

                val context5 = second as FeedEntry
                val objectsGroupId = GroupFeedAdapter3.DiscussionViewHolder.DISCUSSION_TYPE
                val patterns1 = AppUiHelper.linkPattern
                // The string in first is passed as openViewAllLikes' second argument, and the
                // likes list opens for the discussion's post id with the fixed "FORUM_DISCUSSION"
                // and "feed" values.
                AppUiHelper.openViewAllLikes(
                    holder1.itemView.context, holder, context5.post?.id, "FORUM_DISCUSSION",
                    "feed"
                )
            }
            7 -> {
                val vh = first as String?
                val headerHolder = owner as OfferingsAdapter.HeaderViewHolder

                val type = second as String?
                val viewTypeHeader = OfferingsAdapter.HeaderViewHolder.viewTypeHeader
                // Opens the offer editor in add mode with no post id; first supplies the group id
                // and second the group type.
                val i = Intent(headerHolder.itemView.context, AddYourOfferActivity::class.java)
                i.putExtra("type", "add")
                i.putExtra("groupId", vh)
                i.putExtra("group_type", type)
                // Started from the itemView's context, because a view holder is not itself a
                // Context.
                headerHolder.itemView.context.startActivity(i)
            }
            8 -> {
                val adminHolder = owner as AdminFeedAdapter.PostHolder
                val holder2 = first as String?
                val holder3 = second as String?
                val j = AdminFeedAdapter.PostHolder.stable
                val patterns2 = AppUiHelper.linkPattern
                // Uses the two-argument form of openMemberProfileLocation, passing first and
                // second through in order, with no "posted-by" tag.
                AppUiHelper.openMemberProfileLocation(adminHolder.itemView.context, holder2, holder3)
            }
            9 -> {
                // Runs the attachment choice picked in the dialog
                val methodName = owner as AlertDialog
                val fieldName2 = first as String?
                val variableName = second as AttachmentPicker
                methodName.dismiss()
                // A null choice, or any string other than the three below, just closes the dialog.
                if (fieldName2 != null) {
                    when (fieldName2) {
                        "open_gallery" -> variableName.openGalleryWithIntro()
                        "open_document" -> variableName.openDocumentIntro()
                        "general_selection" -> variableName.generalIntro()
                    }
                }
            }
            10 -> {
                val bottomSheet1 = owner as BottomSheetDialog
                val fragment = first as AdminFeedFragment
                val feed1 = second as FeedItem
                val defaultFlag1 = AdminFeedFragment.DEFAULT_FLAG
                bottomSheet1.dismiss()
                // Only PAYMENT_DONATIONS feeds open the donation editor using paymentDonations.id;
                // every other feed type opens the admin post editor using post.id.
                if (feed1.feedType == "PAYMENT_DONATIONS") {
                    val intent1 =
                        Intent(fragment.requireContext(), CollectPaymentDonationActivity::class.java)
                    intent1.putExtra("type", "edit")
                    intent1.putExtra("groupId", fragment.groupId)
                    // A feed without paymentDonations puts a null id extra into the Intent.
                    intent1.putExtra("id", feed1.paymentDonations?.id)
                    fragment.startActivity(intent1)
                } else {
                    val intent2 = Intent(fragment.requireContext(), CreateAdminPostActivity::class.java)
                    intent2.putExtra("type", "edit")
                    intent2.putExtra("groupId", fragment.groupId)
                    intent2.putExtra("id", feed1.post?.id)
                    fragment.startActivity(intent2)
                }
            }
            11 -> {
                val verified = owner as BottomSheetDialog
                val fragment1 = first as AdminFeedFragment
                val author1 = second as ProfileResponse?
                val defaultFlag2 = AdminFeedFragment.DEFAULT_FLAG
                verified.dismiss()
                val patterns3 = AppUiHelper.linkPattern
                // Same profile navigation as code 2, but the context and group id come from the
                // admin feed fragment instead of an activity.
                AppUiHelper.openMemberProfileLocation(fragment1.requireContext(), author1?.id, fragment1.groupId, "posted-by")
            }
            12 -> {
                val launcher = owner as BottomSheetDialog
                val holder4 = first as GroupOfferingFragment
                val feed2 = second as FeedPost
                val defaultPage = GroupOfferingFragment.INITIAL_PAGE
                launcher.dismiss()
                val id = feed2.id
                // Opens the offer editor in edit mode for this post; unlike code 5, no
                // is_from_post_details extra is set.
                val i1 = Intent(holder4.requireContext(), AddYourOfferActivity::class.java)
                i1.putExtra("type", "edit")
                i1.putExtra("groupId", holder4.groupId)
                i1.putExtra("id", id)
                holder4.startActivity(i1)
            }
            13 -> {
                val sheetDialog = owner as BottomSheetDialog
                val holder5 = first as GroupRequirementsFragment
                val fragment2 = second as FeedPost
                val defaultOffset = GroupRequirementsFragment.INITIAL_OFFSET
                sheetDialog.dismiss()
                // The post's response field becomes the mailto recipient, placed as the
                // scheme-specific part of the URI.
                val emailUri = Uri.fromParts("mailto", fragment2.response, null)
                val emailIntent = Intent(Intent.ACTION_SENDTO, emailUri)
                // ACTION_SENDTO with a mailto URI limits the offered apps to those that handle
                // that scheme, and the chooser shows the given title.
                holder5.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"))
            }
            // Code 24 only forwards first, as a FeedPost, to the adapter's listener and never
            // reads second.
            24 -> (owner as AdminPostAdapter.PostActionListener).onForwardClicked(first as FeedPost)
            else -> {
                // Saves the edited short bio
                val i2 = owner as View
                val enabled = first as ProfileFragment
                val opened = second as AlertDialog
                val defaultOffset2 = ProfileFragment.DEFAULT_STATE3
                val shortBio = i2.findViewById<View>(R.id.edtEditBio) as EditText?
                val bioText = shortBio!!.text.toString()
                // An empty bio shows the error toast and leaves the dialog open. Text made only of
                // spaces has a nonzero length and is accepted.
                if (bioText.length > 0) {
                    val tracker = GroupEventTracker(enabled.requireActivity())
                    // A JSON object holding short_bio_updated set to true is built and set as a
                    // user property through the tracker's client before the profile update is
                    // sent.
                    val mFirebaseAnalytics = JSONObject()
                    try {
                        mFirebaseAnalytics.put("short_bio_updated", true)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    tracker.client.setUserProperties(mFirebaseAnalytics)

                    // The body resends displayName as firstName and location as lastName,
                    // alongside the new bio.
                    val body2 = HashMap<String, Any?>()
                    body2["firstName"] = enabled.displayName
                    body2["lastName"] = enabled.location
                    body2["bio"] = bioText
                    // The dialog is dismissed right after fetchProfile returns, without waiting
                    // for any result that call may later deliver.
                    enabled.fetchProfile(body2)
                    opened.dismiss()
                } else enabled.showToast(enabled.getString(R.string.message_error))
            }
        }
    }
}
