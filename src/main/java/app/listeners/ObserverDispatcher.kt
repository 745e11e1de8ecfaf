/*
 * Routes LiveData updates from many screens through one Observer. Each instance pairs an integer
 * selector with the screen object it serves. onChanged picks the branch for that selector, casts
 * target and the emitted value to the types that branch expects, and reacts. Most branches unwrap
 * an ApiResponse the same way: on SUCCESS they clear the loading or progress indicator and, when
 * data is present, update a view model, rebuild a list or dialog, log an event through
 * GroupEventTracker, or close the screen; on ERROR they clear the indicator and show the message.
 * A few branches take plain values such as attachment lists or notification counts. Instances hold
 * no state beyond the two constructor values, so selector and target must be created as a matching
 * pair, or the first cast throws ClassCastException.
 */
package app.listeners

import api.model.FeedPost
import api.model.HomeResponse
import app.adapter.ActionClickListener
import app.adapter.DispatchingClickListener
import app.adapter.FilterOptionAdapter
import app.adapter.QuickAccessLinksAdapter
import app.adapter.SelectSectionAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.AddAddressActivity
import com.fendeno.app.activity.AddContactActivity
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.app.activity.AddHighSchoolActivity
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.app.activity.AddJobOpeningActivity
import com.fendeno.app.activity.AddLinksActivity
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.AddWorkDetailsActivity
import com.fendeno.app.activity.AdminToolsActivity
import com.fendeno.app.activity.CollectPaymentDonationActivity
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.CreateAdminPostActivity
import com.fendeno.app.activity.CreateNewGroupActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupJoiningAnswerActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.app.activity.IndustryDomainFilterActivity
import com.fendeno.app.activity.MainActivity
import com.fendeno.app.activity.QuickAccessActivity
import com.fendeno.app.activity.QuickProfileActivity
import com.fendeno.app.activity.SelectSectionActivity
import com.fendeno.app.activity.ViewQuickAccessLinksActivity
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.app.viewmodel.QuickAccessViewModel
import com.fendeno.ljuniversity.app.R
import app.model.FeedFilter
import app.fragments.AddMembersFragment
import app.fragments.GroupForumFragment
import app.fragments.NotificationFragment2
import app.fragments.OrganizationDetailsFragment
import app.profile.AttachmentPicker
import app.profile.GroupEventTracker
import app.profile.IdentityDialog
import api.model.ApiResponse
import api.model.Attachment
import api.model.Comment
import api.model.Activity2
import api.model.Deal
import api.model.FeedFilter2
import api.model.FeedItem2
import api.model.FileUploadResponse
import api.model.GroupInfo
import api.model.IndustryDomainResponse
import api.model.NotificationCount
import api.model.ProfileResponse
import api.model.QuickAccessCount
import api.model.ContactDetails
import api.model.QuickAccessResponse
import api.model.ResultStatus
import app.media.AppUiHelper
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

/**
 * Each selector from 0 to 26 has its own branch in onChanged, and that branch names the exact
 * class target must be. Any other selector falls through to the upload handler, which expects an
 * OrganizationDetailsFragment. Both properties are fixed at construction, so one instance serves
 * one screen and one stream.
 */
