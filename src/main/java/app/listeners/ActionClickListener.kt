/*
 * Handles clicks for many unrelated screens through a single View.OnClickListener: the integer
 * action fixed at construction picks one of thirty branches, and each branch casts target to the
 * one class it expects. Form branches read EditText values, build a request body and send it
 * through a repository client from the activity's view model. The request's callback posts the
 * result into a new MutableLiveData, which an observer tied to the activity's lifecycle then
 * handles. Other branches only change view state, open a popup menu or dialog, or start another
 * activity. The action and target must be created as a matching pair, because a mismatch fails
 * with ClassCastException at the cast.
 */
package app.listeners

import analytics.AnalyticsClient
import app.profile.AttachmentPicker
import android.app.AlertDialog
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.MenuCompat
import androidx.lifecycle.MutableLiveData

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.AddAddressActivity
import com.fendeno.app.activity.AddCollegeActivity
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.app.activity.AddHighSchoolActivity
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.app.activity.AddMatrimonyProfileActivity
import com.fendeno.app.activity.AddSponsorActivity
import com.fendeno.app.activity.AdminToolsActivity
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.CreateNewGroupActivity
import com.fendeno.app.activity.EventMeetingDetailsActivity
import com.fendeno.app.activity.FullImageActivity
import com.fendeno.app.activity.GroupAdminSelectMemberActivity
import com.fendeno.app.activity.GroupAdminTeamActivity
import com.fendeno.app.activity.GroupMenuActivity
import com.fendeno.app.activity.GroupSettingsActivity
import com.fendeno.app.activity.GroupTeamAssignRoleActivity
import com.fendeno.app.activity.ImageCompressionActivity
import com.fendeno.app.activity.LiveStreamVideoActivity
import com.fendeno.app.activity.MemberDirectoryActivity
import com.fendeno.app.activity.MessageActivity
import com.fendeno.app.activity.OfferingSetupActivity
import com.fendeno.app.activity.PostingLimitActivity
import com.fendeno.app.activity.QuickAccessActivity
import com.fendeno.app.activity.RequirementSetupActivity
import com.fendeno.app.activity.StartDiscussionActivity
import com.fendeno.app.activity.UpdateBasicProfileActivity
import com.fendeno.app.activity.VideoPlayerActivity
import com.fendeno.app.activity.ViewQuickAccessLinksActivity
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.app.customview.CustomViewPager
import com.fendeno.ljuniversity.app.R

import api.model.ApiResponse
import api.model.ContactDetails
import api.model.Deal
import api.model.ProfileResponse
import api.model.Location2

import app.adapter.GroupFeedAdapter2
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.network.ContactDetailsCallback
import app.network.DetailRefreshCallback
import app.network.DealCallback
import app.profile.GroupEventTracker

import org.json.JSONException
import org.json.JSONObject

/**
 * Click listener shared by several screens; [action] selects the handler and
 * [target] is the screen, dialog or view holder it acts on.
 */
