/*
 * Routes clicks from many screens and list rows through one View.OnClickListener, with the integer
 * klass picking which branch runs inside a single when. Each branch casts target and payload to
 * the types it expects and then acts on them: it opens another activity, builds and shows a bottom
 * sheet, sends a network request, or forwards the click to an adapter listener. The roles of
 * target and payload are not fixed, and some branches take the activity as target while others
 * take it as payload. A klass paired with the wrong objects compiles, but it throws
 * ClassCastException at click time rather than when the listener is built.
 */
package app.listeners



import com.google.android.flexbox.JustifyContent
import com.google.android.flexbox.FlexDirection
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hbb20.CountryCodePicker
import com.fendeno.app.activity.AboutGroupActivity
import com.fendeno.app.activity.AddContactActivity
import com.fendeno.app.activity.AddHighSchoolActivity
import com.fendeno.app.activity.AddJobOpeningActivity
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.AddSponsorActivity
import com.fendeno.app.activity.CommitteeDetailsActivity
import com.fendeno.app.activity.CoreCommitteeActivity
import com.fendeno.app.activity.CreateNewGroupActivity
import com.fendeno.app.activity.DealDetailsActivity
import com.fendeno.app.activity.GroupAdminTeamActivity
import com.fendeno.app.activity.GroupDetailsActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupJoiningAnswerActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.app.activity.GroupMenuActivity
import com.fendeno.app.activity.NotificationSettingActivity
import com.fendeno.app.activity.OtpActivity
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.app.activity.UserGroupProfileActivity
import app.adapter.DirectoryFilterAdapter
import app.adapter.FileMediaAdapter
import app.adapter.GroupFeedAdapter2
import app.adapter.HighlightAdapter
import app.adapter.MemberDirectoryAdapter
import app.adapter.MemberDirectoryAdapter2
import app.adapter.MemberListAdapter
import app.adapter.NotificationsAdapter
import app.adapter.OfferingsAdapter
import app.adapter.SearchPostAdapter
import app.adapter.TagAdapter
import app.adapter.TagsAdapter2
import com.fendeno.app.customview.OtpEditText
import app.media.AppUiHelper
import app.media.NetworkUtils
import api.model.Card
import api.model.Category
import api.model.CommitteeType
import api.model.CommitteeMember
import api.model.DirectoryOption
import api.model.Deal
import api.model.Feed
import api.model.FeedPost
import api.model.GroupInfo
import api.model.GroupUserResponse
import api.model.Link
import api.model.PostRequest
import api.model.ProfileResponse
import api.model.Tag
import api.model.UserMedia
import app.network.ResponseLiveDataCallbackG
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R
import qrcode.QrCodeGenerator
import callback.ClickCallback
import kotlin.jvm.internal.Ref

/**
 * Shared click listener: [klass] selects which handler runs, [target] and [payload] are the
 * values the handler works on.
 */
class ClickDispatcher2(val klass: Int, val target: Any?, val payload: Any?) : View.OnClickListener {

    /**
     * Shortcut for link rows: fixes klass at 18, puts the link list in target and the row view in
     * payload, so a tap opens the first link's url.
     */
    constructor(itemView: View, links: List<*>) : this(18, links, itemView)

