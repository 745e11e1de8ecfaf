package app.listeners

import app.adapter.AttachmentAdapter
import adapters.CoverImageAdapter
import adapters.EntryAdapter
import adapters.GroupFeedsAdapter
import app.adapter.HomeAdapter
import adapters.IndustryAdapter
import adapters.MediaAdapter
import adapters.OptionsAdapter
import adapters.SearchMemberAdapter
import adapters.SelectableAdapter
import adapters.TagsAdapter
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
import helpers.AnalyticsHelper
import imageloader.ImageLoader
import kotlin.jvm.internal.Ref
import models.GroupDetails
import models.GroupFeed
import models.HomeItem
import models.Industry
import models.ListEntry
import models.MediaFile
import models.MemberDetails
import models.OptionItem
import api.model.PostRequest
import api.model.SearchGroupMember
import models.User
import org.json.JSONException
import org.json.JSONObject
import repository.AddCollectCallback
import repository.UpdateCollectCallback
import sharing.ShareHelper
import utils.AppUtils
import utils.NetworkUtil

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
     * Casts below are unchecked; a listener built with the wrong target or payload type for its
     * kind fails with ClassCastException only when the view is clicked, not when the listener is
     * created.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        // Every kind value not listed, including negatives and anything above 28, falls through to
        // the search-member branch at the end.
        when (kind) {
            0 -> (target as List<Place.Field>).let { fields ->
                (payload as AddCollegeActivity).let {
                    // Result code 101 identifies the Places autocomplete result in the activity;
                    // it is limited to cities.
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
                val analyticsHelper = AnalyticsHelper(activity)
                val groupId = activity.groupId
                val properties = JSONObject()
                try {
                    // A JSONException only loses properties; the analytics event is still logged
                    // below.
                    properties.put("group_id", groupId).put("attachment-type", "contact-details")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                analyticsHelper.tracker.logEvent("Attachment Btn Used - Comments", properties)
                dialog.dismiss()
                // Dexter checks READ_CONTACTS and ContactPermissionListener handles grant or
                // denial; the sheet is already closed.
                Dexter.withContext(activity).withPermission("android.permission.READ_CONTACTS")
                    .withListener(ContactPermissionListener(activity)).check()
            }

            1 -> {
                val dialog = target as BottomSheetDialog
                (payload as AddRequirementActivity).let { ar ->
                    dialog.dismiss()
                    // Clears every share option before marking WhatsApp so only one option stays
                    // selected.
                    AddRequirementActivity.resetShareOptions(dialog)
                    (dialog.findViewById<ImageView>(R.id.imgWp))!!.isSelected = true
                    ar.shareMode = "WHATSAPP"
                    ar.updateShareMode()
                }
            }

            2 -> {
                val dialog = target as BottomSheetDialog
                (payload as AddYourOfferActivity).let { ao ->
                    dialog.dismiss()
                    ao.resetShareOptions(dialog)
                    (dialog.findViewById<ImageView>(R.id.imgWp))!!.isSelected = true
                    ao.shareMode = "WHATSAPP"
                    ao.updateShareMode()
                }
            }

            3 -> {
                (target as CollectPaymentDonationActivity).let { cp ->
                    val closingMode = payload as String
                    // Disabled before the request goes out to prevent double submission; it is not
                    // re-enabled in this method, so the observer or error handling must do it.
                    cp.submitButton?.isEnabled = false
                    val edtPurposeOfCollection =
                        cp.findViewById<EditText>(R.id.edtPurposeOfCollection).text.toString()
                    val postText = cp.mentionAutoCompleteController.getFormattedText()
                    val edtAccountDetails =
                        cp.findViewById<EditText>(R.id.edtAccountDetails).text.toString()

                    // Always empty here, so an add or update from this screen never removes
                    // attachments.
                    val storiesToRemove = arrayListOf<String>()

                    val editCollectCto = PostRequest()
                    editCollectCto.purpose = edtPurposeOfCollection
                    editCollectCto.description = postText
                    editCollectCto.accountDetails = edtAccountDetails
                    editCollectCto.attachments = cp.attachments
                    editCollectCto.removedAttachments = storiesToRemove

                    // Any closingMode other than "add" is treated as an edit and sends the
                    // existing collectId.
                    if (closingMode == "add") {
                        when {
                            NetworkUtil.isNetworkAvailable(cp) -> {
                                cp.showProgress(1)
                                val repository = cp.adminSectionViewModel.repository
                                val data = MutableLiveData<Any>()
                                repository.apiService.addCollect(repository.token, editCollectCto)
                                    .enqueue(AddCollectCallback(data))
                                // Observers tie to cp's lifecycle, so results arriving after the
                                // activity is destroyed are dropped.
                                data.observe(cp, ContactObserver(9, cp))
                            }
                            else -> {
                                // The returned string is discarded; the visible error comes only
                                // from showInternetError.
                                cp.getString(R.string.internet_error)
                                cp.showInternetError()
                            }
                        }
                    } else {
                        // postId is set both on the body and passed as the path argument, each as
                        // collectId's string form.
                        editCollectCto.postId = cp.collectId.toString()
                        when {
                            NetworkUtil.isNetworkAvailable(cp) -> {
                                cp.showProgress(1)
                                val updateCollection = cp.adminSectionViewModel
                                val collectId = cp.collectId.toString()
                                val repository = updateCollection.repository
                                val data = MutableLiveData<Any>()
                                repository.apiService.updateCollect(repository.token, collectId, editCollectCto)
                                    .enqueue(UpdateCollectCallback(data))
                                data.observe(cp, DownloadRunnable(10, cp))
                            }

                            else -> {
                                cp.getString(R.string.internet_error)
                                cp.showInternetError()
                            }
                        }
                    }
                }
            }

            5 -> {
                val dialog = target as BottomSheetDialog
                (payload as CreateNewGroupInfoActivity).let { mActivity ->
                    dialog.dismiss()
                    // The message goes to the number in default_phone_number via
                    // AppUtils.sendMessage; userName is inserted as is, so a null name reads
                    // "null".
                    val phoneText =
                        "Hello,\n\nI am ${mActivity.userName}, I want to create a new group on Groupora app.\n\nThank you!"
                    AppUtils.sendMessage(
                        mActivity,
                        mActivity.getString(R.string.default_phone_number),
                        phoneText,
                    )
                }
            }

            6 -> {
                val activity = target as GroupDetailsActivity
                val mGroupSubscriptionDetail = payload as GroupDetails
                val wrapper = ContextThemeWrapper(activity, R.style.PopupMenuGroupDetails)
                val popupMenu = PopupMenu(wrapper, view, Gravity.END)
                popupMenu.menuInflater.inflate(R.menu.popup_menu_group_details, popupMenu.menu)
                MenuCompat.setGroupDividerEnabled(popupMenu.menu, false)
                popupMenu.setOnMenuItemClickListener(
                    GroupMenuItemClickListener(activity, mGroupSubscriptionDetail, 0),
                )
                // Forces the popup to show item icons through its hidden helper
                try {
                    val declaredField = PopupMenu::class.java.getDeclaredField("mPopup")
                    declaredField.isAccessible = true
                    val menuHelper = declaredField.get(popupMenu)
                    menuHelper!!.javaClass
                        .getDeclaredMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                        .invoke(menuHelper, true)
                } catch (e: Exception) {
                } finally {
                    // Placed in finally so the popup is shown whether or not the reflection
                    // succeeded.
                    popupMenu.show()
                }
            }

            7 -> {
                val whatsappVisible = target as Ref.IntRef
                val dialog = payload as BottomSheetDialog
                // Reads the current selected state and flips it; the shared IntRef mirrors it as 1
                // for selected and 0 for not.
                val isClicked = !dialog.findViewById<ImageView>(R.id.imgSelectWp)!!.isSelected
                val mImageView = dialog.findViewById<ImageView>(R.id.imgSelectWp)
                mImageView!!.isSelected = isClicked
                whatsappVisible.element = if (isClicked) {
                    1
                } else {
                    0
                }
            }

            // Both the share-option and invite-share events are logged before the sheet closes and
            // sharing starts.
            8 -> (target as GroupFeedsActivity).let {
                val dialog = payload as BottomSheetDialog
                AnalyticsHelper(it).trackShareOption(
                    it.groupId,
                    it.groupDetails?.group?.groupType,
                    "other",
                )
                AnalyticsHelper(it).trackInviteShare(
                    it.groupId,
                    it.groupDetails?.group?.groupType,
                    "used",
                )
                dialog.dismiss()
                val shareInviteCode = it.groupDetails?.group?.inviteCode
                val feedText = it.userProfile?.referralCode
                // Evaluates the group without using it and has no effect.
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
                    val requestQuestionItem = payload as MemberDetails?
                    val userId = requestQuestionItem?.groupMember?.user?.id
                    val groupId = requestQuestionItem?.groupMember?.group?.id
                    val grpMemberProfileIntent =
                        Intent(mActivity, GroupMemberProfileActivity::class.java)
                    grpMemberProfileIntent.putExtra("id", userId)
                    grpMemberProfileIntent.putExtra("groupId", groupId)
                    grpMemberProfileIntent.putExtra("groupJoining", true)
                    mActivity.startActivity(grpMemberProfileIntent)
                }
            }

            10 -> {
                val mActivity = target as GroupMemberProfileActivity
                val mOwnProfile = payload as User?
                val mPermission =
                    mActivity.layoutInflater.inflate(R.layout.bottom_dialog_logout, null)
                val mBottomSheetDialog = BottomSheetDialog(mActivity)
                mBottomSheetDialog.setContentView(mPermission)
                // Null and empty identity lists both hide the edit row and its divider line.
                if (mActivity.memberDetails?.identities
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
                    // Only the first identity's name is shown; a null name renders as "Edit your
                    // null".
                    val screenText =
                        "Edit your ${
                            mActivity.memberDetails?.identities?.get(0)?.name
                        }"
                    (mBottomSheetDialog.findViewById<TextView>(R.id.txtEditIdentity))!!.text =
                        screenText
                }

                (mBottomSheetDialog.findViewById<TextView>(R.id.txtEditIdentity))!!
                    .setOnClickListener(
                        EditIdentityClickListener(
                            mBottomSheetDialog,
                            mActivity,
                        ),
                    )

                (mBottomSheetDialog.findViewById<RelativeLayout>(R.id.rlPersonalProfile))!!.visibility =
                    View.VISIBLE
                // Initials from the first letter of each name; substring(0, 1) throws on an empty
                // name, and a null name becomes the text "null" through string concatenation, e.g.
                // only a first name "Ann" gives "Anull".
                val profileName = mOwnProfile?.firstName?.substring(0, 1) +
                        mOwnProfile?.lastName?.substring(0, 1)
                val profilePicture = mOwnProfile?.profileImage?.url

                ImageLoader.loadProfileImage(
                    mActivity,
                    profilePicture,
                    mBottomSheetDialog.findViewById<ImageView>(R.id.imgUser)!!,
                    profileName,
                )

                (mBottomSheetDialog.findViewById<RelativeLayout>(R.id.rlPersonalProfile))!!
                    .setOnClickListener(ClickHandler(11, mBottomSheetDialog, mActivity))
                // The sheet is rebuilt from a fresh layout on every click, so state set in a
                // previous sheet is not carried over.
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
                        val groupType = mActivity.memberDetails?.groupMember?.group?.groupType
                        myProfileActivity.putExtra("group_type", groupType)
                        myProfileActivity.putExtra("amplitude_location", "group-profile")
                        mActivity.startActivity(myProfileActivity)
                    }
                }
            }

            12 -> {
                (target as GroupMenuActivity).let { mActivity ->
                    val subscriptionDetail = payload as GroupDetails
                    // A GroupDetails without a group throws here before the directory opens.
                    val mGroupId = subscriptionDetail.group!!.id
                    val userType = subscriptionDetail.groupRole?.role
                    val memberDirectoryIntent =
                        Intent(mActivity, MemberDirectoryActivity::class.java)
                    memberDirectoryIntent.putExtra("id", mGroupId)
                    memberDirectoryIntent.putExtra("user_role", userType)
                    memberDirectoryIntent.putExtra("group_slug", mActivity.groupSlug)
                    mActivity.startActivity(memberDirectoryIntent)
                }
            }

            13 -> {
                (target as BottomSheetDialog).let { mBottomSheetDialog ->
                    (payload as PostDetailsActivity).let { mActivity ->
                        mBottomSheetDialog.dismiss()
                        AppUtils.openGroup(
                            mActivity,
                            mActivity.groupId,
                        )
                    }
                }
            }

            14 -> {
                (target as StartDiscussionActivity).let { mActivity ->
                    val closingMode = payload as String
                    // Disabled to block repeat taps; this method never re-enables it.
                    mActivity.submitButton?.isEnabled = false
                    val edtSubjectOfDiscussion =
                        mActivity.findViewById<EditText>(R.id.edtSubjectOfDiscussion).text.toString()
                    // A fresh PostRequest replaces any earlier one, so fields from a previous
                    // attempt are not reused.
                    mActivity.postRequest = PostRequest()
                    mActivity.postRequest.subject = edtSubjectOfDiscussion

                    mActivity.postRequest.description =
                        mActivity.mentionAutoCompleteController.getFormattedText()
                    mActivity.postRequest.removedAttachments = mActivity.removedAttachments

                    // Pending media is uploaded first; otherwise the discussion is saved directly
                    if (mActivity.mediaAdapter.items.isEmpty()) {
                        if (closingMode == "add") {
                            mActivity.addDiscussion(mActivity.postRequest)
                        } else {
                            mActivity.postRequest.postId = mActivity.discussionId
                            mActivity.updateDiscussion(mActivity.discussionId, mActivity.postRequest)
                        }
                    } else {
                        mActivity.uploadAttachment(0)
                    }
                }
            }

            15 -> {
                (target as UserGroupProfileActivity).let { mActivity ->
                    val subscriptionAnswer = payload as MemberDetails

                    val analyticsHelper = AnalyticsHelper(mActivity)
                    val groupId = mActivity.groupDetails?.group?.id
                    val groupType = mActivity.groupDetails?.group?.groupType
                    val properties = JSONObject()
                    try {
                        properties.put("group_id", groupId).put("group_type", groupType)
                            .put("location", "you-option")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    analyticsHelper.tracker.logEvent("Renew Membership Button Clicked", properties)
                    // Throws NullPointerException if the member or its group is null; the
                    // analytics event has already been logged by then.
                    val website = subscriptionAnswer.groupMember!!.group!!.renewalUrl
                    val name = mActivity.getString(R.string.title_renewal_details)
                    val renewalPagePlan = Intent(mActivity, WebViewActivity::class.java)
                    renewalPagePlan.putExtra("url", website)
                    renewalPagePlan.putExtra("name", name)
                    mActivity.startActivity(renewalPagePlan)
                }
            }

            16 -> {
                (target as TagsAdapter.ViewHolder).let { holder ->
                    (payload as TagsAdapter.AdapterOnClick).let { viewHolder ->
                        holder.itemView.findViewById<TextView>(R.id.txtTagsMore).visibility =
                            View.GONE
                        // The "more" label is hidden before the adapter expands the remaining
                        // tags.
                        viewHolder.onMoreClick()
                    }
                }
            }

            17 -> {
                (target as OptionsAdapter.AdapterOnClick).let { adapterSection ->
                    (payload as OptionItem).let { item ->
                        adapterSection.onItemClick(view, item)
                    }
                }
            }

            18 -> {
                (target as MediaFile).let { documentAttachment ->
                    (payload as AttachmentAdapter.ViewHolder).let { mMyViewHolder ->
                        if (documentAttachment.localUri == null) {
                            val mContext = mMyViewHolder.itemView.context
                            val dialogBuilder = AlertDialog.Builder(mContext)
                            val inflater = LayoutInflater.from(mContext)
                            val dialogView: View =
                                inflater.inflate(R.layout.dialog_edit_file_name, null)
                            dialogBuilder.setView(dialogView)
                            // The dialog cannot be closed by back or an outside tap, only through
                            // the Cancel or Save handlers.
                            dialogBuilder.setCancelable(false)

                            // File name without folder and extension
                            val filePath = documentAttachment.path
                            // Strips everything up to and including the last '/' or '\', checking
                            // both so mixed separators work; "docs/a\report.v2.pdf" gives
                            // "report.v2.pdf" here and "report.v2" once the extension is cut
                            // below.
                            var fileName: String? = if (filePath == null) {
                                null
                            } else {
                                // A path containing a NUL character aborts the click with
                                // IllegalArgumentException instead of opening the rename dialog;
                                // nothing in this branch catches it.
                                if (filePath.contains('\u0000')) {
                                    throw IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it")
                                }
                                filePath.substring(maxOf(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\')) + 1)
                            }
                            if (fileName != null) {
                                // The name was cut from a path already checked for NUL, so this
                                // second check cannot fire on its own.
                                if (fileName.contains('\u0000')) {
                                    throw IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it")
                                }
                                var extensionIndex = fileName.lastIndexOf('.')
                                // A dot that sits before the last separator belongs to a folder
                                // name, so "dir.v1/readme" is treated as having no extension and
                                // is left whole.
                                if (maxOf(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) > extensionIndex) {
                                    extensionIndex = -1
                                }
                                if (extensionIndex != -1) {
                                    fileName = fileName.substring(0, extensionIndex)
                                }
                            }

                            // Extension after the last dot of the file name, empty when there is none
                            val fullPath = documentAttachment.path
                            val fileExtension: String? = if (fullPath == null) {
                                null
                            } else {
                                // The same separator rule as above: "dir.v1/readme" yields "", and
                                // "a/b.tar.gz" yields "gz", since only the last dot counts.
                                var extensionIndex = fullPath.lastIndexOf('.')
                                if (maxOf(fullPath.lastIndexOf('/'), fullPath.lastIndexOf('\\')) > extensionIndex) {
                                    extensionIndex = -1
                                }
                                if (extensionIndex == -1) {
                                    ""
                                } else {
                                    fullPath.substring(extensionIndex + 1)
                                }
                            }

                            // A null path leaves fileName null, so the name field starts empty;
                            // fileExtension is then also null, not "".
                            dialogView.findViewById<EditText>(R.id.edtFileName).setText(fileName)

                            val alertDialog: AlertDialog = dialogBuilder.create()

                            dialogView.findViewById<TextView>(R.id.txtCancel)
                                .setOnClickListener(DismissClickHandler(alertDialog, 1))

                            // The extension is passed separately from the edited name, so the user
                            // edits only the stem and the original extension is kept.
                            dialogView.findViewById<TextView>(R.id.txtSave).setOnClickListener(
                                DialogClickHandler(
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

            19 -> {
                (target as (View, Int) -> Unit).let { mOnItemClickListener ->
                    (payload as MediaAdapter.ViewHolder).let { itemHolder ->
                        mOnItemClickListener.invoke(
                            view,
                            itemHolder.adapterPosition,
                        )
                    }
                }
            }

            20 -> {
                (target as GroupFeedsAdapter.FeedViewHolder).let { returnAdapter ->
                    (payload as GroupFeed).let { item ->
                        returnAdapter.listener.onFeedClick(item)
                    }
                }
            }

            21 -> {
                (target as GroupFeedsAdapter.FeedMediaViewHolder).let { onClickAdapter ->
                    (payload as GroupFeed).let { items ->
                        onClickAdapter.listener.onFeedClick(items)
                    }
                }
            }

            22 -> {
                (target as GroupFeedsAdapter.FeedContentViewHolder).let { onClickAdapter ->
                    (payload as GroupFeed).let { items ->
                        onClickAdapter.listener.onFeedContentClick(items)
                    }
                }
            }

            23 -> {
                (target as GroupFeedsAdapter.FeedHeaderViewHolder).let { onClickAdapter ->
                    (payload as GroupFeed).let { items ->
                        onClickAdapter.listener.onFeedHeaderClick(items)
                    }
                }
            }

            24 -> {
                (target as EntryAdapter.AdapterOnClick).let { holder ->
                    (payload as ListEntry).let { items ->
                        holder.onEntryClick(items)
                    }
                }
            }

            25 -> {
                (target as HomeAdapter.ViewHolder).let { listener ->
                    (payload as HomeItem).let { subComments ->
                        Intent(listener.itemView.context, FinalJoinGroupActivity::class.java).apply {
                            // A null group sends a null groupId extra, and the started screen must
                            // handle it.
                            putExtra("groupId", subComments.group?.id)
                        }.also {
                            listener.itemView.context.startActivity(it)
                        }
                    }
                }
            }

            26 -> {
                (target as IndustryAdapter.AdapterOnClick).let { item ->
                    (payload as Industry).let { items ->
                        item.onIndustryClick(items)
                    }
                }
            }

            27 -> {
                (target as (Int) -> Unit).let { onClickAdapter ->
                    (payload as SelectableAdapter.ViewHolder).let { items ->
                        onClickAdapter.invoke(items.adapterPosition)
                    }
                }
            }

            28 -> {
                (target as CoverImageAdapter.AdapterOnClick).let { onClickAdapter ->
                    (payload as MediaFile).let { items ->
                        onClickAdapter.onCoverImageClick(items)
                    }
                }
            }

            else -> {
                (target as SearchMemberAdapter.AdapterOnClick).let { mAdapterHolder ->
                    (payload as SearchGroupMember).let { mGroupId ->
                        mAdapterHolder.onMemberClick(mGroupId)
                    }
                }
            }
        }
    }
}
