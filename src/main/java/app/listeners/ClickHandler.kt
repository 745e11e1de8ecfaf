/*
 * Routes a tap to one of several actions, picked by the integer kind given at construction. Each
 * branch casts target and payload to the types it expects. It then starts an activity, shows a
 * menu or dialog, sends a request through a view model, or hands the tap to an adapter or screen
 * callback. The handler itself keeps only its three constructor values; every effect lands on the
 * objects passed in, such as the IntRef flag written by kind 7. Kind 10 builds a bottom sheet and
 * attaches a new handler of kind 11 to it, so those two kinds work as a pair.
 */
package app.listeners




import app.media.AppUiHelper
import app.media.NetworkUtils
import app.profile.GroupEventTracker
import share.ShareHelper
import images.ImageLoader
import app.adapter.AttachmentAdapter
import app.adapter.GroupFeedAdapter2
import app.adapter.GroupFeedAdapter3
import app.adapter.HomeAdapter
import app.adapter.GroupMenuAdapter
import app.adapter.GroupMemberSearchAdapter
import app.adapter.TagAdapter
import android.app.AlertDialog
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.MenuCompat
import androidx.lifecycle.MutableLiveData
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.karumi.dexter.Dexter
import com.fendeno.app.activity.AddCollegeActivity
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.AddYourOfferActivity
import com.fendeno.app.activity.CollectPaymentDonationActivity
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.CreateNewGroupInfoActivity
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.app.activity.GroupDetailsActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupJoiningAnswerActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.app.activity.GroupMenuActivity
import com.fendeno.app.activity.MemberDirectoryActivity
import com.fendeno.app.activity.MyProfileActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.app.activity.StartDiscussionActivity
import com.fendeno.app.activity.UserGroupProfileActivity
import com.fendeno.app.activity.WebViewActivity
import com.fendeno.ljuniversity.app.R
import kotlin.jvm.internal.Ref
import api.model.GroupInfo
import api.model.Feed
import api.model.GroupMember
import api.model.ApprovalItem
import app.adapter.IndustryDomainAdapter
import app.adapter.GroupTeamAdapter
import androidx.recyclerview.widget.RecyclerView
import api.model.FeedEntry
import api.model.Attachment
import api.model.GroupUserResponse
import api.model.OptionItem
import api.model.PostRequest
import api.model.SearchGroupMember
import api.model.ProfileResponse
import org.json.JSONException
import org.json.JSONObject
import app.network.SummaryResponseCallback
import app.network.ObjectResultCallback
/**
 * Click listener shared by several screens; [kind] selects the action and
 * [target]/[payload] carry the objects it works on.
 */