class ActionClickListener(
    @JvmField val action: Int,
    @JvmField val target: Any
) : View.OnClickListener {

    /**
     * The clicked view is used only in actions 9 and 22, where it anchors the popup menu. Every
     * other branch works only on target.
     */
    override fun onClick(view: View) {
        // Codes 0 to 28 each have their own branch. Any other value falls through to else, which
        // expects a congratulations view holder.
        when (action) {
            0 -> {
                val activity = target as AddAddressActivity
                val placeName = activity.findViewById<EditText>(R.id.edtNameOfPlace).text.toString()
                val address = activity.findViewById<EditText>(R.id.edtDetailsAddress).text.toString()
                val locationTxt = activity.findViewById<EditText>(R.id.edtLocation).text.toString()
                val others = activity.findViewById<EditText>(R.id.edtMore).text.toString()
                // The location combines the typed location text with the latitude and longitude
                // already held by the activity, so this click does no lookup of its own.
                val location = Location2()
                // A new ContactDetails replaces the previous one on each click, so values from an
                // earlier attempt do not carry over. The id is set only in the edit path below.
                activity.contactDetails = ContactDetails()
                activity.contactDetails().title = placeName
                activity.contactDetails().address = address
                location.address = locationTxt
                location.latitude = activity.latitude
                location.longitude = activity.longitude
                activity.contactDetails().location = location
                activity.contactDetails().otherDetails = others

                // Only a mode of exactly "add" creates a new address. Any other mode updates the
                // existing record.
                if (activity.mode == "add") {
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.showLoading(1)
                        // The view model is resolved through the activity's lazy delegate. Only
                        // its quickAccessRepository's client and query are used.
                        val viewModel by activity.viewModelLazy
                        val details = activity.contactDetails()
                        val repository = viewModel.quickAccessRepository
                        // Each request gets a fresh LiveData. A LiveData hands its latest value to
                        // an observer when the observer becomes active, so registering after
                        // enqueue still delivers a quick response.
                        val data = MutableLiveData<ApiResponse<ContactDetails>>()
                        repository.client.createAddress(repository.query, details)
                            .enqueue(ContactDetailsCallback(data))
                        // The create result goes to ResponseObserver with code 1. The update path
                        // below uses ObserverDispatcher with code 0 instead.
                        data.observe(
                            activity,
                            ResponseObserver(1, activity)
                        )
                    } else {
                        activity.getString(R.string.internet_error)
                        // With no network, no request is built, no loading indicator is shown and
                        // the form keeps what was typed.
                        activity.showNetworkError()
                    }
                } else {
                    // The id comes from existingDetails. If that is null, the id in the body is
                    // null and the path id below is the text "null".
                    activity.contactDetails().id = activity.existingDetails?.id
                    val id = activity.existingDetails?.id.toString()
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.showLoading(1)
                        val viewModel by activity.viewModelLazy
                        val details = activity.contactDetails()
                        val repository = viewModel.quickAccessRepository
                        val data = MutableLiveData<ApiResponse<ContactDetails>>()
                        repository.client.updateAddress(repository.query, id, details)
                            .enqueue(ContactDetailsCallback(data))
                        data.observe(
                            activity,
                            ObserverDispatcher(0, activity)
                        )
                    } else {
                        activity.getString(R.string.internet_error)
                        activity.showNetworkError()
                    }
                }
            }
            1 -> {
                val activity = target as AddCollegeActivity
                // The save button is disabled before the request starts, so repeated taps cannot
                // queue duplicate requests. The no-network path enables it again so the save can be
                // retried.
                activity.saveButton?.isEnabled = false

                val collegeName = activity.findViewById<EditText>(R.id.edtCollegeName).text.toString()
                val collegeLocation = activity.findViewById<EditText>(R.id.edtCollegeLocation).text.toString()
                val degree = activity.findViewById<EditText>(R.id.edtDegree).text.toString()

                val startYearText = activity.findViewById<EditText>(R.id.edtStartYear).text.toString()
                // A blank year is sent as 0. Text such as "2019" becomes 2019. Text that is not an
                // integer makes toInt throw NumberFormatException, which leaves the save button
                // disabled.
                val startYear = if (startYearText != "")
                    startYearText.toInt() else 0

                val endYearText = activity.findViewById<EditText>(R.id.edtEndYear).text.toString()
                val endYear = if (endYearText != "")
                    endYearText.toInt() else 0

                // A type of "add" calls addCollege. Any other type calls updateCollege with the
                // same body plus an "_id".
                if (activity.type == "add") {
                    // The body nests the location as its own map with keys name, latitude and
                    // longitude, beside the flat college fields.
                    val params = HashMap<String, Any>()
                    params["collegeName"] = collegeName
                    val cLocation = HashMap<String, Any>()
                    cLocation["name"] = collegeLocation
                    // A missing latitude or longitude is sent as 0.0, not left out.
                    cLocation["latitude"] = activity.latitude?.toDouble() ?: 0.0
                    cLocation["longitude"] = activity.longitude?.toDouble() ?: 0.0
                    params["collegeLocation"] = cLocation
                    params["degree"] = degree
                    params["startYear"] = startYear
                    params["endYear"] = endYear

                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.showLoading(1)
                        val viewModel by activity.viewModelLazy
                        val repository = viewModel.profileRepository
                        val data = MutableLiveData<ApiResponse<ProfileResponse>>()
                        // DetailRefreshCallback posts the ProfileResponse into data.
                        // ResponseObserver with code 2 then handles it on the activity.
                        repository.client.addCollege(params).enqueue(DetailRefreshCallback(data))
                        data.observe(
                            activity,
                            ResponseObserver(2, activity)
                        )
                    } else {
                        activity.getString(R.string.internet_error)
                        activity.showNetworkError()
                        // The save button is enabled again only on this no-network path. After a
                        // request is sent, the observer decides what happens next.
                        activity.saveButton?.isEnabled = true
                    }
                } else {
                    val params = HashMap<String, Any>()
                    params["collegeName"] = collegeName
                    val cLocation = HashMap<String, Any>()
                    cLocation["name"] = collegeLocation
                    cLocation["latitude"] = activity.latitude?.toDouble() ?: 0.0
                    cLocation["longitude"] = activity.longitude?.toDouble() ?: 0.0
                    params["collegeLocation"] = cLocation
                    params["degree"] = degree
                    params["startYear"] = startYear
                    params["endYear"] = endYear
                    // A missing college id is sent as an empty string.
                    params["_id"] = activity.college?.id ?: ""

                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.showLoading(1)
                        val viewModel by activity.viewModelLazy
                        val repository = viewModel.profileRepository
                        val data = MutableLiveData<ApiResponse<ProfileResponse>>()
                        repository.client.updateCollege(params).enqueue(DetailRefreshCallback(data))
                        // Update results go to ObserverRouter with code 0 rather than to the add
                        // path's ResponseObserver.
                        data.observe(
                            activity,
                            ObserverRouter(0, activity)
                        )
                    } else {
                        activity.getString(R.string.internet_error)
                        activity.showNetworkError()
                        activity.saveButton?.isEnabled = true
                    }
                }
            }
            2 -> {
                val activity = target as AddDealActivity

                // All seven listed fields must be non-blank and companyId must be set before any
                // request is built. The category field is only checked for text; the value sent is
                // categoryId.
                if (activity.companyId != null && !activity.findViewById<EditText>(R.id.edtCompanyName).text.isNullOrBlank()
                    && !activity.findViewById<EditText>(R.id.edtSelectCategory).text.isNullOrBlank()
                    && !activity.findViewById<EditText>(R.id.edtDealTitle).text.isNullOrBlank()
                    && !activity.findViewById<EditText>(R.id.edtDealDetails).text.isNullOrBlank()
                    && !activity.findViewById<EditText>(R.id.edtAvailDeal).text.isNullOrBlank()
                    && !activity.findViewById<EditText>(R.id.edtEndDate).text.isNullOrBlank()
                    && !activity.findViewById<EditText>(R.id.edtDealAuthorise).text.isNullOrBlank()
                ) {
                    val logoMap = HashMap<String, Any>()
                    // The logo is sent as a nested map whose fileName is the companyId text.
                    logoMap["fileName"] = activity.companyId.toString()

                    val params = HashMap<String, Any>()
                    params["logo"] = logoMap
                    // Every text value is trimmed, so surrounding spaces are not sent. The blank
                    // check above has already rejected empty fields.
                    params["name"] = activity.findViewById<EditText>(R.id.edtCompanyName).text.toString().trim()
                    params["category"] = activity.categoryId.toString()
                    params["title"] = activity.findViewById<EditText>(R.id.edtDealTitle).text.toString().trim()
                    params["details"] = activity.findViewById<EditText>(R.id.edtDealDetails).text.toString().trim()
                    params["howtoavail"] = activity.findViewById<EditText>(R.id.edtAvailDeal).text.toString().trim()
                    params["expirydate"] = activity.findViewById<EditText>(R.id.edtEndDate).text.toString().trim()
                    params["authorisedBy"] = activity.findViewById<EditText>(R.id.edtDealAuthorise).text.toString().trim()

                    if (activity.actionType == "add") {
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            activity.showLoading(1)
                            // This branch uses the activity's viewModel delegate, not
                            // viewModelLazy, and reads dealsRepository.
                            val viewModel by activity.viewModel
                            val repository = viewModel.dealsRepository
                            val data = MutableLiveData<ApiResponse<Deal>>()
                            repository.client.createDeal(repository.query, params).enqueue(DealCallback(data))
                            // Create results go to AddDealObserver with code 0. Update results
                            // below go to ObserverDispatcher with code 2.
                            data.observe(activity, AddDealObserver(activity, 0))
                        } else {
                            // Without a network the user only sees a message. No loading state is
                            // shown.
                            activity.showMessage(activity.getString(R.string.internet_error))
                        }
                    } else {
                        // When editing, the deal id is sent both in the body as "_id" and as the
                        // path argument. A null deal gives the text "null" in both places.
                        params["_id"] = activity.deal?.id.toString()

                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            activity.showLoading(1)
                            val viewModel by activity.viewModel
                            val dealId = activity.deal?.id.toString()
                            val repository = viewModel.dealsRepository
                            val data = MutableLiveData<ApiResponse<Deal>>()
                            repository.client.updateDeal(repository.query, dealId, params)
                                .enqueue(DealCallback(data))
                            data.observe(activity, ObserverDispatcher(2, activity))
                        } else {
                            activity.showMessage(activity.getString(R.string.internet_error))
                        }
                    }
                } else {
                    // The same message covers any missing required field or a missing companyId.
                    activity.showMessage("Please fill-up compulsory fields having *")
                }
            }
            3 -> {
                val activity = target as AddHighSchoolActivity
                // The picker is tagged "startYear" and gets the field's current text, presumably
                // so it can open at the year already chosen.
                activity.showDatePicker("startYear", activity.findViewById<EditText>(R.id.edtStartYear).text.toString())
            }
            4 -> {
                val activity = target as AddIntroActivity
                // Attachments can be added only while creating. In edit mode the user gets a
                // message instead.
                if (activity.type == "add") {
                    if (activity.canAddMoreFiles()) {
                        // With more than one file already chosen, the user is warned about the
                        // remaining slots rather than taken straight to the picker. For example, 3
                        // files leaves 10 - 3 = 7. With 0 or 1 file the document picker opens
                        // directly.
                        if (activity.fileViewModel.files.size > 1) {
                            val fileLimit = 10 - activity.fileViewModel.files.size
                            activity.fileController.showSelectLimitWarning(activity, fileLimit, "open_document")
                        } else {
                            activity.fileController.requestDocumentPicker()
                        }
                    }
                } else {
                    activity.showMessage(activity.getString(R.string.attachment_not_edit))
                }
            }
            5 -> {
                val activity = target as AddMatrimonyProfileActivity
                // Moves the bio pager back one page, for example from page 2 to page 1. On page 0
                // the click does nothing.
                if (activity.findViewById<CustomViewPager>(R.id.viewPagerAddBio).getCurrentItem() != 0) {
                    activity.findViewById<CustomViewPager>(R.id.viewPagerAddBio)
                        .setCurrentItem(activity.findViewById<CustomViewPager>(R.id.viewPagerAddBio).getCurrentItem() - 1)
                }
            }
            6 -> {
                val activity = target as AddSponsorActivity
                // imageType is set before permissions are requested, so the later flow knows the
                // chosen image is the cover.
                activity.imageType = "cover"
                activity.requestCameraPermissions()
            }
            7 -> {
                val activity = target as AdminToolsActivity
                // Role, item id and slug are passed from the activity's own fields. No extra group
                // details are given here, unlike action 19.
                AppUiHelper.openInviteMemberDefault(activity, activity.userRole, activity.itemId, activity.groupSlug)
            }
            8 -> {
                val activity = target as CommentActivity
                val eventTracker = GroupEventTracker(activity)
                val groupId = activity.groupId
                val properties = JSONObject()
                try {
                    properties.put("group_id", groupId)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                (eventTracker.analytics as AnalyticsClient).track("Attachment Btn Clicked - Comments", null)
                // The sheet layout is inflated without a parent and then set as the
                // BottomSheetDialog's content.
                val view = activity.layoutInflater.inflate(R.layout.bottom_dialog_attachment, null)
                val dialog = BottomSheetDialog(activity)
                dialog.setContentView(view)
                // The shared attachment sheet is narrowed to two rows, contact and photo. Camera,
                // gallery and document are hidden.
                dialog.findViewById<RelativeLayout>(R.id.rlCamera)!!.visibility = View.GONE
                dialog.findViewById<RelativeLayout>(R.id.rlGallery)!!.visibility = View.GONE
                dialog.findViewById<RelativeLayout>(R.id.rlDocument)!!.visibility = View.GONE
                dialog.findViewById<RelativeLayout>(R.id.rlContact)!!.visibility = View.VISIBLE
                dialog.findViewById<RelativeLayout>(R.id.rlPhoto)!!.visibility = View.VISIBLE
                // Only the contact row gets a listener here. It receives both the activity and the
                // dialog.
                dialog.findViewById<RelativeLayout>(R.id.rlContact)!!
                    .setOnClickListener(ClickHandler(4, activity, dialog))
                dialog.show()
            }
            9 -> {
                val activity = target as CreateNewGroupActivity
                val contextThemeWrapper = ContextThemeWrapper(activity, R.style.PopupMenu)
                // The menu is themed with the PopupMenu style and aligned to the end of the
                // clicked view.
                val popupMenu = PopupMenu(contextThemeWrapper, view, Gravity.END)
                MenuCompat.setGroupDividerEnabled(popupMenu.getMenu(), true)
                // Each groupsSize entry becomes its own menu group, using i as both group id and
                // order, so the enabled group dividers separate every entry. All items share the
                // id Menu.FIRST, so they differ only by group, order and title.
                for (i in 0 until activity.resources.getStringArray(R.array.groupsSize).size) {
                    val item = activity.resources.getStringArray(R.array.groupsSize)[i]
                    popupMenu.getMenu().add(i, Menu.FIRST, i, item)
                }
                popupMenu.setOnMenuItemClickListener(
                    MenuItemClickListener(activity, 0)
                )
                popupMenu.show()
            }
            10 -> {
                val activity = target as EventMeetingDetailsActivity
                activity.findViewById<TextView>(R.id.txtIAmInterested)!!.visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.Interested)!!.visibility = View.VISIBLE
                activity.findViewById<RelativeLayout>(R.id.rlInterestedView)!!.visibility = View.VISIBLE
            }
            11 -> {
                val activity = target as FullImageActivity
                activity.finish()
            }
            12 -> {
                val activity = target as GroupAdminTeamActivity
                // Only a role of exactly "ADMIN" opens member selection. Other roles get a
                // message.
                if (activity.userRole == "ADMIN") {
                    val intent = Intent(activity, GroupAdminSelectMemberActivity::class.java)
                    intent.putExtra("groupId", activity.groupId)
                    activity.startActivity(intent)
                } else {
                    activity.showMessage(activity.getString(R.string.add_member_message))
                }
            }
            13 -> {
                // Here the target is the sheet itself, not an activity, so this action only
                // dismisses it.
                val dialog = target as BottomSheetDialog
                dialog.dismiss()
            }
            14 -> {
                val activity = target as GroupMenuActivity
                // The admin tools screen gets the group id, the user role and the activity's
                // selectedRole value as extras.
                val intent = Intent(activity, AdminToolsActivity::class.java)
                intent.putExtra("id", activity.groupId)
                intent.putExtra("user_role", activity.userRole)
                intent.putExtra("group_slug", activity.selectedRole)
                activity.startActivity(intent)
            }
            15 -> {
                val activity = target as GroupSettingsActivity
                activity.performAction("leave_group")
            }
            16 -> {
                val activity = target as GroupTeamAssignRoleActivity
                // Clearing first leaves the admin option as the only highlighted role.
                // selectedRole is then set to match.
                activity.clearRoleSelection()
                activity.findViewById<ImageView>(R.id.imgRoleAdmin)!!.isSelected = true
                activity.findViewById<TextView>(R.id.txtAdmin)!!.isSelected = true
                activity.findViewById<LinearLayout>(R.id.llGroupRole)!!
                    .background = ContextCompat.getDrawable(activity, R.drawable.bg_public_shape)
                activity.findViewById<ImageView>(R.id.imgRightSelectAdmin)!!.visibility = View.VISIBLE
                activity.selectedRole = "ADMIN"
            }
            17 -> {
                val activity = target as ImageCompressionActivity
                // Opens any content provider that offers images. The result comes back to the
                // activity under request code 1.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                activity.startActivityForResult(intent, 1)
            }
            18 -> {
                val activity = target as LiveStreamVideoActivity
                val alertDialog = AlertDialog.Builder(activity)
                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_live_stream_channel, null)
                alertDialog.setView(view)
                // The dialog is created before the listeners are attached, so both option
                // listeners get the same AlertDialog instance along with the inflated view.
                val alertDialog2 = alertDialog.create()
                view.findViewById<TextView>(R.id.txtYoutube).setOnClickListener(
                    MultiActionClickListener(2, activity, view, alertDialog2)
                )
                view.findViewById<TextView>(R.id.txtOtherLiveStream).setOnClickListener(
                    DispatchClickListener(1, activity, view, alertDialog2)
                )
                alertDialog2.show()
            }
            19 -> {
                val activity = target as MemberDirectoryActivity
                // Each group detail is read through safe calls, so a missing userData or group
                // passes nulls instead of throwing. The source is tagged "member-directory".
                AppUiHelper.openInviteMemberDefault(activity,
                    activity.userData?.userStatus?.role,
                    activity.userData?.group?.id,
                    groupSlug = activity.userData?.group?.slug,
                    groupName = activity.userData?.group?.name,
                    groupType = activity.userData?.group?.groupType,
                    groupIcon = activity.userData?.group?.icon?.url,
                    groupDescription = activity.userData?.group?.description,
                    fragmentName = "member-directory")
            }
            20 -> {
                val activity = target as MessageActivity
                // The smiley opens or closes the emoji popup; before init builds it the click is
                // ignored.
                if (activity.emojiPopup != null) {
                    activity.emojiPopup!!.toggle()
                }
            }
            21 -> {
                val activity = target as OfferingSetupActivity
                // Resets every comment option first, then selects private reply and shows its
                // description.
                activity.resetCommentOptions()
                activity.findViewById<ImageView>(R.id.imgPrivateReplayOffering)!!.isSelected = true
                activity.findViewById<TextView>(R.id.txtDescriptionComment)!!.visibility = View.VISIBLE
            }
            22 -> {
                val activity = target as PostingLimitActivity
                val contextThemeWrapper = ContextThemeWrapper(activity, R.style.PopupMenu)
                val popupMenu = PopupMenu(contextThemeWrapper, view, Gravity.END)
                MenuCompat.setGroupDividerEnabled(popupMenu.getMenu(), true)
                // Builds the menu the same way as action 9 but from the PostLimit array, and hands
                // selections to PostLimitMenuListener.
                for (i in 0 until activity.resources.getStringArray(R.array.PostLimit).size) {
                    val item = activity.resources.getStringArray(R.array.PostLimit)[i]
                    popupMenu.getMenu().add(i, Menu.FIRST, i, item)
                }
                popupMenu.setOnMenuItemClickListener(
                    PostLimitMenuListener(activity, 0)
                )
                popupMenu.show()
            }
            23 -> {
                val activity = target as QuickAccessActivity
                // The links screen gets the group id, user role and group type as extras.
                activity.startActivity(Intent(activity, ViewQuickAccessLinksActivity::class.java)
                    .putExtra("groupId", activity.groupId)
                    .putExtra("user_role", activity.userRole)
                    .putExtra("group_type", activity.groupType))
            }
            24 -> {
                val activity = target as RequirementSetupActivity
                // Both options are cleared and then only-group-member is selected, so that option
                // ends up the only one selected.
                activity.findViewById<ImageView>(R.id.imgOnlyGroupMember)!!.isSelected = false
                activity.findViewById<ImageView>(R.id.imgLinkOfPost)!!.isSelected = false

                activity.findViewById<ImageView>(R.id.imgOnlyGroupMember)!!.isSelected = true
            }
            25 -> {
                val activity = target as StartDiscussionActivity
                if (activity.discussionType == "add") {
                    var canAdd = true
                    // A missing adapter counts as 0 items. At 10 or more items the limit dialog is
                    // shown and nothing else happens.
                    val itemCount = activity.attachmentAdapter?.itemCount ?: 0
                    if (itemCount > 9) {
                        canAdd = false
                        AttachmentPicker.showFileLimitDialog(activity, "limit_file", null)
                    }
                    if (canAdd) {
                        // The same rule as action 4 then applies. For example, 4 chosen files
                        // warns with 10 - 4 = 6 slots left, while 0 or 1 file opens the attachment
                        // sheet directly.
                        if (activity.fileUploadViewModel.files.size > 1) {
                            val fileLimit = 10 - activity.fileUploadViewModel.files.size
                            activity.fileController.showSelectLimitWarning(activity, fileLimit, "general_selection")
                        } else {
                            activity.fileController.showAttachmentSheet()
                        }
                    }
                } else {
                    activity.showMessage(activity.getString(R.string.attachment_not_edit))
                }
            }
            26 -> {
                val activity = target as UpdateBasicProfileActivity
                // Clears the other gender choice before marking Female both in the view and in the
                // activity's gender field.
                activity.resetGenderSelection()
                activity.findViewById<LinearLayout>(R.id.llFemale)!!.isSelected = true
                activity.gender = "Female"
            }
            27 -> {
                val activity = target as VideoPlayerActivity
                val attachment = activity.videoItem
                // Without a video item the click does nothing. Otherwise the download dialog is
                // anchored to frmMain and gets the group id and type.
                if (attachment != null) {
                    activity.fileController.showDownloadDialog(activity, attachment,
                        activity.findViewById<FrameLayout>(R.id.frmMain),
                        activity.groupId, activity.groupType)
                }
            }
            28 -> {
                val activity = target as WritePostActivity
                // Follows the same add-only and more-than-one-file rule as action 4, but with
                // canAddAttachment and the gallery.
                if (activity.type == "add") {
                    if (activity.canAddAttachment()) {
                        if (activity.fileUploadViewModel.files.size > 1) {
                            val fileLimit = 10 - activity.fileUploadViewModel.files.size
                            activity.fileController.showSelectLimitWarning(activity, fileLimit, "open_gallery")
                        } else {
                            activity.fileController.openGalleryWithIntro()
                        }
                    }
                } else {
                    activity.showMessage(activity.getString(R.string.attachment_not_edit))
                }
            }
            else -> {
                // Any action outside 0 to 28 lands here, so target must be this view holder. Its
                // listener is told the "default-admin-post" tag.
                val holder = target as GroupFeedAdapter2.CongratulationsViewHolder
                holder.listener.onTagClick("default-admin-post")
            }
        }
    }
}