class ObserverDispatcher(
    val selector: Int,
    val target: Any
) : Observer<Any?> {

    /**
     * A cast to ApiResponse<X> only checks the raw ApiResponse class, because generic arguments
     * are erased at run time. A wrong payload type therefore surfaces later, when data is used as
     * X. The suppression covers those unchecked casts.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) { when (selector) {
        // Address save result: on success with data, the saved entry replaces an item in the quick
        // access view model and the screen closes. A success without data only clears the loader
        // and leaves the screen open.
        0 -> { val act = target as AddAddressActivity
            val res = value as ApiResponse<ContactDetails>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    // The loader is cleared before data is checked, so it is off even when the
                    // response carries no data.
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        val vm = act.viewModelLazy.value as QuickAccessViewModel
                        // The list index is addressId converted to Int, and a null addressId means
                        // index 0; for example an addressId of 4 updates item 4.
                        vm.updateItem(act.addressId?.toInt() ?: 0, d)
                        act.finish()
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                ResultStatus.LOADING -> act.setLoading(0)
            }
        }

        // Contact save result, with the same flow as the address branch, but it reads the view
        // model field directly instead of through a lazy holder.
        1 -> { val act = target as AddContactActivity
            val res = value as ApiResponse<ContactDetails>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        val vm = act.viewModel
                        // The same index rule as the address branch applies, using position.
                        vm.updateItem(act.position ?: 0, d)
                        act.finish()
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                ResultStatus.LOADING -> act.setLoading(0)
            }
        }

        // Deal save result. LOADING falls into the empty else, so only SUCCESS and ERROR touch the
        // screen, and returnDeal runs only when data is non-null.
        2 -> { val act = target as AddDealActivity
            val res = value as ApiResponse<Deal>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        act.returnDeal(d)
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                else -> {}
            }
        }

        // High school save result: viewModel is read through value and cast to HomeViewModel. The
        // returned profile's highSchool list replaces the one held there, and then the screen
        // closes.
        3 -> { val act = target as AddHighSchoolActivity
            val res = value as ApiResponse<ProfileResponse>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        val vm = act.viewModel.value as HomeViewModel
                        vm.setHighSchoolList(d.highSchool)
                        act.finish()
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                ResultStatus.LOADING -> act.setLoading(0)
            }
        }

        // Mention suggestions: the users in the response data feed the autocomplete controller.
        // This branch ignores LOADING.
        4 -> { val act = target as AddIntroActivity
            val res = value as ApiResponse<HomeResponse>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        act.mentionAutoCompleteController.setUsers(d.data)
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                else -> {}
            }
        }

        // Attachment picks for a job opening are accepted all or none against a cap of 10 files.
        // With 7 files held and 4 picked, 11 exceeds 10, so the warning reports 3 remaining and
        // none of the 4 are added. With 7 held and 3 picked, all 3 are added in order.
        5 -> { val act = target as AddJobOpeningActivity
            val atts = value as List<Attachment>
            if (atts.size + act.fileUploadViewModel.files.size > 10) {
                val remainingFiles = 10 - act.fileUploadViewModel.files.size
                act.fileController.showSelectLimitWarning(act, remainingFiles, "cross_limit_file")
            } else {
                atts.forEach { att ->
                    act.addAttachment(att)
                }
            }
        }

        // Link save result, with the same flow as the contact branch. defaultPosition converted to
        // Int gives the list index, and null means 0.
        6 -> { val act = target as AddLinksActivity
            val res = value as ApiResponse<ContactDetails>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        val vm = act.viewModel
                        vm.updateItem(act.defaultPosition?.toInt() ?: 0, d)
                        act.finish()
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                ResultStatus.LOADING -> act.setLoading(0)
            }
        }

        // Requirement post result: progress is cleared through setUploadProgress rather than
        // setLoading. On error the submit button is enabled again so the user can resubmit.
        7 -> { val act = target as AddRequirementActivity
            val res = value as ApiResponse<FeedPost>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setUploadProgress(0)
                    val d = res.data
                    if (d != null) {
                        val eventTracker = GroupEventTracker(act)
                        val groupId = act.groupId
                        val groupType = act.groupType
                        // eventData is created outside the try, so if a put throws, the keys added
                        // so far are kept and the event is still logged with them.
                        val eventData = JSONObject()
                        try {
                            // title_text is always true. description_text is true only when the
                            // description is neither null nor empty.
                            val postData = eventData.put("group_id", groupId).put("group_type", groupType)
                                .put("post_id", d.id).put("title_text", true)
                                .put("description_text", d.description != "" && d.description != null)
                            val attachments = d.attachments
                            // JSONObject.put with a null value removes the key, so a post with
                            // null attachments logs no no_of_attachments entry. At most one of the
                            // three contact flags can be true, since each compares contactType
                            // with a different string, and all three are false when contactValue
                            // is empty.
                            postData.put("no_of_attachments", attachments?.size)
                                .put("contact_phone", d.contactValue != "" && d.contactType == "CONTACT")
                                .put("contact_email", d.contactValue != "" && d.contactType == "EMAIL")
                                .put("contact_whatsapp", d.contactValue != "" && d.contactType == "WHATSAPP")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        eventTracker.client.logEvent("Post Added - Requirement", eventData)
                        // A post started from a share intent opens MainActivity instead of
                        // returning to the previous screen. The return leaves onChanged before the
                        // requirement refresh below runs.
                        if (act.intent.hasExtra("share_uri")) {
                            act.showToast("Your post has been uploaded successfully!")
                            act.startActivity(Intent(act, MainActivity::class.java))
                            act.finish()
                            return
                        }
                        // The requirement list is marked for refresh, and the new post id is stored
                        // on the repository before finish, so it outlives this activity.
                        act.sessionHelper?.setRequirementUpdate(true)
                        act.requirementViewModel.postLikeRepository.sessionId = d.id.toString()
                        act.finish()
                    }
                }
                ResultStatus.ERROR -> {
                    act.setUploadProgress(0)
                    act.submitButton?.isEnabled = true
                    act.showError(res.message)
                }
                ResultStatus.LOADING -> act.setUploadProgress(0)
            }
        }

        // Work details result: the success toast shows first, then the view model receives the
        // updated work list and the screen closes.
        8 -> { val act = target as AddWorkDetailsActivity
            val res = value as ApiResponse<ProfileResponse>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        act.showToast("Work details updated successfully")
                        act.viewModel.updateWork(d.work)
                        act.finish()
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                ResultStatus.LOADING -> act.setLoading(0)
            }
        }

        // Admin tool result: any non-null data counts as success. The group removal string is
        // shown, then the home task restarts at MainActivity.
        9 -> { val act = target as AdminToolsActivity
            val res = value as ApiResponse<*>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        act.showToast(act.getString(R.string.remove_group_message))
                        AppUiHelper.launchHomeTask(act, MainActivity::class.java)
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                ResultStatus.LOADING -> act.setLoading(0)
            }
        }

        // Payment or donation collection result. Unlike most branches, SUCCESS does not inspect
        // data, so any successful response sets RESULT_OK and closes the screen.
        10 -> { val act = target as CollectPaymentDonationActivity
            val res = value as ApiResponse<*>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setUploadProgress(0)
                    // The admin feed is marked for refresh, and the caller is told the collection
                    // changed before closing.
                    act.attachmentPicker?.setAdminUpdate(true)
                    act.setResult(Activity.RESULT_OK)
                    act.finish()
                }
                ResultStatus.ERROR -> {
                    act.setUploadProgress(0)
                    act.submitButton?.isEnabled = true
                    act.showToast(res.message)
                }
                ResultStatus.LOADING -> act.setUploadProgress(0)
            }
        }

        // Comment post result: the new comment is appended locally, the list scrolls, other
        // screens are notified, an event is logged, and finally the comments are reloaded.
        11 -> { val act = target as CommentActivity
            val res = value as ApiResponse<Activity2>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        act.commentAdapter?.apply {
                            comments.add(d)
                            notifyItemInserted(comments.size)
                        }
                        val recyclerView = act.findViewById<RecyclerView>(R.id.rvComments)

                        // The scroll target is the adapter's comment count, or 0 when the adapter
                        // is null.
                        recyclerView.scrollToPosition(act.commentAdapter?.comments?.size?:0)
                        val postId = act.postId
                        // currentPage is incremented, and the new value is sent as the post's
                        // totalComments together with the post id. The broadcast uses the action
                        // commentCount, and only receivers registered with LocalBroadcastManager
                        // for that action get it.
                        act.currentPage++
                        val currentPage = act.currentPage
                        val intent = Intent("commentCount")
                        intent.putExtra("data", FeedItem2().apply {
                            this.id = postId
                            this.totalComments = currentPage
                        })
                        LocalBroadcastManager.getInstance(act).sendBroadcast(intent)
                        val eventTracker = GroupEventTracker(act)
                        val groupId = act.groupId
                        // group_type comes from the returned comment's post userStatus rather than
                        // from the activity. It is null when that post is absent.
                        val groupType = d.post?.userStatus
                        val eventData = JSONObject()
                        try {
                            eventData.put("group_id", groupId).put("group_type", groupType)
                                .put("post_id", act.postId).put("comment_id", d.id)
                                .put("post_type", act.postType).put("location", act.amplitudeLocation)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        eventTracker.client.logEvent("Post Comment Added", eventData)
                        act.reloadComments()
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                ResultStatus.LOADING -> act.setLoading(0)
            }
        }

        // Same mention-suggestion handling as the intro branch, except that LOADING also reaches
        // setLoading here.
        12 -> { val act = target as CreateAdminPostActivity
            val res = value as ApiResponse<HomeResponse>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        act.mentionAutoCompleteController.setUsers(d.data)
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                ResultStatus.LOADING -> act.setLoading(0)
            }
        }

        // Group creation result: a bottom sheet confirms the request. Because it is not
        // cancelable, back presses and outside taps do not close it, so the thanks text wired to
        // ThanksClickListener selector 1 is the way out.
        13 -> { val act = target as CreateNewGroupActivity
            val res = value as ApiResponse<*>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        val dialog = act.layoutInflater.inflate(R.layout.bottom_dialog_request_sent, null)
                        val bottomSheetDialog = BottomSheetDialog(act)
                        bottomSheetDialog.setContentView(dialog)
                        bottomSheetDialog.setCancelable(false)
                        // The non-null assertion throws if the inflated layout has no txtThanksYou
                        // view.
                        val txtThanks = bottomSheetDialog.findViewById<TextView>(R.id.txtThanksYou)!!
                        txtThanks.setOnClickListener(ThanksClickListener(bottomSheetDialog, act, 1))
                        bottomSheetDialog.show()
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                ResultStatus.LOADING -> act.setLoading(0)
            }
        }

        // Related posts result. This branch never touches a loading indicator and ignores LOADING.
        14 -> { val act = target as GroupFeedsActivity
            val res = value as ApiResponse<FeedItem2>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    val d = res.data
                    if (d != null) {
                        act.updateRelatedPosts(d)
                    }
                }
                ResultStatus.ERROR -> {
                    act.showToast(res.message)
                }
                else -> {}
            }
        }

        // Join request answer: on success, a true isApproved hides the approval row and keeps the
        // screen open, while false or null closes it.
        15 -> { val act = target as GroupJoiningAnswerActivity
            val res = value as ApiResponse<*>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    val d = res.data
                    if (d != null) {
                        act.showToast("Request rejected successfully")
                        val isApproved = act.isApproved
                        if (isApproved == true) {
                            act.findViewById<LinearLayout>(R.id.llApproval).visibility = View.GONE
                        } else {
                            act.finish()
                        }
                    }
                }
                ResultStatus.ERROR -> {
                    act.showToast(res.message)
                }
                else -> {}
            }
        }

        // Member action result: success with data fetches the member profile again so the screen
        // shows the change.
        16 -> { val act = target as GroupMemberProfileActivity
            val res = value as ApiResponse<*>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        act.fetchMemberProfile()
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                else -> {}
            }
        }

        // Industry filter options: every success builds a new layout manager and adapter over the
        // returned options. Null data becomes an empty list.
        17 -> { val act = target as IndustryDomainFilterActivity
            val res = value as ApiResponse<IndustryDomainResponse>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        val linearLayoutManager = LinearLayoutManager(act)
                        act.findViewById<RecyclerView>(R.id.rvIndustryFilter).layoutManager = linearLayoutManager
                        act.adapter = FilterOptionAdapter (act, d.data.orEmpty(), act.industrySelectionHandler)
                        act.findViewById<RecyclerView>(R.id.rvIndustryFilter).adapter = act.adapter
                        // The empty view shows only when the adapter holds an empty list
                        val size = act.adapter?.filterOptions?.size
                        if (size == 0) {
                            act.findViewById<RelativeLayout>(R.id.rlNoIndustry).visibility = View.VISIBLE
                        } else {
                            act.findViewById<RelativeLayout>(R.id.rlNoIndustry).visibility = View.GONE
                        }
                        val txtApplyIndustryFilter = act.findViewById<TextView>(R.id.txtApplyIndustryFilter)
                        // The apply text gets its click handler only after the options load,
                        // through PositionClickListener selector 13.
                        txtApplyIndustryFilter.setOnClickListener(PositionClickListener(13, act))
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                ResultStatus.LOADING -> act.setLoading(0)
            }
        }

        // Main screen notification badge: both indicators are hidden first, then at most one is
        // shown. A positive important count wins over the dot: 5 shows "5" and 150 shows "99+".
        // The dot appears for isNewNotification == true only when the count is 0 or less.
        18 -> { val act = target as MainActivity
            val res = value as NotificationCount
                act.headerView.findViewById<TextView>(R.id.txtNotificationCount).visibility = View.GONE
                act.headerView.findViewById<ImageView>(R.id.imgNotificationDot).visibility = View.GONE
                if (res.important > 0) {
                    act.headerView.findViewById<TextView>(R.id.txtNotificationCount).visibility = View.VISIBLE
                    act.headerView.findViewById<TextView>(R.id.txtNotificationCount).text = if (res.important > 99) "99+" else res.important.toString()
                } else if (res.isNewNotification == true) {
                    act.headerView.findViewById<ImageView>(R.id.imgNotificationDot).visibility = View.VISIBLE
                } else {
                    act.headerView.findViewById<TextView>(R.id.txtNotificationCount).visibility = View.GONE
                    act.headerView.findViewById<ImageView>(R.id.imgNotificationDot).visibility = View.GONE
                }
        }

        // Quick access counts: each label uses its count text unless the count is exactly 0. For
        // example, contact 3 gives "3 contacts" and contact 0 gives "No contacts added".
        19 -> { val act = target as QuickAccessActivity
            val res = value as ApiResponse<QuickAccessCount>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        act.findViewById<TextView>(R.id.txtValueContact).text = if (d.contact == null || d.contact != 0) "${d.contact} contacts" else "No contacts added"
                        act.findViewById<TextView>(R.id.txtValueLink).text = if (d.links == null || d.links != 0) "${d.links} links" else "No links added"
                        act.findViewById<TextView>(R.id.txtValueAddress).text = if (d.address == null || d.address != 0) "${d.address} address" else "No addresses added"
                        // The three rows get click handlers only after the counts load, each with
                        // a different listener class and selector. Those classes are written with
                        // the full app.listeners package because the imports bring in app.adapter
                        // classes of the same names.
                        act.findViewById<RelativeLayout>(R.id.rlEmergencyContact).setOnClickListener(PositionClickListener(17, act))
                        act.findViewById<RelativeLayout>(R.id.rlUseFullLink).setOnClickListener(app.listeners.ActionClickListener(23, act))
                        act.findViewById<RelativeLayout>(R.id.rlUseFullAddress).setOnClickListener(app.listeners.DispatchingClickListener(27, act))
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                ResultStatus.LOADING -> act.setLoading(0)
            }
        }

        // Profile completion result: after the user is saved, the tracker's user id and properties
        // are set and then Signup Complete is logged, with groups_joined starting at 0. The home
        // task then restarts at MainActivity.
        20 -> { val act = target as QuickProfileActivity
            val res = value as ApiResponse<ProfileResponse>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        // The saved user now has a name, so the next launch goes to the main screen.
                        act.cameraHelper.saveUserData(d)
                        val eventTracker = GroupEventTracker(act)
                        eventTracker.client.setUserId(d.id)
                        val userProperties = JSONObject()
                        try {
                            userProperties.put("first_name", d.firstName).put("last_name", d.lastName)
                                .put("phone_number", d.phoneNumber).put("groups_joined", 0)
                                .put("logged_in_status", true).put("signed_up_status", true)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        eventTracker.client.setUserProperties(userProperties)
                        eventTracker.client.logEvent("Signup Complete", null)
                        AppUiHelper.launchHomeTask(act, MainActivity::class.java)
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                ResultStatus.LOADING -> act.setLoading(0)
            }
        }

        // Post type choices for a group: each enabled setting other than INTRODUCTION and EVENT
        // becomes a FeedFilter2 row with a display string, an icon and the matching FeedFilter
        // option.
        21 -> { val act = target as SelectSectionActivity
            val res = value as ApiResponse<GroupInfo>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    act.setLoading(0)
                    val d = res.data
                    if (d != null) {
                        // A null settings list is treated as empty. Rows are appended to
                        // sectionItems as it already stands, because this branch does not clear it
                        // first.
                        for (settings in d.group.settings ?: ArrayList()) {
                            if (settings.isEnabled == true &&
                                settings.feedType != "INTRODUCTION" &&
                                settings.feedType != "EVENT") {
                                val feedFilter = FeedFilter.values().firstOrNull { it.feedType == settings.feedType }
                                // Feed types that FeedFilter does not list are
                                // skipped entirely.
                                if (feedFilter != null) {
                                    val feedFilter2 = FeedFilter2()
                                    feedFilter2.feedType = settings.feedType
                                    // A type that FeedFilter knows but these lists lack gets an
                                    // empty display text and an image id of 0.
                                    feedFilter2.displayText = when (settings.feedType) {
                                        "OFFERINGS_POST" -> act.getString(R.string.promotion_offering)
                                        "REQUIREMENTS_POST" -> act.getString(R.string.need_requirement)
                                        "JOB_POST" -> act.getString(R.string.share_job_opening)
                                        "FORUM_POST" -> act.getString(R.string.general_post)
                                        "ADMIN_POST" -> act.getString(R.string.important_update)
                                        else -> ""
                                    }
                                    feedFilter2.isEnabled = settings.isEnabled
                                    feedFilter2.limit = settings.limit
                                    feedFilter2.imageID = when (settings.feedType) {
                                        "OFFERINGS_POST" -> R.drawable.ic_offering
                                        "REQUIREMENTS_POST" -> R.drawable.img_add_requirement_post
                                        "JOB_POST" -> R.drawable.ic_add_job_post
                                        "FORUM_POST" -> R.drawable.ic_general_post_new
                                        "ADMIN_POST" -> R.drawable.ic_important_update
                                        else -> 0
                                    }
                                    feedFilter2.option = feedFilter
                                    act.sectionItems.add(feedFilter2)
                                }
                            }
                        }
                        // Collections.sort uses FeedFilter2's own natural ordering. A list of zero
                        // or one item is left as it is.
                        if (act.sectionItems.size > 1) {
                            Collections.sort(act.sectionItems)
                        }
                        val linearLayoutManager = LinearLayoutManager(act)
                        act.findViewById<RecyclerView>(R.id.rvSection).layoutManager = linearLayoutManager
                        // The adapter receives the group type and the activity's section listener
                        // along with the sorted rows.
                        act.adapter = SelectSectionAdapter (act, act.sectionItems, act.groupType, act.sectionSelectListener)
                        act.findViewById<RecyclerView>(R.id.rvSection).adapter = act.adapter
                    }
                }
                ResultStatus.ERROR -> {
                    act.setLoading(0)
                    act.showToast(res.message)
                }
                else -> {}
            }
        }

        // Quick access links: a null response or null data leaves the adapter null, so the list
        // shows no rows and updateEmptyState decides what appears. act is passed both as the
        // context and as the fourth adapter argument.
        22 -> { val act = target as ViewQuickAccessLinksActivity
            val res = value as QuickAccessResponse?
            val linearLayoutManager = LinearLayoutManager(act)
            act.findViewById<RecyclerView>(R.id.rvLinks).layoutManager = linearLayoutManager
            act.adapter = res?.data?.let { QuickAccessLinksAdapter (act, it, act.userRole, act) }
            act.findViewById<RecyclerView>(R.id.rvLinks).adapter = act.adapter
            act.updateEmptyState()
        }

        // Selectors 23, 24 and 26 target a dialog and two fragments, and the private methods below
        // handle them.
        23 -> handleIdentityResult(value)

        24 -> handleInviteResult(value)

        // Forum fragment post counts: same shape as the related posts branch, with no loading
        // indicator.
        25 -> { val act = target as GroupForumFragment
            val res = value as ApiResponse<FeedItem2>
            when (res.status) {
                ResultStatus.SUCCESS -> {
                    val d = res.data
                    if (d != null) {
                        act.updatePostCounts(d)
                    }
                }
                ResultStatus.ERROR -> {
                    act.showToast(res.message)
                }
                else -> {}
            }
        }

        26 -> updateNotificationBadge(value)

        else -> handleUploadResult(value)
    } }

    /**
     * Logo upload step for OrganizationDetailsFragment, reached by any selector without its own
     * branch. On success the returned fileName is kept as imagePath. The local file at imageUri is
     * then read whole into a byte array sized to the file's length, and those bytes go to
     * uploadCompanyLogo together with the returned url.
     */
    private fun handleUploadResult(value: Any?) {
        val act = target as OrganizationDetailsFragment
        val res = value as ApiResponse<FileUploadResponse>
        when (res.status) {
            ResultStatus.SUCCESS -> {
                val d = res.data
                if (d != null) {
                    act.imagePath = d.fileName
                    val path = act.imageUri?.path
                    val fileName = d.url
                    val file = File(path)
                    val buffer = file.length().toInt()
                    val compressByteArray = ByteArray(buffer)
                    // A missing or unreadable file is only printed to the log. In that case
                    // uploadCompanyLogo is not called and no message reaches the user.
                    try {
                        val buf = BufferedInputStream(FileInputStream(file))
                        buf.read(compressByteArray, 0, compressByteArray.size)
                        buf.close()
                        act.uploadCompanyLogo(fileName, compressByteArray)
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            ResultStatus.ERROR -> act.showToast(res.message)
            else -> {}
        }
    }

    /**
     * Notification tab badges: unlike the main screen branch, the important count and the general
     * dot are decided separately, so both can show at once. Counts above 99 read "99+".
     */
    private fun updateNotificationBadge(value: Any?) {
        val act = target as NotificationFragment2
        val res = value as NotificationCount
        // requireView throws IllegalStateException when the fragment's view is null, so this
        // handler depends on updates arriving only while the view exists.
        act.requireView().findViewById<TextView>(R.id.txtImportantCount).visibility = View.GONE
        act.requireView().findViewById<ImageView>(R.id.imgGeneralDots).visibility = View.GONE
        if (res.important > 0) {
            act.requireView().findViewById<TextView>(R.id.txtImportantCount).visibility = View.VISIBLE
            act.requireView().findViewById<TextView>(R.id.txtImportantCount).text = if (res.important > 99) "99+" else res.important.toString()
        } else {
            act.requireView().findViewById<TextView>(R.id.txtImportantCount).visibility = View.GONE
        }
        if (res.isNewNotification == true) {
            act.requireView().findViewById<ImageView>(R.id.imgGeneralDots).visibility = View.VISIBLE
        } else {
            act.requireView().findViewById<ImageView>(R.id.imgGeneralDots).visibility = View.GONE
        }
    }

    /**
     * Invite by number result: on success a dialog offers to inform the invited user, an event is
     * logged with the group id and type, and the inputs are cleared for the next invite.
     */
    private fun handleInviteResult(value: Any?) {
        val act = target as AddMembersFragment
        val res = value as ApiResponse<*>
        when (res.status) {
            ResultStatus.SUCCESS -> {
                act.setLoading(0)
                val mDialog = AlertDialog.Builder(act.context)
                val dialog = LayoutInflater.from(act.context).inflate(R.layout.dialog_invitation_sms_send, null)
                mDialog.setView(dialog)
                mDialog.setCancelable(true)
                val alertDialog = mDialog.create()
                val txtInfoUser = dialog.findViewById<TextView>(R.id.txtInfoUser)
                // The message joins the also_inform string, the user name in single quotes, and
                // the about_via_wp string.
                txtInfoUser.text = act.resources.getString(R.string.also_inform) + " '" + act.userName + "' " + act.resources.getString(R.string.about_via_wp)
                val rlInformNow = dialog.findViewById<RelativeLayout>(R.id.rlInformNow)
                // This unqualified ActionClickListener is the imported app.adapter class, since
                // Kotlin resolves explicit imports ahead of classes in the same package. Selector
                // 1 receives both the dialog and the fragment.
                rlInformNow.setOnClickListener(ActionClickListener(1, alertDialog, act))
                alertDialog.window?.setBackgroundDrawableResource(R.drawable.bg_app_update_dialog)
                alertDialog.show()
                // requireActivity throws IllegalStateException when the fragment is not attached
                // to an activity.
                val eventTracker = GroupEventTracker(act.requireActivity())
                val groupId = act.groupId
                val groupType = act.groupType
                val eventData = JSONObject()
                try {
                    eventData.put("group_id", groupId)
                        .put("group_type", groupType)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                eventTracker.client.logEvent("Group - Invite By Number Used", eventData)
                act.clearInputs()
            }
            ResultStatus.ERROR -> {
                act.setLoading(0)
                act.showToast(res.message)
            }
            ResultStatus.LOADING -> act.setLoading(0)
        }
    }

    /**
     * Identity save result for IdentityDialog: the loader and toasts go through its context.
     * Success shows a follow-up dialog before the listener's onSuccess runs.
     */
    private fun handleIdentityResult(value: Any?) {
        val act = target as IdentityDialog
        val res = value as ApiResponse<*>
        when (res.status) {
            ResultStatus.SUCCESS -> {
                act.context.setLoading(0)
                val dialogBuilder = AlertDialog.Builder(act.context)
                val dialogView = LayoutInflater.from(act.context).inflate(R.layout.custom_dialog_add_identity, null)
                dialogBuilder.setView(dialogView)
                dialogBuilder.setCancelable(true)
                val rlAddAnother = dialogView.findViewById<RelativeLayout>(R.id.rlAddAnother)
                // The add-another row shows only when the identity's displayType is SINGLE_ROW and
                // loading is true. Every other case hides it, including a null identity.
                val isLoading = act.identity?.displayType == "SINGLE_ROW" && act.loading
                rlAddAnother.visibility = if (isLoading) View.VISIBLE else View.GONE
                val alertDialog = dialogBuilder.create()
                val imgCrossAnother = dialogView.findViewById<ImageView>(R.id.imgCrossAnother)
                imgCrossAnother.setOnClickListener(DismissDialogClickListener(alertDialog, 3))
                val rlAddAnotherSingleRow = dialogView.findViewById<RelativeLayout>(R.id.rlAddAnother)
                // This lookup returns the same rlAddAnother view, so its click is reachable only
                // when the row above is visible. The unqualified name again resolves to the
                // imported app.adapter DispatchingClickListener, which receives act and the dialog
                // under selector 17.
                rlAddAnotherSingleRow.setOnClickListener(DispatchingClickListener(17, act, alertDialog))
                alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                alertDialog.show()
                // onSuccess runs right after show, without waiting for the user's choice in the
                // dialog. A null listener skips the call.
                act.listener?.onSuccess()
            }
            ResultStatus.ERROR -> {
                act.context.setLoading(0)
                act.context.showToast(res.message)
            }
            else -> {}
        }
    }
}