    /**
     * Uses `with` so that unqualified calls such as getString, startActivity or layoutInflater
     * inside a branch resolve to the activity being worked on. Casts run on every click, so the
     * objects passed to the constructor must still match the branch when the tap happens.
     */
    override fun onClick(v: View?) {
        when (klass) {
            // Code 0 hands both the tapped view and the row view to the activity; v!! throws if
            // the framework passes a null view.
            0 -> with(target as com.fendeno.app.activity.AddContactActivity) {
                val rowView = payload as View
                removeEmailField(v!!, rowView)
            }
            // Code 1 swaps the roles: the activity is the payload and the Places field list is the
            // target. The full-screen autocomplete is limited to cities, and its result comes back
            // to the activity under request code 101.
            1 -> with(payload as com.fendeno.app.activity.AddHighSchoolActivity) {
                @Suppress("UNCHECKED_CAST")
                val fields = target as List<Place.Field>
                startActivityForResult(
                    Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN,
                        fields
                    )
                        .setTypeFilter(TypeFilter.CITIES)
                        .build(this),
                    101
                )
            }
            // Code 2 dismisses the sheet first and then still edits its icons, marking imgCall as
            // selected. selectedContactType is set before updateContactOption is called, so that
            // call sees the new value.
            2 -> with(payload as com.fendeno.app.activity.AddJobOpeningActivity) {
                val d = target as BottomSheetDialog
                d.dismiss()
                resetContactIcons(d)
                d.findViewById<ImageView>(R.id.imgCall)!!.isSelected = true
                selectedContactType = "EMAIL"
                updateContactOption()
            }
            // Code 3 reads no payload; the activity is the only input.
            3 -> with(target as com.fendeno.app.activity.AddRequirementActivity) {
                // The submit button stays disabled while the request runs, so a second tap cannot
                // send the same requirement twice; the screen builds the request from its fields.
                submitButton?.isEnabled = false
                submitRequirement()
            }
            // Code 4 builds a new priority sheet on each tap and overwrites priorityDialog and
            // priorityAdapter, so any earlier sheet and adapter are no longer referenced.
            4 -> with(target as com.fendeno.app.activity.AddSponsorActivity) {
                val tagList = payload as List<*>
                val dialogView = layoutInflater.inflate(R.layout.bottom_filter_dialog, null)
                priorityDialog = BottomSheetDialog(this)
                priorityDialog!!.setContentView(dialogView)
                // BottomSheetBehavior.from needs the sheet container, which exists as the content
                // view's parent only after setContentView, so this line must come after the call
                // above. Expanding the sheet shows the whole tag list at once.
                val bottomSheetBehavior = BottomSheetBehavior.from(dialogView.parent as View)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                priorityDialog?.findViewById<TextView>(R.id.txtCategoryName)?.text =
                    getString(R.string.title_display_priority)

                val layoutManager =
                    FlexboxLayoutManager(this)
                // Tags flow left to right as chips, starting at the leading edge.
                layoutManager.flexDirection = FlexDirection.ROW
                layoutManager.justifyContent = JustifyContent.FLEX_START
                priorityDialog?.findViewById<RecyclerView>(R.id.rvFilterCategory)?.layoutManager =
                    layoutManager
                @Suppress("UNCHECKED_CAST")
                priorityAdapter = TagsAdapter2(
                    this,
                    tagList as List<Category>,
                    prioritySelectListener
                )
                // The preselection is passed as the string form of priority, together with the
                // by-name selection flag.
                priorityAdapter?.isSelectionByName = true
                priorityAdapter?.selectedCategory = priority.toString()
                priorityDialog?.findViewById<RecyclerView>(R.id.rvFilterCategory)?.adapter =
                    priorityAdapter
                priorityDialog?.show()
            }
            // Code 5 passes the member's user id and group id through safe calls, so either can
            // reach the helper as null.
            5 -> with(target as com.fendeno.app.activity.CommitteeDetailsActivity) {
                val member = payload as CommitteeMember
                AppUiHelper.openMemberProfileLocation(
                    this,
                    member.user?.id,
                    member.group?.id
                )
            }
            // Code 6 shows a single-column committee chooser in the create-post sheet layout.
            6 -> with(target as com.fendeno.app.activity.CoreCommitteeActivity) {
                val committeeList = payload as List<*>
                val dialogView =
                    layoutInflater.inflate(R.layout.bottom_dialog_create_post, null)
                bottomSheet = BottomSheetDialog(this)
                bottomSheet!!.setContentView(dialogView)
                bottomSheet?.findViewById<TextView>(R.id.txtHeader)?.text =
                    getString(R.string.title_Select_committee)

                val layoutManager =
                    LinearLayoutManager(this)
                bottomSheet?.findViewById<RecyclerView>(R.id.rvAddPost)?.layoutManager =
                    layoutManager
                committeeAdapter = SearchPostAdapter(
                    this,
                    committeeList as List<CommitteeType>,
                    onItemSelected
                )
                // The entry marked as selected is whatever text the committee title currently
                // shows, so the list matches what the screen displays.
                committeeAdapter?.selectedType =
                    (findCachedViewById(R.id.txtTitleCommittee) as TextView).text.toString()
                bottomSheet?.findViewById<RecyclerView>(R.id.rvAddPost)?.adapter =
                    committeeAdapter
                bottomSheet?.show()
            }
            // Code 7 closes the sheet before the email composer opens, so the sheet is not left on
            // screen behind it.
            7 -> with(payload as CreateNewGroupActivity) {
                val d = target as BottomSheetDialog
                d.dismiss()
                AppUiHelper.composeDefaultEmail(this)
            }
            // Code 8 shows the deal code as a QR image, with the how-to-avail text below it.
            8 -> with(target as com.fendeno.app.activity.DealDetailsActivity) {
                val deal = payload as Deal
                val writer = QrCodeGenerator(deal.code)
                val view = View.inflate(this, R.layout.bottom_dialog_qr, null)
                val dialog = BottomSheetDialog(this)
                dialog.setContentView(view)
                dialog.findViewById<TextView>(R.id.txtHeaderTitle)!!.text =
                    getString(R.string.deal_code)
                // A failed bitmap build is caught and only printed, so the sheet still opens with
                // its texts and no QR image.
                try {
                    val bitmap = writer.getQrBitmap()
                    dialog.findViewById<ImageView>(R.id.imgQr)!!.setImageBitmap(bitmap)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

                dialog.findViewById<TextView>(R.id.txtContent)!!.text =
                    getString(R.string.how_to_avail)
                dialog.findViewById<TextView>(R.id.txtDetails)!!.text =
                    deal.howtoavail
                dialog.show()
            }
            9 -> with(target as com.fendeno.app.activity.GroupDetailsActivity) {
                // The group id comes from the activity, not from the GroupInfo payload; role can
                // be null and is then sent as a null extra.
                val data = payload as GroupInfo
                val groupId = this.groupId
                val role = data.userStatus?.role
                val intent = Intent(this, AboutGroupActivity::class.java)
                intent.putExtra("groupId", groupId)
                intent.putExtra("user_role", role)
                startActivity(intent)
            }
            // Code 10 uses the target Ref.IntRef as a mutable int that the caller shares, so the
            // caller can read the choice later. Each tap flips the selected state of
            // imgSelectNumber and mirrors it as a number: an unselected icon becomes selected and
            // element becomes 1, and the next tap sets it back to 0.
            10 -> with(payload as BottomSheetDialog) {
                val mobileVisible = target as Ref.IntRef
                val isNumberSelected: Boolean =
                    !findViewById<ImageView>(R.id.imgSelectNumber)!!.isSelected
                findViewById<ImageView>(R.id.imgSelectNumber)!!.isSelected =
                    isNumberSelected
                mobileVisible.element = if (isNumberSelected) 1 else 0
            }
            // Code 11 reports the post whose id the activity holds, after the sheet is closed.
            11 -> with(payload as com.fendeno.app.activity.GroupFeedsActivity) {
                val dialog = target as BottomSheetDialog
                dialog.dismiss()
                AppUiHelper.reportPost(this, postId)
            }
            // Code 12 does not use `with`; the response may be null, and then both ids are sent as
            // null extras. The groupJoining flag marks the profile as opened from a join request.
            12 -> {
                val ua = target as GroupJoiningAnswerActivity
                val response = payload as GroupUserResponse?
                val userId = response?.groupUser?.user?.id
                val groupId = response?.groupUser?.group?.id
                val intent = Intent(ua, GroupMemberProfileActivity::class.java)
                intent.putExtra("id", userId)
                intent.putExtra("groupId", groupId)
                intent.putExtra("groupJoining", true)
                ua.startActivity(intent)
            }
            // Code 13 opens the full-screen viewer only when a cover image url exists; otherwise
            // the tap does nothing.
            13 -> with(payload as com.fendeno.app.activity.GroupMemberProfileActivity) {
                val data = target as ProfileResponse?
                if (data?.coverImage?.url != null) {
                    AppUiHelper.openFullImage(this, data.coverImage, "profile_image", null, null)
                }
            }
            // Code 14 uses group!!, which throws if the payload has no group. The admin team
            // screen returns its result under request code 102.
            14 -> with(target as com.fendeno.app.activity.GroupMenuActivity) {
                val groupInfo = payload as GroupInfo
                val intent = Intent(this, GroupAdminTeamActivity::class.java)
                intent.putExtra("type", "groupMenu")
                intent.putExtra("id", groupInfo.group!!.id)
                intent.putExtra("user_role", groupInfo.userStatus?.role)
                startActivityForResult(intent, 102)
            }
            // Code 15 verifies an OTP. The payload string is sent as phoneNumber, and a null
            // payload becomes the text "null" through toString.
            15 -> with(target as com.fendeno.app.activity.OtpActivity) {
                val otpValue = payload as String?
                val otp =
                    (findCachedViewById(R.id.edtOtp) as OtpEditText).text.toString().toLong()
                val request = HashMap<String, Any?>()
                request["phoneNumber"] = otpValue.toString()
                request["otp"] = otp
                request["language"] = language
                request["pushToken"] = fcmToken
                request["deviceType"] = "ANDROID"
                request["app_version"] = "1.0.8"
                // The loading state is set before the call is enqueued. The callback puts the API
                // result into a new LiveData, and the observer is bound to the activity's
                // lifecycle. Each tap makes its own LiveData and observer.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    setLoading(true)
                    // The verification response is delivered to the activity through the observer
                    val authRepository = viewModel.value.authRepository
                    val data = MutableLiveData<api.model.ApiResponse<api.model.OtpResponse>>()
                    authRepository.client.verifyOtp(request).enqueue(ResponseLiveDataCallbackG(data))
                    data.observe(this, OtpVerifyObserver(this))
                } else {
                    getString(R.string.internet_error)
                    showNetworkError()
                }
            }
            // Code 16 replaces the current sheet with a reminder sheet that reuses the block-user
            // layout with the reminder image and texts.
            16 -> with(payload as com.fendeno.app.activity.PostDetailsActivity) {
                val dialog = target as BottomSheetDialog
                dialog.dismiss()
                val sheetView =
                    layoutInflater.inflate(R.layout.bottom_dialog_block_user, null)
                val reminderDialog = BottomSheetDialog(this)
                reminderDialog.setContentView(sheetView)
                reminderDialog.findViewById<ImageView>(R.id.img)!!
                    .setImageResource(R.drawable.img_remind_black)
                reminderDialog.findViewById<TextView>(R.id.txtTitle)!!.text =
                    getString(R.string.title_remind_message)
                reminderDialog.findViewById<TextView>(R.id.txtUserAction)!!.text =
                    getString(R.string.send_reminder)
                // Cancel is wired to DialogDismissListener2 with code 1. The action is wired to
                // ClickDispatcher with code 15, the reminder dialog as target and the activity as
                // payload.
                reminderDialog.findViewById<TextView>(R.id.txtUserCancel)!!
                    .setOnClickListener(DialogDismissListener2(reminderDialog, 1))
                reminderDialog.findViewById<TextView>(R.id.txtUserAction)!!
                    .setOnClickListener(ClickDispatcher(15, reminderDialog, this))
                reminderDialog.show()
            }
            // Code 17 logs the settings view with the group id and type, and "you-option" as the
            // source, before it opens notification settings.
            17 -> with(target as com.fendeno.app.activity.UserGroupProfileActivity) {
                val `object` = payload as GroupUserResponse
                GroupEventTracker(this).trackGroupNotificationSettingsViewed(
                    groupData?.group?.id, groupData?.group?.groupType, "you-option"
                )
                val intent = Intent(this, NotificationSettingActivity::class.java)
                // The response travels under the "MyClass" key, and groupId is sent as an explicit
                // null String.
                intent.putExtra("MyClass", `object`)
                intent.putExtra("groupId", null as String?)
                startActivity(intent)
            }
            // Code 18 opens only the first link; an empty list, or a null first entry, throws.
            18 -> {
                val itemView = payload as View
                @Suppress("UNCHECKED_CAST")
                val links = target as List<Link?>
                AppUiHelper.openWebView(itemView.context, links[0]!!.url)
            }
            // Code 19 forwards the media item unchanged to the listener.
            19 -> {
                val adapter = target as FileMediaAdapter.OnItemActionListener
                val file = payload as UserMedia
                adapter.onItemClick(file)
            }
            // Code 20 allows a null listener, and the tap is then ignored.
            20 -> {
                val listener = target as DirectoryFilterAdapter.OnFilterSelectedListener?
                val item = payload as DirectoryOption
                listener?.onFilterSelected(item)
            }
            // adapterPosition is read when the tap happens, so it can be RecyclerView.NO_POSITION
            // (-1) if the row has been removed in the meantime.
            21 -> {
                val click = target as ClickCallback
                val position = payload as MemberListAdapter.MemberViewHolder
                click(position.adapterPosition)
            }
            // Codes 22 and 23 have the same body and differ only in which feed view holder type
            // the target is cast to.
            22 -> {
                val listener = target as GroupFeedAdapter2.AdminPostViewHolder
                val data = payload as Feed
                listener.listener.onFeedItemAction(data)
            }
            23 -> {
                val listener = target as GroupFeedAdapter2.JobPostViewHolder
                val data = payload as Feed
                listener.listener.onFeedItemAction(data)
            }
            // Code 24 passes null as the second argument of the highlight action.
            24 -> {
                val listener = target as HighlightAdapter.HighlightClickListener
                val position = payload as Card
                listener.onHighlightAction(position, null)
            }
            // Code 25 hands the offering's post to the listener.
            25 -> {
                val click = target as OfferingsAdapter.OfferingClickListener
                val position = payload as FeedPost
                click.onPostClick(position)
            }
            // Codes 26 to 28 report the row's binding adapter position to the callback, each for a
            // different view holder type.
            26 -> {
                val click = target as ClickCallback
                val position = payload as app.adapter.TagOptionAdapter.TagHolder
                click(position.bindingAdapterPosition)
            }
            27 -> {
                val click = target as ClickCallback
                val position = payload as MemberDirectoryAdapter2.MemberViewHolder
                click(position.bindingAdapterPosition)
            }
            28 -> {
                val click = target as ClickCallback
                val position =
                    payload as NotificationsAdapter.NotificationViewHolder
                click(position.bindingAdapterPosition)
            }
            else -> {
                // Fallback for any klass outside 0 to 28, negative values included; the filter
                // string may be null.
                val l = target as MemberDirectoryAdapter.MemberDirectoryListener
                val filter = payload as String?
                l.onFilterSelected(filter)
            }
        }
    }

}