class ClickHandler(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : View.OnClickListener {

    /**
     * Nothing is checked at construction: the kind must come with a target and payload of the
     * types its branch casts to, or the tap throws ClassCastException. Casts to generic or
     * function types, such as List<Place.Field> or (Int) -> Unit, are erased at runtime, so a
     * wrong element or function type only fails later, when the value is used or called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        // Branches match by value, so their order in the source does not matter. Any kind without
        // its own branch, including negatives and values above 28, falls into the last branch.
        // That branch casts to GroupMemberSearchAdapter's click listener and SearchGroupMember, so
        // a new kind needs its own branch or it will throw there.
        when (kind) {
            // Opens the Places autocomplete screen in full-screen mode, limited to cities and
            // asking for the given fields. The chosen place comes back to AddCollegeActivity as an
            // activity result under request code 101.
            0 -> (target as List<Place.Field>).let { fields ->
                (payload as AddCollegeActivity).let {
                    it.startActivityForResult(
                        Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                            .setTypeFilter(TypeFilter.CITIES).build(it),
                        101,
                    )
                }
            }

            4 -> {
                val activity = target as CommentActivity
                val dialog = payload as BottomSheetDialog
                // A new tracker is created on each tap from the comment screen. The event
                // properties carry that screen's groupId and a fixed attachment type.
                val analyticsHelper = GroupEventTracker(activity)
                val groupId = activity.groupId
                val properties = JSONObject()
                try {
                    // The puts are chained, so if the first one throws, the second is skipped. The
                    // exception is only printed, and the event is still logged below with whatever
                    // properties were set.
                    properties.put("group_id", groupId).put("attachment-type", "contact-details")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                analyticsHelper.tracker.logEvent("Attachment Btn Used - Comments", properties)
                dialog.dismiss()
                // Runs after the attachment sheet is dismissed, so the permission prompt appears
                // with the sheet already closed. ContactPermissionListener receives the grant or
                // denial for READ_CONTACTS.
                Dexter.withContext(activity).withPermission("android.permission.READ_CONTACTS")
                    .withListener(ContactPermissionListener(activity)).check()
            }

            1 -> {
                val dialog = target as BottomSheetDialog
                (payload as AddRequirementActivity).let { ar ->
                    dialog.dismiss()
                    // Dismissing the sheet does not discard its views, so the lookups on this and
                    // the next line still find them after dismiss. The !! throws if the sheet's
                    // layout has no imgWp.
                    AddRequirementActivity.resetContactIcons(dialog)
                    (dialog.findViewById<ImageView>(R.id.imgWp))!!.isSelected = true
                    // The contact type is stored before applyContactOption runs, so that call sees
                    // the WhatsApp choice.
                    ar.contactType = "WHATSAPP"
                    ar.applyContactOption()
                }
            }

            2 -> {
                val dialog = target as BottomSheetDialog
                (payload as AddYourOfferActivity).let { ao ->
                    dialog.dismiss()
                    // Same order as kind 1, but on the offer screen: clear the sheet's selection,
                    // mark imgWp, then store the mode.
                    ao.clearContactSelection(dialog)
                    (dialog.findViewById<ImageView>(R.id.imgWp))!!.isSelected = true
                    ao.contactMode = "WHATSAPP"
                    // Runs only after contactMode holds "WHATSAPP", so it works with the new value
                    // in place.
                    ao.updateContactOption()
                }
            }

            3 -> {
                (target as CollectPaymentDonationActivity).let { cp ->
                    val closingMode = payload as String?
                    // Disabled before the request goes out to prevent double submission; the
                    // observers enable it again on an error.
                    cp.submitButton?.isEnabled = false
                    // These lookups have no null check; if the layout lacks either EditText,
                    // reading text throws a NullPointerException after the button has already been
                    // disabled.
                    val edtPurposeOfCollection =
                        cp.findViewById<EditText>(R.id.edtPurposeOfCollection).text.toString()
                    val postText = cp.mentionAutoCompleteController.htmlText
                    val edtAccountDetails =
                        cp.findViewById<EditText>(R.id.edtAccountDetails).text.toString()

                    // A fresh PostRequest is built from the three form values and the screen's
                    // paymentMode on each tap. The same object serves both the add and the update
                    // request.
                    val editCollectCto = PostRequest()
                    editCollectCto.purposeOfCollection = edtPurposeOfCollection
                    editCollectCto.description = postText
                    // The chosen mode (bank details or payment link) and its value.
                    editCollectCto.collectionDetails = cp.paymentMode
                    editCollectCto.bankDetails = edtAccountDetails

                    // Only the exact string "add" creates a new collection. A null payload or any
                    // other value, for example "edit", takes the update path using the screen's
                    // collectId.
                    if (closingMode == "add") {
                        when {
                            NetworkUtils.isNetworkAvailable(cp) -> {
                                cp.showProgress(1)
                                // The returned LiveData is observed with the activity as lifecycle
                                // owner, so results stop arriving once the activity is destroyed.
                                // The progress view is shown before the call is made.
                                cp.adminSectionViewModel.addCollect(editCollectCto)
                                    .observe(cp, ContactObserver(9, cp))
                            }
                            else -> {
                                // With no network no observer will ever run, so the button is
                                // enabled again here straight away.
                                cp.submitButton?.isEnabled = true
                                cp.getString(R.string.internet_error)
                                cp.showInternetError()
                            }
                        }
                    } else {
                        val collectId = cp.collectId.toString()
                        // The id is set on the request body and also passed as the first argument
                        // to updateCollect.
                        editCollectCto.id = collectId
                        when {
                            NetworkUtils.isNetworkAvailable(cp) -> {
                                cp.showProgress(1)
                                // The update result goes to ObserverDispatcher with code 10, while
                                // an add result goes to ContactObserver with code 9, so the two
                                // outcomes are handled apart.
                                cp.adminSectionViewModel.updateCollect(collectId, editCollectCto)
                                    .observe(cp, ObserverDispatcher(10, cp))
                            }

                            else -> {
                                cp.submitButton?.isEnabled = true
                                cp.getString(R.string.internet_error)
                                cp.showInternetError()
                            }
                        }
                    }
                }
            }

            // Closes the sheet first, then hands a prefilled chat message to the WhatsApp helper.
            5 -> {
                val dialog = target as BottomSheetDialog
                (payload as CreateNewGroupInfoActivity).let { mActivity ->
                    dialog.dismiss()
                    // The message goes to the number in default_phone_number via
                    // AppUiHelper.openWhatsApp; userName is inserted as is, so a null name reads
                    // "null".
                    val phoneText =
                        "Hello,\n\nI am ${mActivity.userName}, I want to create a new group on Groupora app.\n\nThank you!"
                    AppUiHelper.openWhatsApp(
                        mActivity,
                        mActivity.getString(R.string.default_phone_number),
                        phoneText,
                    )
                }
            }

            6 -> {
                val activity = target as GroupDetailsActivity
                val mGroupSubscriptionDetail = payload as GroupInfo
                // The themed wrapper gives the popup the PopupMenuGroupDetails style. Gravity.END
                // aligns the popup to the end edge of the tapped view.
                val wrapper = ContextThemeWrapper(activity, R.style.PopupMenuGroupDetails)
                val popupMenu = PopupMenu(wrapper, view, Gravity.END)
                popupMenu.menuInflater.inflate(R.menu.popup_menu_group_details, popupMenu.menu)
                MenuCompat.setGroupDividerEnabled(popupMenu.menu, false)
                // Item taps go to PopupMenuListener with the details activity, the group info from
                // the payload and the value 0.
                popupMenu.setOnMenuItemClickListener(
                    PopupMenuListener(activity, mGroupSubscriptionDetail, 0),
                )
                // Forces the popup to show item icons through its hidden helper
                try {
                    // Reads PopupMenu's private mPopup field by reflection and calls its
                    // setForceShowIcon(true). If the field or method cannot be found or called,
                    // the exception is swallowed and the menu opens without icons.
                    val declaredField = PopupMenu::class.java.getDeclaredField("mPopup")
                    declaredField.isAccessible = true
                    val menuHelper = declaredField.get(popupMenu)
                    menuHelper!!.javaClass
                        .getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                        .invoke(menuHelper, true)
                } catch (e: Exception) {
                } finally {
                    // show sits in finally, so the menu opens whether or not the reflection step
                    // succeeded.
                    popupMenu.show()
                }
            }

            7 -> {
                val whatsappVisible = target as Ref.IntRef
                val dialog = payload as BottomSheetDialog
                // Toggles the choice. The new state is the inverse of imgSelectWp's current
                // selection: an unselected icon becomes selected and element becomes 1, while a
                // selected one is cleared and element becomes 0.
                val isClicked = !dialog.findViewById<ImageView>(R.id.imgSelectWp)!!.isSelected
                // The same view is looked up a second time; both !! throw if the sheet has no
                // imgSelectWp.
                val mImageView = dialog.findViewById<ImageView>(R.id.imgSelectWp)
                mImageView!!.isSelected = isClicked
                whatsappVisible.element = if (isClicked) {
                    1
                } else {
                    0
                }
            }

            8 -> (target as GroupFeedsActivity).let {
                val dialog = payload as BottomSheetDialog
                // Two events are logged on every tap, both before the sheet closes: an
                // invite-by-link event with source "other" and an invite-share event marked
                // "used". Both take the group type from groupDetails, which may be null.
                GroupEventTracker(it).trackGroupInviteByLinkUsed(
                    it.groupId,
                    it.groupDetails?.group?.groupType,
                    "other",
                )
                GroupEventTracker(it).trackInviteShare(
                    it.groupId,
                    it.groupDetails?.group?.groupType,
                    "used",
                )
                dialog.dismiss()
                // The slug is read from groupData, while the group name is read from groupDetails.
                // The referral code comes from currentUser. Each may be null and is passed to
                // shareInvite as it is.
                val shareInviteCode = it.groupData?.group?.slug
                val feedText = it.currentUser?.referralCode
                it.groupDetails?.group
                val groupName = it.groupDetails?.group?.name
                ShareHelper.shareInvite(
                    it,
                    shareInviteCode,
                    feedText,
                    "invite_share",
                    groupName,
                )
            }

            9 -> {
                (target as GroupJoiningAnswerActivity).let { mActivity ->
                    val requestQuestionItem = payload as GroupUserResponse?
                    val userId = requestQuestionItem?.groupUser?.user?.id
                    val groupId = requestQuestionItem?.groupUser?.group?.id
                    val grpMemberProfileIntent =
                        Intent(mActivity, GroupMemberProfileActivity::class.java)
                    grpMemberProfileIntent.putExtra("id", userId)
                    grpMemberProfileIntent.putExtra("groupId", groupId)
                    grpMemberProfileIntent.putExtra("groupJoining", true)
                    // The profile screen receives the member's id, the group id and groupJoining
                    // set to true.
                    mActivity.startActivity(grpMemberProfileIntent)
                }
            }

            10 -> {
                val mActivity = target as GroupMemberProfileActivity
                val mOwnProfile = payload as ProfileResponse?
                val mPermission =
                    mActivity.layoutInflater.inflate(R.layout.bottom_dialog_logout, null)
                val mBottomSheetDialog = BottomSheetDialog(mActivity)
                mBottomSheetDialog.setContentView(mPermission)
                // The edit-identity row and its divider show only when the group's dynamic form
                // has at least one entry. A null form and an empty form both hide them.
                if (mActivity.groupData?.dynamicForm
                        .isNullOrEmpty()
                ) {
                    (mBottomSheetDialog.findViewById<TextView>(R.id.txtEditIdentity))!!
                        .visibility =
                        View.GONE
                    (mBottomSheetDialog.findViewById<View>(R.id.viewLineTags))!!.visibility =
                        View.GONE
                } else {
                    (mBottomSheetDialog.findViewById<TextView>(R.id.txtEditIdentity))!!
                        .visibility =
                        View.VISIBLE
                    (mBottomSheetDialog.findViewById<View>(R.id.viewLineTags))!!.visibility =
                        View.VISIBLE
                    // The label comes from the first form entry, which exists because the form was
                    // checked as non-empty. For example, displayLabel "Employee ID" gives "Edit
                    // your Employee ID", and a null label gives "Edit your null".
                    val screenText =
                        "Edit your ${
                            mActivity.groupData?.dynamicForm?.get(0)?.displayLabel
                        }"
                    (mBottomSheetDialog.findViewById<TextView>(R.id.txtEditIdentity))!!.text =
                        screenText
                }

                (mBottomSheetDialog.findViewById<TextView>(R.id.txtEditIdentity))!!
                    .setOnClickListener(
                        MemberProfileClickListener2(
                            mBottomSheetDialog,
                            mActivity,
                        ),
                    )

                (mBottomSheetDialog.findViewById<RelativeLayout>(R.id.rlPersonalProfile))!!.visibility =
                    View.VISIBLE
                // Initials from the first letter of each name; a missing or empty name adds
                // nothing, e.g. only a first name "Ann" gives "A".
                val profileName = mOwnProfile?.firstName.orEmpty().take(1) +
                        mOwnProfile?.lastName.orEmpty().take(1)
                // The picture URL is null when there is no profile or no picture. The loader then
                // still receives the initials built above, for example "AB" for Ann Brown.
                val profilePicture = mOwnProfile?.profilePicture?.url

                ImageLoader.loadProfileImage(
                    mActivity,
                    profilePicture,
                    mBottomSheetDialog.findViewById<ImageView>(R.id.imgUser)!!,
                    profileName,
                )

                (mBottomSheetDialog.findViewById<RelativeLayout>(R.id.rlPersonalProfile))!!
                    .setOnClickListener(ClickHandler(11, mBottomSheetDialog, mActivity))
                // The sheet is shown only after all texts, images and listeners are set. Tapping
                // the personal profile row runs kind 11 with this sheet and activity, which closes
                // the sheet and opens MyProfileActivity.
                mBottomSheetDialog.show()
            }

            11 -> {
                (target as BottomSheetDialog).let { mBottomSheetDialog ->
                    (payload as GroupMemberProfileActivity).let { mActivity ->
                        mBottomSheetDialog.dismiss()
                        val myProfileActivity = Intent(
                            mActivity,
                            MyProfileActivity::class.java,
                        )
                        myProfileActivity.putExtra("groupId", mActivity.groupId)
                        // The group type is read along groupData, groupUser and group with safe
                        // calls, so any missing link sends a null group_type.
                        val groupType = mActivity.groupData?.groupUser?.group?.groupType
                        myProfileActivity.putExtra("group_type", groupType)
                        // The fixed value "group-profile" is sent under amplitude_location,
                        // together with the current screen's groupId.
                        myProfileActivity.putExtra("amplitude_location", "group-profile")
                        mActivity.startActivity(myProfileActivity)
                    }
                }
            }

            12 -> {
                (target as GroupMenuActivity).let { mActivity ->
                    val subscriptionDetail = payload as GroupInfo
                    // A GroupInfo without a group throws here before the directory opens.
                    val mGroupId = subscriptionDetail.group!!.id
                    // role is null when userStatusInGroup is missing, and it is passed on as
                    // user_role without a default.
                    val userType = subscriptionDetail.userStatusInGroup?.role
                    val memberDirectoryIntent =
                        Intent(mActivity, MemberDirectoryActivity::class.java)
                    memberDirectoryIntent.putExtra("id", mGroupId)
                    memberDirectoryIntent.putExtra("user_role", userType)
                    // The slug is read again with a safe call, although the !! above has already
                    // confirmed the group is present.
                    memberDirectoryIntent.putExtra("group_slug", subscriptionDetail.group?.slug)
                    mActivity.startActivity(memberDirectoryIntent)
                }
            }

            13 -> {
                (target as BottomSheetDialog).let { mBottomSheetDialog ->
                    (payload as PostDetailsActivity).let { mActivity ->
                        mBottomSheetDialog.dismiss()
                        // The sheet closes first, then openGroup receives the post screen's
                        // groupId.
                        AppUiHelper.openGroup(
                            mActivity,
                            mActivity.groupId,
                        )
                    }
                }
            }

            14 -> {
                (target as StartDiscussionActivity).let { mActivity ->
                    // Disabled to block repeat taps; updateSubmitState enables it again on the
                    // next edit. The screen builds the request from its fields, uploads any
                    // picked files first and then adds or updates the discussion.
                    mActivity.postButton?.isEnabled = false
                    mActivity.submitDiscussion()
                }
            }
            15 -> {
                (target as UserGroupProfileActivity).let { mActivity ->
                    val subscriptionAnswer = payload as GroupUserResponse

                    val analyticsHelper = GroupEventTracker(mActivity)
                    // Both values use safe calls on groupDetails, so the event can carry null
                    // group_id and group_type.
                    val groupId = mActivity.groupDetails?.group?.id
                    val groupType = mActivity.groupDetails?.group?.groupType
                    val properties = JSONObject()
                    try {
                        // Chained puts: a JSONException on an earlier put skips the later ones.
                        // The event below is logged either way.
                        properties.put("group_id", groupId).put("group_type", groupType)
                            .put("location", "you-option")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    analyticsHelper.tracker.logEvent("Renew Membership Button Clicked", properties)
                    // Throws NullPointerException if the member's group is null; the
                    // analytics event has already been logged by then.
                    val website = subscriptionAnswer.groupUser.group!!.renewURL
                    // WebViewActivity receives the renewal URL under "url" and a localized title
                    // under "name". A null renewURL is passed through as it is.
                    val name = mActivity.getString(R.string.title_renewal_details)
                    val renewalPagePlan = Intent(mActivity, WebViewActivity::class.java)
                    renewalPagePlan.putExtra("url", website)
                    renewalPagePlan.putExtra("name", name)
                    mActivity.startActivity(renewalPagePlan)
                }
            }

            16 -> {
                (target as TagAdapter.TagMoreHolder).let { holder ->
                    (payload as TagAdapter.TagListener).let { viewHolder ->
                        holder.itemView.findViewById<TextView>(R.id.txtTagsMore).visibility =
                            View.GONE
                        // The "more" label is hidden on the tapped holder before the listener's
                        // onShowAllTags runs.
                        viewHolder.onShowAllTags()
                    }
                }
            }

            // Hands the tapped view to the adapter callback together with the option item, so the
            // callback gets both.
            17 -> {
                (target as GroupMenuAdapter.AdapterOnClick).let { adapterSection ->
                    (payload as OptionItem).let { item ->
                        adapterSection.onItemClick(view, item)
                    }
                }
            }

            18 -> {
                (target as Attachment).let { documentAttachment ->
                    (payload as AttachmentAdapter.AttachmentViewHolder).let { mMyViewHolder ->
                        if (documentAttachment.url == null) {
                            val mContext = mMyViewHolder.itemView.context
                            val dialogBuilder = AlertDialog.Builder(mContext)
                            val inflater = LayoutInflater.from(mContext)
                            val dialogView: View =
                                inflater.inflate(R.layout.dialog_edit_file_name, null)
                            dialogBuilder.setView(dialogView)
                            // A non-cancelable dialog ignores the back key and outside taps, so it
                            // closes only through the Cancel or Save handlers.
                            dialogBuilder.setCancelable(false)

                            // File name without folder and extension
                            val filePath = documentAttachment.path
                            // A null path gives a null file name, and later a null extension as
                            // well.
                            var fileName: String? = if (filePath == null) {
                                null
                            } else {
                                // A path containing a NUL character throws
                                // IllegalArgumentException out of onClick, before any dialog is
                                // built.
                                if (filePath.contains('\u0000')) {
                                    throw IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it")
                                }
                                // Cuts after the last '/' or '\', whichever comes later. For
                                // example, "docs/report.final.pdf" gives "report.final.pdf". With
                                // no separator, maxOf gives -1 and the whole path is kept.
                                filePath.substring(maxOf(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\')) + 1)
                            }
                            if (fileName != null) {
                                if (fileName.contains('\u0000')) {
                                    throw IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it")
                                }
                                var extensionIndex = fileName.lastIndexOf('.')
                                if (maxOf(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) > extensionIndex) {
                                    extensionIndex = -1
                                }
                                if (extensionIndex != -1) {
                                    // Only the last dot is cut, so "report.final.pdf" becomes
                                    // "report.final", and a name with no dot stays as it is.
                                    fileName = fileName.substring(0, extensionIndex)
                                }
                            }

                            // Extension after the last dot of the file name, empty when there is none
                            val fullPath = documentAttachment.path
                            val fileExtension: String? = if (fullPath == null) {
                                null
                            } else {
                                var extensionIndex = fullPath.lastIndexOf('.')
                                // A dot placed before the last separator belongs to a folder. For
                                // example, "dir.v2/readme" has its dot at 3 and its '/' at 6, so
                                // the extension is empty.
                                if (maxOf(fullPath.lastIndexOf('/'), fullPath.lastIndexOf('\\')) > extensionIndex) {
                                    extensionIndex = -1
                                }
                                if (extensionIndex == -1) {
                                    ""
                                } else {
                                    // Takes the text after the dot, without the dot itself:
                                    // "docs/report.final.pdf" gives "pdf", and a path ending in a
                                    // dot gives an empty string.
                                    fullPath.substring(extensionIndex + 1)
                                }
                            }

                            // A null name leaves the field empty, because TextView treats null
                            // text as empty.
                            dialogView.findViewById<EditText>(R.id.edtFileName).setText(fileName)

                            // The dialog must be created before the Cancel and Save listeners
                            // below, since both are given this instance.
                            val alertDialog: AlertDialog = dialogBuilder.create()

                            dialogView.findViewById<TextView>(R.id.txtCancel)
                                .setOnClickListener(DismissDialogClickListener(alertDialog, 1))

                            // The extension is passed apart from the editable name. The view
                            // holder, the attachment, the context and the value 2 go to the same
                            // listener.
                            dialogView.findViewById<TextView>(R.id.txtSave).setOnClickListener(
                                DialogActionClickListener(
                                    dialogView,
                                    fileExtension,
                                    mMyViewHolder,
                                    documentAttachment,
                                    alertDialog,
                                    mContext,
                                    2,
                                ),
                            )
                            alertDialog.show()
                        } else {
                            Toast.makeText(
                                mMyViewHolder.itemView.context, "Attachments can not be edited.",
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                    }
                }
            }

            // Reads adapterPosition at tap time, not at bind time, so it follows later moves of
            // the row. RecyclerView returns NO_POSITION (-1) while the holder is not bound to a
            // position.
            19 -> {
                (target as (View, Int) -> Unit).let { mOnItemClickListener ->
                    (payload as GroupTeamAdapter.TeamViewHolder).let { itemHolder ->
                        mOnItemClickListener.invoke(
                            view,
                            itemHolder.adapterPosition,
                        )
                    }
                }
            }

            // Kinds 20 to 23 all run the same code: each hands the feed item to the holder's
            // listener.onFeedItemAction. The kind number alone therefore does not change what
            // happens.
            20 -> {
                (target as GroupFeedAdapter2.FeedHolder).let { returnAdapter ->
                    (payload as Feed).let { item ->
                        returnAdapter.listener.onFeedItemAction(item)
                    }
                }
            }

            21 -> {
                (target as GroupFeedAdapter2.FeedHolder).let { onClickAdapter ->
                    (payload as Feed).let { items ->
                        onClickAdapter.listener.onFeedItemAction(items)
                    }
                }
            }

            22 -> {
                (target as GroupFeedAdapter2.FeedHolder).let { onClickAdapter ->
                    (payload as Feed).let { items ->
                        onClickAdapter.listener.onFeedItemAction(items)
                    }
                }
            }

            23 -> {
                (target as GroupFeedAdapter2.FeedHolder).let { onClickAdapter ->
                    (payload as Feed).let { items ->
                        onClickAdapter.listener.onFeedItemAction(items)
                    }
                }
            }

            // Hands the entry to onPostDetailClick; the tapped view is not used.
            24 -> {
                (target as GroupFeedAdapter3.GroupFeedClickListener).let { holder ->
                    (payload as FeedEntry).let { items ->
                        holder.onPostDetailClick(items)
                    }
                }
            }

            // Accepts any RecyclerView.ViewHolder, and only its itemView context is used.
            // FinalJoinGroupActivity receives the member's group id, which is null when the member
            // has no group.
            25 -> {
                (target as RecyclerView.ViewHolder).let { listener ->
                    (payload as GroupMember).let { subComments ->
                        Intent(listener.itemView.context, FinalJoinGroupActivity::class.java).apply {
                            putExtra("groupId", subComments.group?.id)
                        }.also {
                            listener.itemView.context.startActivity(it)
                        }
                    }
                }
            }

            // Hands the approval item straight to onIndustrySelected; nothing else is read or
            // changed.
            26 -> {
                (target as IndustryDomainAdapter.IndustryClickListener).let { item ->
                    (payload as ApprovalItem).let { items ->
                        item.onIndustrySelected(items)
                    }
                }
            }

            // Like kind 19, but the callback receives only the holder's current adapterPosition
            // and not the tapped view.
            27 -> {
                (target as (Int) -> Unit).let { onClickAdapter ->
                    (payload as RecyclerView.ViewHolder).let { items ->
                        onClickAdapter.invoke(items.adapterPosition)
                    }
                }
            }

            // Hands the attachment to onAttachmentClick without reading the tapped view.
            28 -> {
                (target as GroupFeedAdapter2.ItemClickListener).let { onClickAdapter ->
                    (payload as Attachment).let { items ->
                        onClickAdapter.onAttachmentClick(items)
                    }
                }
            }

            else -> {
                (target as GroupMemberSearchAdapter.GroupMemberClickListener).let { mAdapterHolder ->
                    (payload as SearchGroupMember).let { mGroupId ->
                        mAdapterHolder.onMemberClick(mGroupId)
                    }
                }
            }
        }
    }
}
